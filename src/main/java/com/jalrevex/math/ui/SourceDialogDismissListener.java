package com.jalrevex.math.ui;

import android.content.DialogInterface;

/**
 * The source dialog is closed: its long-press popup goes too.
 */
class SourceDialogDismissListener implements DialogInterface.OnDismissListener {
    final HistoryItemSourceListener owner;

    SourceDialogDismissListener(HistoryItemSourceListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.window.dismiss();
    }
}
