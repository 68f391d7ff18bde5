/*
 * Shows FavoriteFragment as the whole content, adding it only on a fresh start since the fragment
 * manager restores it after recreation.
 */
package com.jalrevex.math.ui;

import android.os.Bundle;

import com.zyt.common.BaseActivity;

public class FavoriteActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FavoriteFragment()).commit();
        }
    }
}
