/*
 * Holds a row's timeline, day and month views and three cell holders.
 */
package com.jalrevex.math.ui;

import android.view.View;
import android.widget.TextView;

class HistoryRowHolder {
    View timeline;

    TextView dayView;

    TextView monthView;

    HistoryItemHolder[] itemHolders = new HistoryItemHolder[3];
}
