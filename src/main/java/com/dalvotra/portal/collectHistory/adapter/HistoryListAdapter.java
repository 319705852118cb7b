/*
 * Turns two parallel lists, one of History records and one of display-type codes, into the rows of
 * a browsing-history ListView. For each position getItemViewType reads the code from the type
 * list, and getView uses it three times: to pick a row layout and build a holder when no recycled
 * row is supplied, to read the holder back from the recycled row's tag otherwise, and to fill that
 * holder's views from the History at the same index. The only state shared across rows is the
 * selection-mode flag, which decides whether each row's select icon is shown and whether it shows
 * as selected or unselected.
 */
package com.dalvotra.portal.collectHistory.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dalvotra.portal.R;
import com.dalvotra.portal.common.entity.History;
import com.dalvotra.portal.common.util.LogUtil;

import java.util.List;

/**
 * 文件描述：历史记录ListView适配器
 */

public class HistoryListAdapter extends BaseAdapter {
    /**
     * 图文视频
     */
    public static final int TYPE_COLLECTIMAGETEXT_VIDEO = 1;
    /**
     * 文本
     */
    public static final int TYPE_COLLECTTEXT = 2;
    /**
     * 大图
     */
    public static final int TYPE_COLLECTLARGEIMAGE = 3;
    /**
     * 专题视频
     */
    public static final int TYPE_COLLECTSPECIAL_VIDEO = 4;
    /**
     * 海报
     */
    public static final int TYPE_COLLECTPOSTER = 5;
    /**
     * 图集
     */
    public static final int TYPE_COLLECTATLAS = 6;
    /**
     * 图文
     */
    public static final int TYPE_COLLECTIMAGETEXT_IMAGE = 7;
    /**
     * 专题图片
     */
    public static final int TYPE_COLLECTSPECIAL_IMAGE = 8;

    /**
     * 图文音频
     */
    public static final int TYPE_COLLECTIMAGETEXT_AUDIO = 9;
    /**
     * 当前上下文
     */
    Context mContext;
    /**
     * 数据集合
     */
    private List mDatalist = null;
    /**
     * 展示类型集合
     */
    private List<Integer> mTypelist = null;

    /**
     * Built once in the constructor from the adapter's context, so getView can inflate row layouts
     * without looking up a LayoutInflater for every new row.
     */
    LayoutInflater inflater;
    /**
     * 是否展示选中按钮
     */
    private boolean mShowSelected;

    /**
     * Highest type code the adapter defines; getViewTypeCount adds one to it so that every code
     * from 1 to 9 is a valid view type.
     */
    final int VIEW_TYPE = 9;

    /**
     * Both lists are kept by reference, not copied, so later changes the caller makes to them show
     * up the next time rows are drawn. The two lists must stay index-aligned: position i of the
     * type list describes the History at position i of the data list. getCount is taken from the
     * data list only, so the type list needs at least as many entries or getItemViewType will go
     * out of range.
     */
    public HistoryListAdapter(Context context, List datalist, List<Integer> Typelist) {
        mContext = context;
        mDatalist = datalist;
        mTypelist = Typelist;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Only stores the flag. Rows already on screen keep their old select icon until the ListView
     * asks getView for them again.
     */
    public void setmShowSelected(boolean mShowSelected) {
        this.mShowSelected = mShowSelected;
    }

    /**
     * Returns the stored code for this row as it is, with no mapping or check. The code both
     * groups rows for recycling and picks the branch getView takes. A debug line is logged on
     * every call, and getView calls this once per row it draws.
     */
    @Override
    public int getItemViewType(int position) {
        int Type = mTypelist.get(position);
        LogUtil.error("CollectTYPE:", "" + Type);
        return Type;
    }

    /**
     * The row count comes from the data list alone; an empty list gives an empty ListView.
     */
    @Override
    public int getCount() {
        return mDatalist.size();
    }

    /**
     * ListView expects view types from 0 to count - 1. The codes here run from 1 to 9, so the
     * count must be 10 (9 + 1), even though 0 is never used. Returning 9 would push code 9 out of
     * the valid range.
     */
    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE + 1;
    }

