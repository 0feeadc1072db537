/*
 * Scrolls a RecyclerView continuously by a fixed pixel step, posting a task to the view's message
 * queue every 16 ms. startPolling arms the loop and stopPolling cancels it, and both share the
 * polling and enabled flags with the repeating task. A touch press pauses the scrolling, and
 * releasing or cancelling the touch resumes it. Detaching the view from its window also stops it.
 */
package com.quaronia.finevideo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

/**
 * 描述： 自动滚动的RecycView
 * 1.使用必须调用{@link #startPolling()}来开启轮询
 */

public class AutoPollRecyclerView extends RecyclerView {
    /*** 滚动步长*/
    private int stepX=DEFAULT_SCROLL_STEP;
    /**
     * Both steps default to 2 px per tick, which at 16 ms works out to about 125 px per second on
     * each axis.
     */
    private int stepY=DEFAULT_SCROLL_STEP;
    /*** 间隔频率 时间毫秒*/
    private final static long POLL_INTERVAL_MS =16;
    /*** 滚动默认步长*/
    private final static  int DEFAULT_SCROLL_STEP=2;
    /**
     * Set true by startPolling and never cleared in this class, so after the first start any touch
     * release restarts scrolling, even after a stopPolling call.
     */
    private boolean enabled;
    private boolean polling;
    AutoScrollTask pollTask = new AutoScrollTask(this);

    public AutoPollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置步长
     * @param scrollPixelX 每次的滚动移动位置
     */
    public void setScrollStep(int scrollPixelX,int scrollPixelY) {
        this.stepX=scrollPixelX;
        this.stepY=scrollPixelY;
    }

    /**
     * Cancels any pending tick first, so repeated calls never leave two tick chains running at
     * twice the speed.
     */
    public void startPolling() {
        if (polling){
            stopPolling();
        }
        enabled = true;
        polling=true;
        postDelayed(pollTask, POLL_INTERVAL_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the queued task so it stops posting itself once the view is off screen.
        stopPolling();
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Pauses on press so the user's drag is not fought by the automatic scroll.
                if (polling){
                    stopPolling();
                }
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if (enabled){
                    startPolling();
                }
                break;
            default:
                break;
        }
        // Passes every event on, so normal dragging and flinging still happen.
        return super.onTouchEvent(ev);
    }

    public void stopPolling() {
        polling=false;
        removeCallbacks(pollTask);
    }

    /***
     * 滚动任务
     */
    private class AutoScrollTask implements Runnable {

        private final WeakReference<AutoPollRecyclerView> viewRef;

        public AutoScrollTask(AutoPollRecyclerView rv) {
            this.viewRef = new WeakReference<>(rv);
        }

        @Override
        public void run() {
            AutoPollRecyclerView scrollPollRecyclerView = viewRef.get();
            if (scrollPollRecyclerView!=null&&scrollPollRecyclerView.polling&&scrollPollRecyclerView.enabled){
                // A negative step scrolls left or up.
                scrollPollRecyclerView.scrollBy(stepX, stepY);
                // Reposts itself for the next tick. The chain ends only when polling or enabled is
                // false, or when the view has been collected.
                scrollPollRecyclerView.postDelayed(scrollPollRecyclerView.pollTask,POLL_INTERVAL_MS);
            }
        }

    }
}
