/*
 * Base support Fragment that declines back by default. It offers the default preferences, a view
 * lookup, a main-thread Handler, and empty onSuccess, onFailed and onTimeout hooks for subclasses
 * to override.
 */
package com.zyt.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.View;

import com.jalrevex.math.util.FragmentBackListener;

public class BaseFragment extends Fragment implements FragmentBackListener {

    /**
     * Created along with the fragment; any thread can post to it, and posted work runs on the main
     * thread.
     */
    protected final Handler uiThread = new Handler(Looper.getMainLooper());

    public Context getActivityContext() {
        return getActivity();
    }

    public View findView(int id) {
        // Works only after onCreateView has returned a view; before that getView is null and this
        // throws.
        return getView().findViewById(id);
    }

    public SharedPreferences getPreferences() {
        // Needs the fragment to be attached, since getActivity is null otherwise.
        return PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
    }

    @Override
    public boolean onFragmentBackPressed() {
        return false;
    }

    /** The host's back without asking this fragment again. */
    public void onActivityBackPressed() {
        ((BaseActivity) getActivity()).onActivityBackPressed();
    }

    public void onSuccess(String result) {
    }

    public void onFailed(String msg) {
    }

    public void onTimeout() {
    }
}
