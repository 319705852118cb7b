package com.dalvotra.portal.common.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Has the same seven fields as NewsImageTextAtlasViewHolder: thumbnail, title, tag, play button,
 * play background, play time and view count.
 */
class NewsImageTextImageViewHolder {
    ImageView mThumbnailIv;
    TextView mTitleTv;
    ImageView mTagIv;
    ImageView mPlayButtonIv;
    ImageView mPlayBackground;
    TextView mPlaytimeTv;
    TextView mViewTv;
}
