/*
 * Lets the user drag and pinch-zoom an avatar image under a circular crop overlay, then cuts that
 * circle out of a window capture and starts an upload. The host activity must implement
 * AvatarCallback, which supplies the image path and receives the results. loadImage decodes the
 * file scaled down to the screen and adds a ClipView over the area below the header. onTouch keeps
 * a small drag/zoom state machine that rebuilds imageMatrix from a snapshot on every move.
 * Pressing the sure button crops, starts AvatarUploader, removes the overlay and tells the host;
 * onSuccess forwards the returned avatar string, and onFailed shows a toast.
 */
package com.jalrevex.math.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrevex.math.util.DensityUtils;
import com.jalrevex.math.util.DeviceUtils;
import com.jalrevex.math.util.FragmentBackListener;
import com.jalrevex.math.widget.ClipView;
import com.jalrevex.math.widget.HeaderSearchView;
import com.jalrevex.math.widget.ToastMaker;
import com.kdlaf.v.edu.R;
import com.zyt.common.BaseFragment;

import java.io.File;

public class AvatarCropFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener, FragmentBackListener {

    /**
     * Set in onAttach. loadImage, onClick and onSuccess dereference it.
     */
    private AvatarCallback avatarCallback;

    ImageView imageView;
    ClipView clipView;

    /**
     * Matrix applied to the image view. Each move rebuilds it from savedMatrix plus the whole
     * offset or scale since the gesture began.
     */
    Matrix imageMatrix = new Matrix();
    /**
     * Snapshot of imageMatrix taken when a drag or zoom starts. Moves apply the total change to
     * it, so per-event deltas are never accumulated.
     */
    private Matrix savedMatrix = new Matrix();
    private static final int TOUCH_MODE_NONE = 0;
    private static final int TOUCH_MODE_DRAG = 1;
    private static final int TOUCH_MODE_ZOOM = 2;
    /**
     * DRAG after the first finger goes down, ZOOM after a second finger lands more than 10 px
     * away, and NONE after any finger lifts.
     */
    private int touchMode = TOUCH_MODE_NONE;
    /**
     * Position of the first finger at ACTION_DOWN; drag offsets are measured from it.
     */
    private PointF startPoint = new PointF();
    /**
     * Centre between the two fingers when the zoom began; scaling pivots on this point.
     */
    private PointF midPoint = new PointF();
    /**
     * Finger spacing when the zoom began. The zoom scale is the current spacing divided by this
     * value.
     */
    private float oldDist = 1f;

    /**
     * Euclidean distance between pointers 0 and 1, so at least two pointers must be down. For
     * example, (0,0) and (30,40) give 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Takes the smaller of the two ratios and returns the largest power of two strictly below it,
     * with a minimum of 1. For raw 4000x3000 and a request of 1000x750, both ratios are 4. The
     * loop doubles 1 to 2, then stops because 4 is not below 4, and returns 2. The decoded image
     * therefore stays at least as large as the request.
     */
    public static int calculateInSampleSize(int rawWidth, int rawHeight, int reqWidth, int reqHeight) {
        final double widthRatio = (double) rawWidth / reqWidth;
        final double heightRatio = (double) rawHeight / reqHeight;

        final double inSampleSize = Math.min(widthRatio, heightRatio);
        float powerOfTwo = 1;
        while (powerOfTwo * 2 < inSampleSize) {
            powerOfTwo *= 2;
        }
        return (int) powerOfTwo;
    }

    public static AvatarCropFragment newInstance() {
        return new AvatarCropFragment();
    }

