/*
 * Vertical layout that inflates one child per data item instead of recycling rows. setAdapter
 * clears the children and rebuilds them from the adapter's list, and addViewOnBottom appends more
 * rows. Each row is inflated from the adapter's layout, bound through a new holder, then added.
 */
package com.dalvotra.portal.liveevent.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

/**
 * 嵌在滚动布局中的列表：把每一行直接加为子视图，全部显示，不复用、不自身滚动。
 */
public class NestFullListView extends LinearLayout {

    @SuppressWarnings("rawtypes")
    private NestFullListViewAdapter mAdapter;

    public NestFullListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public NestFullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** 设置适配器并按其数据重新生成全部行 */
    public void setAdapter(NestFullListViewAdapter<?> adapter) {
        mAdapter = adapter;
        removeAllViews();
        List<?> datas = adapter.getDatas();
        if (datas != null) {
            for (Object data : datas) {
                addItemView(data);
            }
        }
    }

    /** 在底部追加几行（用当前适配器的布局和onBind），适配器的数据列表不变 */
    public void addViewOnBottom(List<?> list) {
        // Rows can be appended only after an adapter is set, because the layout id and the binding
        // come from it.
        if (mAdapter == null || list == null) {
            return;
        }
        for (Object data : list) {
            addItemView(data);
        }
    }

    @SuppressWarnings("unchecked")
    private void addItemView(Object data) {
        View itemView = LayoutInflater.from(getContext()).inflate(mAdapter.getItemLayoutId(), this, false);
        NestFullViewHolder holder = new NestFullViewHolder(itemView);
        // The child count before adding is the new row's index: two existing rows give position 2.
        mAdapter.onBind(getChildCount(), data, holder);
        addView(itemView);
    }
}
