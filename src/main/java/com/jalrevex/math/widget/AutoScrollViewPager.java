/*
 * ViewPager that, once startAutoScroll is called, moves on one page per interval and wraps from
 * the last page to the first. The view is its own Runnable: each run moves a page and posts itself
 * again. Detaching from the window removes the pending run.
 */
package com.jalrevex.math.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class AutoScrollViewPager extends ViewPager implements Runnable {
    private long interval = 4000;

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll(int delay) {
        // Removing first keeps a single pending run, so repeated calls do not speed up the
        // scrolling.
        removeCallbacks(this);
        postDelayed(this, delay);
    }

    /**
     * Takes effect when the next run is posted; a run already pending keeps its delay.
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    @Override
    public void run() {
        PagerAdapter adapter = getAdapter();
        if (adapter != null && adapter.getCount() > 1) {
            // With 3 pages, page 2 goes to (2 + 1) % 3 = 0. With fewer than two pages nothing
            // moves, but the timer keeps posting.
            setCurrentItem((getCurrentItem() + 1) % adapter.getCount());
        }
        postDelayed(this, interval);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }
}
