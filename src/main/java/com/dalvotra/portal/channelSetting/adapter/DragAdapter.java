/*
 * Backs the editable channel grid: it draws the caller's ChannelTabItem list and changes that same
 * list in place on add, remove and reorder, so the caller sees each change directly. Three hide
 * markers leave a blank slot in the grid: holdPosition for the dragged channel, removePosition for
 * one being removed, and isVisible for the last cell. isListChanged records whether the list was
 * edited, and isEdit dims fixed channels.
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
 * "我的频道"区域的适配器，直接操作调用方传入的频道列表，支持拖拽排序（DragGridView）。
 */
public class DragAdapter extends BaseAdapter {

    private Context context;
    /** 频道列表（调用方的列表，增删及排序直接作用于它） */
    private List<ChannelTabItem> channelList;
    /** 是否处于编辑状态 */
    private boolean isEdit = false;
    /** 最后一项是否显示（移入动画未结束时隐藏） */
    private boolean isVisible = true;
    /** 待删除的位置（移出动画期间隐藏） */
    private int removePosition = -1;
    /** 正在拖动的位置（拖动期间隐藏） */
    private int holdPosition = -1;
    /** 列表是否发生变化 */
    private boolean isListChanged = false;

    public DragAdapter(Context context, List<ChannelTabItem> channelList) {
        this.context = context;
        this.channelList = channelList;
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid, but getItem and the mutators still need a list.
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
        ChannelTabItem channel = getItem(position);
        textItem.setText(channel.getName());

        boolean hidden = position == holdPosition || position == removePosition
                || (!isVisible && position == getCount() - 1);
        // INVISIBLE rather than GONE keeps the cell's slot in the grid, so the other channels do
        // not shift.
        convertView.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);
        // 编辑状态下不可移动的频道（miscFlag为3）淡化显示
        boolean fixed = channel.getMiscFlag() != null && channel.getMiscFlag().intValue() == 3;
        convertView.setAlpha(isEdit && fixed ? 0.5f : 1f);
        return convertView;
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    /** 添加频道到最后 */
    public void addItem(ChannelTabItem channel) {
        channelList.add(channel);
        isListChanged = true;
        notifyDataSetChanged();
    }

    /** 设置最后一项是否显示 */
    public void setVisible(boolean visible) {
        // This does not notify; the change shows on the next redraw, such as the one addItem
        // triggers.
        isVisible = visible;
    }

    /** 标记待删除的位置 */
    public void setRemove(int position) {
        // Call this before remove: it hides the cell, and remove then deletes it; remove without
        // it only redraws.
        removePosition = position;
        notifyDataSetChanged();
    }

    /** 删除setRemove标记的频道 */
    public void remove() {
        if (removePosition >= 0 && removePosition < getCount()) {
            channelList.remove(removePosition);
            isListChanged = true;
        }
        removePosition = -1;
        notifyDataSetChanged();
    }

    /** 拖动时隐藏的位置，-1表示不隐藏 */
    public void setHoldPosition(int position) {
        holdPosition = position;
        notifyDataSetChanged();
    }

    /** 拖动排序：把from位置的频道移到to位置 */
    public void exchange(int from, int to) {
        // Out-of-range or equal positions are ignored. For example, with A,B,C,D, exchange(1,3)
        // takes B out to give A,C,D, then inserts it at 3 to give A,C,D,B, and the hidden slot
        // follows B to 3.
        if (from == to || from < 0 || to < 0 || from >= getCount() || to >= getCount()) {
            return;
        }
        ChannelTabItem channel = channelList.remove(from);
        channelList.add(to, channel);
        holdPosition = to;
        isListChanged = true;
        notifyDataSetChanged();
    }

    /**
     * This stays true once any add, remove or move has happened; nothing here resets it.
     */
    public boolean isListChanged() {
        return isListChanged;
    }
}
