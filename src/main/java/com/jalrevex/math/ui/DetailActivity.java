package com.jalrevex.math.ui;

import android.os.Bundle;

import com.kdlaf.v.edu.R;

/**
 * Shows an answer: the page named by srcUrl, or the answer to the search it is given
 * (search_key with optional grade, subject and words filters, or image_path of a crop).
 */
public class DetailActivity extends SwipableActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        initHeaderClick();
        if (savedInstanceState == null) {
            DetailFragment fragment = new DetailFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.detail_container, fragment).commit();
        }
    }
}
