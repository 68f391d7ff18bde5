/*
 * Crop screen that shows the host's source bitmap in a mask view and lets the user close it,
 * rotate the image or confirm the crop. The host activity holds the bitmap and is reached through
 * Callback, which onAttach checks; the host is told when the screen closes and when a crop is
 * finished. Confirming while a network is available starts a CropTask. That task reads the crop
 * rectangle from the mask view and works on the bitmap off the UI thread. It then calls saveImage,
 * which writes a JPEG and records its path in croppedPath for the task to hand on.
 */
package com.jalrevex.math.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrevex.math.analysis.AnalysisManager;
import com.jalrevex.math.util.ImageFileUtils;
import com.jalrevex.math.widget.ImageCropMaskView;
import com.kdlaf.v.edu.R;
import com.umeng.analytics.MobclickAgent;
import com.zyt.common.BaseFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Host activity, set in onAttach; every other method assumes it is non-null.
     */
    Callback callback;

    /**
     * CropTask reads this view on the UI thread to get the crop rectangle and its matrix.
     */
    ImageCropMaskView maskView;

    private View closeButton;

    private View doneButton;

    private View rotateButton;

    /**
     * Hint line that is made visible when no network is available; hideTipsDelayed schedules later
     * work on it.
     */
    TextView tipsView;

    /**
     * Kept so that startCrop can cancel an earlier save before it starts another.
     */
    private SaveBitmapTask saveTask;

    /**
     * At most one crop task is kept; onClick replaces it only after it has been cancelled or has
     * finished.
     */
    private CropTask cropTask;

    /**
     * Path of the last JPEG written by saveImage, or empty when that save failed; CropTask reads
     * it after its work ends.
     */
    String croppedPath;

    public static CropFragment newInstance() {
        return new CropFragment();
    }

    /**
     * Runs on CropTask's background thread, so failures are reported by posting toast runnables to
     * uiThread instead of being shown here. Returns the path that ImageFileUtils resolves for the
     * written file, or an empty string when compression fails or the file cannot be opened.
     */
    private String saveBitmap(Bitmap bitmap, File target) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(target);
            // A JPEG quality of 60 gives up some detail for a smaller file; a false return means
            // the bitmap was not written.
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            if (ok) {
                return ImageFileUtils.getPath(Uri.fromFile(target), getActivityContext());
            } else {
                uiThread.post(new CompressFailedRunnable(this));
            }
        } catch (FileNotFoundException e) {
            uiThread.post(new FileNotFoundRunnable(this));
        } finally {
            // The stream is closed on every path, including after a failure; an error on close is
            // ignored because the result is already decided.
            if (fos != null)
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
        }
        return "";
    }

    private void hideTipsDelayed() {
        // The 3000 ms delay keeps the hint visible for three seconds after a confirm tap.
        tipsView.postDelayed(new HideTipsRunnable(this), 3000);
    }

    void startCrop(Bitmap srcBitmap) {
        // Only one save task is kept, so the previous one is asked to cancel before it is
        // replaced.
        if (saveTask != null) {
            saveTask.cancel(true);
        }
        saveTask = new SaveBitmapTask(this);
        saveTask.executeTask(new Bitmap[] {srcBitmap});
    }

    boolean saveImage(Bitmap bitmap, boolean isFuzzy) {
        File dir = ImageFileUtils.getImageDir(getActivityContext());
        // The host chooses the file name, which may depend on isFuzzy; FileOutputStream overwrites
        // any existing file with that name.
        File target = new File(dir, callback.getImageFileName(isFuzzy));
        // Overwritten on every call, so a failed save leaves croppedPath empty instead of keeping
        // an older path.
        croppedPath = saveBitmap(bitmap, target);
        if (!TextUtils.isEmpty(croppedPath)) {
            return true;
        }
        return false;
    }

    public boolean isNetworkAvailable() {

        ConnectivityManager conn = (ConnectivityManager) this.getActivityContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and that counts as
        // unavailable.
        NetworkInfo activeNetwork = conn.getActiveNetworkInfo();
        return (activeNetwork != null) && activeNetwork.isAvailable();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at once with IllegalArgumentException when the host does not implement Callback,
        // because the fragment could not get or store its bitmap without it.
        if (activity instanceof Callback) {
            callback = (Callback) activity;
        } else {
            throw new IllegalArgumentException(
                    "The activity that contains this CropFragment should implements CropFragment#Callback.");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            AnalysisManager.getInstance().cropPage().onClose();
            MobclickAgent.onEvent(getActivityContext(), "camera_page_all", "截取页关闭");
            this.onFragmentBackPressed();
        } else if (v == doneButton) {
            AnalysisManager.getInstance().cropPage().onDone();
            MobclickAgent.onEvent(getActivityContext(), "camera_page_all", "截取页对勾");

            MobclickAgent.onEvent(getActivityContext(), "camera_enter");
            // Without a network no crop is started; the hint is shown and only its hiding is
            // scheduled.
            if (!isNetworkAvailable()) {
                tipsView.setText(getResources().getString(R.string.tips_no_network));
                tipsView.setVisibility(View.VISIBLE);
            } else {
                tipsView.setVisibility(View.GONE);
                // A new task starts only when none exists or the last one was cancelled or has
                // finished; a tap while one is still pending returns here and does not schedule
                // the hint hide.
                if (cropTask == null || cropTask.isCancelled()
                        || cropTask.getStatus() == AsyncTask.Status.FINISHED) {
                    cropTask = new CropTask(this);
                    cropTask.execute(new Void[0]);
                } else {
                    return;
                }
            }
            // Reached both after the no-network hint is shown and after a new task is started.
            hideTipsDelayed();
        } else if (v == rotateButton) {
            AnalysisManager.getInstance().cropPage().onRotate();
            MobclickAgent.onEvent(getActivityContext(), "camera_page_all", "截取页旋转");
            Bitmap bitmap = callback.getSourceBitmap();
            Matrix m = new Matrix();
            // A 90-degree turn swaps width and height, so an 800x600 source becomes 600x800; the
            // filter flag smooths the resampling.
            m.setRotate(90);
            Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            // The rotated bitmap replaces the source in the host and in the mask view, so the next
            // crop or rotation starts from it.
            callback.setSourceBitmap(result);
            maskView.setSrcImage(result);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_crop, container, false);
    }

    @Override
    public boolean onFragmentBackPressed() {
        // Lets the host close the screen; the close button goes through this same path.
        callback.onCropClosed();
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are bound here, before any click can reach onClick, which compares the clicked
        // view against these fields.
        tipsView = (TextView) findView(R.id.tips);
        maskView = (ImageCropMaskView) findView(R.id.mask);
        closeButton = findView(R.id.close);
        doneButton = findView(R.id.done);
        rotateButton = findView(R.id.rotate);
        closeButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        // The first image comes from the host, which must already hold a source bitmap at this
        // point.
        maskView.setSrcImage(callback.getSourceBitmap());
    }
}
