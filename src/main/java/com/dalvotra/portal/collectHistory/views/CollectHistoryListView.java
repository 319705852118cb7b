/*
 * A ListView subclass that adds no behaviour of its own. Its three constructors only pass their
 * arguments to the matching ListView constructors, so it can be inflated from layout XML or built
 * in code.
 */
package com.dalvotra.portal.collectHistory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class CollectHistoryListView extends ListView {

	public CollectHistoryListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CollectHistoryListView(Context context) {
		super(context);
	}

	public CollectHistoryListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
