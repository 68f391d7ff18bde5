/*
 * Runs the typed search screen. One InputClickListener handles the search button, the keyboard's
 * search action, taps on the clear icon and every math key. search turns the trimmed text into a
 * text history and a DetailActivity search.
 */
package com.jalrevex.math.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.jalrevex.math.content.ContentRepository;
import com.jalrevex.math.module.History;
import com.kdlaf.v.edu.R;

public class InputActivity extends SwipableActivity {

    EditText searchInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input);
        initHeaderClick();
        initGestureDetector();
        searchInput = (EditText) findView(R.id.searchInput);
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        InputClickListener listener = new InputClickListener(this);
        searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchInput.setOnEditorActionListener(listener);
        searchInput.setOnTouchListener(listener);
        findView(R.id.search_button).setOnClickListener(listener);
        ViewGroup keypad = (ViewGroup) findView(R.id.math_keypad);
        // Every keypad child must be a TextView, because a key click inserts its text by casting
        // it.
        for (int i = 0; i < keypad.getChildCount(); i++) {
            keypad.getChildAt(i).setOnClickListener(listener);
        }
        // The math keypad shows only when the starting intent sets isShowMathKeypad to true.
        keypad.setVisibility(getIntent().getBooleanExtra("isShowMathKeypad", false) ? View.VISIBLE : View.GONE);
    }

    void search() {
        String text = searchInput.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        History history = new History();
        history.type = History.TYPE_TEXT;
        history.text = text;
        history.time = System.currentTimeMillis();
        // The history is saved before the detail screen opens, so the search is listed even if it
        // later fails.
        ContentRepository.getInstance().addHistory(history);
        startActivity(new Intent(this, DetailActivity.class).putExtra("search_key", text));
    }
}
