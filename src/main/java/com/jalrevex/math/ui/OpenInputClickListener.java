/*
 * Click handler on the error screen that opens the input screen and asks for the math keypad
 * through the isShowMathKeypad extra; the error screen stays open underneath.
 */
package com.jalrevex.math.ui;

import android.content.Intent;
import android.view.View;

import com.kdlaf.v.edu.R;

class OpenInputClickListener implements View.OnClickListener {
    final ErrorActivity activity;

    OpenInputClickListener(ErrorActivity errorActivity) {
        activity = errorActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getActivityContext(), InputActivity.class);
        intent.putExtra("isShowMathKeypad", true);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
