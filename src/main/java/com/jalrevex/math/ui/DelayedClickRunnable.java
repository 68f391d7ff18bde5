package com.jalrevex.math.ui;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

/**
 * Hands the tapped row's grade on unless another row was tapped since; a junior row's grade is its
 * content description.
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
        CharSequence grade = view instanceof LinearLayout ? view.getContentDescription()
                : ((CheckedTextView) view).getText();
        fragment.callback.onGradeChosen(grade.toString());
    }
}
