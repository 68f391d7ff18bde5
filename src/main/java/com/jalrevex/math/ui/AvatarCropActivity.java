package com.jalrevex.math.ui;

import android.os.Bundle;

import com.jalrevex.math.JalrevexApplication;
import com.jalrevex.math.module.User;
import com.kdlaf.v.edu.R;
import com.zyt.common.BaseActivity;

/**
 * Crops the photo of the intent extra "path" into the signed-in user's avatar; finishes with
 * RESULT_OK once it is uploaded.
 */
public class AvatarCropActivity extends BaseActivity implements AvatarCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, AvatarCropFragment.newInstance())
                    .commit();
        }
    }

    /**
     * Without the extra nothing loads.
     */
    @Override
    public String getAvatarPath() {
        String path = getIntent().getStringExtra("path");
        return path == null ? "" : path;
    }

    /**
     * The clip view is gone once the crop is taken, so confirm is off.
     */
    @Override
    public void onAvatarCropped(boolean cropped) {
        findView(R.id.sure).setEnabled(!cropped);
    }

    @Override
    public void onAvatarUploaded(String avatarUrl) {
        JalrevexApplication app = JalrevexApplication.getInstance();
        User user = app.getSignedInUser();
        user.avatarUrl = avatarUrl;
        app.setSignedInUser(user);
        setResult(RESULT_OK);
        finish();
    }
}
