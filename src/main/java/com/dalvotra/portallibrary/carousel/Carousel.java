package com.dalvotra.portallibrary.carousel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

import java.util.Timer;
import java.util.TimerTask;

/**
 * An image gallery that can advance by itself. Item clicks and selection are the Gallery's own.
 * One carousel auto-advances at a time: its timer is the static {@link #timer}, null while none
 * runs.
 */
@SuppressWarnings("deprecation")
public class Carousel extends Gallery {
    public static Timer timer;

    public Carousel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSpacing(0);
        setUnselectedAlpha(1f);
    }

    /**
     * Moves to the next item (the previous one when forward is false) every period ms, starting
     * after delay ms, until {@link #stopCarousel()}. A carousel already running stops first.
     */
    public void startCarousel(final boolean forward, long delay, long period) {
        stopCarousel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        int next = getSelectedItemPosition() + (forward ? 1 : -1);
                        if (next >= 0 && next < getCount()) {
                            setSelection(next, true);
                        }
                    }
                });
            }
        }, delay, period);
    }

    public static void stopCarousel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
