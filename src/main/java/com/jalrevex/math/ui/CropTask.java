/*
 * Crops the host's source bitmap in the background to the rectangle chosen in the mask view.
 * onPreExecute reads the rectangle on the UI thread and maps it into bitmap coordinates.
 * doInBackground then copies that region into a new bitmap and passes it to BP.c345242ae88. For
 * codes 2 to 5 it may shrink the crop and saves it through CropFragment.saveImage. The result is 0
 * on success or a string resource id for the error. onResult then either shows a dialog with that
 * message or hands croppedPath to the host.
 */
package com.jalrevex.math.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.jalrevex.math.jni.BP;
import com.jalrevex.math.widget.ConfirmDialog;
import com.jalrevex.math.widget.DialogType;
import com.kdlaf.v.edu.R;
import com.zyt.common.content.BaseAsyncTask;

class CropTask extends BaseAsyncTask {
    final CropFragment fragment;

    /**
     * Bitmap that holds the cropped region; a scaled copy replaces it when shrinking applies.
     */
    Bitmap cropBitmap;

    /**
     * Crop rectangle in source-bitmap coordinates, set in onPreExecute before the background work
     * reads it.
     */
    RectF cropRect;

    CropTask(CropFragment cropFragment) {
        fragment = cropFragment;
    }

    /**
     * Returns 0 on success or a string resource id; the default error is returned whenever any
     * Throwable, including OutOfMemoryError, reaches the catch.
     */
    protected Integer cropAndRecognize(Void... params) {

        int error = R.string.error_failed_crop;
        try {
            Paint paint = new Paint();
            paint.setFilterBitmap(true);
            // Width and height are truncated to int, so 199.7 becomes 199; a rectangle less than
            // one pixel wide gives a zero size, createBitmap throws, and the result is
            // error_failed_crop.
            cropBitmap = Bitmap.createBitmap((int) cropRect.width(), (int) cropRect.height(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(cropBitmap);
            // Drawing the source shifted by the rectangle's negative left and top puts the chosen
            // region at the new bitmap's origin; anything outside the new bitmap is clipped.
            canvas.drawBitmap(fragment.callback.getSourceBitmap(), -cropRect.left, -cropRect.top, null);

            // Checked before the native call, so a cancelled task frees the crop bitmap and
            // returns early.
            if (isCancelled() || cropBitmap == null) {
                if (cropBitmap != null && !cropBitmap.isRecycled()) {
                    cropBitmap.recycle();
                }
                return error;
            }

            // Only rc[0] and rc[2] are read below; the five-element array is passed in filled with
            // zeros.
            int[] rc = BP.c345242ae88(cropBitmap, new int[] {
                    0, 0, 0, 0, 0
            });

            // 2-5: the crop is usable, 0 and 1: no question, 6: blurry image
            switch (rc[0]) {
                case 2:
                case 3:
                case 4:
                case 5: {
                    // The shrink factor is 30 / (rc[2] * scale). With rc[2] = 5 and scale = 10 it
                    // is 0.6, so the crop is scaled to 60%. With rc[2] = 10 and scale = 2 it is
                    // 1.5, so the crop is kept as it is. A scale of 0 gives an infinite float
                    // factor, so nothing is shrunk.
                    int scale = fragment.callback.getImageScale();
                    if (rc[2] > 0) {
                        float frac = 30.0F / (rc[2] * scale);
                        Matrix m = new Matrix();
                        // The crop is only ever shrunk, never enlarged; the unscaled bitmap is
                        // recycled once the scaled copy exists.
                        if (frac < 1) {
                            m.postScale(frac, frac);
                            Bitmap srcBitmap = cropBitmap;
                            cropBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(),
                                    m, false);
                            srcBitmap.recycle();
                        }
                    }
                    // Saved as non-fuzzy; the resulting path is stored in fragment.croppedPath for
                    // showResult.
                    boolean ok = fragment.saveImage(cropBitmap, false);
                    if (!ok) {
                        error = R.string.error_failed_crop;
                    } else {
                        error = 0;
                    }
                    break;
                }

                case 0:
                case 1: {
                    error = R.string.error_not_question;

                    break;
                }
                case 6: {
                    error = R.string.error_fuzy_question;
                    break;
                }
                default: {
                    error = R.string.error_failed_crop;
                    break;
                }
            }

        } catch (Throwable e) {
            error = R.string.error_failed_crop;
        }
        return error;
    }

    /**
     * Runs on the UI thread with the background result. Android resource ids are positive, so any
     * positive value is an error message id; it is shown in an OK/cancel dialog whose buttons use
     * the keep_upload and redo_capture texts.
     */
    protected void showResult(Integer result) {
        super.onResult(result);
        if (result > 0) {
            final ConfirmDialog dialog = new ConfirmDialog(fragment.getActivityContext(), DialogType.OK_CANCEL,
                    fragment.getString(R.string.tips), fragment.getString(result), new CropDialogListener(this));
            dialog.setOkText(R.string.keep_upload);
            dialog.setCancelText(R.string.redo_capture);
            dialog.show();
        } else {
            // On success the host gets croppedPath only when a file was actually written.
            if (!TextUtils.isEmpty(fragment.croppedPath)) {
                fragment.callback.onCropFinished(false, fragment.croppedPath);
            }
        }
    }

    @Override
    protected void onResult(Object result) {
        showResult((Integer) result);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return cropAndRecognize((Void[]) params);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread, so the mask view is read here and not in doInBackground. The crop
        // rectangle is taken in the view's coordinates and mapped through the inverse of the
        // view's matrix into source-bitmap space.
        Matrix m = new Matrix();
        fragment.maskView.getMatrix().invert(m);
        cropRect = new RectF(fragment.maskView.getCropLeft(), fragment.maskView.getCropTop(), fragment.maskView.getCropLeft()
                + fragment.maskView.getCropWidth(), fragment.maskView.getCropTop() + fragment.maskView.getCropHeight());
        m.mapRect(cropRect);
    }
}
