package com.jalrevex.math.ui;

import android.content.DialogInterface;

/**
 * The crop error dialog: OK keeps uploading the crop as it is, cancel goes back to the camera.
 */
class CropDialogListener implements DialogInterface.OnClickListener {
    final CropTask task;

    CropDialogListener(CropTask cropTask) {
        task = cropTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            task.fragment.startCrop(task.cropBitmap);
        } else {
            task.fragment.callback.onCropClosed();
        }
    }
}
