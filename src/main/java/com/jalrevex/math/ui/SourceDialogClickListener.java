package com.jalrevex.math.ui;

import android.app.Dialog;
import android.view.View;

/**
 * A tap anywhere on the source dialog closes it.
 */
class SourceDialogClickListener implements View.OnClickListener {
    final HistoryItemSourceListener owner;

    final Dialog dialog;

    SourceDialogClickListener(HistoryItemSourceListener owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
