package com.dalvotra.portal.collectHistory.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 文件描述：历史记录ListView适配器的ViewHolder(海报)
 */
class CollectPosterViewHolder {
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
     * 播放时间
     */
    TextView mPlaytimeTv;

    /**
     * 缩略图
     */
    ImageView mThumbnailIv;

    /**
     * 播放按键图标
     */
    ImageView mPlayButtonIv;

    /**
     * 浏览量
     */
    TextView mViewTv;
}
