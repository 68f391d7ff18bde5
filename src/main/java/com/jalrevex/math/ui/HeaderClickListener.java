/*
 * Sends every click on the header to handleBack of the activity it was built with.
 */
package com.jalrevex.math.ui;

import android.view.View;

class HeaderClickListener implements View.OnClickListener {
    final SwipableActivity activity;

    HeaderClickListener(SwipableActivity swipableActivity) {
        activity = swipableActivity;
    }

    @Override
    public void onClick(View v) {
        activity.handleBack();
    }
}
