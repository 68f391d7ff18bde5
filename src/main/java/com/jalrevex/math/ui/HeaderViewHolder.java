/*
 * Holds the name text and avatar image views of one header.
 */
package com.jalrevex.math.ui;

import android.widget.ImageView;
import android.widget.TextView;

class HeaderViewHolder {
    TextView userName;

    ImageView avatar;
}
