/*
 * Composition search screen: a text box plus three filter tabs, grade, subject and words, whose
 * index picks both the adapter's list and the slot in chosenValues. The listener sends tab changes
 * to showFilter, list taps into chosenValues and the button to search, which opens DetailActivity
 * with the query and the chosen values.
 */
package com.jalrevex.math.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.kdlaf.v.edu.R;

public class CompositionSearchActivity extends SwipableActivity {

    final FilterAdapter adapter = new FilterAdapter();
    /**
     * One value per tab index 0 to 2, null until a value is picked on that tab.
     */
    final String[] chosenValues = new String[3];
    ListView filterList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_composition_search);
        initHeaderClick();
        CompositionSearchListener listener = new CompositionSearchListener(this);
        findView(R.id.search_button).setOnClickListener(listener);
        filterList = (ListView) findView(R.id.filter_list);
        filterList.setAdapter(adapter);
        filterList.setOnItemClickListener(listener);
        RadioGroup tabs = (RadioGroup) findView(R.id.filter_tabs);
        tabs.setOnCheckedChangeListener(listener);
        // Checking the first tab fires the listener, so the grade list shows at start.
        tabs.check(R.id.tab_grade);
    }

    void showFilter(int type) {
        adapter.setFilterType(this, type);
        // Nothing picked on this tab yet: clear the checked item left over from the previous tab.
        if (chosenValues[type] == null) {
            filterList.clearChoices();
            return;
        }
        int position = adapter.indexOfValue(chosenValues[type]);
        filterList.setItemChecked(position, true);
        filterList.setSelection(position);
    }

    void search() {
        String query = ((EditText) findView(R.id.searchInput)).getText().toString().trim();
        // A blank or whitespace-only query starts nothing.
        if (query.isEmpty()) {
            return;
        }
        startActivity(new Intent(this, DetailActivity.class).putExtra("search_key", query)
                .putExtra("grade", chosenValues[0]).putExtra("subject", chosenValues[1])
                .putExtra("words", chosenValues[2]));
    }
}
