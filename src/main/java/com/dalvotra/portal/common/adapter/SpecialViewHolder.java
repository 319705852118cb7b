package com.dalvotra.portal.common.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Has the same ten fields as NewsLargeImageAtlasViewHolder, including the share and collect
 * containers, the collect icon and the source text.
 */
class SpecialViewHolder {
    TextView mTitleTv;
    TextView mPlaytimeTv;
    TextView mViewTv;
    RelativeLayout mShareRl;
    ImageView mCollectIv;
    RelativeLayout mCollectRl;
    ImageView mThumbnailIv;
    ImageView mPlayButtonIv;
    ImageView mThumbnailShadowIv;
    TextView tv_source;
}
