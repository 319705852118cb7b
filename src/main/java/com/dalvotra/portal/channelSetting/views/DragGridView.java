/*
 * Lets the user reorder a DragAdapter's channels by long-pressing one and dragging it. The long
 * press copies the cell into a bitmap, each move swaps the item into the cell under the finger,
 * and dispatchDraw paints the copy at the finger. The press position is saved in both
 * onInterceptTouchEvent and onTouchEvent because the long-press callback carries no coordinates.
 * Positions up to nomoveNum are never dragged or displaced.
 */
package com.dalvotra.portal.channelSetting.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dalvotra.portal.channelSetting.adapter.DragAdapter;

/**
 * "我的频道"网格：长按频道后拖动即可调整顺序，位置不大于nomoveNum的频道固定不动。
 * 网格显示全部行，放在滚动布局中使用。
 */
public class DragGridView extends GridView {

    /** 不可移动的最后一个位置（前面的固定频道），-1表示都可移动 */
    private int nomoveNum = -1;
    /** 当前拖动的频道位置，-1表示未在拖动 */
    private int dragPosition = -1;
    /** 拖动中跟随手指的频道截图 */
    private Bitmap dragBitmap;
    /**
     * All in this view's coordinates: downX and downY are the last press, offsetX and offsetY the
     * press point inside the dragged cell, and dragX and dragY the current finger.
     */
    private int downX, downY;
    private int offsetX, offsetY;
    private int dragX, dragY;

    public DragGridView(Context context) {
        super(context);
        init();
    }

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return startDrag(view, position);
            }
        });
    }

    public void setNomoveNum(int nomoveNum) {
        this.nomoveNum = nomoveNum;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec holds the size in 30 bits, so MAX_VALUE >> 2 is the largest size AT_MOST
        // allows; the GridView then takes the height of all its rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getX();
            downY = (int) ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean startDrag(View view, int position) {
        // Fixed positions and other adapters start no drag, and returning false leaves the long
        // press unhandled.
        if (position <= nomoveNum || !(getAdapter() instanceof DragAdapter)) {
            return false;
        }
        // Destroying the cache forces a fresh capture, and the bitmap is copied before the cache
        // is turned off.
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(true);
        Bitmap cache = view.getDrawingCache();
        if (cache == null) {
            view.setDrawingCacheEnabled(false);
            return false;
        }
        dragBitmap = Bitmap.createBitmap(cache);
        view.setDrawingCacheEnabled(false);
        // For example, a press at (230, 410) on a cell whose top-left is (200, 400) gives an
        // offset of (30, 10), so the copy keeps the same point under the finger.
        offsetX = downX - view.getLeft();
        offsetY = downY - view.getTop();
        dragX = downX;
        dragY = downY;
        dragPosition = position;
        ((DragAdapter) getAdapter()).setHoldPosition(position);
        if (getParent() != null) {
            // This keeps a scrolling parent from taking the move events away from the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        invalidate();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) ev.getX();
            downY = (int) ev.getY();
        }
        if (dragPosition == -1) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                dragX = (int) ev.getX();
                dragY = (int) ev.getY();
                int position = pointToPosition(dragX, dragY);
                // For example, with nomoveNum 1, dragging position 4 over cell 2 moves the item to
                // 2, and dragPosition follows so the next move compares against the new slot.
                if (position != INVALID_POSITION && position > nomoveNum && position != dragPosition) {
                    ((DragAdapter) getAdapter()).exchange(dragPosition, position);
                    dragPosition = position;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopDrag();
                break;
            default:
                break;
        }
        return true;
    }

    private void stopDrag() {
        dragPosition = -1;
        if (dragBitmap != null) {
            // The copy from startDrag is owned here, so it is recycled and the overlay disappears
            // on the next draw.
            dragBitmap.recycle();
            dragBitmap = null;
        }
        if (getAdapter() instanceof DragAdapter) {
            ((DragAdapter) getAdapter()).setHoldPosition(-1);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (dragBitmap != null) {
            // Drawn after the children, so the dragged copy appears above every cell.
            canvas.drawBitmap(dragBitmap, dragX - offsetX, dragY - offsetY, null);
        }
    }
}
