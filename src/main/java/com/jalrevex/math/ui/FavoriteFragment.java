/*
 * Keeps two favorite tabs, each a WebView whose page talks back through one shared
 * FavoriteInterface. A tab reloads when its page finishes or a local add or delete broadcast names
 * its category. A reload clears that tab's list, calls the page's callback and starts a
 * FavoriteLoadTask, and loadNext allows one task per tab until finishLoading runs. Tabs, WebViews,
 * item lists and flags are parallel arrays indexed by tab in category-key order.
 */
package com.jalrevex.math.ui;

import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalrevex.math.module.ContentItem;
import com.kdlaf.v.edu.R;
import com.zyt.common.BaseFragment;
import com.zyt.common.util.CollectionUtils;
import com.zyt.common.util.Lists;

import org.json.JSONArray;

import java.util.List;
import java.util.Scanner;

/** One WebView tab per category, each showing assets/favorite.html. */
public class FavoriteFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Key order fixes tab order: index 0 is the question tab with key 1, and index 1 is the
     * composition tab with key 2.
     */
    final FavoriteCategories categories = new FavoriteCategories(new String[] {"1", "2"});

    final List itemLists = Lists.newArrayList();

    final boolean[] pageReady = new boolean[2];

    /**
     * True while a tab's load task runs. Both methods touching it are synchronized because
     * loadMore arrives on the WebView's thread.
     */
    final boolean[] loading = new boolean[2];

    final WebView[] webViews = new WebView[2];

    private final View[] tabs = new View[2];

    String itemTemplate;

    /** The rendered items the page takes next. */
    String pendingContent;

    private final FavoriteReceiver receiver = new FavoriteReceiver(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favorite, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        int[] tabIds = {R.id.favorite_tab_question, R.id.favorite_tab_composition};
        int[] webIds = {R.id.favorite_web_question, R.id.favorite_web_composition};
        FavoriteInterface favorites = new FavoriteInterface(this);
        for (int i = 0; i < webViews.length; i++) {
            itemLists.add(Lists.newArrayList());
            tabs[i] = findView(tabIds[i]);
            tabs[i].setOnClickListener(this);
            webViews[i] = (WebView) findView(webIds[i]);
            webViews[i].getSettings().setJavaScriptEnabled(true);
            webViews[i].addJavascriptInterface(favorites, "favorites");
            webViews[i].setWebViewClient(new FavoriteWebViewClient(this, i));
            webViews[i].loadUrl("file:///android_asset/favorite.html");
        }
        // Shows the first tab and dims the other before any click.
        onClick(tabs[0]);
        IntentFilter filter = new IntentFilter("com.jalrevex.math.favorite.ACTION_ADD");
        filter.addAction("com.jalrevex.math.favorite.ACTION_DELETE");
        LocalBroadcastManager.getInstance(getActivityContext()).registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onViewCreated, so no broadcast reaches the WebViews once
        // this view is gone.
        LocalBroadcastManager.getInstance(getActivityContext()).unregisterReceiver(receiver);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            // Only the clicked tab's WebView stays visible; its label turns white and the other
            // label 0x99FFFFFF, which is white at alpha 0x99.
            webViews[i].setVisibility(tabs[i] == v ? View.VISIBLE : View.GONE);
            ((TextView) tabs[i]).setTextColor(tabs[i] == v ? Color.WHITE : 0x99FFFFFF);
        }
    }

    synchronized void loadNext(int index) {
        if (!loading[index]) {
            loading[index] = true;
            new FavoriteLoadTask(this, index).executeTask(new Integer[] {index});
        }
    }

    synchronized void finishLoading(int index) {
        loading[index] = false;
    }

    /**
     * The list is cleared before loadNext, so a new load starts from empty.
     */
    void reload(int index) {
        ((List) itemLists.get(index)).clear();
        webViews[index].loadUrl("javascript:callback(true,\"" + categories.getKey(index) + "\");");
        loadNext(index);
    }

    String loadTemplate(int rawRes) {
        Scanner scanner = new Scanner(getResources().openRawResource(rawRes), "UTF-8");
        try {
            // The \\A delimiter matches only at the start of input, so next returns the whole
            // resource as one token. An empty resource makes next throw NoSuchElementException.
            return scanner.useDelimiter("\\A").next();
        } finally {
            scanner.close();
        }
    }

    /** A JSON array of the items through the template; "" for none. */
    String renderItems(List items) {
        // itemTemplate must be set before any non-empty list comes here.
        if (CollectionUtils.isEmpty(items)) {
            return "";
        }
        JSONArray array = new JSONArray();
        for (int i = 0; i < items.size(); i++) {
            ContentItem item = (ContentItem) items.get(i);
            // An item without content falls back to its srcUrl, and both are HTML-escaped with
            // every placeholder replaced. For example, template {content}|{subjectId} with content
            // a<b and subjectId 2 gives a&lt;b|2.
            String content = TextUtils.isEmpty(item.content) ? item.srcUrl : item.content;
            array.put(itemTemplate.replace("{content}", TextUtils.htmlEncode(content))
                    .replace("{srcUrl}", TextUtils.htmlEncode(item.srcUrl))
                    .replace("{subjectId}", String.valueOf(item.subjectId)));
        }
        return array.toString();
    }
}
