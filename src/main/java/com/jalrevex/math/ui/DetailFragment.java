/*
 * Shows one answer page in a WebView and lets the user favorite or share it. A srcUrl argument is
 * shown at once; otherwise a text or image search is queued on the ApiClient request queue with a
 * SearchResponseListener built with this fragment. showAnswer stores the srcUrl, subjectId and
 * content that the favorite and share buttons later use. The page can hand its source back through
 * saveSource.
 */
package com.jalrevex.math.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.jalrevex.math.api.ApiClient;
import com.jalrevex.math.content.ContentRepository;
import com.jalrevex.math.module.ContentItem;
import com.jalrevex.math.util.ImageFileUtils;
import com.kdlaf.v.edu.R;
import com.umeng.socialize.controller.ShareController;
import com.zyt.common.BaseFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/** Without a srcUrl it runs the search in its arguments; a failed or empty one opens the error screen. */
public class DetailFragment extends BaseFragment implements View.OnClickListener {
    WebView webView;

    CheckBox favoriteCheckBox;

    /**
     * The toggle task last started by a click on the favorite box.
     */
    FavoriteToggleTask favoriteTask;

    private String srcUrl;

    private int subjectId;

    private String content;

    /**
     * Builds a ContentItem carrying the four given values.
     */
    static ContentItem createFavorite(String srcUrl, int subjectId, String content, String playUrl) {
        ContentItem item = new ContentItem();
        item.srcUrl = srcUrl;
        item.subjectId = subjectId;
        item.content = content;
        item.playUrl = playUrl;
        return item;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = (WebView) findView(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "javainterface");
        favoriteCheckBox = (CheckBox) findView(R.id.favorite);
        favoriteCheckBox.setOnClickListener(this);
        // Stays disabled until showAnswer has stored a srcUrl, so a click cannot toggle a favorite
        // without a page.
        favoriteCheckBox.setEnabled(false);
        findView(R.id.share).setOnClickListener(this);
        Bundle args = getArguments();
        String url = args.getString("srcUrl");
        if (!TextUtils.isEmpty(url)) {
            showAnswer(url, args.getInt("subjectID"), args.getString("content"));
        } else if (!TextUtils.isEmpty(args.getString("search_key"))) {
            ApiClient.getInstance().getRequestQueue().add(ApiClient.getInstance().search(args.getString("search_key"),
                    args.getString("grade"), args.getString("subject"), args.getString("words"),
                    new SearchResponseListener(this)));
        } else {
            // With no search key, the arguments must carry image_path, and the whole file is
            // passed to searchImage. A read failure goes straight to the error screen.
            try {
                ApiClient.getInstance().getRequestQueue().add(ApiClient.getInstance().searchImage(
                        readFile(new File(args.getString("image_path"))), new SearchResponseListener(this)));
            } catch (IOException e) {
                showError();
            }
        }
    }

    /**
     * Reads the whole file into one array sized from its length. readFully throws EOFException, an
     * IOException, if fewer bytes arrive, and the file is closed in every case.
     */
    private static byte[] readFile(File file) throws IOException {
        RandomAccessFile in = new RandomAccessFile(file, "r");
        try {
            byte[] data = new byte[(int) in.length()];
            in.readFully(data);
            return data;
        } finally {
            in.close();
        }
    }

    /**
     * Stores the three values the favorite and share clicks use, then loads the page.
     */
    final void showAnswer(String srcUrl, int subjectId, String content) {
        this.srcUrl = srcUrl;
        this.subjectId = subjectId;
        this.content = content;
        webView.loadUrl(srcUrl);
        // The box starts checked only when the repository already holds a favorite for this
        // srcUrl.
        favoriteCheckBox.setChecked(ContentRepository.getInstance().getFavorite(srcUrl) != null);
        favoriteCheckBox.setEnabled(true);
    }

    final void showError() {
        // Finishing the host activity too means that back from the error screen does not return to
        // this unanswered page.
        startActivity(new Intent(getActivityContext(), ErrorActivity.class));
        getActivity().finish();
    }

    /** The page calls it as window.javainterface.saveSource. */
    @JavascriptInterface
    public void saveSource(String source, String srcUrl, int subjectId) {
        try {
            // ImageFileUtils chooses the target file from srcUrl alone. A failed open or write is
            // only logged, and the page gets no sign of it.
            FileOutputStream out = new FileOutputStream(ImageFileUtils.getSourceFile(srcUrl));
            try {
                out.write(source.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            android.util.Log.w("Detail", "source not saved: " + e);
        }
    }

    /** A click undoes its own check change; the task sets the box when the change is done. */
    @Override
    public void onClick(View v) {
        if (v == favoriteCheckBox) {
            // After a click the box shows the wanted state, so an unchecked box means removal. For
            // example, a checked box clicked turns unchecked, remove becomes true, and
            // setChecked(true) restores it.
            boolean remove = !favoriteCheckBox.isChecked();
            favoriteCheckBox.setChecked(remove);
            favoriteTask = new FavoriteToggleTask(this);
            favoriteTask.executeTask(srcUrl, subjectId, remove, content, null);
        } else {
            // Any other click is the share button, and the shared text is the content, a space,
            // then the srcUrl.
            ShareController.share(getActivity(), content + " " + srcUrl, new DetailShareListener(this));
        }
    }
}
