/*
 * Answers the clear-history confirmation: only the positive button deletes every history row, then
 * the owner's history fragment reloads.
 */
package com.jalrevex.math.ui;

import android.content.DialogInterface;

import com.jalrevex.math.content.ContentRepository;

class ClearHistoryListener implements DialogInterface.OnClickListener {
    final HistoryTitleListener owner;

    ClearHistoryListener(HistoryTitleListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            ContentRepository.getInstance().clearHistory();
            owner.historyFragment.refresh();
        }
    }
}
