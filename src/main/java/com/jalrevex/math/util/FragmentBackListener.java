package com.jalrevex.math.util;

/** True: the back key was consumed. */
public interface FragmentBackListener {
    boolean onFragmentBackPressed();
}
