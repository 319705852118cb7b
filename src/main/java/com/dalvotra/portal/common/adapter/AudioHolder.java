/*
 * Caches an audio cell's thumbnail, title, time, play-button and view-count views;
 * CommonGridAdapter keeps it as the cell's tag.
 */
package com.dalvotra.portal.common.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 音频
 */
class AudioHolder  {


    ImageView mNewsThumbnailIv;
    TextView mNewsTitleTv;
    TextView mNewsTimeTv;
    ImageView mNewsPlayButtonIv;
    TextView mViewTv;
}
