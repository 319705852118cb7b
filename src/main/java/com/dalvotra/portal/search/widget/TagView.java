/*
 * A ToggleButton subclass that adds nothing; TagListView creates it in code and styles it per tag.
 */
package com.dalvotra.portal.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/**
 * 热门搜索标签，由TagListView按Tag生成。
 */
public class TagView extends ToggleButton {

    public TagView(Context context) {
        super(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
