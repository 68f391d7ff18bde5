/*
 * Shows a long toast asking the user to try again after the cropped image could not be written as
 * a JPEG.
 */
package com.jalrevex.math.ui;

import android.widget.Toast;

import com.jalrevex.math.widget.ToastMaker;
import com.kdlaf.v.edu.R;

/**
 * Posted to the UI thread when JPEG compression returns false.
 */
class CompressFailedRunnable implements Runnable {
    final CropFragment fragment;

    CompressFailedRunnable(CropFragment cropFragment) {
        fragment = cropFragment;
    }

    @Override
    public void run() {
        // The message is read through the fragment, so the fragment must still be attached when
        // the UI thread runs this.
        ToastMaker.makeText(fragment.getActivityContext(), fragment.getString(R.string.compressed_failed_and_try_again), Toast.LENGTH_LONG)
                .show();
    }
}
