package com.jalrevex.math.ui;

import android.widget.TextView;

/**
 * The text view of one FilterAdapter row.
 */
class ViewHolder {
    TextView textView;
}
