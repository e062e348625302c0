/*
 * Shows the app information screen: onCreate inflates the layout, then init finds the version
 * label, makes it bold and fills it once.
 */
package com.zalmera;

import android.os.Bundle;
import android.widget.TextView;

import com.zalmera.utils.CommonUtils;
import com.zalmera.utils.FontUtils;

public class AppInfoActivity extends BaseActivity {

    private TextView txtVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks the version label up in this
        // layout.
        setContentView(R.layout.layout_app_info);
        init();
    }

    /**
     * The version label shows "Version : " followed by whatever CommonUtils.getVersionName returns
     * for this context.
     */
    private void init() {
        txtVersion = (TextView) findViewById(R.id.txtVersion);
        FontUtils.setBold(txtVersion, AppInfoActivity.this);
        txtVersion.setText("Version : " + CommonUtils.getVersionName(AppInfoActivity.this));
    }
}
