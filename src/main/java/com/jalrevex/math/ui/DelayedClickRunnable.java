package com.jalrevex.math.ui;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

/**
 * Hands the tapped row's grade to the host, unless another row was tapped since: a junior row's
 * grade is its content description, any other row's its text.
 */
class DelayedClickRunnable implements Runnable {
    final GradeChooseFragment fragment;

    final View view;

    DelayedClickRunnable(GradeChooseFragment gradeChooseFragment, View gradeView) {
        fragment = gradeChooseFragment;
        view = gradeView;
    }

    @Override
    public void run() {
        if (!Boolean.TRUE.equals(view.getTag())) {
            return;
        }
        CharSequence grade;
        if (view instanceof LinearLayout) {
            grade = view.getContentDescription();
        } else {
            grade = ((CheckedTextView) view).getText();
        }
        fragment.callback.onGradeChosen(grade.toString());
    }
}
