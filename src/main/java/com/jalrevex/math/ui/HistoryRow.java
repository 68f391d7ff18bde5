package com.jalrevex.math.ui;

import com.jalrevex.math.module.History;

/** Up to three histories of a day; time is 0 on a day's rows after the first. */
class HistoryRow {
    long time;

    int count;

    History[] histories = new History[3];
}
