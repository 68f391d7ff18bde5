package com.jalrevex.math.util;

/**
 * A fragment that wants the back key first; true means it consumed it.
 */
public interface FragmentBackListener {
    boolean onFragmentBackPressed();
}
