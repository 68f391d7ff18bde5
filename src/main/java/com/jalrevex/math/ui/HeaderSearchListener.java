/*
 * Routes a click on the header's left view to the grade chooser's back handling, ignoring the flag
 * argument.
 */
package com.jalrevex.math.ui;

import android.widget.TextView;

import com.jalrevex.math.widget.TextViewClickListener;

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
        // no right view
    }
}
