/*
 * Swallows the IllegalArgumentException that ViewPager's intercept check can throw during a
 * multi-touch pinch in the atlas, so a bad pointer index drops one event instead of crashing.
 */
package com.dalvotra.portal.atlas.touchview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图集的ViewPager：PhotoView多点缩放时ViewPager可能抛出IllegalArgumentException
 * （pointerIndex out of range），这里吞掉该异常，不拦截本次事件。
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false means this event is not intercepted, and the child keeps receiving
            // the gesture.
            return false;
        }
    }
}
