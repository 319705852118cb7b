/*
 * ViewPager whose height follows one registered page. Pages register their views with
 * setObjectForPosition, and resetHeight records the chosen position and requests a layout.
 * onMeasure then measures that page at its natural height and fixes the pager to exactly that
 * height.
 */
package com.dalvotra.portal.liveevent.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

/**
 * 嵌在滚动布局中的ViewPager：高度随当前页内容变化。
 * 各页在创建视图时用setObjectForPosition登记，切换标签时调用resetHeight。
 */
public class CustomViewPager extends ViewPager {

    private final SparseArray<View> mPageViews = new SparseArray<View>();
    /**
     * Starts at 0, so until resetHeight is called the pager sizes itself to page 0.
     */
    private int mCurrentPosition = 0;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 登记第position页的视图 */
    public void setObjectForPosition(View view, int position) {
        mPageViews.put(position, view);
    }

    /** 按第position页的内容高度重新计算ViewPager的高度 */
    public void resetHeight(int position) {
        mCurrentPosition = position;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View page = mPageViews.get(mCurrentPosition);
        // With no view registered for the position, the incoming height spec is kept unchanged.
        if (page != null) {
            page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(page.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
