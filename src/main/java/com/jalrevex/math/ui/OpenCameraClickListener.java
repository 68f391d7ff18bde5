/*
 * Click handler on the error screen that opens the camera screen on top of it with a slide
 * transition; the error screen is not finished and stays underneath.
 */
package com.jalrevex.math.ui;

import android.content.Intent;
import android.view.View;

import com.kdlaf.v.edu.R;

class OpenCameraClickListener implements View.OnClickListener {
    final ErrorActivity activity;

    OpenCameraClickListener(ErrorActivity errorActivity) {
        activity = errorActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getActivityContext(), CameraActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
