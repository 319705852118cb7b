/*
 * Draws the caller's channel list for the "more channels" area and edits that same list in place.
 * Like the editable grid's adapter, it hides a cell marked for removal and, after
 * setVisible(false), hides the last cell. It has no drag, edit mode or change tracking.
 */
package com.dalvotra.portal.channelSetting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvotra.portal.R;
import com.dalvotra.portal.common.entity.ChannelTabItem;

import java.util.List;

/**
 * "更多频道"区域的适配器，直接操作调用方传入的频道列表。
 */
public class OtherAdapter extends BaseAdapter {

    private Context context;
    private List<ChannelTabItem> channelList;
    /** 最后一项是否显示（移入动画未结束时隐藏） */
    private boolean isVisible = true;
    /** 待删除的位置（移出动画期间隐藏） */
    private int removePosition = -1;

    public OtherAdapter(Context context, List<ChannelTabItem> channelList) {
        this.context = context;
        this.channelList = channelList;
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid, but the other methods still need a list.
        return channelList == null ? 0 : channelList.size();
    }

    @Override
    public ChannelTabItem getItem(int position) {
        return channelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.channel_item, parent, false);
        }
        TextView textItem = (TextView) convertView.findViewById(R.id.text_item);
        textItem.setText(getItem(position).getName());
        boolean hidden = position == removePosition || (!isVisible && position == getCount() - 1);
        // INVISIBLE keeps the slot, so neighbouring cells do not move while it is hidden.
        convertView.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }

    /** 添加频道到最后 */
    public void addItem(ChannelTabItem channel) {
        channelList.add(channel);
        notifyDataSetChanged();
    }

    /** 设置最后一项是否显示 */
    public void setVisible(boolean visible) {
        // This does not notify; it shows on the next redraw, such as the one addItem causes.
        isVisible = visible;
    }

    /** 标记待删除的位置 */
    public void setRemove(int position) {
        removePosition = position;
        notifyDataSetChanged();
    }

    /** 删除setRemove标记的频道 */
    public void remove() {
        // The marker is cleared even when out of range, so a stale position cannot hide a later
        // cell.
        if (removePosition >= 0 && removePosition < getCount()) {
            channelList.remove(removePosition);
        }
        removePosition = -1;
        notifyDataSetChanged();
    }
}
