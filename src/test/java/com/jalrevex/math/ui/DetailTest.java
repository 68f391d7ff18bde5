/*
 * Exercises the answer detail screen. search() starts DetailActivity with a search key and
 * registers a local receiver that records each favorite add or delete broadcast as its action plus
 * the item's srcUrl. The tests cover loading the answer page, toggling the favorite on and off
 * with its saved source file, and the move to ErrorActivity when nothing matches. They also cover
 * FavoriteToggleTask with too few arguments or a failed removal, sharing with and without an app
 * that accepts the send, and each button of the error screen.
 */
package com.jalrevex.math.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.*;

import android.content.*;
import android.support.v4.content.LocalBroadcastManager;

import com.jalrevex.math.AppTestSupport;
import com.jalrevex.math.content.ContentRepository;
import com.jalrevex.math.module.ContentItem;
import com.jalrevex.math.util.ImageFileUtils;
import com.kdlaf.v.edu.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowResolveInfo;

import java.util.*;

public class DetailTest extends AppTestSupport {
    /**
     * The answer page served on the test port; the tests compare it with the web view's last
     * loaded URL.
     */
    private static final String PAGE = "http://localhost:8090/page/2";
    private static final String ADD = "com.jalrevex.math.favorite.ACTION_ADD";
    private static final String DELETE = "com.jalrevex.math.favorite.ACTION_DELETE";
    /**
     * Filled by the receiver registered in search(), in the order the broadcasts arrive.
     */
    private final List<String> broadcasts = new ArrayList<String>();

    private DetailFragment search(String key) {
        DetailFragment fragment = fragment(start(DetailActivity.class, new Intent().putExtra("search_key", key)));
        IntentFilter filter = new IntentFilter(ADD);
        filter.addAction(DELETE);
        LocalBroadcastManager.getInstance(fragment.getActivity()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent i) {
                // The item travels as a Serializable extra named favorite.
                broadcasts.add(i.getAction() + " " + ((ContentItem) i.getSerializableExtra("favorite")).srcUrl);
            }
        }, filter);
        return fragment;
    }

    /**
     * Waits until the box shows the wanted state and favoriteTask is null, so the background
     * toggle has completed.
     */
    private static void toggle(DetailFragment fragment, boolean checked) throws Exception {
        fragment.favoriteCheckBox.performClick();
        waitFor(() -> fragment.favoriteCheckBox.isChecked() == checked && fragment.favoriteTask == null);
    }

    @Test
    public void answerShowsAndFavoriteTogglesWithItsSource() throws Exception {
        DetailFragment fragment = search("解方程 x+2=5");
        waitFor(() -> PAGE.equals(shadowOf(fragment.webView).getLastLoadedUrl()));
        assertFalse(fragment.favoriteCheckBox.isChecked());

        toggle(fragment, true);
        assertEquals("已加入错题本", getTextOfLatestToast());
        // Adding a favorite makes the page hand its HTML back through the javainterface bridge,
        // together with the page URL and the value 1.
        assertEquals("javascript:window.javainterface.saveSource(document.getElementsByTagName('html')[0].innerHTML,'"
                + PAGE + "',1);", shadowOf(fragment.webView).getLastLoadedUrl());
        // Called directly in place of the page, which writes the source file for PAGE.
        fragment.saveSource("<h1>x+2=5</h1>", PAGE, 1);
        assertTrue(ImageFileUtils.getSourceFile(PAGE).exists());

        toggle(fragment, false);
        assertEquals("已移出错题本", getTextOfLatestToast());
        assertNull(ContentRepository.getInstance().getFavorite(PAGE));
        assertFalse(ImageFileUtils.getSourceFile(PAGE).exists());
        // Exactly two broadcasts are expected, the add before the delete.
        assertEquals(Arrays.asList(ADD + " " + PAGE, DELETE + " " + PAGE), broadcasts);
    }

    @Test
    public void noAnswerOpensTheErrorScreen() throws Exception {
        DetailFragment fragment = search("nothing like this");
        // With no match, the activity both finishes and starts ErrorActivity.
        waitFor(() -> fragment.getActivity().isFinishing());
        assertEquals(ErrorActivity.class.getName(), started(fragment.getActivity()));
    }

    @Test
    public void favoriteTaskIgnoresShortParamsAndFailedRemovals() throws Exception {
        DetailFragment fragment = search("x+2=5");
        // The four-argument call is too short and yields null.
        assertNull(new FavoriteToggleTask(fragment).loadFavorite(PAGE, 1, false, "content"));
        FavoriteToggleTask missing = new FavoriteToggleTask(fragment);
        // Removing with a null final argument fails: success stays false, and handleResult then
        // shows no toast and sends no broadcast.
        missing.handleResult(missing.loadFavorite(PAGE, 1, true, "content", null));
        assertFalse(missing.success);
        assertNull(getLatestToast());
        assertTrue(broadcasts.isEmpty());
    }

    @Test
    public void shareReportsSuccessOrNoPermission() throws Exception {
        DetailFragment fragment = search("x+2=5");
        fragment.findView(R.id.share).performClick();
        // With no app able to take a text ACTION_SEND, sharing reports no permission.
        assertEquals("分享取消（没有权限）", getTextOfLatestToast());
        // Registers a matching send target, so the second share reports success.
        shadowOf(fragment.getActivity().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND)
                .setType("text/plain"), ShadowResolveInfo.newResolveInfo("share", "share.app", "share.app.Send"));
        fragment.findView(R.id.share).performClick();
        assertEquals("分享成功", getTextOfLatestToast());
        // A fragment that was never attached gets a -101 completion, and the latest toast must
        // stay unchanged.
        new DetailShareListener(new DetailFragment()).onComplete(null, -101, null); // detached: no toast
        assertEquals("分享成功", getTextOfLatestToast());
    }

    @Test
    public void errorScreenButtonsDoTheirJobs() {
        ErrorActivity error = start(ErrorActivity.class);
        click(error, R.id.error_camera);
        assertEquals(CameraActivity.class.getName(), started(error));
        click(error, R.id.error_input);
        // The input button passes isShowMathKeypad as true.
        assertTrue(shadowOf(error).getNextStartedActivity().getBooleanExtra("isShowMathKeypad", false));
        click(error, R.id.error_wifi);
        // The wifi button starts an activity for result with request code 1.
        assertEquals(1, shadowOf(error).getNextStartedActivityForResult().requestCode);
        click(error, R.id.error_close);
        assertTrue(error.isFinishing());
    }
}
