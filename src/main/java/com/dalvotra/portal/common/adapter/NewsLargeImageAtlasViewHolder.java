/*
 * Holds one large atlas row's views: thumbnail with its shadow, title, play button, play time,
 * view count and source text. It also keeps the share and collect containers and the collect icon.
 */
package com.dalvotra.portal.common.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class NewsLargeImageAtlasViewHolder {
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
