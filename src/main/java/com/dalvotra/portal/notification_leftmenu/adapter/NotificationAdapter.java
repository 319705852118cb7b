/*
 * Backs a list of notification messages with rows built in code. Each row is a white vertical
 * LinearLayout holding a content TextView, capped at two lines with an end ellipsis, and a smaller
 * gray time TextView below it. Rows are recycled through a ViewHolder kept in the row's tag, so on
 * reuse getView only sets the text again. The list is held by reference, and a null list counts as
 * empty.
 */
package com.dalvotra.portal.notification_leftmenu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvotra.portal.notification_leftmenu.javabean.NotificationMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 通知消息列表的适配器：每行显示消息内容（最多两行）和发送时间。
 */
public class NotificationAdapter extends BaseAdapter {

    private Context mContext;
    private List<NotificationMessage> mList;

    public NotificationAdapter(Context context, List<NotificationMessage> list) {
        mContext = context;
        mList = list;
    }

    /** 把消息的创建时间（毫秒）格式化为显示用的时间 */
    public static String getTime(long time) {
        // Builds a new formatter on each call, so the static method keeps no shared state; the
        // formatter uses the device's default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(new Date(time));
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the list view never asks getItem for a position.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public NotificationMessage getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so the id of a message changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row builds views; a recycled row already carries its holder in the tag set
        // below.
        if (convertView == null) {
            LinearLayout row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setBackgroundColor(Color.WHITE);
            // dp scales by the screen density, so 12 dp is 24 px at density 2.
            int padding = dp(12);
            row.setPadding(padding, padding, padding, padding);

            holder = new ViewHolder();
            holder.content = new TextView(mContext);
            holder.content.setTextColor(Color.BLACK);
            holder.content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            holder.content.setMaxLines(2);
            holder.content.setEllipsize(TextUtils.TruncateAt.END);
            row.addView(holder.content);

            holder.time = new TextView(mContext);
            holder.time.setTextColor(Color.GRAY);
            holder.time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            holder.time.setPadding(0, dp(6), 0, 0);
            row.addView(holder.time);

            convertView = row;
            // The holder goes in the tag so that the else branch can reach both TextViews without
            // searching the row.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NotificationMessage message = getItem(position);
        holder.content.setText(message.getContent());
        holder.time.setText(getTime(message.getCreateTime()));
        return convertView;
    }

    private int dp(int value) {
        // applyDimension returns a float and the cast truncates it, e.g. 6 dp at density 1.5 gives
        // 9.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }

    private static class ViewHolder {
        TextView content;
        TextView time;
    }
}
