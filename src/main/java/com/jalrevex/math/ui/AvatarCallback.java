package com.jalrevex.math.ui;

/**
 * What AvatarCropFragment needs from its host activity.
 */
interface AvatarCallback {

    /** The picked photo's file path. */
    String getAvatarPath();

    /** The crop was taken and its upload started. */
    void onAvatarCropped(boolean cropped);

    /** The server stored the avatar under this URL. */
    void onAvatarUploaded(String avatarUrl);
}
