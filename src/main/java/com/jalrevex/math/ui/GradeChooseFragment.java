/*
 * Lets the user pick one of twelve grade rows and keeps exactly one of them highlighted.
 * onViewCreated gathers the rows into gradeViews in a fixed order: three senior rows, then three
 * junior layouts, then six primary rows. It also pre-highlights the row whose label ends the grade
 * reported by the host activity. onClick restyles the old and new rows through applyItemStyle,
 * which records the selection both as a Boolean view tag and as selectedIndex, and then hands
 * further work to DelayedClickRunnable. The host activity must implement GradeChooseCallback,
 * which onAttach checks, and onFragmentBackPressed always consumes the back key.
 */
package com.jalrevex.math.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import com.jalrevex.math.widget.ConfirmDialog;
import com.jalrevex.math.widget.DialogType;
import com.jalrevex.math.widget.HeaderSearchView;
import com.kdlaf.v.edu.R;
import com.zyt.common.BaseFragment;
import com.zyt.common.util.Lists;
import com.zyt.common.util.StringUtils;

import java.util.List;

public class GradeChooseFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Holds the rows in the order onViewCreated adds them. selectedIndex and the restore loop both
     * index into this list, so it must be filled before any click or style call.
     */
    private List gradeViews;
    /**
     * Index into gradeViews of the highlighted row, or -1 while nothing is selected.
     */
    private int selectedIndex = -1;
    
    /**
     * Host activity, set in onAttach; it supplies the current grade and receives the cancel
     * notification.
     */
    GradeChooseCallback callback;

    /**
     * Stores changeFlag in the arguments bundle so it survives recreation of the fragment;
     * getChangeFlag reads it back.
     */
    public static GradeChooseFragment newInstance(boolean changeFlag) {
        GradeChooseFragment fragment = new GradeChooseFragment();
        Bundle args = new Bundle();
        args.putBoolean("args-change-flag", changeFlag);
        fragment.setArguments(args);
        return fragment;
    }
    
    public boolean getChangeFlag() {
        return getArguments().getBoolean("args-change-flag");
    }
    
    // Tags the view with its selection state and colors it; an unselected junior row shows its hint in gray.
    private void applyItemStyle(View view, boolean selected, int backgroundColor, int textColor) {
        // onClick reads this Boolean tag to ignore taps on the row that is already selected.
        view.setTag(selected);
        // Junior rows are LinearLayouts with the label at child 0 and a hint at child 1; every
        // other row is a single CheckedTextView.
        if(view instanceof LinearLayout) {
            LinearLayout layout = (LinearLayout)view;
            ((CheckedTextView)layout.getChildAt(0)).setTextColor(this.getResources().getColor(textColor));
            layout.getChildAt(0).setBackgroundColor(this.getResources().getColor(backgroundColor));
            CheckedTextView hintView = (CheckedTextView)layout.getChildAt(1);
            int hintColor;
            // A selected row's hint takes the same text color as its label, so both read white on
            // the app color.
            if(selected) {
                hintColor = textColor;
            } else {
                hintColor = R.color.choose_grade_hint;
            }

            hintView.setTextColor(this.getResources().getColor(hintColor));
            layout.getChildAt(1).setBackgroundColor(this.getResources().getColor(backgroundColor));
        } else {
            view.setBackgroundColor(this.getResources().getColor(backgroundColor));
            ((CheckedTextView)view).setTextColor(this.getResources().getColor(textColor));
        }

        this.selectedIndex = this.gradeViews.indexOf(view);
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if(!(activity instanceof GradeChooseCallback)) {
            throw new IllegalArgumentException("The activity that contains GradeChooseFragment should implements GradeChooseFragment#Callback.");
        } else {
            this.callback = (GradeChooseCallback) activity;
        }
    }
    
    @Override
    public void onClick(View view) {
        // only a view that is not already selected reacts
        boolean selectable = true;
        // A tag of true marks the current selection; a row that was never styled has no tag and
        // counts as unselected.
        if(view.getTag() != null && (Boolean)view.getTag()) {
            selectable = false;
        }

        if(selectable) {
            // The previous row is reset to a white background with black text before the new row
            // is highlighted.
            if(this.selectedIndex != -1) {
                this.applyItemStyle((View)this.gradeViews.get(this.selectedIndex), false, android.R.color.white, android.R.color.black);
            }

            this.selectedIndex = this.gradeViews.indexOf(view);
            this.applyItemStyle(view, true, R.color.app_color, android.R.color.white);
            // The highlight shows at once, while DelayedClickRunnable runs 500 ms later with the
            // tapped view.
            uiThread.postDelayed(new DelayedClickRunnable(this, view), 500L);
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_choose_grade, container, false);
    }
    
    @Override
    public boolean onFragmentBackPressed() {
        // Always returns true, so the host never handles back itself. With no grade chosen yet, a
        // dialog asks for one. Otherwise a chooser whose change flag is false reports
        // cancellation, and a grade change goes through the activity's normal back handling.
        if(StringUtils.isEmpty(this.callback.getSelectedGrade())) {
            ConfirmDialog dialog = new ConfirmDialog(this.getActivityContext(), DialogType.CANCEL_OK, this.getString(R.string.tips), this.getString(R.string.please_choose_grade), new ExitConfirmListener(this));
            dialog.setLeftButtonText(R.string.choose_next_time);
            dialog.setRightButtonText(R.string.sure);
            dialog.show();
        } else if(!this.getChangeFlag()) {
            this.callback.onGradeCancelled();
        } else {
            this.onActivityBackPressed();
        }

        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((HeaderSearchView)this.findView(R.id.grade_header)).setHeaderClickListener(new HeaderSearchListener(this));
        CheckedTextView senior1 = (CheckedTextView)this.findView(R.id.senior1);
        CheckedTextView senior2 = (CheckedTextView)this.findView(R.id.senior2);
        CheckedTextView senior3 = (CheckedTextView)this.findView(R.id.senior3);
        LinearLayout junior1 = (LinearLayout)this.findView(R.id.ll_junior_1);
        LinearLayout junior2 = (LinearLayout)this.findView(R.id.ll_junior_2);
        LinearLayout junior3 = (LinearLayout)this.findView(R.id.ll_junior_3);
        CheckedTextView primary1 = (CheckedTextView)this.findView(R.id.primary1);
        CheckedTextView primary2 = (CheckedTextView)this.findView(R.id.primary2);
        CheckedTextView primary3 = (CheckedTextView)this.findView(R.id.primary3);
        CheckedTextView primary4 = (CheckedTextView)this.findView(R.id.primary4);
        CheckedTextView primary5 = (CheckedTextView)this.findView(R.id.primary5);
        CheckedTextView primary6 = (CheckedTextView)this.findView(R.id.primary6);
        senior1.setOnClickListener(this);
        senior2.setOnClickListener(this);
        senior3.setOnClickListener(this);
        junior1.setOnClickListener(this);
        junior2.setOnClickListener(this);
        junior3.setOnClickListener(this);
        primary1.setOnClickListener(this);
        primary2.setOnClickListener(this);
        primary3.setOnClickListener(this);
        primary4.setOnClickListener(this);
        primary5.setOnClickListener(this);
        primary6.setOnClickListener(this);
        // The list is rebuilt on every view creation, so it always refers to rows in the current
        // view hierarchy.
        this.gradeViews = Lists.newArrayList();
        this.gradeViews.add(senior1);
        this.gradeViews.add(senior2);
        this.gradeViews.add(senior3);
        this.gradeViews.add(junior1);
        this.gradeViews.add(junior2);
        this.gradeViews.add(junior3);
        this.gradeViews.add(primary1);
        this.gradeViews.add(primary2);
        this.gradeViews.add(primary3);
        this.gradeViews.add(primary4);
        this.gradeViews.add(primary5);
        this.gradeViews.add(primary6);
        // Restores the highlight for a grade already chosen, matching by suffix: junior rows
        // compare their content description, the others their visible text.
        String grade = this.callback.getSelectedGrade();
        if(!StringUtils.isEmpty(grade)) {
            // Every row whose label is a suffix of grade is styled as selected; if several match,
            // selectedIndex ends on the last one.
            for(int i = 0; i < this.gradeViews.size(); ++i) {
                View gradeView = (View)this.gradeViews.get(i);
                if(gradeView instanceof LinearLayout) {
                    LinearLayout layout = (LinearLayout)gradeView;
                    if(grade.endsWith(layout.getContentDescription().toString())) {
                        this.applyItemStyle(layout, true, R.color.app_color, android.R.color.white);
                    }
                } else if(grade.endsWith(((CheckedTextView)gradeView).getText().toString())) {
                    this.applyItemStyle(gradeView, true, R.color.app_color, android.R.color.white);
                }
            }

        }
    }
}
