/*
 * Binds a list of comment entries to list rows. The list size gives the row count, and each row is
 * filled from the entry at its position. Row views are inflated once, then recycled through a
 * holder kept in the row's tag. A comment's nested replies show only the first one.
 */
package com.dalvotra.portal.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dalvotra.portal.R;
import com.dalvotra.portal.common.entity.DComment;
import com.dalvotra.portal.common.tools.CommonTools;
import com.dalvotra.portal.musicvideo.RoundImageView;

import java.util.List;

public class DCommentAdapter extends BaseAdapter {

    /**
     * Kept by reference from the constructor, so getCount and getView read the list as it is now;
     * it must not be null, because getCount calls size() on it.
     */
    private List<DComment.DataBean.CommentListBean> data;
    private LayoutInflater inflater;
    private Context context;

    public DCommentAdapter(List<DComment.DataBean.CommentListBean> data, Context context) {
        this.data = data;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever entries are added or removed
        // before a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available; the new holder looks up the child
        // views once and is stored as the tag, so reused rows skip the lookups.
        if (convertView == null) {
            // Inflated with a null parent, so the inflater does not apply the layout params of the
            // item's root to the row.
            convertView = inflater.inflate(R.layout.item_comment, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_comment_content.setText(data.get(position).getContent());
        // Visibility is set on both branches because a recycled row keeps whatever state its
        // previous item left. A null or empty reply list hides the reply text and tv_temp; with
        // three replies, only the first reply's content is shown.
        if (data.get(position).getList() == null || data.get(position).getList().size() == 0) {
            viewHolder.tv_comment_edit.setVisibility(View.GONE);
            viewHolder.tv_temp.setVisibility(View.GONE);
        } else {
            viewHolder.tv_comment_edit.setText(data.get(position).getList().get(0).getContent());
            viewHolder.tv_comment_edit.setVisibility(View.VISIBLE);
            viewHolder.tv_temp.setVisibility(View.VISIBLE);
        }
        // The default avatar shows while loading and again if the load fails; fit() waits until
        // the image view has been measured, then sizes the image to it.
        Picasso.with(context).load(data.get(position).getPortraitFilePath())
                .error(R.mipmap.ic_account_default_avatar1)
                .placeholder(R.mipmap.ic_account_default_avatar1).fit()
                .into(viewHolder.iv_comment_head);
        viewHolder.tv_comment_name.setText(data.get(position).getCreateUserName());
        viewHolder.tv_comment_time.setText(CommonTools.formatTimeAll(data.get(position).getLastUpdateTime()));
        return convertView;
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter; the constructor
     * fills every field from the row's layout ids.
     */
    class ViewHolder {
        RoundImageView iv_comment_head;
        TextView tv_comment_name;
        TextView tv_comment_content;
        TextView tv_temp;
        TextView tv_comment_edit;
        TextView tv_comment_time;

        public ViewHolder(View convertView) {
            iv_comment_head = (RoundImageView) convertView.findViewById(R.id.iv_comment_head);
            tv_comment_name = (TextView) convertView.findViewById(R.id.tv_comment_name);
            tv_comment_content = (TextView) convertView.findViewById(R.id.tv_comment_content);
            tv_comment_edit = (TextView) convertView.findViewById(R.id.tv_comment_edit);
            tv_comment_time = (TextView) convertView.findViewById(R.id.tv_comment_time);
            tv_temp = (TextView) convertView.findViewById(R.id.tv_temp);
        }
    }
}
