/*
 * Binds parallel arrays of news fields to grid cells, one cell per title. The constructor turns
 * each raw type code into one of five view types. getItemViewType reads those types so the
 * framework recycles cells only within a type. getView then either inflates the shared poster
 * layout and caches its child views in a holder for that type, or takes the holder back from a
 * recycled cell's tag. It then fills text, view count, thumbnail height and image. The thumbnail
 * height depends on a screen width held in a static field of XinHuaPortalConstants, which is read
 * from preferences the first time it is needed.
 */
package com.dalvotra.portal.common.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dalvotra.portal.R;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 按列展开的Grid Adapter
 */

public class CommonGridAdapter extends BaseAdapter {

    /**
     * View type codes returned by getItemViewType; they run from 1 to 5, which is why
     * getViewTypeCount answers 6.
     */
    public static final int TYPE_VIDEO = 1;

    public static final int TYPE_AUDIO = 2;

    public static final int TYPE_ATLAS = 3;

    public static final int TYPE_IMAGE = 4;

    public static final int TYPE_SPECIAL = 5;
    /**
     * 数据数组
     */
    private String[] mNewsTitle = null;
    /**
     * Shown under the title in video and audio cells; atlas cells put the picture count in that
     * same view instead.
     */
    private String[] mNewsTime = null;
    /**
     * Thumbnail URLs; a null or empty entry is sent to Picasso as the text "null".
     */
    private String[] mNewsImage = null;
    /**
     * Picture counts for atlas cells; a null entry is shown as "0".
     */
    private Integer[] mNewsPicCount = null;
    /**
     * Raw type codes from the caller; they are read only by the constructor, which translates them
     * into mTypelist.
     */
    private Integer[] mNewsType = null;
    /**
     * View counts, shown with the 次浏览 suffix only when the matching flag is 1.
     */
    private String[] mNewsView = null;
    /**
     * Per-item flag: 1 shows the view-count text, and any other value hides it.
     */
    private int[] mNewsViewFlag = null;
    /**
     * Item类型
     */
    private List<Integer> mTypelist = new ArrayList<>();
    /**
     * 上下文对象
     */
    private Context mContext = null;

    private LayoutInflater mInflater = null;

    final int VIEW_TYPE = 5;

