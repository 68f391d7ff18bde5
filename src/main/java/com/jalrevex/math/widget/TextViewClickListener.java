/*
 * Routes a header click by view id: header_right goes to onRightViewClick and any other id goes to
 * onLeftViewClick.
 */
package com.jalrevex.math.widget;

import android.view.View;
import android.widget.TextView;

import com.kdlaf.v.edu.R;

/** flag is the clicked view's selected state. */
public abstract class TextViewClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        // The casts expect every attached view to be a TextView; any other view type throws
        // ClassCastException.
        if (view.getId() == R.id.header_right) {
            onRightViewClick((TextView) view, view.isSelected());
        } else {
            onLeftViewClick((TextView) view, view.isSelected());
        }
    }

    public abstract void onLeftViewClick(TextView view, boolean flag);

    public abstract void onRightViewClick(TextView view, boolean flag);
}
