/*
 * Holds one large audio row's views: thumbnail with its shadow, title, play button, play time,
 * view count and source text. It also keeps the share and collect containers and the collect icon.
 */
package com.dalvotra.portal.common.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class NewsLargeAudioViewHolder {
    ImageView mThumbnailIv;
    TextView mTitleTv;
    ImageView mPlayButtonIv;
    ImageView mThumbnailShadowIv;
    TextView mPlaytimeTv;
    RelativeLayout mShareRl;
    ImageView mCollectIv;
    RelativeLayout mCollectRl;
    TextView mViewTv;
    TextView tv_source;
}
