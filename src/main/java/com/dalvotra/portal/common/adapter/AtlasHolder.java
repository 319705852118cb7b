/*
 * Caches an atlas cell's thumbnail, title, time, play-button and view-count views;
 * CommonGridAdapter keeps it as the cell's tag.
 */
package com.dalvotra.portal.common.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 图集
 */
class AtlasHolder {


    ImageView mNewsThumbnailIv;
    TextView mNewsTitleTv;
    TextView mNewsTimeTv;
    ImageView mNewsPlayButtonIv;
    TextView mViewTv;
}
