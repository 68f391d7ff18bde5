/*
 * Click handler that closes the error screen and plays the slide-out-to-the-right transition used
 * for going back.
 */
package com.jalrevex.math.ui;

import android.view.View;

import com.kdlaf.v.edu.R;

class FinishClickListener implements View.OnClickListener {
    final ErrorActivity activity;

    FinishClickListener(ErrorActivity errorActivity) {
        activity = errorActivity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
