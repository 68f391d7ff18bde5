package com.jalrevex.math.ui;

interface GradeChooseCallback {
    /** The grade kept for the user, or null before the first choice. */
    String getSelectedGrade();

    void onGradeCancelled();

    void onGradeChosen(String grade);
}