    /**
     * Does a bounds-only decode, fits the raw aspect ratio to the screen, decodes with
     * power-of-two sampling, then scales to the exact target. If the file is absent nothing is
     * added and clipView stays null. The rotation is only passed on to ClipCallback.
     */
    void loadImage(int rotation) {
        final File imageFile = new File(avatarCallback.getAvatarPath());
        if (imageFile.exists()) {
            int maxWidth = getResources().getDisplayMetrics().widthPixels;
            int maxHeight = getResources().getDisplayMetrics().heightPixels;

            BitmapFactory.Options options = new BitmapFactory.Options();
            // This pass only fills outWidth and outHeight and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
            final int rawWidth = options.outWidth;
            final int rawHeight = options.outHeight;

            final int reqWidth = computeSize(maxWidth, maxHeight, rawWidth, rawHeight);
            // The arguments are swapped so the same routine yields the height that matches the
            // width.
            final int reqHeight = computeSize(maxHeight, maxWidth, rawHeight, rawWidth);

            options.inJustDecodeBounds = false;
            options.inSampleSize = calculateInSampleSize(rawWidth, rawHeight, reqWidth, reqHeight);

            Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
            // Sampling can leave the bitmap above the target, so it is scaled to exactly reqWidth
            // x reqHeight. The intermediate bitmap is recycled at once to free its memory.
            if (bitmap != null && (bitmap.getWidth() > reqWidth || bitmap.getHeight() > reqHeight)) {
                Bitmap old = bitmap;
                bitmap = Bitmap.createScaledBitmap(old, reqWidth, reqHeight, true);
                old.recycle();
            }

            clipView = new ClipView(getActivityContext());

            clipView.setClipCallback(new ClipCallback(this, bitmap, rotation));

            // Fill the space below the 50dp header and the status bar
            final int clipViewHeight = getActivity().getWindow().getDecorView().getMeasuredHeight() - DensityUtils.dip2px(getActivityContext(), 50f) - DeviceUtils.getStatusBarHeight(getActivity());
            // Reads the decor view's measured height, so the decor view must already be measured.
            // Before that it reads 0 and the height comes out negative.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, clipViewHeight);
            params.setMargins(0, DensityUtils.dip2px(getActivityContext(), 50f), 0, 0);
            // The overlay goes into the activity's content area, not the fragment's layout. It
            // must therefore be removed from its parent explicitly, as onClick and
            // onFragmentBackPressed do.
            getActivity().addContentView(clipView, params);
        }
    }

    /**
     * Writes the average of pointers 0 and 1 into the given point, reusing that object instead of
     * allocating one.
     */
    private void calculateMidPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Returns this dimension so that the raw aspect ratio fits both maxima; a maximum of 0 counts
     * as unbounded. With a 1080x1920 screen and a 4000x3000 image, the width pass gives rate 0.75,
     * and 1080*0.75=810 fits, so it returns 1080. The height pass gives rate 1.333, and
     * 1920*1.333=2560 exceeds 1080, so it returns 1080/1.333=810. The result is 1080x810.
     */
    private static int computeSize(int thisMaxSize, int thatMaxSize, int thisRawSize, int thatRawSize) {
        int computedThisMaxSize;
        final double rate = (double) thatRawSize / thisRawSize;
        if (thisMaxSize == 0 && thatMaxSize == 0) {
            computedThisMaxSize = thisRawSize;
        } else if (thisMaxSize == 0) {
            computedThisMaxSize = (int) ((double) thatMaxSize / thatRawSize * thisRawSize);
        } else if (thatMaxSize == 0) {
            computedThisMaxSize = thisMaxSize;
        } else {
            computedThisMaxSize = thisMaxSize;
            if (computedThisMaxSize * rate > thatMaxSize) {
                computedThisMaxSize = (int) (thatMaxSize / rate);
            }
        }
        return computedThisMaxSize;
    }

