/*
 * Puts a loaded avatar bitmap into the crop fragment's image view, rotated about its own centre
 * and centred on the clip circle.
 */
package com.jalrevex.math.ui;

import android.graphics.Bitmap;

import com.jalrevex.math.widget.ClipView;

class ClipCallback implements Runnable {
    final AvatarCropFragment fragment;

    final Bitmap bitmap;

    final int rotation;

    ClipCallback(AvatarCropFragment avatarCropFragment, Bitmap loaded, int degrees) {
        fragment = avatarCropFragment;
        bitmap = loaded;
        rotation = degrees;
    }

    @Override
    public void run() {
        ClipView clip = fragment.clipView;
        fragment.imageView.setImageBitmap(bitmap);
        fragment.imageMatrix.setRotate(rotation, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        // Horizontally centred in the clip view; vertically the circle centre, crop top plus
        // radius, made relative to the image view's top, minus half the bitmap height.
        fragment.imageMatrix.postTranslate((clip.getWidth() - bitmap.getWidth()) / 2f, clip.getCropTop()
                + clip.getRadius() - fragment.imageView.getTop() - bitmap.getHeight() / 2f);
        fragment.imageView.setImageMatrix(fragment.imageMatrix);
    }
}