    /**
     * Returns the raw element from the data list; getView casts these elements to History, so the
     * list must hold only History objects.
     */
    @Override
    public Object getItem(int position) {
        return mDatalist.get(position);
    }

    /**
     * Uses the position itself as the id, so an id names a slot in the list rather than a
     * particular History record.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds or reuses the row view for one position and fills it in three steps. First it gets
     * the row's type code. Next it either inflates a layout and builds a holder, or takes the
     * holder from a recycled row. Last it binds the History at this position into that holder.
     * Only the holder that matches the type is non-null at the end, so the binding switch must use
     * the same code as the two switches before it.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // One local per holder class. All start as null and only the one that matches this row's
        // type gets a value, so the binding step below must never touch a holder of another type.
        CollectImageTextVideoViewHolder mCollectImageTextVideoViewHolder = null;
        CollectTextViewHolder mCollectTextViewHolder = null;
        CollectLargeImageViewHolder mCollectLargeImageViewHolder = null;
        CollectPosterViewHolder mCollectPosterViewHolder = null;
        CollectAtlasViewHolder mCollectAtlasViewHolder = null;
        CollectImageTextImageViewHolder mCollectImageTextImageViewHolder = null;
        CollectImageTextAudioViewHolder mCollectImageTextAudioViewHolder = null;


        // Read once and reused by all three switches, so creating, reusing and binding the row
        // always agree on its type.
        int mType = getItemViewType(position);


        // A null convertView means the ListView has no recycled row of this type to offer, so a
        // new row has to be inflated and its child views looked up once and cached in a holder.
        if (convertView == null) {
            Log.e("convertView = ", " NULL");

            // Each case inflates a layout, finds its child views by id and keeps them in a new
            // holder. The holder is then stored as the view's tag, so a recycled view can return
            // it without calling findViewById again.
            switch (mType) {
                case TYPE_COLLECTIMAGETEXT_VIDEO:
                    // Inflating with the parent but attachToRoot false applies the parent's layout
                    // params to the row while leaving it to the ListView to attach it.
                    convertView = inflater.inflate(R.layout.listitem_collect_imagetext, parent, false);
                    mCollectImageTextVideoViewHolder = new CollectImageTextVideoViewHolder();
                    mCollectImageTextVideoViewHolder.mSelectedIv = (ImageView) convertView.findViewById(R.id.iv_collect_imagetext_selected);
                    mCollectImageTextVideoViewHolder.mTimeTv = (TextView) convertView.findViewById(R.id.tv_collect_imagetext_time);
                    mCollectImageTextVideoViewHolder.mTitleTv = (TextView) convertView.findViewById(R.id.tv_collect_imagetext_title);
                    mCollectImageTextVideoViewHolder.mPlaytimeTv = (TextView) convertView.findViewById(R.id.tv_collect_imagetext_playTime);
                    mCollectImageTextVideoViewHolder.mThumbnailIv = (ImageView) convertView.findViewById(R.id.iv_collect_imagetext_thumbnail);
                    mCollectImageTextVideoViewHolder.mPlayButtonIv = (ImageView) convertView.findViewById(R.id.iv_collect_imagetext_playButton);
                    mCollectImageTextVideoViewHolder.mViewTv = (TextView) convertView.findViewById(R.id.tv_collect_imagetext_view);
                    LogUtil.info("convertView = ", "NULL mCollectImageTextVideoViewHolder");
                    convertView.setTag(mCollectImageTextVideoViewHolder);
                    break;
                case TYPE_COLLECTTEXT:
                    convertView = inflater.inflate(R.layout.listitem_collect_text, parent, false);
                    mCollectTextViewHolder = new CollectTextViewHolder();
                    mCollectTextViewHolder.mSelectedIv = (ImageView) convertView.findViewById(R.id.iv_collect_text_selected);
                    mCollectTextViewHolder.mTimeTv = (TextView) convertView.findViewById(R.id.tv_collect_text_time);
                    mCollectTextViewHolder.mTitleTv = (TextView) convertView.findViewById(R.id.tv_collect_text_title);
                    mCollectTextViewHolder.mViewTv = (TextView) convertView.findViewById(R.id.tv_collect_imagetext_view);
                    LogUtil.info("convertView = ", "NULL mCollectTextViewHolder");
                    convertView.setTag(mCollectTextViewHolder);
                    break;
                case TYPE_COLLECTLARGEIMAGE:
                    // The large-image, poster, image-text image and audio cases reuse the same
                    // image-text layout and the same view ids as the video case. Each one gets its
                    // own holder class and its own type code, so their rows are recycled apart
                    // from one another.
                    convertView = inflater.inflate(R.layout.listitem_collect_imagetext, parent, false);
                    mCollectLargeImageViewHolder = new CollectLargeImageViewHolder();
                    mCollectLargeImageViewHolder.mSelectedIv = (ImageView) convertView.findViewById(R.id.iv_collect_imagetext_selected);
                    mCollectLargeImageViewHolder.mTimeTv = (TextView) convertView.findViewById(R.id.tv_collect_imagetext_time);
                    mCollectLargeImageViewHolder.mTitleTv = (TextView) convertView.findViewById(R.id.tv_collect_imagetext_title);
                    mCollectLargeImageViewHolder.mPlaytimeTv = (TextView) convertView.findViewById(R.id.tv_collect_imagetext_playTime);
                    mCollectLargeImageViewHolder.mThumbnailIv = (ImageView) convertView.findViewById(R.id.iv_collect_imagetext_thumbnail);
                    mCollectLargeImageViewHolder.mPlayButtonIv = (ImageView) convertView.findViewById(R.id.iv_collect_imagetext_playButton);
                    mCollectLargeImageViewHolder.mViewTv = (TextView) convertView.findViewById(R.id.tv_collect_imagetext_view);
                    LogUtil.info("convertView = ", "NULL mCollectLargeImageViewHolder");
                    convertView.setTag(mCollectLargeImageViewHolder);
                    break;
                case TYPE_COLLECTPOSTER:
                    convertView = inflater.inflate(R.layout.listitem_collect_imagetext, parent, false);
                    mCollectPosterViewHolder = new CollectPosterViewHolder();
                    mCollectPosterViewHolder.mSelectedIv = (ImageView) convertView.findViewById(R.id.iv_collect_imagetext_selected);
                    mCollectPosterViewHolder.mTimeTv = (TextView) convertView.findViewById(R.id.tv_collect_imagetext_time);
                    mCollectPosterViewHolder.mTitleTv = (TextView) convertView.findViewById(R.id.tv_collect_imagetext_title);
                    mCollectPosterViewHolder.mPlaytimeTv = (TextView) convertView.findViewById(R.id.tv_collect_imagetext_playTime);
                    mCollectPosterViewHolder.mThumbnailIv = (ImageView) convertView.findViewById(R.id.iv_collect_imagetext_thumbnail);
                    mCollectPosterViewHolder.mPlayButtonIv = (ImageView) convertView.findViewById(R.id.iv_collect_imagetext_playButton);
                    mCollectPosterViewHolder.mViewTv = (TextView) convertView.findViewById(R.id.tv_collect_imagetext_view);
                    LogUtil.info("convertView = ", "NULL mCollectPosterViewHolder");
                    convertView.setTag(mCollectPosterViewHolder);
                    break;
                case TYPE_COLLECTATLAS:
                    // The atlas layout adds a picture-count text and an atlas icon to the usual
                    // time, title, thumbnail and select views.
                    convertView = inflater.inflate(R.layout.listitem_collect_atlas, parent, false);
                    mCollectAtlasViewHolder = new CollectAtlasViewHolder();
                    mCollectAtlasViewHolder.mSelectedIv = (ImageView) convertView.findViewById(R.id.iv_collect_atlas_selected);
                    mCollectAtlasViewHolder.mTimeTv = (TextView) convertView.findViewById(R.id.tv_collect_atlas_time);
                    mCollectAtlasViewHolder.mPicNumTv = (TextView) convertView.findViewById(R.id.tv_collect_atlas_picnum);
                    mCollectAtlasViewHolder.mAtlasIv = (ImageView) convertView.findViewById(R.id.iv_collect_atlas_atlas);
                    mCollectAtlasViewHolder.mTitleTv = (TextView) convertView.findViewById(R.id.tv_collect_atlas_title);
                    mCollectAtlasViewHolder.mThumbnailIv = (ImageView) convertView.findViewById(R.id.iv_collect_atlas_thumbnail);
                    mCollectAtlasViewHolder.mViewTv = (TextView) convertView.findViewById(R.id.tv_collect_atlas_view);
                    LogUtil.info("convertView = ", "NULL mCollectAtlasViewHolder");
                    convertView.setTag(mCollectAtlasViewHolder);
                    break;
                case TYPE_COLLECTIMAGETEXT_IMAGE:
                    convertView = inflater.inflate(R.layout.listitem_collect_imagetext, parent, false);
                    mCollectImageTextImageViewHolder = new CollectImageTextImageViewHolder();
                    mCollectImageTextImageViewHolder.mSelectedIv = (ImageView) convertView.findViewById(R.id.iv_collect_imagetext_selected);
                    mCollectImageTextImageViewHolder.mTimeTv = (TextView) convertView.findViewById(R.id.tv_collect_imagetext_time);
                    mCollectImageTextImageViewHolder.mTitleTv = (TextView) convertView.findViewById(R.id.tv_collect_imagetext_title);
                    // Only this holder looks up the play-background view, because the binding step
                    // for this type hides it along with the play time and play button.
                    mCollectImageTextImageViewHolder.mPlayBackground = (ImageView) convertView.findViewById(R.id.iv_collect_imagetext_playbackground);
                    mCollectImageTextImageViewHolder.mPlaytimeTv = (TextView) convertView.findViewById(R.id.tv_collect_imagetext_playTime);
                    mCollectImageTextImageViewHolder.mThumbnailIv = (ImageView) convertView.findViewById(R.id.iv_collect_imagetext_thumbnail);
                    mCollectImageTextImageViewHolder.mPlayButtonIv = (ImageView) convertView.findViewById(R.id.iv_collect_imagetext_playButton);
                    mCollectImageTextImageViewHolder.mViewTv = (TextView) convertView.findViewById(R.id.tv_collect_imagetext_view);
                    LogUtil.info("convertView = ", "NULL mCollectImageTextImageViewHolder");
                    convertView.setTag(mCollectImageTextImageViewHolder);
                    break;
                case TYPE_COLLECTIMAGETEXT_AUDIO:
                    convertView = inflater.inflate(R.layout.listitem_collect_imagetext, parent, false);
                    mCollectImageTextAudioViewHolder = new CollectImageTextAudioViewHolder();
                    mCollectImageTextAudioViewHolder.mSelectedIv = (ImageView) convertView.findViewById(R.id.iv_collect_imagetext_selected);
                    mCollectImageTextAudioViewHolder.mTimeTv = (TextView) convertView.findViewById(R.id.tv_collect_imagetext_time);
                    mCollectImageTextAudioViewHolder.mTitleTv = (TextView) convertView.findViewById(R.id.tv_collect_imagetext_title);
                    mCollectImageTextAudioViewHolder.mPlaytimeTv = (TextView) convertView.findViewById(R.id.tv_collect_imagetext_playTime);
                    mCollectImageTextAudioViewHolder.mThumbnailIv = (ImageView) convertView.findViewById(R.id.iv_collect_imagetext_thumbnail);
                    mCollectImageTextAudioViewHolder.mPlayButtonIv = (ImageView) convertView.findViewById(R.id.iv_collect_imagetext_playButton);
                    mCollectImageTextAudioViewHolder.mViewTv = (TextView) convertView.findViewById(R.id.tv_collect_imagetext_view);
                    // Tagging the view with its holder is what lets the reuse branch below read it
                    // back for this type.
                    convertView.setTag(mCollectImageTextAudioViewHolder);
                    break;
                default:
                    break;
            }
        } else {
            // ListView passes back only views that were created for the same view type, so the tag
            // on a recycled view is always the holder class built for this code. That is why each
            // cast here matches its case.
            switch (mType) {
                case TYPE_COLLECTIMAGETEXT_VIDEO:
                    mCollectImageTextVideoViewHolder = (CollectImageTextVideoViewHolder) convertView.getTag();
                    LogUtil.info("convertView !!!!!!= ", "mCollectImageTextVideoViewHolder");
                    break;
                case TYPE_COLLECTIMAGETEXT_IMAGE:
                    mCollectImageTextImageViewHolder = (CollectImageTextImageViewHolder) convertView.getTag();
                    LogUtil.info("convertView !!!!!!= ", "mCollectImageTextImageViewHolder");
                    break;
                case TYPE_COLLECTLARGEIMAGE:
                    mCollectLargeImageViewHolder = (CollectLargeImageViewHolder) convertView.getTag();
                    LogUtil.info("convertView !!!!!!= ", "mCollectLargeImageViewHolder");
                    break;
                case TYPE_COLLECTPOSTER:
                    mCollectPosterViewHolder = (CollectPosterViewHolder) convertView.getTag();
                    LogUtil.info("convertView !!!!!!= ", "mCollectPosterViewHolder");
                    break;
                case TYPE_COLLECTTEXT:
                    mCollectTextViewHolder = (CollectTextViewHolder) convertView.getTag();
                    LogUtil.info("convertView !!!!!!= ", "mCollectTextViewHolder");
                    break;
                case TYPE_COLLECTATLAS:
                    mCollectAtlasViewHolder = (CollectAtlasViewHolder) convertView.getTag();
                    LogUtil.info("convertView !!!!!!= ", "mCollectAtlasViewHolder");
                    break;
                case TYPE_COLLECTIMAGETEXT_AUDIO:
                    mCollectImageTextAudioViewHolder = (CollectImageTextAudioViewHolder) convertView.getTag();
                    LogUtil.info("convertView !!!!!!= ", "mCollectImageTextAudioViewHolder");
                    break;
                default:
                    break;
            }
        }

        // Binds the History at this position into the holder chosen above. Each case sets the
        // select icon from the flag: when selection mode is on, the icon is shown with the
        // selected or unselected image taken from the record's isSelect; when it is off, the icon
        // is GONE. Every case then hides the view-count text.
        switch (mType) {
            case TYPE_COLLECTIMAGETEXT_VIDEO:
                // The placeholder shows while the image loads and the same image stays if loading
                // fails. fit() scales the image to the thumbnail's measured size, so the load
                // waits until the view has been laid out.
                Picasso.with(mContext)
                        .load(((History) mDatalist.get(position)).getPicture01HttpUrl())
                        .error(R.mipmap.bg_common_thumbnail_loading)
                        .placeholder(R.mipmap.bg_common_thumbnail_loading)
                        .fit()
                        .into(mCollectImageTextVideoViewHolder.mThumbnailIv);
                mCollectImageTextVideoViewHolder.mTitleTv.setText(((History) mDatalist.get(position)).getTitle());
                // Duration and browse time are passed to setText directly as the record returns
                // them, with no formatting here.
                mCollectImageTextVideoViewHolder.mPlaytimeTv.setText(((History) mDatalist.get(position)).getDuration());
                mCollectImageTextVideoViewHolder.mTimeTv.setText(((History) mDatalist.get(position)).getBrowseTime());
                // Visibility and the image are set on every bind, not only when the row is
                // created. A recycled row may still show the icon state of the record it held
                // before.
                if (mShowSelected) {
                    mCollectImageTextVideoViewHolder.mSelectedIv.setVisibility(View.VISIBLE);
                    if (((History) mDatalist.get(position)).isSelect()) {
                        mCollectImageTextVideoViewHolder.mSelectedIv.setImageResource(R.mipmap.ic_select);
                    } else {
                        mCollectImageTextVideoViewHolder.mSelectedIv.setImageResource(R.mipmap.ic_no_select);
                    }
                } else {
                    mCollectImageTextVideoViewHolder.mSelectedIv.setVisibility(View.GONE);
                }
                // The view count is hidden on every bind, so rows never show it whatever the
                // record holds.
                mCollectImageTextVideoViewHolder.mViewTv.setVisibility(View.GONE);
                break;
            // Uses the same layout as video but hides the play time, play button and play
            // background. Rows of this type are only recycled into rows of the same type, so these
            // hidden views never show up in a video or audio row.
            case TYPE_COLLECTIMAGETEXT_IMAGE:
                Picasso.with(mContext)
                        .load(((History) mDatalist.get(position)).getPicture01HttpUrl())
                        .error(R.mipmap.bg_common_thumbnail_loading)
                        .placeholder(R.mipmap.bg_common_thumbnail_loading)
                        .fit()
                        .into(mCollectImageTextImageViewHolder.mThumbnailIv);
                mCollectImageTextImageViewHolder.mTitleTv.setText(((History) mDatalist.get(position)).getTitle());
                // These views are hidden on every bind rather than once at creation, which keeps
                // them hidden on any view reused for this type.
                mCollectImageTextImageViewHolder.mPlaytimeTv.setVisibility(View.GONE);
                mCollectImageTextImageViewHolder.mPlayButtonIv.setVisibility(View.GONE);
                mCollectImageTextImageViewHolder.mPlayBackground.setVisibility(View.GONE);
                mCollectImageTextImageViewHolder.mTimeTv.setText(((History) mDatalist.get(position)).getBrowseTime());
                if (mShowSelected) {
                    mCollectImageTextImageViewHolder.mSelectedIv.setVisibility(View.VISIBLE);
                    if (((History) mDatalist.get(position)).isSelect()) {
                        mCollectImageTextImageViewHolder.mSelectedIv.setImageResource(R.mipmap.ic_select);
                    } else {
                        mCollectImageTextImageViewHolder.mSelectedIv.setImageResource(R.mipmap.ic_no_select);
                    }
                } else {
                    mCollectImageTextImageViewHolder.mSelectedIv.setVisibility(View.GONE);
                }
                mCollectImageTextImageViewHolder.mViewTv.setVisibility(View.GONE);
                break;
            // For large-image rows this step sets only the select icon and hides the view count.
            // Title, time and thumbnail are not written here.
            case TYPE_COLLECTLARGEIMAGE:
                if (mShowSelected) {
                    mCollectLargeImageViewHolder.mSelectedIv.setVisibility(View.VISIBLE);
                    if (((History) mDatalist.get(position)).isSelect()) {
                        mCollectLargeImageViewHolder.mSelectedIv.setImageResource(R.mipmap.ic_select);
                    } else {
                        mCollectLargeImageViewHolder.mSelectedIv.setImageResource(R.mipmap.ic_no_select);
                    }
                } else {
                    mCollectLargeImageViewHolder.mSelectedIv.setVisibility(View.GONE);
                }
                mCollectLargeImageViewHolder.mViewTv.setVisibility(View.GONE);
                break;
            // Poster rows get the same treatment as large-image rows: only the select icon and the
            // view-count visibility are set.
            case TYPE_COLLECTPOSTER:
                if (mShowSelected) {
                    mCollectPosterViewHolder.mSelectedIv.setVisibility(View.VISIBLE);
                    if (((History) mDatalist.get(position)).isSelect()) {
                        mCollectPosterViewHolder.mSelectedIv.setImageResource(R.mipmap.ic_select);
                    } else {
                        mCollectPosterViewHolder.mSelectedIv.setImageResource(R.mipmap.ic_no_select);
                    }
                } else {
                    mCollectPosterViewHolder.mSelectedIv.setVisibility(View.GONE);
                }
                mCollectPosterViewHolder.mViewTv.setVisibility(View.GONE);
                break;
            // Text rows load no image; they show only the title, the browse time and the select
            // icon.
            case TYPE_COLLECTTEXT:
                mCollectTextViewHolder.mTitleTv.setText(((History) mDatalist.get(position)).getTitle());
                mCollectTextViewHolder.mTimeTv.setText(((History) mDatalist.get(position)).getBrowseTime());
                if (mShowSelected) {
                    mCollectTextViewHolder.mSelectedIv.setVisibility(View.VISIBLE);
                    if (((History) mDatalist.get(position)).isSelect()) {
                        mCollectTextViewHolder.mSelectedIv.setImageResource(R.mipmap.ic_select);
                    } else {
                        mCollectTextViewHolder.mSelectedIv.setImageResource(R.mipmap.ic_no_select);
                    }
                } else {
                    mCollectTextViewHolder.mSelectedIv.setVisibility(View.GONE);
                }
                mCollectTextViewHolder.mViewTv.setVisibility(View.GONE);


                break;
            // Atlas rows load the first picture as the thumbnail and show how many pictures the
            // record holds next to it.
            case TYPE_COLLECTATLAS:
                Picasso.with(mContext)
                        .load(((History) mDatalist.get(position)).getPicture01HttpUrl())
                        .error(R.mipmap.bg_common_thumbnail_loading)
                        .placeholder(R.mipmap.bg_common_thumbnail_loading)
                        .fit()
                        .into(mCollectAtlasViewHolder.mThumbnailIv);
                // A null count shows "0" rather than an empty field. For example, a count of 12
                // becomes the text "12" through string concatenation, and a missing count becomes
                // "0".
                if (((History) mDatalist.get(position)).getPictureCount() != null) {
                    mCollectAtlasViewHolder.mPicNumTv.setText("" + ((History) mDatalist.get(position)).getPictureCount());
                } else {
                    mCollectAtlasViewHolder.mPicNumTv.setText("0");
                }
                mCollectAtlasViewHolder.mTimeTv.setText(((History) mDatalist.get(position)).getBrowseTime());
                mCollectAtlasViewHolder.mTitleTv.setText(((History) mDatalist.get(position)).getTitle());
                if (mShowSelected) {
                    mCollectAtlasViewHolder.mSelectedIv.setVisibility(View.VISIBLE);
                    if (((History) mDatalist.get(position)).isSelect()) {
                        mCollectAtlasViewHolder.mSelectedIv.setImageResource(R.mipmap.ic_select);
                    } else {
                        mCollectAtlasViewHolder.mSelectedIv.setImageResource(R.mipmap.ic_no_select);
                    }
                } else {
                    mCollectAtlasViewHolder.mSelectedIv.setVisibility(View.GONE);
                }
                mCollectAtlasViewHolder.mViewTv.setVisibility(View.GONE);
                break;
            // Audio rows bind the same fields as video rows (thumbnail, time, title and duration)
            // and then change the play-button image.
            case TYPE_COLLECTIMAGETEXT_AUDIO:
                Picasso.with(mContext)
                        .load(((History) mDatalist.get(position)).getPicture01HttpUrl())
                        .error(R.mipmap.bg_common_thumbnail_loading)
                        .placeholder(R.mipmap.bg_common_thumbnail_loading)
                        .fit()
                        .into(mCollectImageTextAudioViewHolder.mThumbnailIv);
                mCollectImageTextAudioViewHolder.mTimeTv.setText(((History) mDatalist.get(position)).getBrowseTime());
                mCollectImageTextAudioViewHolder.mTitleTv.setText(((History) mDatalist.get(position)).getTitle());
                mCollectImageTextAudioViewHolder.mPlaytimeTv.setText(((History) mDatalist.get(position)).getDuration());
                // The icon is set again on every bind so a recycled audio row always shows the
                // audio image and not whatever the layout started with.
                mCollectImageTextAudioViewHolder.mPlayButtonIv.setImageResource(R.mipmap.ic_audio);
                if (mShowSelected) {
                    mCollectImageTextAudioViewHolder.mSelectedIv.setVisibility(View.VISIBLE);
                    if (((History) mDatalist.get(position)).isSelect()) {
                        mCollectImageTextAudioViewHolder.mSelectedIv.setImageResource(R.mipmap.ic_select);
                    } else {
                        mCollectImageTextAudioViewHolder.mSelectedIv.setImageResource(R.mipmap.ic_no_select);
                    }
                } else {
                    mCollectImageTextAudioViewHolder.mSelectedIv.setVisibility(View.GONE);
                }
                mCollectImageTextAudioViewHolder.mViewTv.setVisibility(View.GONE);
                break;
            default:
                break;
        }
        // For the types handled above, this is the inflated or recycled row, now bound to this
        // position's record.
        return convertView;
    }

}
