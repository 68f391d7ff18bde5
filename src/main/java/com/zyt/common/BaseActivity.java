/*
 * Base FragmentActivity that adds the default preferences, a findViewById shortcut, and a back key
 * offered to a fragment before the activity. onActivityBackPressed lets subclasses and fragments
 * reach the plain activity back without going through the fragments again.
 */
package com.zyt.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.jalrevex.math.util.FragmentBackListener;

import java.util.List;

public class BaseActivity extends FragmentActivity {

    public SharedPreferences getPreferences() {
        // The application context gives every activity the same default preferences file.
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    }

    public Context getActivityContext() {
        return this;
    }

    public View findView(int id) {
        return findViewById(id);
    }

    /** The last visible fragment that is a FragmentBackListener gets back first. */
    @Override
    public void onBackPressed() {
        // The fragment list is walked from its end. Only the first visible listener found is
        // asked, and if it declines, no earlier fragment is tried.
        List fragments = getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = (Fragment) fragments.get(i);
            if (fragment != null && fragment.isVisible() && fragment instanceof FragmentBackListener) {
                if (((FragmentBackListener) fragment).onFragmentBackPressed()) {
                    return;
                }
                break;
            }
        }
        // Reached when there is no visible listener or the one asked returned false.
        onActivityBackPressed();
    }

    /** Back without asking the fragments. */
    public void onActivityBackPressed() {
        super.onBackPressed();
    }
}
