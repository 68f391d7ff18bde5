/*
 * When the dialog is dismissed, for any reason, this also dismisses the owner's window, so both
 * close together.
 */
package com.jalrevex.math.ui;

import android.content.DialogInterface;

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
