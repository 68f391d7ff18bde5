/*
 * Shows the error screen that DetailFragment opens after a failed search. It binds the close,
 * camera, input and Wi-Fi buttons, each to its own listener holding this activity.
 */
package com.jalrevex.math.ui;

import android.os.Bundle;

import com.kdlaf.v.edu.R;
import com.zyt.common.BaseActivity;

public class ErrorActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);
        findView(R.id.error_close).setOnClickListener(new FinishClickListener(this));
        findView(R.id.error_camera).setOnClickListener(new OpenCameraClickListener(this));
        findView(R.id.error_input).setOnClickListener(new OpenInputClickListener(this));
        findView(R.id.error_wifi).setOnClickListener(new OpenWifiSettingsClickListener(this));
    }
}
