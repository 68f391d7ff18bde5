package com.jalrevex.math.ui;

import android.view.View;

/**
 * A tap on the header text goes back.
 */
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
