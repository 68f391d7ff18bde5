/*
 * Keeps the search field's compound drawables in step with its text for InputActivity. The search
 * icon always sits on the left. The clear icon is added on the right after each change that leaves
 * text in the field.
 */
package com.jalrevex.math.ui;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;

import com.kdlaf.v.edu.R;

class SearchTextWatcher implements TextWatcher {
    final InputActivity activity;
    
    SearchTextWatcher(InputActivity activity) {
        this.activity = activity;
    }

    // Shows the clear icon only while there is input.
    @Override
    public void afterTextChanged(Editable editable) {
        Drawable searchIcon = this.activity.getResources().getDrawable(R.drawable.search_icon);
        // setCompoundDrawables draws each drawable with its own bounds, so each one is given its
        // minimum size first; without bounds it would not be drawn at that size.
        searchIcon.setBounds(0, 0, searchIcon.getMinimumWidth(), searchIcon.getMinimumHeight());

        // An empty field drops the right drawable.
        if ("".equals(editable.toString())) {
            this.activity.searchInput.setCompoundDrawables(searchIcon, null, null, null);
            return;
        }

        Drawable clearIcon = this.activity.getResources().getDrawable(R.drawable.normal_cleaninput);
        clearIcon.setBounds(0, 0, clearIcon.getMinimumWidth(), clearIcon.getMinimumHeight());
        this.activity.searchInput.setCompoundDrawables(searchIcon, null, clearIcon, null);
    }

    /**
     * Only the after-change callback does anything; the other two are empty.
     */
    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
