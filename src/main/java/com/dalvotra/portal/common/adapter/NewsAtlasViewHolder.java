package com.dalvotra.portal.common.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a title, a view count and exactly three thumbnail image views for a row showing three
 * images.
 */
class NewsAtlasViewHolder {
    TextView mTitleTv;
    TextView mViewTv;
    ImageView mThumbnailIv1;
    ImageView mThumbnailIv2;
    ImageView mThumbnailIv3;
}
