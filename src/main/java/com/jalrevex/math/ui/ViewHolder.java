/*
 * Package-visible holder for a single TextView, with no behavior of its own.
 */
package com.jalrevex.math.ui;

import android.widget.TextView;

class ViewHolder {
    TextView textView;
}
