/*
 * Maps tab positions to category keys and back, in the order given; indexOf returns -1 for an
 * unknown key.
 */
package com.jalrevex.math.ui;

import java.util.Arrays;
import java.util.List;

/** Keys are subjectIds as text. */
class FavoriteCategories {
    private final List keys;

    FavoriteCategories(String[] keys) {
        this.keys = Arrays.asList(keys);
    }

    String getKey(int index) {
        return (String) keys.get(index);
    }

    int indexOf(String key) {
        return keys.indexOf(key);
    }
}
