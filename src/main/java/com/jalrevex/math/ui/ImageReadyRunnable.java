/*
 * Reads the EXIF orientation of the avatar image and loads it in the fragment turned by 90, 180 or
 * 270 degrees. Normal, flipped or missing orientations and an unreadable file all give 0.
 */
package com.jalrevex.math.ui;

import android.media.ExifInterface;

import java.io.IOException;

class ImageReadyRunnable implements Runnable {
    final AvatarCropFragment fragment;

    ImageReadyRunnable(AvatarCropFragment avatarCropFragment) {
        fragment = avatarCropFragment;
    }

    @Override
    public void run() {
        int degrees = 0;
        try {
            // The host activity must implement AvatarCallback, which supplies the image path.
            int orientation = new ExifInterface(((AvatarCallback) fragment.getActivity()).getAvatarPath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (IOException e) {
            // unreadable: not turned
        }
        fragment.loadImage(degrees);
    }
}
