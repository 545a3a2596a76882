/*
 * Drives paging with a main-looper Handler: startAutoScroll queues message 0, each handled message
 * advances one page and queues the next, and detaching from the window drops the queue. Both
 * constructors swap ViewPager's private scroller for a ScaledScroller that keeps the stock
 * interpolator.
 */
package com.prirenia.kgl_2020.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.golf.ScaledScroller;

import java.lang.reflect.Field;

/** A ViewPager that moves to its next page by itself every interval, wrapping round after the last one. */
public class AutoScrollViewPager extends ViewPager {

    private long interval = 1500;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                int next = getCurrentItem() + 1;
                // Wrap to the first page after the last: with 3 pages and item 2 showing, next is
                // 3, which equals the count, so item 0 is set.
                setCurrentItem(next == adapter.getCount() ? 0 : next, true);
            }
            // Requeued even with no adapter or only one page, so the loop keeps waiting for pages
            // instead of stopping.
            sendEmptyMessageDelayed(0, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
        setScroller();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScroller();
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void startAutoScroll() {
        // Dropping any queued message first keeps repeated calls from starting a second loop.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, interval);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeMessages(0);
        super.onDetachedFromWindow();
    }

    private void setScroller() {
        try {
            // Reflection on ViewPager's private fields; if either field is missing, the trace is
            // printed and the stock scroller stays.
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new ScaledScroller(getContext(), (Interpolator) interpolator.get(null)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
