package com.jalrevex.math.ui;

import android.view.View;

/**
 * The header's back view goes back as the back key does.
 */
class SearchResultListener implements View.OnClickListener {
    final AvatarCropFragment fragment;

    SearchResultListener(AvatarCropFragment avatarCropFragment) {
        fragment = avatarCropFragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onFragmentBackPressed();
    }
}
