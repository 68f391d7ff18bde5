/*
 * List adapter of label/value pairs that come from paired string-array resources chosen by a
 * filter type. setFilterType rebuilds the list only when the type changes, then notifies the
 * attached views. getView shows each label and stores its value as the text view's tag.
 * indexOfValue maps a value back to a position.
 */
package com.jalrevex.math.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kdlaf.v.edu.R;
import com.zyt.common.util.Lists;

import java.util.List;

public class FilterAdapter extends BaseAdapter {

    /**
     * The value -1 means nothing is loaded, so the first setFilterType always fills the list.
     */
    private int filterType = -1;
    /**
     * Holds FilterItem objects only; indexOfValue and getView cast to that type.
     */
    private final List items = Lists.newArrayList();

    public int getFilterType() {
        return filterType;
    }

    // Returns the index of the last item with the given value, or 0 if none matches
    public int indexOfValue(Object item) {
        int index = 0;
        int found = 0;
        for (Object itemInList : items) {
            if (((FilterItem) itemInList).value.equals(item)) {
                found = index;
            }
            index++;
        }
        return found;
    }

    public void setFilterType(Context context, int type) {
        // A repeated type is a no-op and sends no change notification.
        if (filterType != type) {
            filterType = type;

            items.clear();

            int labels;
            int values;
            // Any type other than 0 or 1 loads the third pair. Types 2 and 5 therefore show the
            // same list, but still count as different types and trigger a reload.
            switch (type) {
                case 0:
                    labels = R.array.filter_grades;
                    values = R.array.filter_grade_key;
                    break;

                case 1:
                    labels = R.array.filter_subjects;
                    values = R.array.filter_subject_key;
                    break;

                default:
                    labels = R.array.filter_words;
                    values = R.array.filter_word_key;
                    break;
            }

            final String[] data = context.getResources().getStringArray(labels);
            final String[] keys = context.getResources().getStringArray(values);
            // Labels and keys pair up by index, and extra entries in the longer array are dropped.
            // For example, 6 labels and 5 keys give 5 items.
            final int count = Math.min(data.length, keys.length);
            for (int i = 0; i < count; i++) {
                items.add(new FilterItem(data[i], keys[i]));
            }

            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The ID is simply the position.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final Context context = parent.getContext();
        ViewHolder holder;
        // Inflates and caches a holder only for a new row; recycled rows reuse the holder kept in
        // their tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.search_filter_list_item, parent, false);
            holder = new ViewHolder();
            holder.textView = (TextView) view.findViewById(R.id.text1);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final FilterItem item = (FilterItem) getItem(position);
        holder.textView.setSelected(true);
        holder.textView.setText(item.label);
        // Click handlers can read the key from the view tag without going back to the adapter.
        holder.textView.setTag(item.value);

        return view;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

}
