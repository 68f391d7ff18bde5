/*
 * Inflates its header layout into itself, paints the app color behind it, and takes the title and
 * right text from XML attributes. The right view is made visible only when rightText is given;
 * otherwise it keeps the visibility the layout gives it. setHeaderClickListener sends both side
 * views to one TextViewClickListener, while setSearchListener replaces only the left view's
 * handler.
 */
package com.jalrevex.math.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kdlaf.v.edu.R;

/** Header bar: back view, title (attribute title) and an optional right view (attribute rightText). */
public class HeaderSearchView extends RelativeLayout {
    private final TextView leftView;

    private final TextView rightView;

    public HeaderSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.header_search_view, this);
        setBackgroundResource(R.color.app_color);
        leftView = (TextView) findViewById(R.id.header_left);
        rightView = (TextView) findViewById(R.id.header_right);
        // Both attributes are read before recycle returns the array; reading after that is not
        // allowed.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HeaderSearchView);
        ((TextView) findViewById(R.id.header_title)).setText(a.getString(R.styleable.HeaderSearchView_title));
        String rightText = a.getString(R.styleable.HeaderSearchView_rightText);
        a.recycle();
        // A null or empty rightText leaves the right view as the layout set it.
        if (!TextUtils.isEmpty(rightText)) {
            rightView.setText(rightText);
            rightView.setVisibility(View.VISIBLE);
        }
    }

    public void setHeaderClickListener(TextViewClickListener listener) {
        leftView.setOnClickListener(listener);
        rightView.setOnClickListener(listener);
    }

    public void setSearchListener(View.OnClickListener listener) {
        // When called after setHeaderClickListener, this replaces the left handler and leaves the
        // right one in place.
        leftView.setOnClickListener(listener);
    }
}
