package com.dalvotra.portal.common.adapter;

import android.widget.TextView;

/**
 * Holds only a title and a view-count text for a row with no images.
 */
class NewsTextViewHolder {
    TextView mTitleTv;
    TextView mViewTv;
}
