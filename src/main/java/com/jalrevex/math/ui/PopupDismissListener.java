/*
 * Clears the history fragment's longPressed flag, reached through the adapter, whenever the popup
 * it is attached to is dismissed.
 */
package com.jalrevex.math.ui;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final HistoryAdapter adapter;

    PopupDismissListener(HistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDismiss() {
        adapter.historyFragment.longPressed = false;
    }
}
