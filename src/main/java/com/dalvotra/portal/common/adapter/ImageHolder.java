/*
 * Holds one row's thumbnail, title, play button, play background, time and view-count views as
 * plain fields.
 */
package com.dalvotra.portal.common.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ImageHolder {
    ImageView mNewsThumbnailIv;
    TextView mNewsTitleTv;
    ImageView mNewsPlayButtonIv;
    ImageView mNewsPlayBackgroundIv;
    TextView mNewsTimeTv;
    TextView mViewTv;
}
