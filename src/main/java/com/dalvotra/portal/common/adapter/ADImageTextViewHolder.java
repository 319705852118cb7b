/*
 * Holds the thumbnail, tag, title, play-button and play-time views of one image-and-text ad item.
 */
package com.dalvotra.portal.common.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 广告图文Item的ViewHolder
 */
class ADImageTextViewHolder {


    ImageView mThumbnailIv;
    ImageView mTagIv;
    TextView mTitleTv;
    ImageView mPlayButtonIv;
    TextView mPlaytimeTv;
}
