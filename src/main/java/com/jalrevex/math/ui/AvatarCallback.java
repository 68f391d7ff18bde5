package com.jalrevex.math.ui;

interface AvatarCallback {
    String getAvatarPath();

    /** The crop was taken and its upload started. */
    void onAvatarCropped(boolean cropped);

    void onAvatarUploaded(String avatarUrl);
}
