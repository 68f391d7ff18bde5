/*
 * Answers the grade chooser's exit dialog. Only the negative button acts, telling the fragment's
 * callback the choice was cancelled, and GradeChooseActivity then finishes.
 */
package com.jalrevex.math.ui;

import android.content.DialogInterface;

/** "Next time" (cancel) leaves the chooser, "sure" (OK) stays. */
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