    /**
     * Keeps the caller's arrays by reference, so changes to them show up in later getView calls.
     * Every array must be indexable at each position below title.length, because getView reads
     * them all by position. Every element of type must be non-null, because the switch unboxes it.
     */
    public CommonGridAdapter(Context context, String[] title, String[] time, String[] image, Integer[] piccount, Integer[] type, String[] view, int[] viewflag) {
        mTypelist.clear();
        mNewsTitle = title;
        mNewsTime = time;
        mNewsPicCount = piccount;
        mNewsImage = image;
        mContext = context;
        mNewsType = type;
        mNewsView = view;
        mNewsViewFlag = viewflag;
        // Builds one view type per type entry. Codes 1, 2, 4 and 6 become video, audio, atlas and
        // special, and every other code, including 3 and 5, becomes an image cell. For example,
        // codes {1, 4, 3} give types {1, 3, 4}.
        for (int j = 0; j < mNewsType.length; j++) {
            switch (mNewsType[j]) {
                case 1:
                    mTypelist.add(TYPE_VIDEO);
                    break;
                case 2:
                    mTypelist.add(TYPE_AUDIO);
                    break;
                case 4:
                    mTypelist.add(TYPE_ATLAS);
                    break;
                case 6:
                    mTypelist.add(TYPE_SPECIAL);
                    break;
                default:
                    mTypelist.add(TYPE_IMAGE);
                    break;
            }
        }
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {

        // Only the title array sets the count, so mTypelist and the other arrays must be at least
        // this long, because they are indexed by the same positions.
        return mNewsTitle.length;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the type worked out in the constructor, so the position must be below the length
        // of the type array passed in.
        int mType = mTypelist.get(position);
        return mType;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, not a news record.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Six slots put the type values 1 to 5 inside the 0 to count-minus-1 range the framework
        // requires; slot 0 never occurs because mTypelist holds only 1 to 5.
        return 6;
    }

    /**
     * Works in two steps: obtain the holder for the cell, then bind the item's data according to
     * its type.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // On each call only the holder that matches this position's type gets assigned; the other
        // four stay null.
        VideoHolder mVideoHolder = null;
        AudioHolder mAudioHolder = null;
        AtlasHolder mAtlasHolder = null;
        ImageHolder mImageHolder = null;
        SpecialHolder mSpecialHolder = null;
        // The type is read once and steers all three switches, so inflation, the tag cast and
        // binding all agree on the holder class.
        int mType = getItemViewType(position);
        // A new cell: inflate the poster layout and store a holder of its child views as the tag,
        // so reuse needs no further findViewById calls.
        if (convertView == null) {
            switch (mType) {
                case TYPE_VIDEO:


                    // Video cells cache the title, time, thumbnail and view-count views; the
                    // play-button view is not looked up for this type.
                    convertView = mInflater.inflate(
                            R.layout.griditem_common_news_posteritem, null);
                    mVideoHolder = new VideoHolder();
                    mVideoHolder.mNewsTitleTv = (TextView) convertView
                            .findViewById(R.id.tv_posterItem_title);
                    mVideoHolder.mNewsTimeTv = (TextView) convertView
                            .findViewById(R.id.tv_posterItem_playTime);
                    mVideoHolder.mNewsThumbnailIv = (ImageView) convertView
                            .findViewById(R.id.iv_posterItem_newsThumbnail);
                    mVideoHolder.mViewTv = (TextView) convertView
                            .findViewById(R.id.tv_news_imagetext_view);
                    convertView.setTag(mVideoHolder);
                    break;
                case TYPE_AUDIO:

                    convertView = mInflater.inflate(
                            R.layout.griditem_common_news_posteritem, null);
                    mAudioHolder = new AudioHolder();
                    mAudioHolder.mNewsTitleTv = (TextView) convertView
                            .findViewById(R.id.tv_posterItem_title);
                    mAudioHolder.mNewsTimeTv = (TextView) convertView
                            .findViewById(R.id.tv_posterItem_playTime);
                    mAudioHolder.mNewsThumbnailIv = (ImageView) convertView
                            .findViewById(R.id.iv_posterItem_newsThumbnail);
                    mAudioHolder.mNewsPlayButtonIv = (ImageView) convertView
                            .findViewById(R.id.iv_posterItem_playButton);
                    mAudioHolder.mViewTv = (TextView) convertView
                            .findViewById(R.id.tv_news_imagetext_view);
                    convertView.setTag(mAudioHolder);
                    break;
                case TYPE_ATLAS:

                    convertView = mInflater.inflate(
                            R.layout.griditem_common_news_posteritem, null);
                    mAtlasHolder = new AtlasHolder();
                    mAtlasHolder.mNewsTitleTv = (TextView) convertView
                            .findViewById(R.id.tv_posterItem_title);
                    mAtlasHolder.mNewsTimeTv = (TextView) convertView
                            .findViewById(R.id.tv_posterItem_playTime);
                    mAtlasHolder.mNewsThumbnailIv = (ImageView) convertView
                            .findViewById(R.id.iv_posterItem_newsThumbnail);
                    mAtlasHolder.mNewsPlayButtonIv = (ImageView) convertView
                            .findViewById(R.id.iv_posterItem_playButton);
                    mAtlasHolder.mViewTv = (TextView) convertView
                            .findViewById(R.id.tv_news_imagetext_view);
                    convertView.setTag(mAtlasHolder);
                    break;
                // Image cells also cache the play-background view so binding can hide it.
                case TYPE_IMAGE:

                    convertView = mInflater.inflate(
                            R.layout.griditem_common_news_posteritem, null);
                    mImageHolder = new ImageHolder();
                    mImageHolder.mNewsTitleTv = (TextView) convertView
                            .findViewById(R.id.tv_posterItem_title);
                    mImageHolder.mNewsTimeTv = (TextView) convertView
                            .findViewById(R.id.tv_posterItem_playTime);
                    mImageHolder.mNewsThumbnailIv = (ImageView) convertView
                            .findViewById(R.id.iv_posterItem_newsThumbnail);
                    mImageHolder.mNewsPlayButtonIv = (ImageView) convertView
                            .findViewById(R.id.iv_posterItem_playButton);
                    mImageHolder.mNewsPlayBackgroundIv = (ImageView) convertView
                            .findViewById(R.id.iv_posterItem_playbackground);
                    mImageHolder.mViewTv = (TextView) convertView
                            .findViewById(R.id.tv_news_imagetext_view);
                    convertView.setTag(mImageHolder);
                    break;
                // Special cells cache the play background and the tag image as well as the
                // image-cell views.
                case TYPE_SPECIAL:

                    convertView = mInflater.inflate(
                            R.layout.griditem_common_news_posteritem, null);
                    mSpecialHolder = new SpecialHolder();
                    mSpecialHolder.mNewsTitleTv = (TextView) convertView
                            .findViewById(R.id.tv_posterItem_title);
                    mSpecialHolder.mNewsTimeTv = (TextView) convertView
                            .findViewById(R.id.tv_posterItem_playTime);
                    mSpecialHolder.mNewsThumbnailIv = (ImageView) convertView
                            .findViewById(R.id.iv_posterItem_newsThumbnail);
                    mSpecialHolder.mNewsPlayButtonIv = (ImageView) convertView
                            .findViewById(R.id.iv_posterItem_playButton);
                    mSpecialHolder.mNewsPlayBackgroundIv = (ImageView) convertView
                            .findViewById(R.id.iv_posterItem_playbackground);
                    mSpecialHolder.mNewsTagIv = (ImageView) convertView
                            .findViewById(R.id.iv_posterItem_tag);
                    mSpecialHolder.mViewTv = (TextView) convertView
                            .findViewById(R.id.tv_news_imagetext_view);
                    convertView.setTag(mSpecialHolder);
                    break;
                default:
                    break;
            }


        } else {

            // A recycled cell: the framework passes back only views made for the same view type,
            // so the tag can be cast to this type's holder.
            switch (mType) {
                case TYPE_VIDEO:


                    mVideoHolder = (VideoHolder) convertView.getTag();


                    break;
                case TYPE_AUDIO:


                    mAudioHolder = (AudioHolder) convertView.getTag();


                    break;
                case TYPE_ATLAS:

                    mAtlasHolder = (AtlasHolder) convertView.getTag();


                    break;
                case TYPE_IMAGE:


                    mImageHolder = (ImageHolder) convertView.getTag();


                    break;
                case TYPE_SPECIAL:


                    mSpecialHolder = (SpecialHolder) convertView.getTag();


                    break;
                default:
                    break;
            }

        }
        // Binding runs for both new and recycled cells, so every view whose state differs between
        // items is set on each call.
        switch (mType) {
            case TYPE_VIDEO:
                mVideoHolder.mNewsTitleTv.setText(mNewsTitle[position]);
                mVideoHolder.mNewsTimeTv.setText(mNewsTime[position]);
                // Both branches set the visibility, because a recycled cell may still show the
                // previous item's count; for example, flag 1 with view "25" shows "25次浏览".
                if (mNewsViewFlag[position] == 1) {
                    mVideoHolder.mViewTv.setVisibility(View.VISIBLE);
                    mVideoHolder.mViewTv.setText(mNewsView[position] + "次浏览");
                } else {
                    mVideoHolder.mViewTv.setVisibility(View.GONE);
                }
                // The cast requires the thumbnail to be a direct child of a RelativeLayout in the
                // poster layout, since a view's layout params come from its parent type.
                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mVideoHolder.mNewsThumbnailIv.getLayoutParams();

                // Preferences are read only while the shared width is still 0, with 1080 used when
                // nothing is stored; the loaded width then serves every later cell, in every
                // branch.
                if(XinHuaPortalConstants.mWindowsWidth == 0){
                    XinHuaPortalConstants.mWindowsWidth = mContext.getSharedPreferences("dalvotra", 0)
                            .getInt("WindowsWidth",1080);
                }
                // Keeps a 497:285 ratio against half the screen width less 14 pixels; with a width
                // of 1080, (540 - 14) / 497 * 285 = 301.6, which truncates to 301.
                linearParams.height = (int) (((XinHuaPortalConstants.mWindowsWidth / 2.0) - 14) / 497 * 285);
                mVideoHolder.mNewsThumbnailIv.setLayoutParams(linearParams);
                Log.i("zp", "linearParams.height:" + mNewsImage[position]);
                // A null or empty URL becomes the text "null", because Picasso's load throws on an
                // empty string. Placeholder and error use the same loading drawable, so a missing
                // image leaves that drawable showing. fit() waits until the view is measured and
                // then scales the image to its bounds.
                Picasso.with(mContext)
                        .load(mNewsImage[position] == null ? "null" : mNewsImage[position].equals("") ? "null" : mNewsImage[position])
                        .fit()
                        .error(R.mipmap.bg_common_thumbnail_loading)
                        .placeholder(R.mipmap.bg_common_thumbnail_loading)
                        .into(mVideoHolder.mNewsThumbnailIv);
                break;
            case TYPE_AUDIO:
                mAudioHolder.mNewsTitleTv.setText(mNewsTitle[position]);
                mAudioHolder.mNewsTimeTv.setText(mNewsTime[position]);
                if (mNewsViewFlag[position] == 1) {
                    mAudioHolder.mViewTv.setVisibility(View.VISIBLE);
                    mAudioHolder.mViewTv.setText(mNewsView[position] + "次浏览");
                } else {
                    mAudioHolder.mViewTv.setVisibility(View.GONE);
                }
                // Sizing and image loading match the video branch; in addition, the play button
                // gets the audio icon.
                RelativeLayout.LayoutParams linearParams2 = (RelativeLayout.LayoutParams) mAudioHolder.mNewsThumbnailIv.getLayoutParams();

                if(XinHuaPortalConstants.mWindowsWidth == 0){
                    XinHuaPortalConstants.mWindowsWidth = mContext.getSharedPreferences("dalvotra", 0)
                            .getInt("WindowsWidth",1080);
                }
                linearParams2.height = (int) (((XinHuaPortalConstants.mWindowsWidth / 2.0) - 14) / 497 * 285);
                mAudioHolder.mNewsThumbnailIv.setLayoutParams(linearParams2);
                Picasso.with(mContext)
                        .load(mNewsImage[position] == null ? "null" : mNewsImage[position].equals("") ? "null" : mNewsImage[position])
                        .fit()
                        .error(R.mipmap.bg_common_thumbnail_loading)
                        .placeholder(R.mipmap.bg_common_thumbnail_loading)
                        .into(mAudioHolder.mNewsThumbnailIv);
                mAudioHolder.mNewsPlayButtonIv.setImageResource(R.mipmap.ic_audio);
                break;
            case TYPE_ATLAS:
                mAtlasHolder.mNewsTitleTv.setText(mNewsTitle[position]);
                Log.i("zp", mNewsView[position] + "次浏览");
                if (mNewsViewFlag[position] == 1) {
                    mAtlasHolder.mViewTv.setVisibility(View.VISIBLE);
                    mAtlasHolder.mViewTv.setText(mNewsView[position] + "次浏览");
                } else {
                    mAtlasHolder.mViewTv.setVisibility(View.GONE);
                }
                // Atlas cells reuse the time view for the picture count. The + "" turns the
                // Integer into text, because setText with an int would be taken as a string
                // resource id.
                if (mNewsPicCount[position] != null) {
                    mAtlasHolder.mNewsTimeTv.setText(mNewsPicCount[position] + "");
                } else {
                    mAtlasHolder.mNewsTimeTv.setText("0");
                }
                RelativeLayout.LayoutParams linearParams3 = (RelativeLayout.LayoutParams) mAtlasHolder.mNewsThumbnailIv.getLayoutParams();

                if(XinHuaPortalConstants.mWindowsWidth == 0){
                    XinHuaPortalConstants.mWindowsWidth = mContext.getSharedPreferences("dalvotra", 0)
                            .getInt("WindowsWidth",1080);
                }
                linearParams3.height = (int) (((XinHuaPortalConstants.mWindowsWidth / 2.0) - 14) / 497 * 285);
                mAtlasHolder.mNewsThumbnailIv.setLayoutParams(linearParams3);
                Picasso.with(mContext)
                        .load(mNewsImage[position] == null ? "null" : mNewsImage[position].equals("") ? "null" : mNewsImage[position])
                        .fit()
                        .error(R.mipmap.bg_common_thumbnail_loading)
                        .placeholder(R.mipmap.bg_common_thumbnail_loading)
                        .into(mAtlasHolder.mNewsThumbnailIv);
                // The play-button view shows the atlas icon for this type.
                mAtlasHolder.mNewsPlayButtonIv.setImageResource(R.mipmap.ic_atlas);
                break;
            case TYPE_IMAGE:
                if (mNewsViewFlag[position] == 1) {
                    mImageHolder.mViewTv.setVisibility(View.VISIBLE);
                    mImageHolder.mViewTv.setText(mNewsView[position] + "次浏览");
                } else {
                    mImageHolder.mViewTv.setVisibility(View.GONE);
                }
                mImageHolder.mNewsTitleTv.setText(mNewsTitle[position]);
                // Image cells hide the time, play-button and play-background views; no image-cell
                // bind shows them again, so recycled image cells stay alike.
                mImageHolder.mNewsTimeTv.setVisibility(View.GONE);
                RelativeLayout.LayoutParams linearParams4 = (RelativeLayout.LayoutParams) mImageHolder.mNewsThumbnailIv.getLayoutParams();

                if(XinHuaPortalConstants.mWindowsWidth == 0){
                    XinHuaPortalConstants.mWindowsWidth = mContext.getSharedPreferences("dalvotra", 0)
                            .getInt("WindowsWidth",1080);
                }
                linearParams4.height = (int) (((XinHuaPortalConstants.mWindowsWidth / 2.0) - 14) / 497 * 285);
                mImageHolder.mNewsThumbnailIv.setLayoutParams(linearParams4);
                Log.i("zp", "linearParams.height:" + linearParams4.height + " " + (XinHuaPortalConstants.mWindowsWidth));
                Picasso.with(mContext)
                        .load(mNewsImage[position] == null ? "null" : mNewsImage[position].equals("") ? "null" : mNewsImage[position])
                        .fit()
                        .error(R.mipmap.bg_common_thumbnail_loading)
                        .placeholder(R.mipmap.bg_common_thumbnail_loading)
                        .into(mImageHolder.mNewsThumbnailIv);
                mImageHolder.mNewsPlayButtonIv.setVisibility(View.GONE);
                mImageHolder.mNewsPlayBackgroundIv.setVisibility(View.GONE);
                break;
            case TYPE_SPECIAL:
                if (mNewsViewFlag[position] == 1) {
                    mSpecialHolder.mViewTv.setVisibility(View.VISIBLE);
                    mSpecialHolder.mViewTv.setText(mNewsView[position] + "次浏览");
                } else {
                    mSpecialHolder.mViewTv.setVisibility(View.GONE);
                }
                mSpecialHolder.mNewsTitleTv.setText(mNewsTitle[position]);
                mSpecialHolder.mNewsTimeTv.setVisibility(View.GONE);
                RelativeLayout.LayoutParams linearParams5 = (RelativeLayout.LayoutParams) mSpecialHolder.mNewsThumbnailIv.getLayoutParams();

                if(XinHuaPortalConstants.mWindowsWidth == 0){
                    XinHuaPortalConstants.mWindowsWidth = mContext.getSharedPreferences("dalvotra", 0)
                            .getInt("WindowsWidth",1080);
                }
                linearParams5.height = (int) (((XinHuaPortalConstants.mWindowsWidth / 2.0) - 14) / 497 * 285);
                mSpecialHolder.mNewsThumbnailIv.setLayoutParams(linearParams5);
                Log.i("zp", "linearParams.height:" + linearParams5.height + " " + (XinHuaPortalConstants.mWindowsWidth));
                Picasso.with(mContext)
                        .load(mNewsImage[position] == null ? "null" : mNewsImage[position].equals("") ? "null" : mNewsImage[position])
                        .fit()
                        .error(R.mipmap.bg_common_thumbnail_loading)
                        .placeholder(R.mipmap.bg_common_thumbnail_loading)
                        .into(mSpecialHolder.mNewsThumbnailIv);
                mSpecialHolder.mNewsPlayButtonIv.setVisibility(View.GONE);
                // Showing the play background is the only binding step in which special cells
                // differ from image cells.
                mSpecialHolder.mNewsPlayBackgroundIv.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        return convertView;
    }
}
