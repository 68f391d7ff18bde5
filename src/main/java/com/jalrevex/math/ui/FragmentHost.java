package com.jalrevex.math.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * A fragment that hosts child fragments: it starts activities for them and hands the results back.
 */
public interface FragmentHost {
    void startFragmentForResult(Fragment fragment, Intent intent, int requestCode);

    boolean isChanged();

    boolean handleBackPressed();
}
