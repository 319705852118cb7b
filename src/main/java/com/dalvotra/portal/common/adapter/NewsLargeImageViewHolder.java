/*
 * Holds the views for a large item that can play video inline. Besides the thumbnail, title,
 * counts, share and collect views, it keeps the video view and the picture and controller
 * containers. It also holds the screen and play buttons, a seek bar with current-position and
 * duration texts, and a buffering layout.
 */
package com.dalvotra.portal.common.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import dalvotra.video_library.CustomVideoView;

public class NewsLargeImageViewHolder {
    TextView mTitleTv;
    TextView mPlaytimeTv;
    TextView mViewTv;
    RelativeLayout mShareRl;
    ImageView mCollectIv;
    RelativeLayout mCollectRl;
    ImageView mThumbnailIv;
    ImageView mPlayButtonIv;
    ImageView mThumbnailShadowIv;
    RelativeLayout mVideoRl, mVideoPicRl, mControllerLinear;
    ImageView mPlayBackground;
    CustomVideoView mVV;
    ImageView mScreen, mPlaybtn;
    SeekBar mProgress;
    TextView tv_source, mCurrPostion, mDuration;
    LinearLayout bufferLayout;

    /**
     * The class is public, but this constructor is package-private, so only code in this package
     * can create holders.
     */
    NewsLargeImageViewHolder() {}
}
