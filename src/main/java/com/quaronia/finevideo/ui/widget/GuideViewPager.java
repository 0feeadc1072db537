/*
 * Runs a 1.2-second ValueAnimator and feeds its value to fakeDragBy as per-frame differences, so
 * the pager follows the animated offset out and back. The animator and the running total in
 * dragged are the state shared between start, stop and the listeners.
 */
package com.quaronia.finevideo.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that can show a swipe guide: startGuideAnimation drags the pager a third of a page
 * toward the next page and back (a fake drag), stopGuideAnimation ends it where it is.
 */
public class GuideViewPager extends ViewPager {
    private ValueAnimator guideAnimator;
    private float dragged;

    public GuideViewPager(Context context) {
        super(context);
    }

    public GuideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startGuideAnimation() {
        stopGuideAnimation();
        // No guide is shown before layout, without an adapter, on the last page (where there is no
        // next page to hint at), or when beginFakeDrag refuses, as it does while the user is
        // dragging.
        if (getWidth() == 0 || getAdapter() == null || getCurrentItem() >= getAdapter().getCount() - 1
                || !beginFakeDrag()) return;
        dragged = 0;
        // With a 900-pixel width the value goes 0 to -300 to 0. Negative fake-drag offsets move
        // toward the next page, and summing the deltas (to - dragged) keeps the total drag equal
        // to the animated value.
        guideAnimator = ValueAnimator.ofFloat(0f, -getWidth() / 3f, 0f);
        guideAnimator.setDuration(1200);
        guideAnimator.addUpdateListener(animator -> {
            float to = (float) animator.getAnimatedValue();
            if (isFakeDragging()) fakeDragBy(to - dragged);
            dragged = to;
        });
        guideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isFakeDragging()) endFakeDrag();
            }
        });
        guideAnimator.start();
    }

    public void stopGuideAnimation() {
        if (guideAnimator != null) {
            // cancel also runs onAnimationEnd, which ends the fake drag; the check below then
            // finds nothing left to end.
            guideAnimator.cancel();
            guideAnimator = null;
        }
        if (isFakeDragging()) endFakeDrag();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopGuideAnimation();
        super.onDetachedFromWindow();
    }
}
