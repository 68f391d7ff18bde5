/*
 * Returns a new, empty, raw-typed ArrayList on each call.
 */
package com.zyt.common.util;

import java.util.ArrayList;

public class Lists {

    public static ArrayList newArrayList() {
        return new ArrayList();
    }
}
