/*
 * Bundles the views of one live-event row: background image, title, time, people count, status,
 * pay tag and source text, plus a relative layout container.
 */
package com.dalvotra.portal.common.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class LiveEventViewHolder {
    ImageView mImgLiveListBack;
    TextView mTvLiveListTitle;
    TextView mTvLiveListTime;
    TextView mTvLiveListPeople;
    TextView mTvLiveListStatus;
    // 是否收费显示标签
    TextView mTvLiveListPayTag;
    TextView tv_source;
    RelativeLayout relativeLayout;
}
