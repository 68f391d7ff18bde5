/*
 * Shows a long toast when the crop fragment cannot open its output file for the JPEG; the save
 * step posts it to the UI thread.
 */
package com.jalrevex.math.ui;

import android.widget.Toast;

import com.jalrevex.math.widget.ToastMaker;
import com.kdlaf.v.edu.R;

class FileNotFoundRunnable implements Runnable {
    final CropFragment fragment;

    FileNotFoundRunnable(CropFragment cropFragment) {
        fragment = cropFragment;
    }

    @Override
    public void run() {
        ToastMaker.makeText(fragment.getActivityContext(), fragment.getString(R.string.compressed_failed_file_not_found), Toast.LENGTH_LONG)
                .show();
    }
}
