/*
 * Handles the search button, math keys, clear icon and keyboard search action for InputActivity.
 */
package com.jalrevex.math.ui;

import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.kdlaf.v.edu.R;

class InputClickListener implements View.OnClickListener, View.OnTouchListener, TextView.OnEditorActionListener {
    final InputActivity activity;

    InputClickListener(InputActivity inputActivity) {
        activity = inputActivity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_button) {
            activity.search();
            return;
        }
        EditText input = activity.searchInput;
        int start = input.getSelectionStart();
        int end = input.getSelectionEnd();
        // Selection ends are ordered because a backward selection has start after end. With no
        // selection both ends are the cursor, so text 12 with the cursor at 1 and key + gives 1+2.
        input.getText().replace(Math.min(start, end), Math.max(start, end), ((TextView) v).getText());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Index 2 is the right drawable. A release within its width inside the right padding
        // clears the text; for example, width 400, padding 10 and icon 40 clear for x at least
        // 350.
        Drawable clear = activity.searchInput.getCompoundDrawables()[2];
        if (clear != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= v.getWidth() - v.getPaddingRight() - clear.getBounds().width()) {
            activity.searchInput.setText("");
        }
        // Returning false lets the EditText still handle the touch.
        return false;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        activity.search();
        return true;
    }
}
