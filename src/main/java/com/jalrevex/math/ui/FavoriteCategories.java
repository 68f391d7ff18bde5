package com.jalrevex.math.ui;

import java.util.Arrays;
import java.util.List;

/**
 * The favorite tabs' categories in tab order. A key is the subjectId as text, as
 * ContentRepository.getFavorites takes it.
 */
class FavoriteCategories {
    private final List keys;

    FavoriteCategories(String[] keys) {
        this.keys = Arrays.asList(keys);
    }

    String getKey(int index) {
        return (String) keys.get(index);
    }

    /**
     * The tab of a key, or -1.
     */
    int indexOf(String key) {
        return keys.indexOf(key);
    }
}
