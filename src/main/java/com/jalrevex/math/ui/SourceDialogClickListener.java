/*
 * Dismisses the dialog it was given when any view it is attached to is clicked; the owner is kept
 * alongside for reference.
 */
package com.jalrevex.math.ui;

import android.app.Dialog;
import android.view.View;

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
