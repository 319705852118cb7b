package com.dalvotra.portallibrary.carousel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The pictures of a {@link Carousel}, loaded from their URLs. With more than one picture the
 * list has no end: position p shows picture p % count, so callers fold positions the same way.
 * The caller keeps the URL list and calls notifyDataSetChanged after changing it.
 */
@SuppressWarnings("deprecation")
public class CarouselImageAdapter extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<String> mUrls;

    public CarouselImageAdapter(Context context, ArrayList<String> urls) {
        mContext = context;
        mUrls = urls;
    }

    @Override
    public int getCount() {
        return mUrls.size() > 1 ? Integer.MAX_VALUE : mUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return mUrls.get(position % mUrls.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        String url = (String) getItem(position);
        Picasso.with(mContext).load(TextUtils.isEmpty(url) ? null : url).into(imageView);
        return imageView;
    }
}
