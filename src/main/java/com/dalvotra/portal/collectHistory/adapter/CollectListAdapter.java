/*
 * Binds Collect records to list rows, choosing one of several row layouts per position from a
 * parallel list of integer type codes. The caller passes both lists to the constructor. getCount
 * reads the data list, getItemViewType reads the type list at the same index, and getView casts
 * each data element to Collect. getView works in two passes over the type: first it either
 * inflates a layout and builds a holder or takes the holder from a recycled row's tag, then it
 * fills that holder from the record. A shared selection-mode flag decides on every bind whether
 * each row's check icon is shown.
 */
package com.dalvotra.portal.collectHistory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.dalvotra.portal.R;
import com.dalvotra.portal.common.entity.Collect;
import com.dalvotra.portal.common.util.LogUtil;

import java.util.List;

public class CollectListAdapter extends BaseAdapter {

	/**
	 * These codes are the values expected in the type list, and getItemViewType returns them
	 * unchanged. They must stay below getViewTypeCount's result, so a new code above 9 also needs
	 * VIEW_TYPE raised.
	 */
	public static final int TYPE_COLLECTIMAGETEXT_VIDEO = 1;
	public static final int TYPE_COLLECTTEXT = 2;
	public static final int TYPE_COLLECTLARGEIMAGE = 3;
	public static final int TYPE_COLLECTSPECIAL_VIDEO = 4;
	public static final int TYPE_COLLECTPOSTER = 5;
	public static final int TYPE_COLLECTATLAS = 6;
	public static final int TYPE_COLLECTIMAGETEXT_IMAGE = 7;
	public static final int TYPE_COLLECTSPECIAL_IMAGE = 8;
	public static final int TYPE_COLLECTIMAGETEXT_AUDIO=9;

	/**
	 * Passed to Picasso for every thumbnail load and used once to obtain the inflater.
	 */
	Context mContext;

	/**
	 * Created once in the constructor and reused for every row that has to be inflated.
	 */
	LayoutInflater inflater;

	/**
	 * Raw list whose elements getView casts to Collect, so any other element type fails with a
	 * ClassCastException at bind time. The adapter keeps the caller's reference, so later changes
	 * to that list are seen by the next getCount or getView call.
	 */
	private List mDatalist = null;
	/**
	 * Read by position in step with mDatalist. It needs at least as many entries as mDatalist,
	 * because getCount is driven by the data list alone.
	 */
	private List<Integer> mTypelist = null;

	/**
	 * When true, every row shows its check icon, chosen from the record's isSelect(). When false,
	 * the icon is set to GONE.
	 */
	private boolean mShowSelected;

	/**
	 * Only stores the flag and does not refresh the list. Rows already on screen change only after
	 * the caller triggers a re-bind.
	 */
	public void setmShowSelected(boolean mShowSelected) {
		this.mShowSelected = mShowSelected;
	}

	/**
	 * Both lists are stored by reference, not copied. Entry i of typelist must be the layout code
	 * for element i of datalist.
	 */
	public CollectListAdapter(Context context, List datalist,
			List<Integer> typelist) {
		mContext = context;
		mDatalist = datalist;
		mTypelist = typelist;

		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * The framework uses this value both to pick which recycled row it hands back and to bucket
	 * rows. getView relies on that: a reused convertView always carries the holder class built for
	 * this same code.
	 */
	@Override
	public int getItemViewType(int position) {
		int type = mTypelist.get(position);
		return type;
	}
	
	/**
	 * The data list alone sets the row count. For example, 5 records with 4 type codes makes
	 * getItemViewType throw at position 4.
	 */
	@Override
	public int getCount() {
		return mDatalist.size();
	}

	/**
	 * The highest type code in use, which is the audio code 9.
	 */
	final int VIEW_TYPE = 9;

	/**
	 * Android requires getItemViewType to return values from 0 to count minus 1. Returning 10
	 * makes codes 0 through 9 valid, so code 9 maps to bucket 9 of 10.
	 */
	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE + 1;
	}

