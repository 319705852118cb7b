package com.dalvotra.portal.common.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds five row views: thumbnail, title, play button, time and view count.
 */
class VideoHolder {
    ImageView mNewsThumbnailIv;
    TextView mNewsTitleTv;
    ImageView mNewsPlayButtonIv;
    TextView mNewsTimeTv;
    TextView mViewTv;
}
