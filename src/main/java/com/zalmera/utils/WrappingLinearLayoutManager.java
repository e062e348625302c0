package com.zalmera.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * Vertical LinearLayoutManager for a RecyclerView placed inside a scrolling screen. RecyclerView
 * 28 auto-measures with LinearLayoutManager, so a wrap_content RecyclerView grows to the height
 * of all its rows.
 */
public class WrappingLinearLayoutManager extends LinearLayoutManager {

    public WrappingLinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }
}
