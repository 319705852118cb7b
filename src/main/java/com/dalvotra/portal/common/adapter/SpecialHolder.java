package com.dalvotra.portal.common.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds seven row views: thumbnail, title, tag, play button, play background, time and view count.
 */
class SpecialHolder {
    ImageView mNewsThumbnailIv;
    TextView mNewsTitleTv;
    ImageView mNewsTagIv;
    ImageView mNewsPlayButtonIv;
    ImageView mNewsPlayBackgroundIv;
    TextView mNewsTimeTv;
    TextView mViewTv;
}
