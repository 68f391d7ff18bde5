/*
 * Click handler that passes a click on any view it is attached to into the avatar crop fragment's
 * back handling, as if back were pressed.
 */
package com.jalrevex.math.ui;

import android.view.View;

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
