/*
 * Wraps one row view and caches its child views by id, so repeated lookups of an id that is found
 * search the row only once.
 */
package com.dalvotra.portal.liveevent.view.listview;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * NestFullListView一行的视图持有者，缓存按id查找到的子视图。
 */
public class NestFullViewHolder {

    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;

    public NestFullViewHolder(View convertView) {
        mConvertView = convertView;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public View getView(int viewId) {
        View view = mViews.get(viewId);
        // A lookup that finds nothing stores null, so that id is searched again on the next call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public void setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
    }
}
