package com.jalrevex.math.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrevex.math.AppTestSupport;
import com.jalrevex.math.JalrevexApplication;
import com.jalrevex.math.module.User;
import com.kdlaf.v.edu.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final JalrevexApplication app = JalrevexApplication.getInstance();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetSingletons();
        AppTestSupport.startServer();
    }

    /** The drawer slides while it is drawn. */
    private static boolean drawerOpenAfterSlide(MainActivity main) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            main.getWindow().getDecorView().draw(canvas);
        }
        return ((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(main.findViewById(R.id.drawer_container));
    }

    @Test
    public void homeShowsBannersAndGuideOnceAndOpensActionsDrawerAndBannerLinks() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(GradeChooseActivity.class.getName(), chooser.getComponent().getClassName());
        assertFalse(chooser.getBooleanExtra("change", true));
        assertEquals(320 * 400 / 680, main.findViewById(R.id.banners).getLayoutParams().height);
        final ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        AppTestSupport.waitFor(() -> pager.getAdapter().getCount() == 3);
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        assertEquals(1, pager.getCurrentItem());
        main.findViewById(R.id.guide).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.guide).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ab_new_label).getVisibility());

        int[] actions = {R.id.action_search_photo, R.id.action_search_composition, R.id.action_favorite,
                R.id.action_history};
        Class[] screens = {CameraActivity.class, CompositionSearchActivity.class, FavoriteActivity.class,
                HistoryActivity.class};
        for (int i = 0; i < actions.length; i++) {
            main.findViewById(actions[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.home_container);
        home.onActivityResult((9 << 8) + BannerFragment.REQUEST_LINK, Activity.RESULT_OK, null);
        home.onActivityResult(BannerFragment.REQUEST_LINK, Activity.RESULT_OK, null);
        assertFalse(home.isChanged());
        ((Fragment) home.getChildFragmentManager().getFragments().get(0)).getView().performClick();
        IntentForResult link = shadowOf(main).getNextStartedActivityForResult();
        assertTrue(link.intent.getStringExtra("srcUrl").startsWith("http://localhost:8090/page/"));
        assertEquals((1 << 8) + BannerFragment.REQUEST_LINK, link.requestCode & 0xffff);
        shadowOf(main).receiveResult(link.intent, Activity.RESULT_OK, null);
        assertTrue(home.isChanged());

        main.findViewById(R.id.ab_title).performClick();
        assertTrue(drawerOpenAfterSlide(main));
        main.onBackPressed();
        assertFalse(drawerOpenAfterSlide(main));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());

        app.setGrade("初一");
        shadowOf(main).clearNextStartedActivities();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(again).getNextStartedActivity());
        assertNull(again.findViewById(R.id.guide));
        assertEquals(View.GONE, again.findViewById(R.id.ab_new_label).getVisibility());
    }

    private static String header(ListView list, View header) {
        list.getAdapter().getView(0, header, list);
        return ((TextView) header.findViewById(R.id.user_name)).getText().toString();
    }

    @Test
    public void drawerSignsInShowsTheUserAndOpensItsItems() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).getNextStartedActivity();
        DrawerFragment drawer = (DrawerFragment) main.getSupportFragmentManager().findFragmentById(R.id.drawer_container);
        ListView list = (ListView) main.findViewById(R.id.drawer_list);
        View header = list.getAdapter().getView(0, null, list);
        ImageView avatar = (ImageView) header.findViewById(R.id.avatar);
        assertEquals("点击登录", header(list, header));
        assertEquals(R.drawable.avatar, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        list.performItemClick(header, 0, 0);
        AppTestSupport.waitFor(() -> app.getSignedInUser() != null);
        String key = app.getUserKey();
        assertEquals("同学" + key.substring(key.length() - 4), header(list, header));

        int[] avatars = {R.drawable.avatar, R.drawable.male_avatar, R.drawable.female_avatar};
        User user = app.getSignedInUser();
        for (int gender = 0; gender <= 3; gender++) {
            user.gender = gender;
            user.avatarUrl = gender < 3 ? "" : "http://localhost:8090/banner/1.png";
            app.setSignedInUser(user);
            drawer.refreshUser();
            header(list, header);
            if (gender < 3) {
                assertEquals(avatars[gender], shadowOf(avatar.getDrawable()).getCreatedFromResId());
            }
        }
        assertTrue(ImageLoader.getInstance().getLoadingUriForView(avatar).startsWith(user.avatarUrl));

        View grade = list.getAdapter().getView(1, null, list);
        assertEquals("选择年级", ((TextView) grade.findViewById(R.id.item_text)).getText().toString());
        assertEquals(View.VISIBLE, grade.findViewById(R.id.item_new).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(2, null, list).findViewById(R.id.item_new).getVisibility());
        list.performItemClick(grade, 1, 1);
        assertTrue(shadowOf(main).getNextStartedActivity().getBooleanExtra("change", false));
        list.performItemClick(null, 2, 2);
        assertEquals("分享取消（没有权限）", ShadowToast.getTextOfLatestToast());

        list.performItemClick(header, 0, 0);
        IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/a.jpg")));
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(AvatarCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals("/sdcard/a.jpg", crop.getStringExtra("path"));
    }
}
