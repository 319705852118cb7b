/*
 * A plain EditText subclass with only the code and XML constructors; it adds no behavior of its
 * own.
 */
package com.dalvotra.portal.search.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 搜索页和搜索结果页顶部的搜索输入框。
 */
public class MyEditText extends EditText {

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
