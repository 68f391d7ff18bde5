/*
 * Drives the avatar crop screen from start to finish. open() writes a solid red 600×800 JPEG into
 * the app's files directory, signs in a user and starts AvatarCropActivity on that path, then
 * waits until the image is decoded into the fragment's view. The tests drag the image and confirm,
 * then check the upload result and the avatar the server returns. They also check the toast when
 * the server cannot be reached and that confirming with no image leaves the button enabled. The
 * last test calls the size helpers directly, reaching the private computeSize by reflection.
 */
package com.jalrevex.math.ui;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.*;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;

import com.jalrevex.math.AppTestSupport;
import com.jalrevex.math.module.User;
import com.kdlaf.v.edu.R;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.net.URL;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarCropTest extends AppTestSupport {
    private AvatarCropFragment open() throws Exception {
        User user = new User();
        user.nickname = "Ming";
        app.setSignedInUser(user);
        String photo = app.getFilesDir() + "/photo.jpg";
        Bitmap red = Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // fragment() with no container takes the activity's first fragment; the path extra names
        // the photo to load.
        AvatarCropFragment fragment = fragment(start(AvatarCropActivity.class, new Intent().putExtra("path", photo)));
        // The image arrives after background work, so waitFor keeps the main looper running until
        // the drawable is set.
        waitFor(() -> fragment.imageView.getDrawable() != null);
        return fragment;
    }

    @Test
    public void dragAndConfirmUploadTheAvatar() throws Exception {
        AvatarCropFragment fragment = open();
        Activity activity = fragment.getActivity();
        // The expected matrix is the starting one shifted by the pointer's movement from (100,200)
        // to (110,180), which is +10 in x and -20 in y.
        Matrix moved = new Matrix(fragment.imageMatrix);
        moved.postTranslate(10, -20);
        activity.dispatchTouchEvent(obtain(0, 0, ACTION_DOWN, 100, 200, 0));
        activity.dispatchTouchEvent(obtain(0, 9, ACTION_MOVE, 110, 180, 0));
        assertEquals(moved, fragment.imageView.getImageMatrix());

        click(activity, R.id.sure);
        // clipView is already null right after the confirm click, before the upload completes.
        assertNull(fragment.clipView);
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String url = app.getSignedInUser().avatarUrl;
        assertEquals("http://localhost:8090/avatar/" + app.getUserKey() + ".jpg", url);
        Bitmap avatar = BitmapFactory.decodeStream(new URL(url).openStream());
        // The centre pixel (105,105) of the 210-pixel-wide avatar must still be mostly red.
        assertEquals(210, avatar.getWidth()); // radius 110
        assertTrue(Color.red(avatar.getPixel(105, 105)) > 200);
    }

    @Test
    public void failedUploadToasts() throws Exception {
        AvatarCropFragment fragment = open();
        // Points the client at a port with no listener, so the upload started by the next click
        // fails.
        serverDown();
        fragment.getView().findViewById(R.id.sure).performClick();
        waitFor(() -> getLatestToast() != null);
        assertEquals("头像上传失败", getTextOfLatestToast());
        // Back still finishes the activity after a failed upload.
        fragment.getActivity().onBackPressed();
        assertTrue(fragment.getActivity().isFinishing());
    }

    @Test
    public void confirmWithoutImageKeepsTheScreen() {
        // The path names no file, so no image loads before confirm is tapped.
        Activity activity = start(AvatarCropActivity.class, new Intent().putExtra("path", "/nowhere/photo.jpg"));
        click(activity, R.id.sure);
        assertTrue(activity.findViewById(R.id.sure).isEnabled());
    }

    @Test
    public void sampleSizeAndComputedSizes() throws Exception {
        // ratios 8 and 4: the power of two strictly below the smaller
        assertEquals(2, AvatarCropFragment.calculateInSampleSize(4000, 2000, 500, 500));
        // computeSize is private and static, hence setAccessible and a null receiver.
        Method size = AvatarCropFragment.class.getDeclaredMethod("computeSize", int.class, int.class, int.class,
                int.class);
        size.setAccessible(true);
        // The expected values match the smaller of the view width and the view height scaled by
        // the image's aspect: min(1080, 1920·3000/4000=1440)=1080 and min(1920,
        // 1080·4000/3000=1440)=1440.
        assertEquals(1080, size.invoke(null, 1080, 1920, 3000, 4000));
        assertEquals(1440, size.invoke(null, 1920, 1080, 4000, 3000));
        // A zero dimension drops out: both zero gives the image width 900, height 1000 alone gives
        // 1000·900/1200=750, and width 500 alone gives 500.
        assertEquals(900, size.invoke(null, 0, 0, 900, 1200));
        assertEquals(750, size.invoke(null, 0, 1000, 900, 1200));
        assertEquals(500, size.invoke(null, 500, 0, 900, 1200));
    }
}
