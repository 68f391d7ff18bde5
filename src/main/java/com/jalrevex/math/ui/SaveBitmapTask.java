package com.jalrevex.math.ui;

import android.graphics.Bitmap;

import com.zyt.common.content.BaseAsyncTask;

/**
 * Saves the crop as it is when the user keeps uploading from the crop dialog, and hands the saved
 * path on as fuzzy.
 */
class SaveBitmapTask extends BaseAsyncTask {
    final CropFragment fragment;

    SaveBitmapTask(CropFragment cropFragment) {
        fragment = cropFragment;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fragment.saveImage(((Bitmap[]) params)[0], true);
    }

    @Override
    protected void onResult(Object result) {
        if ((Boolean) result) {
            fragment.callback.onCropFinished(true, fragment.croppedPath);
        }
    }
}
