package com.jalrevex.math.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The source bitmap fitted in the view, with a crop frame over a dimmed outside. A drag inside the
 * frame moves it, a drag near a corner resizes it; the frame stays on the image. getMatrix is the
 * image matrix (bitmap to view coordinates); the crop getters are in view coordinates.
 */
public class ImageCropMaskView extends ImageView {
    private final RectF frame = new RectF();

    private final Paint paint = new Paint();

    private final float grip;

    /** The frame sides a drag moves: 1 left, 2 top, 4 right, 8 bottom. */
    private int sides;

    private float lastX;

    private float lastY;

    public ImageCropMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        grip = 24 * getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(grip / 8);
        paint.setColor(Color.WHITE);
    }

    public void setSrcImage(Bitmap bitmap) {
        setImageBitmap(bitmap);
        frame.setEmpty();
        invalidate();
    }

    @Override
    public Matrix getMatrix() {
        return getImageMatrix();
    }

    private RectF imageRect() {
        RectF rect = new RectF(getDrawable().getBounds());
        getImageMatrix().mapRect(rect);
        return rect;
    }

    /**
     * The frame starts on the middle of the image, a tenth in from each side.
     */
    private RectF frame() {
        if (frame.isEmpty() && getDrawable() != null) {
            frame.set(imageRect());
            frame.inset(frame.width() / 10, frame.height() / 10);
        }
        return frame;
    }

    public float getCropLeft() {
        return frame().left;
    }

    public float getCropTop() {
        return frame().top;
    }

    public float getCropWidth() {
        return frame().width();
    }

    public float getCropHeight() {
        return frame().height();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        frame.setEmpty();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RectF f = frame();
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int near = (Math.abs(x - f.left) < grip ? 1 : 0) | (Math.abs(y - f.top) < grip ? 2 : 0)
                    | (Math.abs(x - f.right) < grip ? 4 : 0) | (Math.abs(y - f.bottom) < grip ? 8 : 0);
            boolean corner = (near & 5) != 0 && (near & 10) != 0;
            sides = corner ? near : f.contains(x, y) ? 15 : 0;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && sides != 0) {
            RectF old = new RectF(f);
            float dx = x - lastX;
            float dy = y - lastY;
            f.set(f.left + ((sides & 1) != 0 ? dx : 0), f.top + ((sides & 2) != 0 ? dy : 0),
                    f.right + ((sides & 4) != 0 ? dx : 0), f.bottom + ((sides & 8) != 0 ? dy : 0));
            if (f.width() < 2 * grip || f.height() < 2 * grip || !imageRect().contains(f)) {
                f.set(old);
            }
            invalidate();
        }
        lastX = x;
        lastY = y;
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF f = frame();
        canvas.save();
        canvas.clipRect(f, Region.Op.DIFFERENCE);
        canvas.drawColor(0x99000000);
        canvas.restore();
        canvas.drawRect(f, paint);
    }
}
