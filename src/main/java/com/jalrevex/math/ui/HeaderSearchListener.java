package com.jalrevex.math.ui;

import android.widget.TextView;

import com.jalrevex.math.widget.TextViewClickListener;

/**
 * The grade header's back view goes back as the back key does.
 */
class HeaderSearchListener extends TextViewClickListener {
    final GradeChooseFragment fragment;

    HeaderSearchListener(GradeChooseFragment gradeChooseFragment) {
        fragment = gradeChooseFragment;
    }

    @Override
    public void onLeftViewClick(TextView view, boolean flag) {
        fragment.onFragmentBackPressed();
    }

    @Override
    public void onRightViewClick(TextView view, boolean flag) {
        // the grade header shows no right view
    }
}
