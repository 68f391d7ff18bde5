/*
 * Single listener for the composition search screen, passing each event on to the activity.
 */
package com.jalrevex.math.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

class CompositionSearchListener implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        AdapterView.OnItemClickListener {
    final CompositionSearchActivity activity;

    CompositionSearchListener(CompositionSearchActivity compositionSearchActivity) {
        activity = compositionSearchActivity;
    }

    @Override
    public void onClick(View v) {
        activity.search();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked button's index among the group's children is the filter type, so the tab
        // order must match chosenValues slots 0 to 2.
        activity.showFilter(group.indexOfChild(group.findViewById(checkedId)));
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        FilterItem item = (FilterItem) activity.adapter.getItem(position);
        // Stores the value under the tab currently shown.
        activity.chosenValues[activity.adapter.getFilterType()] = item.value;
    }
}
