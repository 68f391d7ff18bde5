/*
 * Groups a row's TextView and ImageView in one package-visible holder with no behavior of its own.
 */
package com.jalrevex.math.ui;

import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
    TextView text;

    ImageView newIcon;
}
