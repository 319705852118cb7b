/*
 * Groups a title text, a relative layout and an image view for one row, with no logic.
 */
package com.dalvotra.portal.common.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class DateViewHolder {
    TextView mTitleTv;
    RelativeLayout relativeLayout;
    ImageView imageView;
}
