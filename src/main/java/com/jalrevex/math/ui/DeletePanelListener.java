/*
 * Deletes one history from its popup's delete panel: it is removed from the repository by id and
 * the popup closes. The history list is then regrouped, and the entry is already gone when refresh
 * reads the repository.
 */
package com.jalrevex.math.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.jalrevex.math.content.ContentRepository;
import com.jalrevex.math.module.History;

class DeletePanelListener implements View.OnClickListener {
    final HistoryAdapter adapter;

    final History history;

    final PopupWindow popup;

    DeletePanelListener(HistoryAdapter adapter, History history, PopupWindow popup) {
        this.adapter = adapter;
        this.history = history;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        ContentRepository.getInstance().removeHistory(history.id);
        popup.dismiss();
        adapter.historyFragment.refresh();
    }
}
