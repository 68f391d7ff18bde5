package com.jalrevex.math.ui;

import android.content.DialogInterface;

/**
 * The no-grade dialog: "next time" (cancel) leaves the chooser, "sure" (OK) stays to choose.
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {
    final GradeChooseFragment fragment;

    ExitConfirmListener(GradeChooseFragment gradeChooseFragment) {
        fragment = gradeChooseFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            fragment.callback.onGradeCancelled();
        }
    }
}
