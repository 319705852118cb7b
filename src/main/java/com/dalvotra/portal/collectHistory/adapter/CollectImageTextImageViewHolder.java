/*
 * Groups image and text widgets as package-private fields with no methods; each stays null until
 * assigned elsewhere.
 */
package com.dalvotra.portal.collectHistory.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CollectImageTextImageViewHolder {
    ImageView mSelectedIv ;

    ImageView mThumbnailIv;
    TextView mTitleTv;
    TextView mTimeTv;
    ImageView mPlayBackground;
    TextView mPlaytimeTv;
    ImageView mPlayButtonIv;
    TextView mViewTv;
}
