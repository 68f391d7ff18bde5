/*
 * Click handler on the error screen that opens the system Wi-Fi settings.
 */
package com.jalrevex.math.ui;

import android.content.Intent;
import android.view.View;

import com.kdlaf.v.edu.R;

class OpenWifiSettingsClickListener implements View.OnClickListener {
    final ErrorActivity activity;

    OpenWifiSettingsClickListener(ErrorActivity errorActivity) {
        activity = errorActivity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
        // Request code 1 sends the return from the settings screen to the error activity's
        // onActivityResult with that code.
        activity.startActivityForResult(i, 1);
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
