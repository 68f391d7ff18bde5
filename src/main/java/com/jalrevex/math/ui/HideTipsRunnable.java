/*
 * Each run hides the crop fragment's tips view; as a Runnable it can be posted to run later.
 */
package com.jalrevex.math.ui;

import android.view.View;

class HideTipsRunnable implements Runnable {
    final CropFragment fragment;

    HideTipsRunnable(CropFragment cropFragment) {
        fragment = cropFragment;
    }

    @Override
    public void run() {
        fragment.tipsView.setVisibility(View.GONE);
    }
}