	/**
	 * Returns the raw element, which getView treats as a Collect.
	 */
	@Override
	public Object getItem(int position) {
		return mDatalist.get(position);
	}

	/**
	 * The position is used as the id, so ids move whenever items are inserted or removed before a
	 * row.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only the holder local that matches the row's type is assigned. The fill switch below
	 * dereferences just that one, so both switches must handle the same type codes.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		CollectImageTextVideoViewHolder mCollectImageTextVideoViewHolder = null;
		CollectImageTextImageViewHolder mCollectImageTextImageViewHolder = null;
		CollectTextViewHolder mCollectTextViewHolder = null;
		CollectLargeImageViewHolder mCollectLargeImageViewHolder = null;
		CollectPosterViewHolder mCollectPosterViewHolder = null;
		CollectAtlasViewHolder mCollectAtlasViewHolder = null;
		CollectImageTextAudioViewHolder mCollectImageTextAudioViewHolder=null;

		// The type is read once here and drives both the inflate-or-reuse switch and the fill
		// switch.
		int mType = getItemViewType(position);

		// A null convertView means the list has no recycled row of this type, so a layout is
		// inflated and its child views are looked up once. They are cached in a holder stored as
		// the view's tag.
		if (convertView == null) {
			LogUtil.error("convertView = ", " NULL");
			switch (mType) {
			case TYPE_COLLECTIMAGETEXT_VIDEO:

				// Passing parent with attachToRoot false lets the row keep its layout params
				// without being added to the list here. Type codes 1, 3, 5, 7 and 9 all inflate
				// this same image-text layout.
				convertView = inflater.inflate(
						R.layout.listitem_collect_imagetext, parent, false);

				mCollectImageTextVideoViewHolder = new CollectImageTextVideoViewHolder();

				mCollectImageTextVideoViewHolder.mSelectedIv = (ImageView) convertView
						.findViewById(R.id.iv_collect_imagetext_selected);
				mCollectImageTextVideoViewHolder.mTimeTv = (TextView) convertView
						.findViewById(R.id.tv_collect_imagetext_time);
				mCollectImageTextVideoViewHolder.mTitleTv = (TextView) convertView
						.findViewById(R.id.tv_collect_imagetext_title);
				mCollectImageTextVideoViewHolder.mPlaytimeTv = (TextView) convertView
						.findViewById(R.id.tv_collect_imagetext_playTime);
				mCollectImageTextVideoViewHolder.mThumbnailIv = (ImageView) convertView
						.findViewById(R.id.iv_collect_imagetext_thumbnail);
				mCollectImageTextVideoViewHolder.mPlayButtonIv = (ImageView) convertView
						.findViewById(R.id.iv_collect_imagetext_playButton);
				mCollectImageTextVideoViewHolder.mViewTv=(TextView) convertView
						.findViewById(R.id.tv_collect_imagetext_view);

				LogUtil.info("convertView = ",
						"NULL mCollectImageTextVideoViewHolder");

				// The holder is stored on the row so a later recycled call can skip findViewById.
				convertView.setTag(mCollectImageTextVideoViewHolder);

				break;

			case TYPE_COLLECTTEXT:
				// The text-only layout has no thumbnail or play views, so this holder has fewer
				// fields.
				convertView = inflater.inflate(R.layout.listitem_collect_text,
						parent, false);

				mCollectTextViewHolder = new CollectTextViewHolder();

				mCollectTextViewHolder.mSelectedIv = (ImageView) convertView
						.findViewById(R.id.iv_collect_text_selected);
				mCollectTextViewHolder.mTimeTv = (TextView) convertView
						.findViewById(R.id.tv_collect_text_time);
				mCollectTextViewHolder.mTitleTv = (TextView) convertView
						.findViewById(R.id.tv_collect_text_title);
				mCollectTextViewHolder.mViewTv=(TextView) convertView
						.findViewById(R.id.tv_collect_imagetext_view);

				LogUtil.info("convertView = ", "NULL mCollectTextViewHolder");

				convertView.setTag(mCollectTextViewHolder);

				break;

			case TYPE_COLLECTLARGEIMAGE:
				// The large-image row reuses the image-text layout and fills the same fields as
				// the video holder.
				convertView = inflater.inflate(
						R.layout.listitem_collect_imagetext, parent, false);

				mCollectLargeImageViewHolder = new CollectLargeImageViewHolder();

				mCollectLargeImageViewHolder.mSelectedIv = (ImageView) convertView
						.findViewById(R.id.iv_collect_imagetext_selected);
				mCollectLargeImageViewHolder.mTimeTv = (TextView) convertView
						.findViewById(R.id.tv_collect_imagetext_time);
				mCollectLargeImageViewHolder.mTitleTv = (TextView) convertView
						.findViewById(R.id.tv_collect_imagetext_title);
				mCollectLargeImageViewHolder.mPlaytimeTv = (TextView) convertView
						.findViewById(R.id.tv_collect_imagetext_playTime);
				mCollectLargeImageViewHolder.mThumbnailIv = (ImageView) convertView
						.findViewById(R.id.iv_collect_imagetext_thumbnail);
				mCollectLargeImageViewHolder.mPlayButtonIv = (ImageView) convertView
						.findViewById(R.id.iv_collect_imagetext_playButton);
				mCollectLargeImageViewHolder.mViewTv=(TextView) convertView
						.findViewById(R.id.tv_collect_imagetext_view);

				LogUtil.info("convertView = ",
						"NULL mCollectLargeImageViewHolder");

				convertView.setTag(mCollectLargeImageViewHolder);

				break;

			case TYPE_COLLECTPOSTER:
				convertView = inflater.inflate(
						R.layout.listitem_collect_imagetext, parent, false);

				mCollectPosterViewHolder = new CollectPosterViewHolder();

				mCollectPosterViewHolder.mSelectedIv = (ImageView) convertView
						.findViewById(R.id.iv_collect_imagetext_selected);
				mCollectPosterViewHolder.mTimeTv = (TextView) convertView
						.findViewById(R.id.tv_collect_imagetext_time);
				mCollectPosterViewHolder.mTitleTv = (TextView) convertView
						.findViewById(R.id.tv_collect_imagetext_title);
				mCollectPosterViewHolder.mPlaytimeTv = (TextView) convertView
						.findViewById(R.id.tv_collect_imagetext_playTime);
				mCollectPosterViewHolder.mThumbnailIv = (ImageView) convertView
						.findViewById(R.id.iv_collect_imagetext_thumbnail);
				mCollectPosterViewHolder.mPlayButtonIv = (ImageView) convertView
						.findViewById(R.id.iv_collect_imagetext_playButton);
				mCollectPosterViewHolder.mViewTv=(TextView) convertView
						.findViewById(R.id.tv_collect_imagetext_view);

				LogUtil.info("convertView = ", "NULL mCollectPosterViewHolder");

				convertView.setTag(mCollectPosterViewHolder);

				break;

			case TYPE_COLLECTATLAS:

				// The atlas layout has its own ids, including a picture-count label and an extra
				// atlas image.
				convertView = inflater.inflate(R.layout.listitem_collect_atlas,
						parent, false);

				mCollectAtlasViewHolder = new CollectAtlasViewHolder();

				mCollectAtlasViewHolder.mSelectedIv = (ImageView) convertView
						.findViewById(R.id.iv_collect_atlas_selected);
				mCollectAtlasViewHolder.mTimeTv = (TextView) convertView
						.findViewById(R.id.tv_collect_atlas_time);
				mCollectAtlasViewHolder.mPicNumTv = (TextView) convertView
						.findViewById(R.id.tv_collect_atlas_picnum);
				mCollectAtlasViewHolder.mAtlasIv = (ImageView) convertView
						.findViewById(R.id.iv_collect_atlas_atlas);
				mCollectAtlasViewHolder.mTitleTv = (TextView) convertView
						.findViewById(R.id.tv_collect_atlas_title);
				mCollectAtlasViewHolder.mThumbnailIv = (ImageView) convertView
						.findViewById(R.id.iv_collect_atlas_thumbnail);
				mCollectAtlasViewHolder.mViewTv=(TextView) convertView
						.findViewById(R.id.tv_collect_atlas_view);

				LogUtil.info("convertView = ", "NULL mCollectAtlasViewHolder");

				convertView.setTag(mCollectAtlasViewHolder);

				break;

			case TYPE_COLLECTIMAGETEXT_IMAGE:

				// Same layout as the video row, but this holder also captures the play-background
				// image that the fill step makes visible.
				convertView = inflater.inflate(
						R.layout.listitem_collect_imagetext, parent, false);

				mCollectImageTextImageViewHolder = new CollectImageTextImageViewHolder();

				mCollectImageTextImageViewHolder.mSelectedIv = (ImageView) convertView
						.findViewById(R.id.iv_collect_imagetext_selected);
				mCollectImageTextImageViewHolder.mTimeTv = (TextView) convertView
						.findViewById(R.id.tv_collect_imagetext_time);
				mCollectImageTextImageViewHolder.mTitleTv = (TextView) convertView
						.findViewById(R.id.tv_collect_imagetext_title);
				mCollectImageTextImageViewHolder.mPlayBackground = (ImageView) convertView
						.findViewById(R.id.iv_collect_imagetext_playbackground);
				mCollectImageTextImageViewHolder.mPlaytimeTv = (TextView) convertView
						.findViewById(R.id.tv_collect_imagetext_playTime);
				mCollectImageTextImageViewHolder.mThumbnailIv = (ImageView) convertView
						.findViewById(R.id.iv_collect_imagetext_thumbnail);
				mCollectImageTextImageViewHolder.mPlayButtonIv = (ImageView) convertView
						.findViewById(R.id.iv_collect_imagetext_playButton);
				mCollectImageTextImageViewHolder.mViewTv=(TextView) convertView
						.findViewById(R.id.tv_collect_imagetext_view);

				LogUtil.info("convertView = ",
						"NULL mCollectImageTextImageViewHolder");

				convertView.setTag(mCollectImageTextImageViewHolder);

				break;

			case TYPE_COLLECTIMAGETEXT_AUDIO:
				// The audio row reuses the image-text layout. The fill step swaps the play
				// button's image for an audio icon.
				convertView = inflater.inflate(
						R.layout.listitem_collect_imagetext, parent, false);

				mCollectImageTextAudioViewHolder = new CollectImageTextAudioViewHolder();

				mCollectImageTextAudioViewHolder.mSelectedIv = (ImageView) convertView
						.findViewById(R.id.iv_collect_imagetext_selected);
				mCollectImageTextAudioViewHolder.mTimeTv = (TextView) convertView
						.findViewById(R.id.tv_collect_imagetext_time);
				mCollectImageTextAudioViewHolder.mTitleTv = (TextView) convertView
						.findViewById(R.id.tv_collect_imagetext_title);
				mCollectImageTextAudioViewHolder.mPlaytimeTv = (TextView) convertView
						.findViewById(R.id.tv_collect_imagetext_playTime);
				mCollectImageTextAudioViewHolder.mThumbnailIv = (ImageView) convertView
						.findViewById(R.id.iv_collect_imagetext_thumbnail);
				mCollectImageTextAudioViewHolder.mPlayButtonIv = (ImageView) convertView
						.findViewById(R.id.iv_collect_imagetext_playButton);
				mCollectImageTextAudioViewHolder.mViewTv=(TextView) convertView
						.findViewById(R.id.tv_collect_imagetext_view);

				convertView.setTag(mCollectImageTextAudioViewHolder);

				break;
			default:
				break;
			}

		} else {
			// The framework only hands back a row built for the same view type, so the tag's
			// holder class matches mType and each cast holds.
			switch (mType) {
			case TYPE_COLLECTIMAGETEXT_VIDEO:
				mCollectImageTextVideoViewHolder = (CollectImageTextVideoViewHolder) convertView
						.getTag();
				LogUtil.info("convertView !!!!!!= ",
						"mCollectImageTextVideoViewHolder");
				break;

			case TYPE_COLLECTTEXT:
				mCollectTextViewHolder = (CollectTextViewHolder) convertView
						.getTag();
				LogUtil.info("convertView !!!!!!= ", "mCollectTextViewHolder");
				break;

			case TYPE_COLLECTLARGEIMAGE:
				mCollectLargeImageViewHolder = (CollectLargeImageViewHolder) convertView
						.getTag();
				LogUtil.info("convertView !!!!!!= ",
						"mCollectLargeImageViewHolder");
				break;

			case TYPE_COLLECTPOSTER:
				mCollectPosterViewHolder = (CollectPosterViewHolder) convertView
						.getTag();
				LogUtil.info("convertView !!!!!!= ",
						"mCollectPosterViewHolder");
				break;
			case TYPE_COLLECTATLAS:

				mCollectAtlasViewHolder = (CollectAtlasViewHolder) convertView
						.getTag();
				LogUtil.info("convertView !!!!!!= ", "mCollectAtlasViewHolder");
				break;

			case TYPE_COLLECTIMAGETEXT_IMAGE:
				mCollectImageTextImageViewHolder = (CollectImageTextImageViewHolder) convertView
						.getTag();
				LogUtil.info("convertView !!!!!!= ",
						"mCollectImageTextImageViewHolder");
				break;

			case TYPE_COLLECTIMAGETEXT_AUDIO:

				mCollectImageTextAudioViewHolder=(CollectImageTextAudioViewHolder) convertView.getTag();
				LogUtil.info("convertView !!!!!!= ",
						"mCollectImageTextAudioViewHolder");
				break;
			default:
				break;
			}

		}

		// Fills the holder chosen above. Recycled rows keep whatever text, visibility and images
		// the previous record left, so each branch sets both states of every toggled view.
		switch (mType) {
		
		case TYPE_COLLECTIMAGETEXT_VIDEO:

            // Picasso cancels any earlier request for the same ImageView when a recycled row is
            // rebound, so an old thumbnail does not land in the wrong row. The loading image
            // serves as both placeholder and error image, and fit() scales the image to the view's
            // measured size.
            Picasso.with(mContext).load(
                    ((Collect) mDatalist.get(position)).getPicture01HttpUrl())
                    .error(R.mipmap.bg_common_thumbnail_loading)
                    .placeholder(R.mipmap.bg_common_thumbnail_loading).fit()
                    .into(mCollectImageTextVideoViewHolder.mThumbnailIv);

            mCollectImageTextVideoViewHolder.mTitleTv
                    .setText(((Collect) mDatalist.get(position)).getTitle());
            mCollectImageTextVideoViewHolder.mPlaytimeTv
                    .setText(((Collect) mDatalist.get(position)).getDuration());
            mCollectImageTextVideoViewHolder.mTimeTv.setText(((Collect) mDatalist.get(
                    position)).getFavoriteTimeStr());
            
            // A content type of 14 hides the play button, and any other value shows it. Both are
            // set because the row may be recycled from a record in the other state.
            if(((Collect) mDatalist.get(position)).getContentType()==14)
            {
            	mCollectImageTextVideoViewHolder.mPlayButtonIv.setVisibility(View.GONE);
            }
            else
            {
            	mCollectImageTextVideoViewHolder.mPlayButtonIv.setVisibility(View.VISIBLE);
            }
            
            // In selection mode the icon always becomes visible, and its image shows whether this
            // record is selected. Outside it the icon is removed from layout with GONE.
            if (mShowSelected) {

                mCollectImageTextVideoViewHolder.mSelectedIv
                        .setVisibility(View.VISIBLE);

                if (((Collect) mDatalist.get(position)).isSelect()) {

                    mCollectImageTextVideoViewHolder.mSelectedIv
                            .setImageResource(R.mipmap.ic_select);

                } else {

                    mCollectImageTextVideoViewHolder.mSelectedIv
                            .setImageResource(R.mipmap.ic_no_select);

                }
            } else {

                mCollectImageTextVideoViewHolder.mSelectedIv
                        .setVisibility(View.GONE);
            }
            
            // The view counter appears only when getViewFlag() returns exactly 1. Its text is
            // getViewCountName() followed by the fixed suffix in the literal, and any other flag
            // value hides it.
            if(((Collect) mDatalist.get(position)).getViewFlag()==1)
            {
            	mCollectImageTextVideoViewHolder.mViewTv.setVisibility(View.VISIBLE);
            	mCollectImageTextVideoViewHolder.mViewTv.setText(((Collect) mDatalist.get(position)).getViewCountName()+"次浏览");
            }
            else
            {
            	mCollectImageTextVideoViewHolder.mViewTv.setVisibility(View.GONE);
            }


			break;
		case TYPE_COLLECTTEXT:

			// Text rows show only the title, time, selection icon and view counter. No image is
			// loaded.
			mCollectTextViewHolder.mTitleTv
					.setText(((Collect) mDatalist.get(position)).getTitle());
			mCollectTextViewHolder.mTimeTv.setText(((Collect) mDatalist.get(position)).getFavoriteTimeStr());

			if (mShowSelected) {

				mCollectTextViewHolder.mSelectedIv.setVisibility(View.VISIBLE);

				if (((Collect) mDatalist.get(position)).isSelect()) {

					mCollectTextViewHolder.mSelectedIv
							.setImageResource(R.mipmap.ic_select);

				} else {

					mCollectTextViewHolder.mSelectedIv
							.setImageResource(R.mipmap.ic_no_select);
				}
			} else {

				mCollectTextViewHolder.mSelectedIv.setVisibility(View.GONE);
			}
			
	         if(((Collect) mDatalist.get(position)).getViewFlag()==1)
	            {
	            	mCollectTextViewHolder.mViewTv.setVisibility(View.VISIBLE);
	            	mCollectTextViewHolder.mViewTv.setText(((Collect) mDatalist.get(position)).getViewCountName()+"次浏览");
	            }
	            else
	            {
	            	mCollectTextViewHolder.mViewTv.setVisibility(View.GONE);
	            }

			break;
		case TYPE_COLLECTLARGEIMAGE:

			// This branch and the poster branch set only the selection icon and the view counter.
			// Title, time and thumbnail keep whatever the inflated or recycled layout already
			// holds.
			if (mShowSelected) {

				mCollectLargeImageViewHolder.mSelectedIv
						.setVisibility(View.VISIBLE);

				if (((Collect) mDatalist.get(position)).isSelect()) {

					mCollectLargeImageViewHolder.mSelectedIv
							.setImageResource(R.mipmap.ic_select);

				} else {

					mCollectLargeImageViewHolder.mSelectedIv
							.setImageResource(R.mipmap.ic_no_select);

				}
			} else {

				mCollectLargeImageViewHolder.mSelectedIv
						.setVisibility(View.GONE);
			}
			
	         if(((Collect) mDatalist.get(position)).getViewFlag()==1)
	            {
	        	 mCollectLargeImageViewHolder.mViewTv.setVisibility(View.VISIBLE);
	        	 mCollectLargeImageViewHolder.mViewTv.setText(((Collect) mDatalist.get(position)).getViewCountName()+"次浏览");
	            }
	            else
	            {
	            	mCollectLargeImageViewHolder.mViewTv.setVisibility(View.GONE);
	            }

			break;
		case TYPE_COLLECTPOSTER:

			// Same selection and view-counter handling as the other branches, keyed on this row's
			// record.
			if (mShowSelected) {

				mCollectPosterViewHolder.mSelectedIv.setVisibility(View.VISIBLE);

				if (((Collect) mDatalist.get(position)).isSelect()) {

					mCollectPosterViewHolder.mSelectedIv
							.setImageResource(R.mipmap.ic_select);


				} else {

					mCollectPosterViewHolder.mSelectedIv
							.setImageResource(R.mipmap.ic_no_select);

				}
			} else {

				mCollectPosterViewHolder.mSelectedIv.setVisibility(View.GONE);
			}
			
	         if(((Collect) mDatalist.get(position)).getViewFlag()==1)
	            {
	        	 mCollectPosterViewHolder.mViewTv.setVisibility(View.VISIBLE);
	        	 mCollectPosterViewHolder.mViewTv.setText(((Collect) mDatalist.get(position)).getViewCountName()+"次浏览");
	            }
	            else
	            {
	            	mCollectPosterViewHolder.mViewTv.setVisibility(View.GONE);
	            }

			break;
		case TYPE_COLLECTATLAS:

			 // The atlas thumbnail goes into its own ImageView id, and the extra atlas image is
			 // not loaded here.
			 Picasso.with(mContext)
	            .load(((Collect) mDatalist.get(position)).getPicture01HttpUrl())
	            .error(R.mipmap.bg_common_thumbnail_loading)
	            .placeholder(R.mipmap.bg_common_thumbnail_loading)
	            .fit().into(mCollectAtlasViewHolder.mThumbnailIv);

			// A null picture count is shown as "0". Otherwise the value is turned into text by
			// concatenating it with an empty string, so a count of 12 shows as "12".
			if (((Collect) mDatalist.get(position)).getPictureCount() != null) {

				mCollectAtlasViewHolder.mPicNumTv
						.setText(((Collect) mDatalist.get(position)).getPictureCount() + "");
			} else {
				mCollectAtlasViewHolder.mPicNumTv.setText("0");
			}
			mCollectAtlasViewHolder.mTimeTv.setText(((Collect) mDatalist.get(position)).getFavoriteTimeStr());
			mCollectAtlasViewHolder.mTitleTv.setText(((Collect) mDatalist.get(position)).getTitle());

			if (mShowSelected) {

				mCollectAtlasViewHolder.mSelectedIv.setVisibility(View.VISIBLE);

				if (((Collect) mDatalist.get(position)).isSelect()) {

					mCollectAtlasViewHolder.mSelectedIv
							.setImageResource(R.mipmap.ic_select);

				} else {

					mCollectAtlasViewHolder.mSelectedIv
							.setImageResource(R.mipmap.ic_no_select);

				}
			} else {

				mCollectAtlasViewHolder.mSelectedIv.setVisibility(View.GONE);
			}
			
	         if(((Collect) mDatalist.get(position)).getViewFlag()==1)
	            {
	        	 mCollectAtlasViewHolder.mViewTv.setVisibility(View.VISIBLE);
	        	 mCollectAtlasViewHolder.mViewTv.setText(((Collect) mDatalist.get(position)).getViewCountName()+"次浏览");
	            }
	            else
	            {
	            	mCollectAtlasViewHolder.mViewTv.setVisibility(View.GONE);
	            }

			break;

		case TYPE_COLLECTIMAGETEXT_IMAGE:

	            // Unlike the video row, this still-image row sets no duration text and hides the
	            // duration view a few lines below.
	            Picasso.with(mContext).load(
	                    ((Collect) mDatalist.get(position)).getPicture01HttpUrl())
	                    .error(R.mipmap.bg_common_thumbnail_loading)
	                    .placeholder(R.mipmap.bg_common_thumbnail_loading).fit()
	                    .into(mCollectImageTextImageViewHolder.mThumbnailIv);

	            mCollectImageTextImageViewHolder.mTitleTv.setText(((Collect) mDatalist.get(
	                    position)).getTitle());

	            // These three calls turn the shared image-text layout into a still-image row:
	            // duration and play button are removed, and the play background is shown.
	            mCollectImageTextImageViewHolder.mPlaytimeTv.setVisibility(View.GONE);
	            mCollectImageTextImageViewHolder.mPlayButtonIv.setVisibility(View.GONE);
	            mCollectImageTextImageViewHolder.mPlayBackground.setVisibility(View.VISIBLE);

	            mCollectImageTextImageViewHolder.mTimeTv.setText(((Collect) mDatalist.get(
	                    position)).getFavoriteTimeStr());
	            
	            if (mShowSelected) {

	                mCollectImageTextImageViewHolder.mSelectedIv
	                        .setVisibility(View.VISIBLE);

	                if (((Collect) mDatalist.get(position)).isSelect()) {

	                    mCollectImageTextImageViewHolder.mSelectedIv
	                            .setImageResource(R.mipmap.ic_select);

	                } else {

	                    mCollectImageTextImageViewHolder.mSelectedIv
	                            .setImageResource(R.mipmap.ic_no_select);

	                }
	            } else {

	                mCollectImageTextImageViewHolder.mSelectedIv
	                        .setVisibility(View.GONE);
	            }
	            
	            if(((Collect) mDatalist.get(position)).getViewFlag()==1)
	            {
	            	mCollectImageTextImageViewHolder.mViewTv.setVisibility(View.VISIBLE);
	            	mCollectImageTextImageViewHolder.mViewTv.setText(((Collect) mDatalist.get(position)).getViewCountName()+"次浏览");
	            }
	            else
	            {
	            	mCollectImageTextImageViewHolder.mViewTv.setVisibility(View.GONE);
	            }

			break;
			
		case TYPE_COLLECTIMAGETEXT_AUDIO:
			
	            // The audio row fills the same fields as the video row. The play button stays in
	            // whatever visibility the layout or a previous audio bind left it.
	            Picasso.with(mContext).load(
	                    ((Collect) mDatalist.get(position)).getPicture01HttpUrl())
	                    .error(R.mipmap.bg_common_thumbnail_loading)
	                    .placeholder(R.mipmap.bg_common_thumbnail_loading).fit()
	                    .into(mCollectImageTextAudioViewHolder.mThumbnailIv);
            mCollectImageTextAudioViewHolder.mTimeTv.setText(((Collect) mDatalist.get(
                    position)).getFavoriteTimeStr());
            mCollectImageTextAudioViewHolder.mTitleTv.setText(((Collect) mDatalist.get(
                    position)).getTitle());
            mCollectImageTextAudioViewHolder.mPlaytimeTv.setText(((Collect) mDatalist
                    .get(position)).getDuration());
            // The play button's image is replaced with an audio icon, which distinguishes audio
            // rows from video rows that share the layout.
            mCollectImageTextAudioViewHolder.mPlayButtonIv.setImageResource(R.mipmap.ic_audio);

            if (mShowSelected) {

                mCollectImageTextAudioViewHolder.mSelectedIv
                        .setVisibility(View.VISIBLE);

                if (((Collect) mDatalist.get(position)).isSelect()) {

                    mCollectImageTextAudioViewHolder.mSelectedIv
                            .setImageResource(R.mipmap.ic_select);

                } else {

                    mCollectImageTextAudioViewHolder.mSelectedIv
                            .setImageResource(R.mipmap.ic_no_select);

                }
            } else {

                mCollectImageTextAudioViewHolder.mSelectedIv.setVisibility(View.GONE);
            }
            
            if(((Collect) mDatalist.get(position)).getViewFlag()==1)
            {
            	mCollectImageTextAudioViewHolder.mViewTv.setVisibility(View.VISIBLE);
            	mCollectImageTextAudioViewHolder.mViewTv.setText(((Collect) mDatalist.get(position)).getViewCountName()+"次浏览");
            }
            else
            {
            	mCollectImageTextAudioViewHolder.mViewTv.setVisibility(View.GONE);
            }
            break;
		default:
			break;
		}

		// The returned row is the one just inflated or the recycled one passed in, now bound to
		// this position's record.
		return convertView;
	}

}
