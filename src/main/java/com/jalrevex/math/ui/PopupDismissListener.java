package com.jalrevex.math.ui;

import android.widget.PopupWindow;

/**
 * The long-press popup is gone: taps open entries again.
 */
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
