package com.zalmera.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Applies the app's regular and bold text styles. The app ships no font file, so these are the
 * system default typefaces. EditText and Button are TextViews, so they are accepted too.
 */
public class FontUtils {

    public static void setRegular(TextView textView, Context context) {
        textView.setTypeface(Typeface.DEFAULT);
    }

    public static void setBold(TextView textView, Context context) {
        textView.setTypeface(Typeface.DEFAULT_BOLD);
    }
}
