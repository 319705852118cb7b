/*
 * Groups the image and text widgets of one item as package-private fields with no methods.
 */
package com.dalvotra.portal.collectHistory.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CollectAtlasViewHolder {
    ImageView mSelectedIv ;

    ImageView mAtlasIv;
    ImageView mThumbnailIv;
    TextView mTitleTv;
    TextView mTimeTv;
    TextView mPicNumTv;
    TextView mViewTv;
}
