/*
 * A GridView that measures itself at the height of all its rows, using the largest AT_MOST height
 * spec, so it can sit inside a scrolling layout without scrolling itself.
 */
package com.dalvotra.portal.channelSetting.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * "更多频道"网格：显示全部行，放在滚动布局中使用。
 */
public class OtherGridView extends GridView {

    public OtherGridView(Context context) {
        super(context);
    }

    public OtherGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
