/*
 * Groups the image and text widgets of one item as package-private fields with no methods.
 */
package com.dalvotra.portal.collectHistory.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CollectImageTextAudioViewHolder {
    ImageView mSelectedIv ;

    ImageView mThumbnailIv;
    TextView mTitleTv;
    TextView mTimeTv;
    TextView mPlaytimeTv;
    ImageView mPlayButtonIv;
    TextView mViewTv;
}
