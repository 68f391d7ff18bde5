package com.jalrevex.math.ui;

/**
 * One row of a search filter: the label shown and the value the server takes.
 */
class FilterItem {
    final String label;

    final String value;

    FilterItem(String label, String value) {
        this.label = label;
        this.value = value;
    }
}
