/*
 * Holds the same inline-video row views as NewsLargeImageViewHolder, without the view-count and
 * source texts. It keeps the video view, its containers and controls, the seek bar, the position
 * and duration texts, the buffering layout, and the share and collect views.
 */
package com.dalvotra.portal.common.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import dalvotra.video_library.CustomVideoView;

class NewsLargeImageViewHolder1 {
    TextView mTitleTv;
    TextView mPlaytimeTv;
    ImageView mCollectIv;
    RelativeLayout mCollectRl;
    RelativeLayout mShareRl;
    ImageView mThumbnailIv;
    ImageView mPlayButtonIv;
    ImageView mThumbnailShadowIv;
    RelativeLayout mVideoRl, mVideoPicRl, mControllerLinear;
    ImageView mPlayBackground;
    CustomVideoView mVV;
    ImageView mScreen, mPlaybtn;
    SeekBar mProgress;
    TextView mCurrPostion, mDuration;
    LinearLayout bufferLayout;
}
