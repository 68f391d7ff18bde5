/*
 * Hosts a DetailFragment in the detail container and hands it this activity's intent extras as its
 * arguments. The fragment is added only on a fresh start, because after recreation the fragment
 * manager restores the old one.
 */
package com.jalrevex.math.ui;

import android.os.Bundle;

import com.kdlaf.v.edu.R;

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
