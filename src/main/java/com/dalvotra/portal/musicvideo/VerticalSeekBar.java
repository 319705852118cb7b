/*
 * Turns a horizontal SeekBar on its side. It measures and sizes with width and height swapped,
 * rotates the canvas before drawing, and works out progress itself from the vertical touch
 * position, with the bottom as 0 and the top as the maximum. It keeps its own reference to the
 * change listener, so touch handling can report when tracking starts and stops.
 */
package com.dalvotra.portal.musicvideo;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 竖直的SeekBar（音量调节）：底部为0，顶部为最大值。
 * 把横向SeekBar逆时针旋转90度绘制，并按触点的纵坐标计算进度。
 */
public class VerticalSeekBar extends SeekBar {

    private OnSeekBarChangeListener mListener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        mListener = l;
        super.setOnSeekBarChangeListener(l);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The parent gets the swapped size, so it lays out its track and thumb along the view's
        // height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring with the specs swapped gives the horizontal size; swapping the result back
        // makes the view tall and narrow.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Rotating by -90 degrees and then shifting by minus the height maps a track point x to
        // screen height minus x, so the track's start lands at the bottom edge.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // 旋转后需按交换过的宽高重新计算滑块位置
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this);
                }
                setPressed(true);
                setProgressFromTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                setProgressFromTouch(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setProgressFromTouch(event);
                setPressed(false);
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void setProgressFromTouch(MotionEvent event) {
        // Before layout, or when the padding uses up the whole height, there is no track to map
        // to, and skipping here avoids dividing by zero.
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (height <= 0) {
            return;
        }
        float y = event.getY() - getPaddingTop();
        // With a maximum of 100 and a track 200 px tall, a touch 50 px below the top padding gives
        // 100 - 25 = 75.
        int progress = getMax() - (int) (getMax() * y / height);
        // A touch above or below the track is clamped to the range 0 to max.
        setProgress(Math.max(0, Math.min(getMax(), progress)));
    }
}
