/*
 * Grid that measures tall enough to show every row, so it can sit inside a scrolling parent
 * without scrolling itself.
 */
package com.dalvotra.portal.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 嵌在列表或滚动布局中的网格：高度按全部行计算，不自身滚动。
 */
public class CommonChannelsGridView extends GridView {

    public CommonChannelsGridView(Context context) {
        super(context);
    }

    public CommonChannelsGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A very large AT_MOST height lets the grid take its full content height; the shift keeps
        // the size inside the value bits a MeasureSpec allows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
