package com.jalrevex.math.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.content.LocalBroadcastManager;

import com.jalrevex.math.AppTestSupport;
import com.jalrevex.math.content.ContentRepository;
import com.jalrevex.math.module.ContentItem;
import com.jalrevex.math.util.ImageFileUtils;
import com.kdlaf.v.edu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {
    private static final String PAGE = "http://localhost:8090/page/2";

    private static final String ADD = "com.jalrevex.math.favorite.ACTION_ADD";

    private static final String DELETE = "com.jalrevex.math.favorite.ACTION_DELETE";

    private final List<String> broadcasts = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetSingletons();
        AppTestSupport.startServer();
    }

    private DetailFragment search(String key) throws Exception {
        Intent intent = new Intent().putExtra("search_key", key);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        final DetailFragment fragment = (DetailFragment) activity.getSupportFragmentManager().getFragments().get(0);
        IntentFilter filter = new IntentFilter(ADD);
        filter.addAction(DELETE);
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent i) {
                broadcasts.add(i.getAction() + " " + ((ContentItem) i.getSerializableExtra("favorite")).srcUrl);
            }
        }, filter);
        return fragment;
    }

    private static void toggle(final DetailFragment fragment, final boolean checked) throws Exception {
        fragment.favoriteCheckBox.performClick();
        AppTestSupport.waitFor(() -> fragment.favoriteCheckBox.isChecked() == checked && fragment.favoriteTask == null);
    }

    @Test
    public void answerShowsAndFavoriteTogglesWithItsSource() throws Exception {
        final DetailFragment fragment = search("解方程 x+2=5");
        AppTestSupport.waitFor(() -> PAGE.equals(shadowOf(fragment.webView).getLastLoadedUrl()));
        assertFalse(fragment.favoriteCheckBox.isChecked());

        toggle(fragment, true);
        assertEquals("已加入错题本", ShadowToast.getTextOfLatestToast());
        assertEquals("javascript:window.javainterface.saveSource(document.getElementsByTagName('html')[0].innerHTML,'"
                + PAGE + "',1);", shadowOf(fragment.webView).getLastLoadedUrl());
        fragment.saveSource("<h1>x+2=5</h1>", PAGE, 1);
        assertTrue(ImageFileUtils.getSourceFile(PAGE).exists());

        toggle(fragment, false);
        assertEquals("已移出错题本", ShadowToast.getTextOfLatestToast());
        assertNull(ContentRepository.getInstance().getFavorite(PAGE));
        assertFalse(ImageFileUtils.getSourceFile(PAGE).exists());
        assertEquals(java.util.Arrays.asList(ADD + " " + PAGE, DELETE + " " + PAGE), broadcasts);
    }

    @Test
    public void noAnswerOpensTheErrorScreen() throws Exception {
        final DetailFragment fragment = search("nothing like this");
        AppTestSupport.waitFor(() -> fragment.getActivity().isFinishing());
        assertEquals(ErrorActivity.class.getName(),
                shadowOf(fragment.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void favoriteTaskIgnoresShortParamsAndFailedRemovals() throws Exception {
        final DetailFragment fragment = search("x+2=5");
        FavoriteToggleTask shortTask = new FavoriteToggleTask(fragment);
        assertNull(shortTask.loadFavorite(PAGE, 1, false, "content"));
        FavoriteToggleTask missing = new FavoriteToggleTask(fragment);
        missing.handleResult(missing.loadFavorite(PAGE, 1, true, "content", null));
        assertFalse(missing.success);
        assertNull(ShadowToast.getLatestToast());
        assertTrue(broadcasts.isEmpty());
    }

    @Test
    public void shareReportsSuccessOrNoPermission() throws Exception {
        DetailFragment fragment = search("x+2=5");
        fragment.findView(R.id.share).performClick();
        assertEquals("分享取消（没有权限）", ShadowToast.getTextOfLatestToast());
        ResolveInfo sheet = new ResolveInfo();
        sheet.activityInfo = new ActivityInfo();
        sheet.activityInfo.packageName = "share.app";
        sheet.activityInfo.name = "share.app.Send";
        shadowOf(fragment.getActivity().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), sheet);
        fragment.findView(R.id.share).performClick();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void errorScreenButtonsDoTheirJobs() {
        ErrorActivity error = Robolectric.buildActivity(ErrorActivity.class).setup().get();
        error.findViewById(R.id.error_camera).performClick();
        assertEquals(CameraActivity.class.getName(), shadowOf(error).getNextStartedActivity().getComponent().getClassName());
        error.findViewById(R.id.error_input).performClick();
        assertTrue(shadowOf(error).getNextStartedActivity().getBooleanExtra("isShowMathKeypad", false));
        error.findViewById(R.id.error_wifi).performClick();
        assertEquals(1, shadowOf(error).getNextStartedActivityForResult().requestCode);
        error.findViewById(R.id.error_close).performClick();
        assertTrue(error.isFinishing());
    }
}
