/*
 * Tests the home screen and its drawer. The first test starts MainActivity before any grade is
 * set, so it opens the grade chooser. It then checks the banner height, that the banner pager
 * reaches three pages and advances on its own, the one-time guide and each action button. It also
 * covers banner link results and back handling with the drawer, and shows that a second start
 * after a grade is set shows neither the chooser nor the guide. The second test signs in from the
 * drawer header and checks the name and avatar for each gender and for a remote avatar URL. It
 * also checks the grade and share items, and that picking a photo leads to the crop screen with
 * its file path.
 */
package com.jalrevex.math.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.*;

import com.jalrevex.math.AppTestSupport;
import com.jalrevex.math.module.User;
import com.kdlaf.v.edu.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTestSupport {
    /** The drawer slides while it is drawn. */
    private static boolean drawerOpenAfterSlide(MainActivity main) {
        // Each 20 ms step followed by a draw of the decor view lets the drawer's slide advance; 40
        // steps cover 800 ms.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 40; i++) {
            idle(20);
            main.getWindow().getDecorView().draw(canvas);
        }
        return ((DrawerLayout) main.findViewById(R.id.drawer_layout)).isDrawerOpen(main.findViewById(R.id.drawer_container));
    }

    @Test
    public void homeShowsBannersAndGuideOnceAndOpensActionsDrawerAndBannerLinks() throws Exception {
        MainActivity main = start(MainActivity.class);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(GradeChooseActivity.class.getName(), chooser.getComponent().getClassName());
        assertFalse(chooser.getBooleanExtra("change", true));
        // The banner height keeps a 400:680 ratio to the expected 320-pixel width: 320·400/680 is
        // 188 in integer division.
        assertEquals(320 * 400 / 680, main.findViewById(R.id.banners).getLayoutParams().height);
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        waitFor(() -> pager.getAdapter().getCount() == 3);
        // After 4 s of looper time the pager has moved on to page 1 by itself.
        idle(4000);
        assertEquals(1, pager.getCurrentItem());
        click(main, R.id.guide);
        assertEquals(View.GONE, main.findViewById(R.id.guide).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ab_new_label).getVisibility());

        int[] actions = {R.id.action_search_photo, R.id.action_search_composition, R.id.action_favorite,
                R.id.action_history};
        Class[] screens = {CameraActivity.class, CompositionSearchActivity.class, FavoriteActivity.class,
                HistoryActivity.class};
        for (int i = 0; i < actions.length; i++) {
            click(main, actions[i]);
            assertEquals(screens[i].getName(), started(main));
        }

        HomeFragment home = fragment(main, R.id.home_container);
        // Neither a code with 9 in the upper byte nor a bare REQUEST_LINK marks the home as
        // changed.
        home.onActivityResult((9 << 8) + BannerFragment.REQUEST_LINK, Activity.RESULT_OK, null);
        home.onActivityResult(BannerFragment.REQUEST_LINK, Activity.RESULT_OK, null);
        assertFalse(home.isChanged());
        ((Fragment) home.getChildFragmentManager().getFragments().get(0)).getView().performClick();
        IntentForResult link = shadowOf(main).getNextStartedActivityForResult();
        assertTrue(link.intent.getStringExtra("srcUrl").startsWith("http://localhost:8090/page/"));
        // The support library puts the fragment's index above the low 16 bits, so the mask keeps
        // only the code the fragment asked for: 1 << 8 plus REQUEST_LINK.
        assertEquals((1 << 8) + BannerFragment.REQUEST_LINK, link.requestCode & 0xffff);
        // receiveResult routes the result back through the activity to the fragment that made the
        // request.
        shadowOf(main).receiveResult(link.intent, Activity.RESULT_OK, null);
        assertTrue(home.isChanged());

        click(main, R.id.ab_title);
        assertTrue(drawerOpenAfterSlide(main));
        // The first back closes the drawer, and the second one finishes the activity.
        main.onBackPressed();
        assertFalse(drawerOpenAfterSlide(main));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());

        app.setGrade("初一");
        shadowOf(main).clearNextStartedActivities();
        MainActivity again = start(MainActivity.class);
        assertNull(started(again));
        assertNull(again.findViewById(R.id.guide));
        assertEquals(View.GONE, again.findViewById(R.id.ab_new_label).getVisibility());
    }

    @Test
    public void drawerSignsInShowsTheUserAndOpensItsItems() throws Exception {
        MainActivity main = start(MainActivity.class);
        // Takes the grade chooser intent queued by this start off the queue.
        started(main);
        DrawerFragment drawer = fragment(main, R.id.drawer_container);
        ListView list = (ListView) main.findViewById(R.id.drawer_list);
        View header = list.getAdapter().getView(0, null, list);
        ImageView avatar = (ImageView) header.findViewById(R.id.avatar);
        assertEquals("点击登录", text(header, R.id.user_name));
        assertEquals(R.drawable.avatar, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        // Tapping the header while signed out signs in through the server.
        list.performItemClick(header, 0, 0);
        waitFor(() -> app.getSignedInUser() != null);
        String key = app.getUserKey();
        list.getAdapter().getView(0, header, list);
        // The default name ends with the last four characters of the user key.
        assertEquals("同学" + key.substring(key.length() - 4), text(header, R.id.user_name));

        int[] avatars = {R.drawable.avatar, R.drawable.male_avatar, R.drawable.female_avatar};
        User user = app.getSignedInUser();
        // Genders 0 to 2 with an empty URL pick the matching built-in drawable, and gender 3 with
        // a URL hands the image to the loader.
        for (int gender = 0; gender <= 3; gender++) {
            user.gender = gender;
            user.avatarUrl = gender < 3 ? "" : "http://localhost:8090/banner/1.png";
            app.setSignedInUser(user);
            drawer.refreshUser();
            list.getAdapter().getView(0, header, list);
            if (gender < 3) {
                assertEquals(avatars[gender], shadowOf(avatar.getDrawable()).getCreatedFromResId());
            }
        }
        // The loader's URI may carry more after the URL, hence startsWith.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView(avatar).startsWith(user.avatarUrl));

        View grade = list.getAdapter().getView(1, null, list);
        assertEquals("选择年级", text(grade, R.id.item_text));
        assertEquals(View.VISIBLE, grade.findViewById(R.id.item_new).getVisibility());
        // The item at position 2 hides its new mark.
        assertEquals(View.GONE, list.getAdapter().getView(2, null, list).findViewById(R.id.item_new).getVisibility());
        list.performItemClick(grade, 1, 1);
        assertTrue(shadowOf(main).getNextStartedActivity().getBooleanExtra("change", false));
        // Sharing with no app able to take the send reports no permission.
        list.performItemClick(null, 2, 2);
        assertEquals("分享取消（没有权限）", ShadowToast.getTextOfLatestToast());

        // Once signed in, the header opens the image picker instead.
        list.performItemClick(header, 0, 0);
        IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The path of the returned file URI is passed on to the crop screen.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/a.jpg")));
        Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(AvatarCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals("/sdcard/a.jpg", crop.getStringExtra("path"));
    }
}
