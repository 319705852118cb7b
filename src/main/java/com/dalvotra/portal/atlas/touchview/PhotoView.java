/*
 * Shows one picture fitted to the view and lets the user zoom and pan it by combining two
 * matrices: mBaseMatrix fits the drawable into the padded view, and mSuppMatrix holds the user's
 * scale and offset on top of that fit. Touch events go to a ScaleGestureDetector and a
 * GestureDetector, whose callbacks change mSuppMatrix and then call applyMatrix. applyMatrix pulls
 * the picture back against the view edges and sets base times supp as the image matrix.
 * resetMatrix must run whenever the picture or the view size changes, because the base fit depends
 * on both.
 */
package com.dalvotra.portal.atlas.touchview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 图集图片：图片按比例居中显示，双指缩放，放大后可拖动，双击在1倍、2倍、3倍之间切换。
 * 未放大或拖到图片边缘时把横向滑动交还给外层ViewPager翻页。
 */
public class PhotoView extends ImageView {

    /**
     * Scales are relative to the base fit, so 1.0 means the picture just fits the view; getScale
     * reads them from mSuppMatrix.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 2.0f;
    private static final float MAX_SCALE = 3.0f;

    /** 图片居中适配视图的矩阵 */
    private final Matrix mBaseMatrix = new Matrix();
    /** 用户缩放、拖动的矩阵 */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Scratch objects are reused on every call rather than allocated per touch event;
     * getDisplayRect returns mDisplayRect itself, so the next call overwrites that value.
     */
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mDisplayRect = new RectF();
    private final float[] mValues = new float[9];

    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        super(context);
        init(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // setImageMatrix only takes effect under ScaleType.MATRIX.
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // 缩放限制在 MIN_SCALE 与 MAX_SCALE 之间
                if (scale * factor > MAX_SCALE) {
                    // For example, at scale 2.5 a pinch factor of 1.6 would give 4.0, so the
                    // factor becomes 3.0 / 2.5 = 1.2 and the result lands exactly on MAX_SCALE.
                    factor = MAX_SCALE / scale;
                } else if (scale * factor < MIN_SCALE) {
                    factor = MIN_SCALE / scale;
                }
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mScaleDetector.isInProgress()) {
                    // Scroll callbacks are ignored while a pinch runs, so panning does not fight
                    // the scaling around the focal point.
                    return false;
                }
                // GestureDetector reports distance as the previous position minus the current one,
                // so it is negated to move the picture with the finger.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();

                // 图片未超出视图宽度或已拖到边缘时，允许ViewPager接管横向滑动
                RectF rect = getDisplayRect();
                // The rect is read after applyMatrix has clamped it; a negative distanceX is a
                // finger moving right, so a left edge at or past 0 means that side has nothing
                // more to reveal, and the right edge is checked the same way.
                boolean atEdge = rect == null || rect.width() <= getWidth()
                        || (distanceX < 0 && rect.left >= 0)
                        || (distanceX > 0 && rect.right <= getWidth());
                ViewParent parent = getParent();
                // Only a mostly horizontal drag hands the gesture back; after that the parent may
                // intercept and turn the page.
                if (atEdge && parent != null && Math.abs(distanceX) > Math.abs(distanceY)) {
                    parent.requestDisallowInterceptTouchEvent(false);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                float target;
                // For example, at scale 1.5 the target is 2 and the factor is 2 / 1.5 ≈ 1.33
                // around the tap point; at scale 3 the factor 1 / 3 returns to the fit.
                if (scale < MID_SCALE) {
                    target = MID_SCALE;
                } else if (scale < MAX_SCALE) {
                    target = MAX_SCALE;
                } else {
                    target = MIN_SCALE;
                }
                mSuppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView的构造方法会先调用这里，此时矩阵字段还未初始化
        if (mSuppMatrix != null) {
            resetMatrix();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (mSuppMatrix != null) {
            resetMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            // Without a picture there is nothing to zoom, so the view behaves as a plain
            // ImageView.
            return super.onTouchEvent(event);
        }
        ViewParent parent = getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // 放大状态下先由图片处理拖动
                if (parent != null) {
                    // At base scale the parent may intercept at once; once zoomed, it is held off
                    // until onScroll reaches an edge.
                    parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        // Both detectors see every event, and returning true keeps the rest of the gesture coming
        // to this view.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    /** 当前用户缩放倍数 */
    private float getScale() {
        mSuppMatrix.getValues(mValues);
        // Reading only X is enough because every postScale here uses the same factor on both axes.
        return mValues[Matrix.MSCALE_X];
    }

    private void resetMatrix() {
        // The user's zoom and pan are dropped, so a new picture or a new size starts fitted at
        // scale 1.
        mSuppMatrix.reset();
        Drawable d = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        mBaseMatrix.reset();
        // Without a drawable, a positive intrinsic size, or a laid-out size, the base stays the
        // identity matrix.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0
                && viewWidth > 0 && viewHeight > 0) {
            // CENTER keeps the aspect ratio; for example, a 400×200 picture in a 1000×1000 view
            // scales by 2.5 to 1000×500, with 250 left above and below.
            mBaseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    /** 图片在视图中的显示区域 */
    private RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        // Maps the drawable bounds through the same base-then-supp product that applyMatrix sets,
        // which gives the picture's rectangle in the view.
        mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mDrawMatrix.mapRect(mDisplayRect);
        return mDisplayRect;
    }

    /** 修正位置使图片不留空白（小于视图时居中），再应用到视图 */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            float dx = 0, dy = 0;
            if (rect.width() <= viewWidth) {
                // For example, in a view 1000 wide, a rect 800 wide at left 50 gets dx = 100 − 50
                // = 50, which centres it; a rect 1500 wide at left 20 gets dx = −20, which closes
                // the gap.
                dx = (viewWidth - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < viewWidth) {
                dx = viewWidth - rect.right;
            }
            if (rect.height() <= viewHeight) {
                dy = (viewHeight - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < viewHeight) {
                dy = viewHeight - rect.bottom;
            }
            // The correction goes into mSuppMatrix, so the next gesture starts from the clamped
            // position.
            mSuppMatrix.postTranslate(dx, dy);
        }
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        setImageMatrix(mDrawMatrix);
    }
}
