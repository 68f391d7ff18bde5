package com.jalrevex.math.ui;

import android.graphics.Bitmap;

/**
 * What CropFragment needs from its host: the source photo, names and scale for the saved crop,
 * and where a closed or finished crop goes.
 */
interface Callback {
    Bitmap getSourceBitmap();

    void setSourceBitmap(Bitmap bitmap);

    String getImageFileName(boolean isFuzzy);

    /**
     * The factor the photo was decoded down by (1 when it was not).
     */
    int getImageScale();

    void onCropClosed();

    void onCropFinished(boolean isFuzzy, String path);
}
