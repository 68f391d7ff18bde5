/*
 * Handles the two header buttons of the history screen for HistoryFragment. The left button
 * behaves like the system back key. The right button asks for confirmation before clearing
 * history, and ClearHistoryListener receives the dialog result.
 */
package com.jalrevex.math.ui;

import android.widget.TextView;

import com.jalrevex.math.widget.ConfirmDialog;
import com.jalrevex.math.widget.DialogType;
import com.jalrevex.math.widget.TextViewClickListener;
import com.kdlaf.v.edu.R;

class HistoryTitleListener extends TextViewClickListener {
    final HistoryFragment historyFragment;
    
    HistoryTitleListener(HistoryFragment fragment) {
        this.historyFragment = fragment;
    }
    
    @Override
    public void onLeftViewClick(TextView view, boolean flag) {
        // Goes through the activity's own back handling rather than closing the fragment directly.
        this.historyFragment.getActivity().onBackPressed();
    }

    @Override
    public void onRightViewClick(TextView view, boolean flag) {
        // An OK_CANCEL dialog whose left button is relabelled delete and right button remain,
        // which puts the clearing action on the left.
        ConfirmDialog dialog = new ConfirmDialog(this.historyFragment.getActivityContext(), DialogType.OK_CANCEL, this.historyFragment.getString(R.string.tips), this.historyFragment.getString(R.string.sure_clear_history), new ClearHistoryListener(this));
        dialog.setLeftButtonText(R.string.delete);
        dialog.setRightButtonText(R.string.remain);
        dialog.show();
    }
}
