/*
 * Draws a translucent black mask over the whole view with a circular hole in it. It exposes the
 * hole's radius, and the hole's top in the parent, so a cropper can line the image up with it. The
 * hole comes from a rectangle and a circle drawn in one path with even-odd fill.
 */
package com.jalrevex.math.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * Dims all but a centred circle, its left edge 50 px in. Posts the clip callback after the first layout.
 */
public class ClipView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Path path = new Path();

    /**
     * Set before layout and cleared once posted, so later layouts do not run it again.
     */
    private Runnable clipCallback;

    public ClipView(Context context) {
        super(context);
        // Alpha 0xAA is 170 of 255, about two thirds opaque.
        paint.setColor(0xAA000000);
        path.setFillType(Path.FillType.EVEN_ODD);
    }

    public void setClipCallback(Runnable callback) {
        clipCallback = callback;
    }

    public float getRadius() {
        // With width 720 the radius is 360 - 50 = 310.
        return getWidth() / 2f - 50;
    }

    /** In the parent. */
    public float getCropTop() {
        // With top 100, height 1000 and radius 310, this gives 100 + 500 - 310 = 290.
        return getTop() + getHeight() / 2f - getRadius();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (clipCallback != null) {
            // Posting runs the callback after this layout pass, when getWidth, getHeight and
            // getTop hold their laid-out values.
            post(clipCallback);
            clipCallback = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        path.addCircle(getWidth() / 2f, getHeight() / 2f, getRadius(), Path.Direction.CW);
        // Even-odd fill leaves unpainted the area that both the rectangle and the circle cover,
        // which forms the hole.
        canvas.drawPath(path, paint);
    }
}
