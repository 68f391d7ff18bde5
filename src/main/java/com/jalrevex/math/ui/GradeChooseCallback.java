package com.jalrevex.math.ui;

/**
 * What GradeChooseFragment asks of its host activity.
 */
interface GradeChooseCallback {
    /** The grade kept for the user, or null before the first choice. */
    String getSelectedGrade();

    void onGradeCancelled();

    /** The row label the user picked, handed on by DelayedClickRunnable. */
    void onGradeChosen(String grade);
}
