/*
 * Shows saved searches as a timeline. refresh reads every history from the repository, groupRows
 * packs consecutive ones of one day into rows of up to three, and the adapter built with this
 * fragment redraws. refresh also runs after a history is deleted from its popup. Tapping an item
 * reruns its search in DetailActivity.
 */
package com.jalrevex.math.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalrevex.math.content.ContentRepository;
import com.jalrevex.math.module.History;
import com.jalrevex.math.widget.HeaderSearchView;
import com.kdlaf.v.edu.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zyt.common.BaseFragment;
import com.zyt.common.util.Lists;

import java.util.Calendar;
import java.util.List;

public class HistoryFragment extends BaseFragment {
    List historyRows = Lists.newArrayList();

    DisplayImageOptions placeholderImage;

    String[] monthNames;

    boolean dividerAdjusted;

    /** Set by a long press so that its release opens nothing; cleared with its popup. */
    boolean longPressed;

    private HistoryAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Placeholder shown while a history's image loads.
        placeholderImage = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_history_loading).build();
        monthNames = getResources().getStringArray(R.array.history_months);
        ((HeaderSearchView) findView(R.id.history_header)).setHeaderClickListener(new HistoryTitleListener(this));
        adapter = new HistoryAdapter(this);
        ((ListView) findView(R.id.history_list)).setAdapter(adapter);
        refresh();
    }

    void refresh() {
        historyRows = groupRows(ContentRepository.getInstance().getHistories());
        adapter.notifyDataSetChanged();
    }

    static List groupRows(List histories) {
        List rows = Lists.newArrayList();
        Calendar calendar = Calendar.getInstance();
        HistoryRow row = null;
        int lastDay = -1;
        for (int i = 0; i < histories.size(); i++) {
            History history = (History) histories.get(i);
            calendar.setTimeInMillis(history.time);
            // Year times 1000 plus day of year gives one key per local calendar day, since a day
            // of year never reaches 1000. For example, days 45 and 46 of one year give keys one
            // apart.
            int day = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
            // On the first history lastDay is -1, so the first test is true and row.count is never
            // read on a null row. Four histories of one day give a row of three and then a row of
            // one.
            if (day != lastDay || row.count == 3) {
                row = new HistoryRow();
                row.time = day != lastDay ? history.time : 0L;
                rows.add(row);
                lastDay = day;
            }
            row.histories[row.count++] = history;
        }
        return rows;
    }

    void openItem(History history) {
        Intent intent = new Intent(getActivityContext(), DetailActivity.class);
        // Type 1 reopens a text search with its text; any other type reopens an image search with
        // its image path.
        if (history.type == 1) {
            intent.putExtra("search_key", history.text);
        } else {
            intent.putExtra("image_path", history.imagePath);
        }
        startActivity(intent);
    }
}
