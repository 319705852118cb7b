package com.dalvotra.portallibrary.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A scroll view for layouts. The app only declares a field of this type and calls nothing on it,
 * so it is a plain ScrollView.
 */
public class PullToRefreshScrollView extends ScrollView {

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
