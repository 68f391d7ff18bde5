/*
 * Tests photo search from the camera screen. shoot() answers the camera request by writing a
 * generated JPEG with a line of text to the output URI the request named, returns the result and
 * taps done. A clear photo is saved, recorded as an image history entry and searched, while with
 * no network a tip shows for a while. Blank and pale photos raise dialogs, and a blocked images
 * directory makes saving fail with a toast.
 */
package com.jalrevex.math.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.*;
import android.net.*;
import android.widget.TextView;

import com.jalrevex.math.AppTestSupport;
import com.jalrevex.math.content.ContentRepository;
import com.jalrevex.math.jni.BP;
import com.jalrevex.math.module.History;
import com.kdlaf.v.edu.R;

import org.junit.*;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.concurrent.TimeUnit;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoSearchTest extends AppTestSupport {
    private CameraActivity camera;

    @Before
    public void setUp() throws Exception {
        // Runs AsyncTasks inline on the calling thread, so each task completes inside the click
        // that starts it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
    }

    /** The camera app returns a photo of text; done is tapped. */
    private CropFragment shoot(int ink, int w) throws Exception {
        var request = shadowOf(camera).getNextStartedActivity();
        // The photo is half as tall as it is wide, and the text size and position follow the
        // width, so 2400 and 1200 give the same layout.
        var photo = Bitmap.createBitmap(w, w / 2, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        var paint = new Paint();
        paint.setColor(ink);
        paint.setTextSize(w / 20f);
        new Canvas(photo).drawText("Find the area of the triangle", w / 8f, w / 4f, paint);
        photo.compress(Bitmap.CompressFormat.JPEG, 90,
                new FileOutputStream(request.<Uri>getParcelableExtra("output").getPath()));
        // -1 is Activity.RESULT_OK.
        shadowOf(camera).receiveResult(request, -1, null);
        ShadowLooper.idleMainLooper();
        return done((CropFragment) camera.getSupportFragmentManager().getFragments().get(0));
    }

    private static CropFragment done(CropFragment crop) {
        crop.findView(R.id.done).performClick();
        ShadowLooper.idleMainLooper();
        return crop;
    }

    private String saved() {
        return shadowOf(camera).getNextStartedActivity().getStringExtra("image_path");
    }

    private void press(String message, int button) {
        var dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) dialog.findViewById(R.id.dialog_message)).getText());
        dialog.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void photoIsCroppedScaledSavedAndSearched() throws Exception {
        var crop = shoot(Color.BLACK, 2400);
        var history = (History) ContentRepository.getInstance().getHistories().get(0);
        // Type 2 marks an image entry.
        assertEquals(2, history.type);
        assertEquals(saved(), history.imagePath);
        // Allows a tolerance of 2 on the third value returned for the saved image.
        assertEquals(15, BP.c345242ae88(BitmapFactory.decodeFile(history.imagePath), new int[5])[2], 2);

        // With no active network, done shows the tips view.
        shadowOf(camera.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertTrue(done(crop).tipsView.isShown());
        // The tip is hidden again after three seconds.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(crop.tipsView.isShown());

        crop.findView(R.id.rotate).performClick();
        var task = new CropTask(crop);
        task.onPreExecute();
        var rect = new Rect();
        task.cropRect.round(rect);
        // After one rotation the rounded crop rectangle spans from (60,120) to (540,1080).
        assertEquals(new Rect(60, 120, 540, 1080), rect);
    }

    @Test
    public void blankBlurryAndUnsavableCrops() throws Exception {
        // White text on white leaves nothing to find.
        shoot(Color.WHITE, 1200);
        press("没有识别到题目", R.id.dialog_right);
        var crop = shoot(Color.LTGRAY, 1200);
        // Light grey text counts as blurry; the left button still saves the image, under a fuzzy_
        // name.
        press("图片太模糊", R.id.dialog_left);
        assertTrue(saved().contains("/fuzzy_"));

        var dir = new File(camera.getFilesDir(), "images");
        // Moving the images directory aside and putting a plain file at its path makes the next
        // save fail.
        dir.renameTo(new File(dir + "0"));
        dir.createNewFile();
        done(crop);
        press("图片太模糊", R.id.dialog_left);
        assertEquals("图片保存失败，找不到文件", ShadowToast.getTextOfLatestToast());
    }
}
