/*
 * Holds one history cell's views: its container, image and text.
 */
package com.jalrevex.math.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class HistoryItemHolder {
    View itemView;

    ImageView imageView;

    TextView textView;
}