    /**
     * Captures the whole window through the drawing cache and cuts out a square inside the
     * ClipView circle. Top is the crop top plus the status bar plus 5, the side is the diameter
     * minus 10, and the left edge is fixed at 55. The square is cut before the cache is destroyed.
     */
    private void cropImage() {
        View screenShot = getActivity().getWindow().getDecorView();
        screenShot.setDrawingCacheEnabled(true);
        screenShot.buildDrawingCache();
        final int top = (int) clipView.getCropTop() + DeviceUtils.getStatusBarHeight(getActivity()) + 5;
        int width = (int) (clipView.getRadius() * 2 - 10);
        Bitmap cropped = Bitmap.createBitmap(screenShot.getDrawingCache(), 55, top, width, width);
        screenShot.destroyDrawingCache();
        new AvatarUploader(this).start(new Bitmap[]{cropped});
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching to any other host throws, so avatarCallback is non-null once the fragment is
        // attached.
        if (activity instanceof AvatarCallback) {
            avatarCallback = (AvatarCallback) activity;
        } else {
            throw new IllegalArgumentException("The activity use AvatarFragment" + "should implements AvadarFragmentCallback");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.sure:
                // Without an image there is no ClipView and nothing to crop.
                if (clipView == null) {
                    break;
                }
                // The crop must run while the overlay is still attached, because it reads
                // clipView's geometry and the rendered window.
                cropImage();
                if (clipView != null) {
                    final ViewGroup contentView = (ViewGroup) clipView.getParent();
                    contentView.removeView(clipView);
                    clipView = null;
                }
                // Reports true as soon as the upload has started, not when it completes.
                avatarCallback.onAvatarCropped(true);
                break;

            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_avatar, container, false);
    }

    @Override
    public void onFailed(String msg) {
        ToastMaker.makeText(getActivityContext(), R.string.faild_upload_avatar, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onFragmentBackPressed() {
        // Takes the overlay off the screen before delegating to the activity's back handling.
        // Returning true marks the back press as handled.
        if (clipView != null) {
            final ViewGroup contentView = (ViewGroup) clipView.getParent();
            contentView.removeView(clipView);
        }
        onActivityBackPressed();
        return true;
    }

    @Override
    public void onSuccess(String avatar) {
        avatarCallback.onAvatarUploaded(avatar);
    }

    @Override
    public void onTimeout() {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ImageView imageView = (ImageView) view;

        // ACTION_MASK strips the pointer-index bits, so POINTER_DOWN and POINTER_UP match
        // whichever finger caused them.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(imageMatrix);
                startPoint.set(event.getX(), event.getY());
                touchMode = TOUCH_MODE_DRAG;
                break;

            case MotionEvent.ACTION_UP:
            // Lifting any finger ends the gesture. The remaining finger drags again only after a
            // new ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = TOUCH_MODE_NONE;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // A second finger within 10 px is ignored and the mode stays DRAG. Dividing by
                // such a small spacing would make the scale jump wildly.
                if (oldDist > 10f) {
                    savedMatrix.set(imageMatrix);
                    calculateMidPoint(midPoint, event);
                    touchMode = TOUCH_MODE_ZOOM;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (touchMode == TOUCH_MODE_DRAG) {
                    // For example, a finger down at (100,200) that moves to (130,180) translates
                    // the snapshot by (30,-20).
                    imageMatrix.set(savedMatrix);
                    final float x = event.getX() - startPoint.x;
                    final float y = event.getY() - startPoint.y;
                    imageMatrix.postTranslate(x, y);
                } else if (touchMode == TOUCH_MODE_ZOOM) {
                    float newDist = spacing(event);
                    if (newDist > 10f) {
                        imageMatrix.set(savedMatrix);
                        // For example, fingers 100 px apart at the start and 150 px now give scale
                        // 1.5 about midPoint.
                        float scale = newDist / oldDist;
                        imageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                }
                break;

            default:
                break;
        }

        // The matrix is applied after every event. Returning true keeps the rest of the gesture
        // coming to this listener.
        imageView.setImageMatrix(imageMatrix);
        return true;
    }

    /**
     * Wires the sure button, the image touch listener and the header search listener. It also
     * posts ImageReadyRunnable, which runs later on the UI thread after this setup returns.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final HeaderSearchView header = (HeaderSearchView) findView(R.id.header);
        imageView = (ImageView) findView(R.id.image);
        ((TextView) findView(R.id.sure)).setOnClickListener(this);
        imageView.setOnTouchListener(this);
        imageView.post(new ImageReadyRunnable(this));
        header.setSearchListener(new SearchResultListener(this));
    }


}
