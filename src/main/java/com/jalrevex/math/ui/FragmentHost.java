/*
 * Declares three methods: start a fragment for a result, report isChanged, and handle back
 * returning a boolean.
 */
package com.jalrevex.math.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;

public interface FragmentHost {
    void startFragmentForResult(Fragment fragment, Intent intent, int requestCode);

    boolean isChanged();

    boolean handleBackPressed();
}
