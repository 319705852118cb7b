package com.dalvotra.portal.collectHistory.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 文件描述：历史记录ListView适配器的ViewHolder(文本)
 */
class CollectTextViewHolder {
    /**
     * 选中按钮
     */
    ImageView mSelectedIv;

    /**
     * 收藏时间
     */
    TextView mTimeTv;

    /**
     * 标题
     */
    TextView mTitleTv;

    /**
     * 浏览量
     */
    TextView mViewTv;
}
