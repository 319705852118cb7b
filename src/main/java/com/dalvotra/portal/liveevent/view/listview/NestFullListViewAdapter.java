/*
 * Holds the row layout id and the data list for NestFullListView, and leaves filling each inflated
 * row to the subclass's onBind, which gets the row's index.
 */
package com.dalvotra.portal.liveevent.view.listview;

import java.util.List;

/**
 * NestFullListView的适配器：每个数据项用itemLayoutId布局生成一行，由onBind填充。
 */
public abstract class NestFullListViewAdapter<T> {

    private int mItemLayoutId;
    private List<T> mDatas;

    public NestFullListViewAdapter(int itemLayoutId, List<T> datas) {
        mItemLayoutId = itemLayoutId;
        mDatas = datas;
    }

    public int getItemLayoutId() {
        return mItemLayoutId;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public abstract void onBind(int pos, T t, NestFullViewHolder holder);
}
