/*
 * Wraps an activity's content so it can slide right and show a menu layer beneath it. Two
 * full-size frames are stacked: mMenu below, kept INVISIBLE while closed, and mAbove, which holds
 * the moved content. The translationX of mAbove is the single measure of how open the menu is.
 * slideTo, drags in onTouchEvent and onSizeChanged all move it within 0 to openOffset, and each
 * move calls onSlide to fade the menu and redraw the shadow drawn in dispatchDraw. When closed,
 * the view intercepts drags from the left margin in margin mode; when open, it intercepts touches
 * on the visible content strip.
 */
package com.dalvotra.portallibrary.slidingmenu.libs;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A menu that lies behind an activity's content, on its left. Showing the menu slides the content
 * to the right until only the behind offset of it stays visible; a tap on that strip, or a swipe,
 * slides it back. With {@link #TOUCHMODE_MARGIN} a swipe opens the menu only when it starts at the
 * left margin of the screen.
 */
public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int SLIDING_CONTENT = 1;
    public static final int TOUCHMODE_MARGIN = 0;
    /**
     * Duration in milliseconds of an animated open or close.
     */
    private static final int ANIMATION_MS = 250;

    private final FrameLayout mMenu;
    private final FrameLayout mAbove;
    private final int mTouchSlop;
    /**
     * Width of the left band where a swipe on a closed menu may begin in margin mode.
     */
    private final int mMarginWidth;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;
    /**
     * Pixels of content left visible while open; also the menu frame's right margin.
     */
    private int mBehindOffset;
    private int mShadowWidth;
    private Drawable mShadowDrawable;
    private float mFadeDegree;
    private boolean mMenuShowing;
    /**
     * mCanDrag is decided on ACTION_DOWN and gates the whole gesture; mDragging becomes true once
     * the movement passes the touch slop.
     */
    private boolean mCanDrag;
    private boolean mDragging;
    /**
     * mDownX measures total travel against the slop; mLastX gives the delta of each move that is
     * added to the translation.
     */
    private float mDownX;
    private float mLastX;
    private OnOpenedListener mOpenedListener;
    private OnClosedListener mClosedListener;

    public SlidingMenu(Context context) {
        super(context);
        mMenu = new FrameLayout(context);
        mMenu.setVisibility(View.INVISIBLE);
        // mMenu is added first, so it is drawn below mAbove and gets touches only where the moved
        // content does not cover it.
        addView(mMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mAbove = new FrameLayout(context);
        addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 48 dp in pixels, e.g. 96 px at density 2.
        mMarginWidth = (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    /** Only left menus are made. */
    public void setMode(int mode) {
        if (mode != LEFT) {
            throw new IllegalArgumentException("only LEFT menus are supported");
        }
    }

    public void setTouchModeAbove(int touchMode) {
        mTouchModeAbove = touchMode;
    }

    public void setShadowWidthRes(int resId) {
        mShadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    @SuppressWarnings("deprecation")
    public void setShadowDrawable(int resId) {
        mShadowDrawable = getResources().getDrawable(resId);
        invalidate();
    }

    /** The width of the content strip that stays visible beside the open menu. */
    public void setBehindOffsetRes(int resId) {
        mBehindOffset = getResources().getDimensionPixelSize(resId);
        LayoutParams params = (LayoutParams) mMenu.getLayoutParams();
        // The right margin makes the menu end exactly where the open content begins, because
        // openOffset is the width minus this same offset.
        params.rightMargin = mBehindOffset;
        mMenu.setLayoutParams(params);
    }

    /** How much the menu fades while it is partly shown: 0 not at all, 1 fully. */
    public void setFadeDegree(float fadeDegree) {
        mFadeDegree = fadeDegree;
    }

    /**
     * Moves the activity's content into this menu's content area and puts the menu in its place.
     * A menu attached earlier gives its content back first, so menus never nest.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        if (slideStyle != SLIDING_CONTENT) {
            throw new IllegalArgumentException("only SLIDING_CONTENT is supported");
        }
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        // Takes only the first child of the content frame; any further children stay where they
        // are.
        View content = contentParent.getChildAt(0);
        contentParent.removeView(content);
        // When the content is already a SlidingMenu, its inner content is taken out and moved
        // here, and the old menu stays detached.
        if (content instanceof SlidingMenu) {
            FrameLayout oldAbove = ((SlidingMenu) content).mAbove;
            content = oldAbove.getChildAt(0);
            oldAbove.removeView(content);
        }
        mAbove.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        contentParent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutResId) {
        mMenu.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutResId, mMenu, true);
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        mOpenedListener = listener;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        mClosedListener = listener;
    }

    public boolean isMenuShowing() {
        return mMenuShowing;
    }

    public void showMenu() {
        slideTo(true, true);
    }

    public void showContent() {
        showContent(true);
    }

    public void showContent(boolean animate) {
        slideTo(false, animate);
    }

    private int openOffset() {
        // Translation of fully open content: view width minus behind offset, never below 0.
        // Example: width 1080 and offset 200 give 880; before layout the width is 0, so the result
        // is 0.
        return Math.max(0, getWidth() - mBehindOffset);
    }

    private void slideTo(final boolean open, boolean animate) {
        // the listeners hear of a change of state only
        final boolean changed = mMenuShowing != open;
        mMenuShowing = open;
        // The menu is made visible before any move, so it shows during a closing slide too; end
        // hides it only after a close.
        mMenu.setVisibility(View.VISIBLE);
        float target = open ? openOffset() : 0;
        Runnable end = new Runnable() {
            @Override
            public void run() {
                if (!open) {
                    mMenu.setVisibility(View.INVISIBLE);
                }
                if (changed && open && mOpenedListener != null) {
                    mOpenedListener.onOpened();
                } else if (changed && !open && mClosedListener != null) {
                    mClosedListener.onClosed();
                }
            }
        };
        // Stops any slide in progress; a cancelled animation skips its end action, so its listener
        // never fires.
        mAbove.animate().cancel();
        // A slide already at its target is applied at once, and end still runs, so the listeners
        // hear of any change of state.
        if (animate && mAbove.getTranslationX() != target) {
            mAbove.animate().translationX(target).setDuration(ANIMATION_MS)
                    .setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            onSlide();
                        }
                    }).withEndAction(end);
        } else {
            mAbove.setTranslationX(target);
            onSlide();
            end.run();
        }
    }

    /** Fades the menu by how far it is shown, and redraws the shadow at the content's edge. */
    private void onSlide() {
        int open = openOffset();
        // Fraction shown, from 0 to 1: translation 440 of 880 gives 0.5, and a fade of 0.6 then
        // gives alpha 1 - 0.6 × 0.5 = 0.7. An open offset of 0 gives 0, with no division.
        float shown = open == 0 ? 0 : mAbove.getTranslationX() / open;
        mMenu.setAlpha(1 - mFadeDegree * (1 - shown));
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // An open menu follows a size change by snapping to the new open offset; a closed one
        // stays at 0.
        if (mMenuShowing) {
            mAbove.setTranslationX(openOffset());
            onSlide();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The shadow is drawn just left of the content's edge, mShadowWidth wide, and only while
        // the content is moved to the right.
        if (mShadowDrawable != null && mAbove.getTranslationX() > 0) {
            int right = (int) mAbove.getTranslationX();
            mShadowDrawable.setBounds(right - mShadowWidth, 0, right, getHeight());
            mShadowDrawable.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = mLastX = ev.getX();
            mDragging = false;
            // While open, a down on the content strip is taken at once, so a tap there reaches
            // onTouchEvent and closes the menu; a down on the menu goes to the menu's views.
            if (mMenuShowing) {
                // the visible strip of content closes the menu; the menu itself keeps its touches
                mCanDrag = ev.getX() >= mAbove.getTranslationX();
                return mCanDrag;
            }
            // While closed in margin mode, only a down inside the left band may start a drag; any
            // other mode allows a drag from anywhere.
            mCanDrag = mTouchModeAbove != TOUCHMODE_MARGIN || ev.getX() < mMarginWidth;
            break;
        case MotionEvent.ACTION_MOVE:
            // The gesture is taken from the children only after horizontal travel beyond the slop,
            // so simple taps still reach the content.
            if (mCanDrag && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                mDragging = true;
                return true;
            }
            break;
        default:
            break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false declines a gesture that was not allowed at ACTION_DOWN, so its later
        // events do not come here.
        if (!mCanDrag) {
            return false;
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                mDragging = true;
            }
            if (mDragging) {
                // Adds the delta since the last event, then clamps to 0..openOffset so the content
                // never passes either end.
                float x = mAbove.getTranslationX() + ev.getX() - mLastX;
                mAbove.setTranslationX(Math.max(0, Math.min(openOffset(), x)));
                // A drag that starts closed needs the menu visible under the content.
                mMenu.setVisibility(View.VISIBLE);
                onSlide();
            }
            mLastX = ev.getX();
            break;
        case MotionEvent.ACTION_UP:
            if (mDragging) {
                // On release, the menu settles at the nearer end, and more than half of the open
                // offset opens it: 500 of 880 is past 440, so it opens.
                slideTo(mAbove.getTranslationX() > openOffset() / 2f, true);
            } else if (mMenuShowing) {
                // While open, a tap without a drag closes the menu; while closed, a tap does
                // nothing here.
                showContent();
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            // A cancelled gesture slides back to the state held before the drag, since a drag
            // never changes mMenuShowing.
            slideTo(mMenuShowing, true);
            break;
        default:
            break;
        }
        return true;
    }

    public interface OnOpenedListener {
        void onOpened();
    }

    public interface OnClosedListener {
        void onClosed();
    }
}
