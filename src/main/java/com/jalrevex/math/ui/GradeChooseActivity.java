/*
 * Hosts GradeChooseFragment and serves as its callback, reading and writing the kept grade through
 * the application. A chosen grade ends the screen with RESULT_OK. A cancel finishes with no result
 * set, which callers see as RESULT_CANCELED.
 */
package com.jalrevex.math.ui;

import android.os.Bundle;

import com.jalrevex.math.JalrevexApplication;
import com.zyt.common.BaseActivity;

/** Extra "change": the user changes a kept grade. */
public class GradeChooseActivity extends BaseActivity implements GradeChooseCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content,
                    GradeChooseFragment.newInstance(getIntent().getBooleanExtra("change", false))).commit();
        }
    }

    @Override
    public String getSelectedGrade() {
        return JalrevexApplication.getInstance().getGrade();
    }

    @Override
    public void onGradeCancelled() {
        finish();
    }

    @Override
    public void onGradeChosen(String grade) {
        JalrevexApplication.getInstance().setGrade(grade);
        setResult(RESULT_OK);
        finish();
    }
}
