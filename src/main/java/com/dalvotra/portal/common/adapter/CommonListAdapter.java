/*
 * Binds a list of feed items to a ListView and picks a row kind for each position from an integer
 * type list kept index-aligned with the data list. getView runs three switches on that kind. The
 * first builds a row and caches its child views in a holder tagged on it, the second takes that
 * holder back from a recycled row, and the third writes the item's data into the holder. Most
 * items are Content objects; poster rows instead hold a List<Content> that is copied into arrays
 * for a nested grid adapter. Taps on grid cells, cover images, collect and share buttons start
 * detail activities, flip the favorite flag through CollectContentHelper, call ShareHelper and
 * send MobclickAgent events. Image sizes derive from a shared static screen-width field, which is
 * loaded from preferences while it is still zero.
 */
package com.dalvotra.portal.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.TrafficStats;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.dalvotra.portal.R;
import com.dalvotra.portal.atlas.activity.AtlasActivity;
import com.dalvotra.portal.common.activities.CommonAudioDetailActivity;
import com.dalvotra.portal.common.activities.CommonLinkDetailActivity;
import com.dalvotra.portal.common.activities.CommonNewsDetailActivity;
import com.dalvotra.portal.common.activities.CommonSpecialDetailActivity;
import com.dalvotra.portal.common.activities.CommonVideoDetailActivity;
import com.dalvotra.portal.common.collect.CollectContentHelper;
import com.dalvotra.portal.common.entity.Content;
import com.dalvotra.portal.common.share.ShareHelper;
import com.dalvotra.portal.common.tools.CommonTools;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portal.common.views.CommonChannelsGridView;
import com.dalvotra.portal.home.activities.SourcePageAnalyticsHelper;
import com.dalvotra.portal.liveevent.LiveEventActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter for a ListView whose rows come in many layouts. The caller supplies two lists: the items
 * and, at the same index, the TYPE_ value for each item. All three switches in getView key on that
 * value, so a new row kind needs a constant, a build case, a recycle case and a bind case, and a
 * type count large enough to hold it. The adapter keeps the caller's list references rather than
 * copies, so later changes to those lists show up on the next getView call.
 */
public class CommonListAdapter extends BaseAdapter {
    /**
     * Row kind values returned by getItemViewType. ListView expects each value to lie between 0
     * and getViewTypeCount() - 1, so with a count of 21 the largest usable value is 20, the value
     * of TYPE_LIVE_EVENT. Several kinds share one XML layout but still count as separate kinds, so
     * ListView only offers a recycled row back to getView for the kind it was built for.
     */
    public static final int TYPE_NEWSIMAGETEXT_VIDEO = 1;
    public static final int TYPE_NEWSTEXT = 2;
    public static final int TYPE_NEWSLARGEIMAGE = 3;
    public static final int TYPE_NEWSSPECIAL_VIDEO = 4;
    public static final int TYPE_NEWSPOSTER = 5;
    public static final int TYPE_NEWSATLAS = 6;
    public static final int TYPE_NEWSIMAGETEXT_IMAGE = 7;
    public static final int TYPE_NEWSSPECIAL_IMAGE = 8;
    public static final int TYPE_ADIMAGETEXT = 9;
    public static final int TYPE_ADLARGEIMAGE = 10;
    public static final int TYPE_SPECIAL = 11;
    public static final int TYPE_NEWSLARGEATLAS = 12;
    public static final int TYPE_NEWSIMAGETEXT_ATLAS = 13;
    public static final int TYPE_NEWSIMAGETEXT_AUDIO = 14;
    public static final int TYPE_NEWSLARGEIMAGE_AUDIO = 15;
    public static final int TYPE_LINK_URL = 16;
    public static final int TYPE_NEWSLARGEIMAGE1 = 17;
    public static final int TYPE_DATE = 18;
    public static final int TYPE_BIGDATE = 19;
    public static final int TYPE_LIVE_EVENT = 20;

    final int VIEW_TYPE = 20;

    /**
     * Items in display order. Most entries are Content objects, cast again at each access during
     * bind. An entry whose type is TYPE_NEWSPOSTER is instead a List<Content> for the nested grid.
     * The list is raw so that both kinds can sit in it, which means a wrong entry only fails, with
     * a ClassCastException, when its row is bound.
     */
    private List mDatalist = null;
    /**
     * Row kind per item, read by getItemViewType. It must be at least as long as mDatalist,
     * because getCount takes its size from mDatalist while the type lookup indexes this list with
     * the same position.
     */
    private List<Integer> mTypelist = null;

    /**
     * Built once in the constructor from mContext and reused for every inflate in getView.
     */
    LayoutInflater inflater;
    /**
     * Host activity. In this class it is used only by the constructor, to set a window flag and to
     * open the preferences file.
     */
    Activity mActivity;


	public static boolean mReset = false;
	public int mPosition;
    int currPosition;
    Handler mUIHandler;
    final private int UI_EVENT_UPDATE_CURRPOSITION = 1;
    boolean mIsPlying = true;
    private PLAYER_STATUS mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
    int duration;
    RelativeLayout mVideoContentRl;
    /**
     * Unlike the other holders, which are locals of getView, this one is a field. After getView
     * returns it still refers to the holder of the most recent TYPE_NEWSLARGEIMAGE row that was
     * built or recycled.
     */
    NewsLargeImageViewHolder mNewsLargeImageViewHolder;

    /**
     * Context for inflation, image loading, preferences, toasts and analytics, and for the
     * startActivity calls made from the click listeners.
     */
    Context mContext;
    private Map<Integer, NewsLargeImageViewHolder> mHolder = new HashMap<Integer, NewsLargeImageViewHolder>();
    /**
     * Preferences handle opened in the constructor from the activity. The width fallback in
     * getView reopens it from mContext before reading the stored screen width.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Sent as the ChannelName analytics parameter when a grid cell is tapped and mPageName matches
     * the branch that sends ChannelContentClick.
     */
    private String mChannelName;
    /**
     * Sent as the programName parameter of the ProgramContentCount event from the grid click
     * handler; nothing else reads it.
     */
    private String mProgramTitle;

    /**
     * Created per adapter. The collect buttons call it first to check login and then to send the
     * collect request.
     */
    private CollectContentHelper mCollectContentHelper;
    /**
     * Supplied by the caller and used only by the share buttons. Nothing checks it, so a null
     * helper fails only when a share button is tapped.
     */
    private ShareHelper mShareHelper;
    private float oldData;
    private float newData;
    /**
     * Page label passed in by the caller. The grid click handler calls equals on it against fixed
     * page names to pick an analytics event, and also forwards it to SourcePageAnalyticsHelper, so
     * it must not be null once poster rows can be tapped.
     */
    private String mPageName = "";
    /**
     * Read only in the grid click handler, where it is compared with mFirstEntranceId to decide
     * whether to send the HomeClick event.
     */
    private Integer mChannelId;
    public static NewsLargeImageViewHolder staticholder;


    public String getProgramTitle() {
        return mProgramTitle;
    }

    public void setProgramTitle(String mProgramTitle) {
        this.mProgramTitle = mProgramTitle;
    }

    public String getChannelName() {
        return mChannelName;
    }

    public void setChannelName(String mChannelName) {
        this.mChannelName = mChannelName;
    }

    /**
     * Replaces both lists at once so they stay index-aligned. Nothing is redrawn here; the caller
     * has to call notifyDataSetChanged afterwards, because BaseAdapter only refreshes its list
     * view on that call.
     */
    public void setDatalist(List dataList,List<Integer> typeList) {
        mDatalist = dataList;
        mTypelist = typeList;
    }

    public Integer getChannelId() {
        return mChannelId;
    }

    public void setChannelId(Integer mChannelId) {
        this.mChannelId = mChannelId;
    }

    /**
     * The activity and the context are stored separately: the activity is used here for its window
     * and preferences, and the context for everything else. Both lists are kept by reference.
     * pageName and shareHelper feed the click handlers that getView builds.
     */
    public CommonListAdapter(Activity activity, Context context, List datalist,List<Integer> typelist,String pageName, ShareHelper shareHelper) {
        mContext = context;
        mDatalist = datalist;
        mTypelist = typelist;
        mPageName = pageName;
        inflater = LayoutInflater.from(mContext);
        mActivity = activity;
        mCollectContentHelper = new CollectContentHelper(mContext);
        mShareHelper = shareHelper;
        // Adds the keep-screen-on flag to the host window, so the screen stays on while that
        // activity's window is showing. Nothing in this class clears the flag.
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The app's private-mode preferences file. The same file name is used later for the stored
        // screen width and the user id.
        sharedPreferences = mActivity.getSharedPreferences("dalvotra", Context.MODE_PRIVATE);
        mHolder = null;
        mHolder = new HashMap<Integer, NewsLargeImageViewHolder>();
    }


    /**
     * Returns the stored type unchanged. ListView uses this value to pick which recycled row to
     * offer as convertView, and that is what lets the recycle branch of getView cast the tag
     * straight to the holder class of that type.
     */
    @Override
    public int getItemViewType(int position) {
        int type = mTypelist.get(position);
        return type;
    }

    /**
     * Row count comes from the data list alone. An empty list gives zero rows, and getView is then
     * never called.
     */
    @Override
    public int getCount() {
        return mDatalist.size();
    }

    /**
     * Must be greater than the largest TYPE_ value. With type values 1 to 20, a count of 21 covers
     * indices 0 to 20. A new type of 21 or more needs this raised, or ListView's recycler fails
     * when it files a row of that type.
     */
    @Override
    public int getViewTypeCount() {
        return 21;
    }

    @Override
    public Object getItem(int position) {
        return mDatalist.get(position);
    }

    /**
     * The position doubles as the id, so ids are not stable: after an insert or removal the same
     * item gets a different id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Works in three switches on the same type. The first builds a row and its holder when
     * convertView is null, the second takes the holder back from a recycled row, and the third
     * writes the item's data into the holder's views. The bind step sets visibility and listeners
     * explicitly because a recycled row keeps whatever the previous item of the same type left on
     * it.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Only the local whose type matches mType is ever assigned; the rest stay null, so each
        // bind case must use the holder of its own type.
        NewsImageTextVideoViewHolder mNewsImageTextVideoViewHolder = null;
        NewsTextViewHolder mNewsTextViewHolder = null;
        NewsSpecialVideoViewHolder mNewsSpecialVideoViewHolder = null;
        NewsPosterViewHolder mNewsPosterViewHolder = null;
        NewsAtlasViewHolder mNewsAtlasViewHolder = null;
        NewsImageTextImageViewHolder mNewsImageTextImageViewHolder = null;
        NewsSpecialImageViewHolder mNewsSpecialImageViewHolder = null;
        ADImageTextViewHolder mADImageTextViewHolder = null;
        ADLargeImageViewHolder mADLargeImageViewHolder = null;
        SpecialViewHolder mSpecialViewHolder = null;
        NewsLargeImageAtlasViewHolder mNewsLargeImageAtlasViewHolder = null;
        NewsImageTextAtlasViewHolder mNewsImageTextAtlasViewHolder = null;
        NewsImageTextAudioViewHolder mNewsImageTextAudioViewHolder = null;
        NewsLargeAudioViewHolder mNewsLargeAudioViewHolder = null;
        DateViewHolder dateViewHolder = null;
        LiveEventViewHolder mLiveEventViewHolder = null;
        // Read once so that all three switches agree on the same type for this position.
        final int mType = getItemViewType(position);
        Log.e("position = ",position + "");


        // Fresh row: inflate with the parent so the row gets matching layout params, but with
        // attachToRoot false, because ListView attaches the row itself. Child views are then
        // looked up once and the holder is stored as the tag, so later recycles skip findViewById.
        if (convertView == null) {
            Log.e("convertView = ", " NULL");
            switch (mType) {
                // The image-text layout is inflated for TYPE_NEWSIMAGETEXT_VIDEO, _IMAGE, _ATLAS
                // and _AUDIO, for TYPE_NEWSSPECIAL_VIDEO and _IMAGE, and for TYPE_ADIMAGETEXT. The
                // news and special kinds look up the same seven ids and differ only in what the
                // bind step shows, hides or replaces.
                case TYPE_NEWSIMAGETEXT_VIDEO:
                    convertView = inflater.inflate(R.layout.listitem_common_news_imagetext, parent, false);
                    mNewsImageTextVideoViewHolder = new NewsImageTextVideoViewHolder();
                    mNewsImageTextVideoViewHolder.mPlayBackground = (ImageView) convertView
                            .findViewById(R.id.iv_news_imagetext_playbackground);
                    mNewsImageTextVideoViewHolder.mTitleTv = (TextView) convertView
                            .findViewById(R.id.tv_news_imagetext_title);
                    mNewsImageTextVideoViewHolder.mPlaytimeTv = (TextView) convertView
                            .findViewById(R.id.tv_news_imagetext_playTime);
                    mNewsImageTextVideoViewHolder.mThumbnailIv = (ImageView) convertView
                            .findViewById(R.id.iv_news_imagetext_thumbnail);
                    mNewsImageTextVideoViewHolder.mPlayButtonIv = (ImageView) convertView
                            .findViewById(R.id.iv_news_imagetext_playButton);
                    mNewsImageTextVideoViewHolder.mTagIv = (ImageView) convertView
                            .findViewById(R.id.iv_news_imagetext_tag);
                    mNewsImageTextVideoViewHolder.mViewTv = (TextView) convertView
                            .findViewById(R.id.tv_news_imagetext_view);
                    Log.i("convertView = " , "NULL mNewsImageTextVideoViewHolder");
                    convertView.setTag(mNewsImageTextVideoViewHolder);
                    break;
                case TYPE_NEWSTEXT:
                    // Text-only row: a title plus the view-count line, which uses the same id name
                    // as the view-count line in the image-text layout.
                    convertView = inflater.inflate(R.layout.listitem_common_news_text, parent, false);
                    mNewsTextViewHolder = new NewsTextViewHolder();
                    mNewsTextViewHolder.mTitleTv = (TextView) convertView.findViewById(R.id.tv_news_text_title);
                    mNewsTextViewHolder.mViewTv = (TextView) convertView
                            .findViewById(R.id.tv_news_imagetext_view);
                    Log.i("convertView = ", "NULL mNewsTextViewHolder");
                    convertView.setTag(mNewsTextViewHolder);
                    break;
                case TYPE_NEWSLARGEIMAGE:
                    convertView = inflater.inflate(R.layout.listitem_common_news_largeimage, parent, false);
                    mNewsLargeImageViewHolder = new NewsLargeImageViewHolder();
                    mNewsLargeImageViewHolder.mTitleTv = (TextView) convertView
                            .findViewById(R.id.tv_news_largeimage_title);
                    mNewsLargeImageViewHolder.mPlaytimeTv = (TextView) convertView
                            .findViewById(R.id.tv_news_largeimage_playTime);
                    mNewsLargeImageViewHolder.mPlaytimeTv = (TextView) convertView
                            .findViewById(R.id.tv_news_largeimage_playTime);
                    mNewsLargeImageViewHolder.mThumbnailIv = (ImageView) convertView
                            .findViewById(R.id.iv_news_largeimage_thumbnail);
                    mNewsLargeImageViewHolder.mPlayButtonIv = (ImageView) convertView
                            .findViewById(R.id.iv_news_largeimage_playButton);
                    mNewsLargeImageViewHolder.mThumbnailShadowIv = (ImageView) convertView
                            .findViewById(R.id.iv_news_largeimage_thumbnail_shadow);
                    mNewsLargeImageViewHolder.mViewTv = (TextView) convertView
                            .findViewById(R.id.tv_news_imagetext_view);

                    convertView.setTag(mNewsLargeImageViewHolder);
                    break;
                case TYPE_NEWSSPECIAL_VIDEO:
                    convertView = inflater.inflate(R.layout.listitem_common_news_imagetext, parent, false);
                    mNewsSpecialVideoViewHolder = new NewsSpecialVideoViewHolder();
                    mNewsSpecialVideoViewHolder.mPlayBackground = (ImageView) convertView
                            .findViewById(R.id.iv_news_imagetext_playbackground);
                    mNewsSpecialVideoViewHolder.mTitleTv = (TextView) convertView
                            .findViewById(R.id.tv_news_imagetext_title);
                    mNewsSpecialVideoViewHolder.mPlaytimeTv = (TextView) convertView
                            .findViewById(R.id.tv_news_imagetext_playTime);
                    mNewsSpecialVideoViewHolder.mThumbnailIv = (ImageView) convertView
                            .findViewById(R.id.iv_news_imagetext_thumbnail);
                    mNewsSpecialVideoViewHolder.mPlayButtonIv = (ImageView) convertView
                            .findViewById(R.id.iv_news_imagetext_playButton);
                    mNewsSpecialVideoViewHolder.mTagIv = (ImageView) convertView
                            .findViewById(R.id.iv_news_imagetext_tag);
                    mNewsSpecialVideoViewHolder.mViewTv = (TextView) convertView
                            .findViewById(R.id.tv_news_imagetext_view);
                    Log.i("convertView = ", "NULL mNewsSpecialVideoViewHolder");
                    convertView.setTag(mNewsSpecialVideoViewHolder);
                    break;
                // The poster row holds only the nested grid view; its cells come from the adapter
                // created during bind.
                case TYPE_NEWSPOSTER:
                    convertView = inflater.inflate(R.layout.listitem_common_news_poster, parent, false);
                    mNewsPosterViewHolder = new NewsPosterViewHolder();
                    mNewsPosterViewHolder.mMainChannelsNewsGridView = (CommonChannelsGridView) convertView
                            .findViewById(R.id.gv_news_poster);
                    Log.i("convertView = ", "NULL mNewsPosterViewHolder");
                    convertView.setTag(mNewsPosterViewHolder);

                    break;
                // Atlas rows keep three thumbnail views whose heights the bind step derives from
                // the screen width.
                case TYPE_NEWSATLAS:
                    convertView = inflater.inflate(R.layout.listitem_common_news_atlas, parent, false);
                    mNewsAtlasViewHolder = new NewsAtlasViewHolder();
                    mNewsAtlasViewHolder.mTitleTv = (TextView) convertView
                            .findViewById(R.id.tv_news_atlas_title);
                    mNewsAtlasViewHolder.mThumbnailIv1 = (ImageView) convertView
                            .findViewById(R.id.iv_news_atlas_thumbnail1);
                    mNewsAtlasViewHolder.mThumbnailIv2 = (ImageView) convertView
                            .findViewById(R.id.iv_news_atlas_thumbnail2);
                    mNewsAtlasViewHolder.mThumbnailIv3 = (ImageView) convertView
                            .findViewById(R.id.iv_news_atlas_thumbnail3);
                    mNewsAtlasViewHolder.mViewTv = (TextView) convertView
                            .findViewById(R.id.tv_news_imagetext_view);
                    Log.i("convertView = ", "NULL mNewsAtlasViewHolder");
                    convertView.setTag(mNewsAtlasViewHolder);

                    break;
                case TYPE_NEWSIMAGETEXT_IMAGE:
                    convertView = inflater.inflate(R.layout.listitem_common_news_imagetext, parent, false);
                    mNewsImageTextImageViewHolder = new NewsImageTextImageViewHolder();
                    mNewsImageTextImageViewHolder.mTitleTv = (TextView) convertView
                            .findViewById(R.id.tv_news_imagetext_title);
                    mNewsImageTextImageViewHolder.mPlayBackground = (ImageView) convertView
                            .findViewById(R.id.iv_news_imagetext_playbackground);
                    mNewsImageTextImageViewHolder.mPlaytimeTv = (TextView) convertView
                            .findViewById(R.id.tv_news_imagetext_playTime);
                    mNewsImageTextImageViewHolder.mThumbnailIv = (ImageView) convertView
                            .findViewById(R.id.iv_news_imagetext_thumbnail);
                    mNewsImageTextImageViewHolder.mPlayButtonIv = (ImageView) convertView
                            .findViewById(R.id.iv_news_imagetext_playButton);
                    mNewsImageTextImageViewHolder.mTagIv = (ImageView) convertView
                            .findViewById(R.id.iv_news_imagetext_tag);
                    mNewsImageTextImageViewHolder.mViewTv = (TextView) convertView
                            .findViewById(R.id.tv_news_imagetext_view);
                    Log.i("convertView = ", "NULL mNewsImageTextImageViewHolder");
                    convertView.setTag(mNewsImageTextImageViewHolder);

                    break;
                case TYPE_NEWSSPECIAL_IMAGE:
                    convertView = inflater.inflate(R.layout.listitem_common_news_imagetext, parent, false);
                    mNewsSpecialImageViewHolder = new NewsSpecialImageViewHolder();
                    mNewsSpecialImageViewHolder.mTitleTv = (TextView) convertView
                            .findViewById(R.id.tv_news_imagetext_title);
                    mNewsSpecialImageViewHolder.mPlaytimeTv = (TextView) convertView
                            .findViewById(R.id.tv_news_imagetext_playTime);
                    mNewsSpecialImageViewHolder.mPlayBackground = (ImageView) convertView
                            .findViewById(R.id.iv_news_imagetext_playbackground);
                    mNewsSpecialImageViewHolder.mThumbnailIv = (ImageView) convertView
                            .findViewById(R.id.iv_news_imagetext_thumbnail);
                    mNewsSpecialImageViewHolder.mPlayButtonIv = (ImageView) convertView
                            .findViewById(R.id.iv_news_imagetext_playButton);
                    mNewsSpecialImageViewHolder.mTagIv = (ImageView) convertView
                            .findViewById(R.id.iv_news_imagetext_tag);
                    mNewsSpecialImageViewHolder.mViewTv = (TextView) convertView
                            .findViewById(R.id.tv_news_imagetext_view);
                    Log.i("convertView = ", "NULL mNewsSpecialImageViewHolder");
                    convertView.setTag(mNewsSpecialImageViewHolder);
                    break;
                case TYPE_ADIMAGETEXT:
                    convertView = inflater.inflate(R.layout.listitem_common_news_imagetext, parent, false);
                    mADImageTextViewHolder = new ADImageTextViewHolder();
                    Log.i("convertView = ", "NULL mADImageTextViewHolder");
                    convertView.setTag(mADImageTextViewHolder);
                    break;
                // Large ad row: title, thumbnail and tag only, with no collect or share controls.
                case TYPE_ADLARGEIMAGE:
                    convertView = inflater.inflate(R.layout.listitem_common_ad_largeimage, parent, false);
                    mADLargeImageViewHolder = new ADLargeImageViewHolder();
                    mADLargeImageViewHolder.mTitleTv = (TextView) convertView
                            .findViewById(R.id.tv_ad_largeimage_title);
                    mADLargeImageViewHolder.mThumbnailIv = (ImageView) convertView
                            .findViewById(R.id.iv_ad_largeimage_thumbnail);
                    mADLargeImageViewHolder.mTagIv = (ImageView) convertView
                            .findViewById(R.id.iv_ad_largeimage_tag);
                    Log.i("convertView = ", "NULL mADLargeImageViewHolder");
                    convertView.setTag(mADLargeImageViewHolder);
                    break;
                // Special rows reuse the large-image layout together with its collect and share
                // controls.
                case TYPE_SPECIAL:
                    convertView = inflater.inflate(R.layout.listitem_common_news_largeimage, parent, false);
                    mSpecialViewHolder = new SpecialViewHolder();
                    mSpecialViewHolder.mThumbnailShadowIv = (ImageView) convertView
                            .findViewById(R.id.iv_news_largeimage_thumbnail_shadow);
                    mSpecialViewHolder.mTitleTv = (TextView) convertView
                            .findViewById(R.id.tv_news_largeimage_title);
                    mSpecialViewHolder.mPlaytimeTv = (TextView) convertView
                            .findViewById(R.id.tv_news_largeimage_playTime);


                    mSpecialViewHolder.tv_source=(TextView)convertView
							.findViewById(R.id.tv_source);
					// tv_source is hidden once, when the row is built. No bind step for this type
					// touches it again, and a row of this type is only recycled for the same type,
					// so it stays hidden.
					mSpecialViewHolder.tv_source.setVisibility(View.GONE);



                    mSpecialViewHolder.mThumbnailIv = (ImageView) convertView
                            .findViewById(R.id.iv_news_largeimage_thumbnail);
                    mSpecialViewHolder.mPlayButtonIv = (ImageView) convertView
                            .findViewById(R.id.iv_news_largeimage_playButton);
                    mSpecialViewHolder.mCollectRl = (RelativeLayout) convertView
                            .findViewById(R.id.rl_news_largeimage_collect);
                    mSpecialViewHolder.mShareRl = (RelativeLayout) convertView
                            .findViewById(R.id.rl_news_largeimage_share);
                    mSpecialViewHolder.mCollectIv = (ImageView) convertView
                            .findViewById(R.id.iv_news_largeimage_collect);
                    mSpecialViewHolder.mViewTv = (TextView) convertView
                            .findViewById(R.id.tv_news_imagetext_view);

                    Log.i("convertView = ", "NULL mSpecialViewHolder");
                    convertView.setTag(mSpecialViewHolder);
                    break;
                // Large atlas rows use the same layout and the same lookups as TYPE_SPECIAL,
                // including hiding tv_source at build time.
                case TYPE_NEWSLARGEATLAS:
                    convertView = inflater.inflate(R.layout.listitem_common_news_largeimage, parent, false);
                    mNewsLargeImageAtlasViewHolder = new NewsLargeImageAtlasViewHolder();
                    mNewsLargeImageAtlasViewHolder.mThumbnailShadowIv = (ImageView) convertView
                            .findViewById(R.id.iv_news_largeimage_thumbnail_shadow);
                    mNewsLargeImageAtlasViewHolder.mTitleTv = (TextView) convertView
                            .findViewById(R.id.tv_news_largeimage_title);


					mNewsLargeImageAtlasViewHolder.tv_source=(TextView)convertView
							.findViewById(R.id.tv_source);
					mNewsLargeImageAtlasViewHolder.tv_source.setVisibility(View.GONE);



                    mNewsLargeImageAtlasViewHolder.mPlaytimeTv = (TextView) convertView
                            .findViewById(R.id.tv_news_largeimage_playTime);
                    mNewsLargeImageAtlasViewHolder.mThumbnailIv = (ImageView) convertView
                            .findViewById(R.id.iv_news_largeimage_thumbnail);
                    mNewsLargeImageAtlasViewHolder.mPlayButtonIv = (ImageView) convertView
                            .findViewById(R.id.iv_news_largeimage_playButton);
                    mNewsLargeImageAtlasViewHolder.mCollectRl = (RelativeLayout) convertView
                            .findViewById(R.id.rl_news_largeimage_collect);
                    mNewsLargeImageAtlasViewHolder.mShareRl = (RelativeLayout) convertView
                            .findViewById(R.id.rl_news_largeimage_share);
                    mNewsLargeImageAtlasViewHolder.mCollectIv = (ImageView) convertView
                            .findViewById(R.id.iv_news_largeimage_collect);
                    mNewsLargeImageAtlasViewHolder.mViewTv = (TextView) convertView
                            .findViewById(R.id.tv_news_imagetext_view);

                    Log.i("convertView = ", "NULL mNewsLargeImageAtlasViewHolder");
                    convertView.setTag(mNewsLargeImageAtlasViewHolder);
                    break;
                case TYPE_NEWSIMAGETEXT_ATLAS:
                    convertView = inflater.inflate(R.layout.listitem_common_news_imagetext, parent, false);
                    mNewsImageTextAtlasViewHolder = new NewsImageTextAtlasViewHolder();
                    mNewsImageTextAtlasViewHolder.mPlayBackground = (ImageView) convertView
                            .findViewById(R.id.iv_news_imagetext_playbackground);
                    mNewsImageTextAtlasViewHolder.mTitleTv = (TextView) convertView
                            .findViewById(R.id.tv_news_imagetext_title);
                    mNewsImageTextAtlasViewHolder.mPlaytimeTv = (TextView) convertView
                            .findViewById(R.id.tv_news_imagetext_playTime);
                    mNewsImageTextAtlasViewHolder.mThumbnailIv = (ImageView) convertView
                            .findViewById(R.id.iv_news_imagetext_thumbnail);
                    mNewsImageTextAtlasViewHolder.mPlayButtonIv = (ImageView) convertView
                            .findViewById(R.id.iv_news_imagetext_playButton);
                    mNewsImageTextAtlasViewHolder.mTagIv = (ImageView) convertView
                            .findViewById(R.id.iv_news_imagetext_tag);
                    mNewsImageTextAtlasViewHolder.mViewTv = (TextView) convertView
                            .findViewById(R.id.tv_news_imagetext_view);
                    Log.i("convertView = ", "NULL mNewsImageTextAtlasViewHolder");
                    convertView.setTag(mNewsImageTextAtlasViewHolder);
                    break;
                case TYPE_NEWSIMAGETEXT_AUDIO:
                    convertView = inflater.inflate(R.layout.listitem_common_news_imagetext, parent, false);
                    mNewsImageTextAudioViewHolder = new NewsImageTextAudioViewHolder();
                    mNewsImageTextAudioViewHolder.mPlayBackground = (ImageView) convertView
                            .findViewById(R.id.iv_news_imagetext_playbackground);
                    mNewsImageTextAudioViewHolder.mTitleTv = (TextView) convertView
                            .findViewById(R.id.tv_news_imagetext_title);
                    mNewsImageTextAudioViewHolder.mPlaytimeTv = (TextView) convertView
                            .findViewById(R.id.tv_news_imagetext_playTime);
                    mNewsImageTextAudioViewHolder.mThumbnailIv = (ImageView) convertView
                            .findViewById(R.id.iv_news_imagetext_thumbnail);
                    mNewsImageTextAudioViewHolder.mPlayButtonIv = (ImageView) convertView
                            .findViewById(R.id.iv_news_imagetext_playButton);
                    mNewsImageTextAudioViewHolder.mTagIv = (ImageView) convertView
                            .findViewById(R.id.iv_news_imagetext_tag);
                    mNewsImageTextAudioViewHolder.mViewTv = (TextView) convertView
                            .findViewById(R.id.tv_news_imagetext_view);
                    Log.i("convertView = ", "NULL mNewsImageTextAudioViewHolder");
                    convertView.setTag(mNewsImageTextAudioViewHolder);
                    break;
                // Large audio rows use the large-image layout with collect and share, but leave
                // tv_source as the layout declares it.
                case TYPE_NEWSLARGEIMAGE_AUDIO:
                    convertView = inflater.inflate(R.layout.listitem_common_news_largeimage, parent, false);
                    mNewsLargeAudioViewHolder = new NewsLargeAudioViewHolder();
                    mNewsLargeAudioViewHolder.mThumbnailShadowIv = (ImageView) convertView
                            .findViewById(R.id.iv_news_largeimage_thumbnail_shadow);
                    mNewsLargeAudioViewHolder.mTitleTv = (TextView) convertView
                            .findViewById(R.id.tv_news_largeimage_title);
                    mNewsLargeAudioViewHolder.mPlaytimeTv = (TextView) convertView
                            .findViewById(R.id.tv_news_largeimage_playTime);
                    mNewsLargeAudioViewHolder.mThumbnailIv = (ImageView) convertView
                            .findViewById(R.id.iv_news_largeimage_thumbnail);
                    mNewsLargeAudioViewHolder.mPlayButtonIv = (ImageView) convertView
                            .findViewById(R.id.iv_news_largeimage_playButton);
                    mNewsLargeAudioViewHolder.mCollectRl = (RelativeLayout) convertView
                            .findViewById(R.id.rl_news_largeimage_collect);
                    mNewsLargeAudioViewHolder.mShareRl = (RelativeLayout) convertView
                            .findViewById(R.id.rl_news_largeimage_share);
                    mNewsLargeAudioViewHolder.mCollectIv = (ImageView) convertView
                            .findViewById(R.id.iv_news_largeimage_collect);
                    mNewsLargeAudioViewHolder.mViewTv = (TextView) convertView
                            .findViewById(R.id.tv_news_imagetext_view);

                    Log.i("convertView = ", "NULL mNewsLargeAudioViewHolder");
                    convertView.setTag(mNewsLargeAudioViewHolder);
                    break;
                // TYPE_DATE does not look up iv_segmentation, so holder.imageView stays null for
                // these rows. This only works because TYPE_DATE and TYPE_BIGDATE are separate
                // types, so a date row is never recycled into a big-date slot, where the bind step
                // uses that view.
                case TYPE_DATE:
                    convertView = inflater.inflate(R.layout.listitem_date, parent, false);
                    dateViewHolder = new DateViewHolder();
                    dateViewHolder.mTitleTv = (TextView) convertView
                            .findViewById(R.id.tv_title);


                    dateViewHolder.relativeLayout=(RelativeLayout)convertView.findViewById(R.id.rl_bg);

                    convertView.setTag(dateViewHolder);
                    break;

                case TYPE_BIGDATE:
                    convertView = inflater.inflate(R.layout.listitem_date, parent, false);
                    dateViewHolder = new DateViewHolder();
                    dateViewHolder.mTitleTv = (TextView) convertView
                            .findViewById(R.id.tv_title);
                    // Only big-date rows keep the segmentation image, and the bind step then hides
                    // it.
                    dateViewHolder.imageView = (ImageView) convertView
                            .findViewById(R.id.iv_segmentation);

                    dateViewHolder.relativeLayout=(RelativeLayout)convertView.findViewById(R.id.rl_bg);
                    convertView.setTag(dateViewHolder);
                    break;
                // Live-event rows have their own layout with cover, title, audience, status, time,
                // pay tag and source fields.
                case TYPE_LIVE_EVENT:
                    convertView = inflater.inflate(R.layout.layout_live_event_item, parent, false);
                    mLiveEventViewHolder = new LiveEventViewHolder();
                    mLiveEventViewHolder.mTvLiveListPayTag = (TextView) convertView
                            .findViewById(R.id.tv_live_list_pay_tag);
                    mLiveEventViewHolder.tv_source = (TextView) convertView
                            .findViewById(R.id.tv_source);
                    mLiveEventViewHolder.mImgLiveListBack = (ImageView) convertView
                            .findViewById(R.id.img_live_list_back);
                    mLiveEventViewHolder.mTvLiveListPeople = (TextView) convertView
                            .findViewById(R.id.tv_live_list_people);
                    mLiveEventViewHolder.mTvLiveListStatus = (TextView) convertView
                            .findViewById(R.id.tv_live_list_status);
                    mLiveEventViewHolder.mTvLiveListTime = (TextView) convertView
                            .findViewById(R.id.tv_live_list_time);
                    mLiveEventViewHolder.mTvLiveListTitle = (TextView) convertView
                            .findViewById(R.id.tv_live_list_title);

                    convertView.setTag(mLiveEventViewHolder);
                    break;

            }
        } else {
            // Recycled row: the build branch set the tag for this same type, so the cast matches.
            switch (mType) {

                case TYPE_NEWSIMAGETEXT_VIDEO:
                    mNewsImageTextVideoViewHolder = (NewsImageTextVideoViewHolder) convertView.getTag();
                    Log.i("convertView !!!!!!= " , "mNewsImageTextVideoViewHolder");
                    break;
                case TYPE_NEWSTEXT:
                    mNewsTextViewHolder = (NewsTextViewHolder) convertView.getTag();
                    Log.i("convertView !!!!!!= " , "mNewsTextViewHolder");
                    break;
                case TYPE_NEWSLARGEIMAGE:

                    mNewsLargeImageViewHolder = (NewsLargeImageViewHolder) convertView.getTag();


                    Log.i("convertView !!!!!!= " , "mNewsLargeImageViewHolder");
                    break;
                case TYPE_NEWSSPECIAL_VIDEO:
                    mNewsSpecialVideoViewHolder = (NewsSpecialVideoViewHolder) convertView.getTag();
                    Log.i("convertView !!!!!!= " , "mNewsSpecialVideoViewHolder");
                    break;
                case TYPE_NEWSPOSTER:
                    mNewsPosterViewHolder = (NewsPosterViewHolder) convertView.getTag();
                    Log.i("convertView !!!!!!= " , "mNewsPosterViewHolder");
                    break;
                case TYPE_NEWSATLAS:
                    mNewsAtlasViewHolder = (NewsAtlasViewHolder) convertView.getTag();
                    Log.i("convertView !!!!!!= " , "mNewsAtlasViewHolder");
                    break;
                case TYPE_NEWSIMAGETEXT_IMAGE:
                    mNewsImageTextImageViewHolder = (NewsImageTextImageViewHolder) convertView.getTag();
                    Log.i("convertView !!!!!!= " , "mNewsImageTextImageViewHolder");
                    break;
                case TYPE_NEWSSPECIAL_IMAGE:
                    mNewsSpecialImageViewHolder = (NewsSpecialImageViewHolder) convertView.getTag();
                    Log.i("convertView !!!!!!= " , "mNewsSpecialImageViewHolder");
                    break;
                case TYPE_ADIMAGETEXT:
                    mADImageTextViewHolder = (ADImageTextViewHolder) convertView.getTag();
                    Log.i("convertView !!!!!!= " , "mADImageTextViewHolder");
                    break;
                case TYPE_ADLARGEIMAGE:
                    mADLargeImageViewHolder = (ADLargeImageViewHolder) convertView.getTag();
                    Log.i("convertView !!!!!!= " , "mADLargeImageViewHolder");
                    break;
                case TYPE_SPECIAL:
                    mSpecialViewHolder = (SpecialViewHolder) convertView.getTag();
                    Log.i("convertView !!!!!!= " , "mSpecialViewHolder");
                    break;
                case TYPE_NEWSLARGEATLAS:
                    mNewsLargeImageAtlasViewHolder = (NewsLargeImageAtlasViewHolder) convertView.getTag();
                    Log.i("convertView !!!!!!= " , "mNewsLargeImageAtlasViewHolder");
                    break;
                case TYPE_NEWSIMAGETEXT_ATLAS:
                    mNewsImageTextAtlasViewHolder = (NewsImageTextAtlasViewHolder) convertView.getTag();
                    Log.i("convertView !!!!!!= " , "mNewsImageTextAtlasViewHolder");
                    break;
                case TYPE_NEWSIMAGETEXT_AUDIO:
                    mNewsImageTextAudioViewHolder = (NewsImageTextAudioViewHolder) convertView.getTag();
                    Log.i("convertView !!!!!!= " , "mNewsImageTextAudioViewHolder");
                    break;
                case TYPE_NEWSLARGEIMAGE_AUDIO:
                    mNewsLargeAudioViewHolder = (NewsLargeAudioViewHolder) convertView.getTag();
                    Log.i("convertView !!!!!!= " , "mNewsLargeAudioViewHolder");
                    break;
                case TYPE_DATE:
                    dateViewHolder = (DateViewHolder) convertView.getTag();
                    Log.i("convertView !!!!!!= " , "dateViewHolder");
                    break;
                case TYPE_BIGDATE:
                    dateViewHolder = (DateViewHolder) convertView.getTag();
                    Log.i("convertView !!!!!!= " , "dateViewHolder");
                    break;
                case TYPE_LIVE_EVENT:

                    mLiveEventViewHolder = (LiveEventViewHolder) convertView.getTag();
                    Log.i("convertView !!!!!!= " , "dateViewHolder");
                    break;

            }
        }


        // Bind step. Each case reads the item at this position, mostly by casting it to Content
        // again on every access, and writes it into the views of the holder found above.
        switch (mType) {
            case TYPE_NEWSIMAGETEXT_VIDEO:

                // Picasso.with returns a shared instance. fit() waits until the ImageView is laid
                // out and scales the image to its size; the placeholder shows while loading, and
                // the same drawable is used on failure. A new load into the same ImageView
                // replaces any earlier request, which matters on recycled rows.
                Picasso.with(mContext).load(((Content) mDatalist.get(position)).getPicture01HttpUrl()).fit()
                        .error(R.mipmap.bg_common_thumbnail_loading)
                        .placeholder(R.mipmap.bg_common_thumbnail_loading)
                        .into(mNewsImageTextVideoViewHolder.mThumbnailIv);
                mNewsImageTextVideoViewHolder.mTitleTv
                        .setText(((Content) mDatalist.get(position)).getTitle());


                mNewsImageTextVideoViewHolder.mPlaytimeTv
                        .setText(((Content) mDatalist.get(position)).getDuration());
                // The view-count line appears only when viewFlag is exactly 1, as the count name
                // followed by a fixed suffix; any other value hides it. Both branches set
                // visibility because a recycled row may still show the previous item's state.
                if (((Content) mDatalist.get(position)).getViewFlag() == 1) {
                    mNewsImageTextVideoViewHolder.mViewTv.setVisibility(View.VISIBLE);
                    mNewsImageTextVideoViewHolder.mViewTv
                            .setText(((Content) mDatalist.get(position)).getViewCountName() + "次浏览");
                } else {
                    mNewsImageTextVideoViewHolder.mViewTv.setVisibility(View.GONE);
                }
                // The tag image is hidden on every video row.
                mNewsImageTextVideoViewHolder.mTagIv.setVisibility(View.GONE);
                break;


            case TYPE_NEWSTEXT:
                mNewsTextViewHolder.mTitleTv.setText(((Content) mDatalist.get(position)).getTitle());
                if (((Content) mDatalist.get(position)).getViewFlag() == 1) {
                    mNewsTextViewHolder.mViewTv.setVisibility(View.VISIBLE);
                    mNewsTextViewHolder.mViewTv
                            .setText(((Content) mDatalist.get(position)).getViewCountName() + "次浏览");
                } else {
                    mNewsTextViewHolder.mViewTv.setVisibility(View.GONE);
                }
                break;
            case TYPE_NEWSLARGEIMAGE:




                // The cast to RelativeLayout.LayoutParams relies on the thumbnail sitting in a
                // RelativeLayout in the large-image layout. Moving it into another kind of parent
                // makes this throw ClassCastException.
                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mNewsLargeImageViewHolder.mThumbnailIv
                        .getLayoutParams();
                // Lazy fallback for the shared screen width. While the static field is still 0 it
                // is filled from the stored WindowsWidth value, or 1080 if none was stored, and
                // written back so later rows skip this read. Each case that sizes images repeats
                // this block.
                if (XinHuaPortalConstants.mWindowsWidth == 0) {
                    sharedPreferences = mContext.getSharedPreferences("dalvotra",
                            Context.MODE_PRIVATE);
                    XinHuaPortalConstants.mWindowsWidth = sharedPreferences.getInt(
                            "WindowsWidth", 1080);
                }
                // The height keeps the picture's aspect ratio at full screen width. With a width
                // of 1080 and a picture of 800 by 600: 1080 / 800 = 1.35, and 1.35 × 600 = 810.
                // The math is in float, so a stored width of 0 gives Infinity, which the int cast
                // turns into Integer.MAX_VALUE; if the height is also 0 the result is NaN, which
                // casts to 0.
                if (((Content) mDatalist.get(position)).getPicture01Width() != null
                        && ((Content) mDatalist.get(position)).getPicture01Height() != null) {
                    float mWidth = ((Content) mDatalist.get(position)).getPicture01Width() * 1.0f;
                    float mHeight = ((Content) mDatalist.get(position)).getPicture01Height()
                            * 1.0f;
                    linearParams.height = (int) ((XinHuaPortalConstants.mWindowsWidth / mWidth) * mHeight);
                } else {
                    // Without picture sizes the height uses a fixed 1080 by 669 ratio: a width of
                    // 1080 gives 669, and 720 gives 720 / 1080 × 669 = 446.
                    linearParams.height = (int) ((XinHuaPortalConstants.mWindowsWidth / 1080.0) * 669);
                }




                // The layout params are set before the load, so fit() measures the thumbnail at
                // its new height.
                mNewsLargeImageViewHolder.mThumbnailIv.setLayoutParams(linearParams);
                Picasso.with(mContext).load(((Content) mDatalist.get(position)).getPicture01HttpUrl()).fit()
                        .error(R.mipmap.bg_common_large_loading).placeholder(R.mipmap.bg_common_large_loading)
                        .into(mNewsLargeImageViewHolder.mThumbnailIv);

                        Picasso.with(mContext).load(((Content) mDatalist.get(position)).getPicture01HttpUrl()).fit()
                        .error(R.mipmap.bg_common_large_loading).placeholder(R.mipmap.bg_common_large_loading)
                        .into(mNewsLargeImageViewHolder.mThumbnailIv);


                // The duration text is shown as the item gives it; nothing here formats it.
                mNewsLargeImageViewHolder.mPlaytimeTv
                        .setText(((Content) mDatalist.get(position)).getDuration());
                mNewsLargeImageViewHolder.mTitleTv
                        .setText(((Content) mDatalist.get(position)).getTitle());
                if (((Content) mDatalist.get(position)).getViewFlag() == 1) {
                    mNewsLargeImageViewHolder.mViewTv.setVisibility(View.VISIBLE);
                    mNewsLargeImageViewHolder.mViewTv
                            .setText(((Content) mDatalist.get(position)).getViewCountName() + "次浏览");
                } else {
                    mNewsLargeImageViewHolder.mViewTv.setVisibility(View.GONE);
                }
                break;




            // Special video rows hide the play button and the duration but leave the playback
            // background and the tag image untouched.
            case TYPE_NEWSSPECIAL_VIDEO:




                mNewsSpecialVideoViewHolder.mTitleTv
                        .setText(((Content) mDatalist.get(position)).getTitle());

                mNewsSpecialVideoViewHolder.mPlayButtonIv.setVisibility(View.GONE);
                mNewsSpecialVideoViewHolder.mPlaytimeTv.setVisibility(View.GONE);
                if(((Content) mDatalist.get(position)).getViewFlag() == 1){
                    mNewsSpecialVideoViewHolder.mViewTv.setVisibility(View.VISIBLE);
                    mNewsSpecialVideoViewHolder.mViewTv.setText(((Content) mDatalist.get(position)).getViewCountName() + "次浏览");
                }else{
                    mNewsSpecialVideoViewHolder.mViewTv.setVisibility(View.GONE);
                }
                Picasso.with(mContext).load(((Content) mDatalist.get(position)).getPicture01HttpUrl()).fit()
                        .error(R.mipmap.bg_common_thumbnail_loading)
                        .placeholder(R.mipmap.bg_common_thumbnail_loading)
                        .into(mNewsSpecialVideoViewHolder.mThumbnailIv);
                break;
            // Poster rows carry a whole List<Content>. Its fields are copied into parallel arrays,
            // one slot per content, and handed to a new CommonGridAdapter on every bind. An empty
            // list yields zero-length arrays and an empty grid.
            case TYPE_NEWSPOSTER:
                // Unchecked cast: the entry at this position must be a List<Content>, or this
                // throws ClassCastException.
                final List<Content> mGridViewData = (List<Content>) mDatalist.get(position);
                final String[] mNewsTitle = new String[mGridViewData.size()];
                String[] mNewsTime = new String[mGridViewData.size()];
                String[] mNewsImage = new String[mGridViewData.size()];
                Integer[] mNewsPicCount = new Integer[mGridViewData.size()];
                Integer[] mNewsType = new Integer[mGridViewData.size()];
                String[] mNewsView = new String[mGridViewData.size()];
                int[] mNewsViewFlag = new int[mGridViewData.size()];


               // The arrays are filled by index, so grid cell i matches element i of
               // mGridViewData. The click listener relies on this when it maps the tapped index
               // back to a Content.
               for (int i = 0; i < mGridViewData.size(); i++) {
                    mNewsTitle[i] = mGridViewData.get(i).getTitle();
                    mNewsTime[i] = mGridViewData.get(i).getDuration();
                    mNewsImage[i] = mGridViewData.get(i).getPicture01HttpUrl();
                    mNewsPicCount[i] = mGridViewData.get(i).getPictureCount();
                    mNewsType[i] = mGridViewData.get(i).getContentType();
                    mNewsView[i] = mGridViewData.get(i).getViewCountName();
                    mNewsViewFlag[i] = mGridViewData.get(i).getViewFlag();
                }


                // A new grid adapter replaces the previous one each time this row is bound, so a
                // recycled poster row shows only the current item's cells.
                CommonGridAdapter adapter = new CommonGridAdapter(mContext, mNewsTitle, mNewsTime,
                        mNewsImage, mNewsPicCount, mNewsType, mNewsView, mNewsViewFlag);
                mNewsPosterViewHolder.mMainChannelsNewsGridView.setAdapter(adapter);

                // The listener's position parameter shadows getView's position. Inside the
                // listener, position is the tapped cell's index within mGridViewData, not the row
                // index in this list.
                AdapterView.OnItemClickListener mOnClickListener = new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> mAdapter, View v, int position, long id) {
						// The content type of the tapped cell picks the detail screen further
						// down.
						int type = mGridViewData.get(position).getContentType();
                        // First, one analytics event chosen by page name. The branches are checked
                        // in order and the first equals match wins; a page name that matches none
                        // sends nothing here. mPageName is dereferenced, so a null name throws on
                        // tap.
                        if (mPageName.equals("音频详情页")) {
							MobclickAgent.onEvent(mContext, "audioRecommendClickCount");
						} else if (mPageName.equals("CommonLinkDetailActivity") || mPageName.equals("直播详情页")) {
							// link and live detail pages send no analytics event here
						} else if (mPageName.equals("CommonNewsDetailActivity")) {
							MobclickAgent.onEvent(mContext, "NewsDetailTextRecommendClick");
						} else if (mPageName.equals("栏目详情页")) {
							HashMap<String, String> map = new HashMap<>();
							map.put("programName", mProgramTitle);
							MobclickAgent.onEvent(mContext, "ProgramContentCount", map);
						} else if (mPageName.equals("专题详情页")) {
							MobclickAgent.onEvent(mContext, "SpecialDetailContentClick");
						} else if (mPageName.equals("视频详情页")) {
							MobclickAgent.onEvent(mContext, "videoRecommendClickCount");
						} else if (mPageName.equals("频道")) {
							// HomeClick is sent only for the channel whose id equals
							// mFirstEntranceId. ChannelContentClick, with the channel name,
							// follows on every pass through this branch.
							if (mChannelId == XinHuaPortalConstants.mFirstEntranceId) {
								MobclickAgent.onEvent(mContext, "HomeClick");
							}
							HashMap<String, String> map = new HashMap<>();
							map.put("ChannelName", mChannelName);
							MobclickAgent.onEvent(mContext, "ChannelContentClick", map);
						}


                        // Then navigation by content type. 6 opens CommonSpecialDetailActivity, 1
                        // the video detail, 4 AtlasActivity, 3 the news detail, 2 the audio detail
                        // and 5 the link detail. 7 and 8 only send analytics, and any other value
                        // does nothing more. Each branch that has code records the source page and
                        // a click event before anything else.
                        if (type == 6) {
							SourcePageAnalyticsHelper.sourcePageCount(mContext, "specialSourcePage", mPageName);
							MobclickAgent.onEvent(mContext, "specialClickContent");
							// The special branch passes the id as subjectId. Unlike the other
							// branches that open a screen, it does not add the item to history.
							Intent intent2Topic = new Intent(mContext, CommonSpecialDetailActivity.class);
							intent2Topic.putExtra("subjectId", mGridViewData.get(position).getContentId());
							intent2Topic.putExtra("thumbPicUrl", mGridViewData.get(position).getPicture01HttpUrl());
							mContext.startActivity(intent2Topic);
						} else if (type == 1) {

							SourcePageAnalyticsHelper.sourcePageCount(mContext, "videoSourcePage",
									mPageName);
							MobclickAgent.onEvent(mContext,
									"videoClickContent");
							// History is saved before the activity starts, with the whole Content
							// object of the tapped cell.
							CommonTools.saveContentHistory(mContext,
									mGridViewData.get(position));

							// The video detail gets the id as videoId, plus contentType and
							// thumbPicUrl. The other branches pass the same id under albumId,
							// newsId, audioId and hyperlinkId.
							Intent intent2Video = new Intent(mContext,
									CommonVideoDetailActivity.class);
							intent2Video.putExtra(
									"videoId",
									mGridViewData
											.get(position)
											.getContentId());
							intent2Video.putExtra(
									"contentType",
									mGridViewData
											.get(position)
											.getContentType());
							intent2Video.putExtra("thumbPicUrl",
									mGridViewData.get(position).getPicture01HttpUrl());
							mContext.startActivity(intent2Video);
						} else if (type == 4) {

							SourcePageAnalyticsHelper.sourcePageCount(mContext, "atlasSourcePage",
									mPageName);
							MobclickAgent.onEvent(mContext,
									"atlasClickContent");
							CommonTools.saveContentHistory(mContext,
									mGridViewData.get(position));

							Intent intent2Atlas = new Intent(mContext,
									AtlasActivity.class);
							intent2Atlas.putExtra(
									"albumId",
									mGridViewData
											.get(position)
											.getContentId());
							intent2Atlas.putExtra(
									"contentType",
									mGridViewData
											.get(position)
											.getContentType());


							intent2Atlas.putExtra("thumbPicUrl",
									mGridViewData.get(position).getPicture01HttpUrl());
							mContext.startActivity(intent2Atlas);
						} else if (type == 3) {

							SourcePageAnalyticsHelper.sourcePageCount(mContext, "newsSourcePage",
									mPageName);
							MobclickAgent.onEvent(mContext,
									"newsClickContent");

							CommonTools.saveContentHistory(mContext,
									mGridViewData.get(position));

							Intent intent2News = new Intent(mContext,
									CommonNewsDetailActivity.class);
							intent2News.putExtra(
									"contentType",
									mGridViewData
											.get(position)
											.getContentType());
							intent2News.putExtra(
									"newsId",
									mGridViewData
											.get(position)
											.getContentId());


							intent2News.putExtra("thumbPicUrl",
									mGridViewData.get(position).getPicture01HttpUrl());
							mContext.startActivity(intent2News);

						} else if (type == 2) {
							SourcePageAnalyticsHelper.sourcePageCount(mContext, "audioSourcePage",
									mPageName);
							MobclickAgent.onEvent(mContext,
									"audioClickContent");
							CommonTools.saveContentHistory(mContext,
									mGridViewData.get(position));

							Intent intent2Audio = new Intent(mContext,
									CommonAudioDetailActivity.class);
							// Timestamp logged before the extras are filled; it has no effect on
							// the intent.
							long middle = System.currentTimeMillis();
							Log.e("middle","middle=" + middle);
							intent2Audio.putExtra(
									"audioId",
									mGridViewData
											.get(position)
											.getContentId());
							intent2Audio.putExtra(
									"contentType",
									mGridViewData
											.get(position)
											.getContentType());

							intent2Audio.putExtra("thumbPicUrl",
									mGridViewData.get(position).getPicture01HttpUrl());
							mContext.startActivity(intent2Audio);
						} else if (type == 5 ){
							SourcePageAnalyticsHelper.sourcePageCount(mContext, "linkSourcePage",
									mPageName);
							MobclickAgent.onEvent(mContext,
									"linkClickContent");
							CommonTools.saveContentHistory(mContext,
									mGridViewData.get(position));

							Intent intent2Link = new Intent(mContext,
									CommonLinkDetailActivity.class);
							intent2Link.putExtra(
									"contentType",
									mGridViewData
											.get(position)
											.getContentType());
							intent2Link.putExtra(
									"hyperlinkId",
									mGridViewData
											.get(position)
											.getContentId());

							intent2Link.putExtra("thumbPicUrl",
									mGridViewData.get(position).getPicture01HttpUrl());
							mContext.startActivity(intent2Link);
						} else if (type == 7) {
							SourcePageAnalyticsHelper.sourcePageCount(mContext, "adSourcePage",
									mPageName);
							MobclickAgent.onEvent(mContext,
									"adClickContent");

						} else if (type == 8) {


							SourcePageAnalyticsHelper.sourcePageCount(mContext, "liveSourcePage",
									mPageName);
							MobclickAgent.onEvent(mContext,
									"liveClickContent");

						}
					}
				};
                // The listener is replaced on every bind, so it always closes over the current
                // mGridViewData.
                mNewsPosterViewHolder.mMainChannelsNewsGridView.setOnItemClickListener(mOnClickListener);

                break;
            case TYPE_NEWSATLAS:

                // All three thumbnails must sit in a LinearLayout for these casts to hold.
                LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) mNewsAtlasViewHolder.mThumbnailIv1
                        .getLayoutParams();
                LinearLayout.LayoutParams linearParams2 = (LinearLayout.LayoutParams) mNewsAtlasViewHolder.mThumbnailIv2
                        .getLayoutParams();
                LinearLayout.LayoutParams linearParams3 = (LinearLayout.LayoutParams) mNewsAtlasViewHolder.mThumbnailIv3
                        .getLayoutParams();
                if (XinHuaPortalConstants.mWindowsWidth == 0) {
                    sharedPreferences = mContext.getSharedPreferences("dalvotra",
                            Context.MODE_PRIVATE);
                    XinHuaPortalConstants.mWindowsWidth = sharedPreferences.getInt(
                            "WindowsWidth", 1080);
                }
                // Each thumbnail gets the same height from the screen width: (1080 - 144) / 4.5 =
                // 208 px, and a width of 720 gives 576 / 4.5 = 128. Only the height changes;
                // widths stay as the layout sets them.
                linearParams1.height = (int) ((XinHuaPortalConstants.mWindowsWidth - 144) / 4.5);
                linearParams2.height = (int) ((XinHuaPortalConstants.mWindowsWidth - 144) / 4.5);
                linearParams3.height = (int) ((XinHuaPortalConstants.mWindowsWidth - 144) / 4.5);
                mNewsAtlasViewHolder.mThumbnailIv1.setLayoutParams(linearParams1);
                mNewsAtlasViewHolder.mThumbnailIv2.setLayoutParams(linearParams2);
                mNewsAtlasViewHolder.mThumbnailIv3.setLayoutParams(linearParams3);
                mNewsAtlasViewHolder.mTitleTv
                        .setText(((Content) mDatalist.get(position)).getTitle());
                if (((Content) mDatalist.get(position)).getViewFlag() == 1) {
                    mNewsAtlasViewHolder.mViewTv.setVisibility(View.VISIBLE);
                    mNewsAtlasViewHolder.mViewTv
                            .setText(((Content) mDatalist.get(position)).getViewCountName()
                                    + "次浏览");
                } else {
                    mNewsAtlasViewHolder.mViewTv.setVisibility(View.GONE);
                }
                // Pictures 1 to 3 fill the thumbnails in order, each with its own request and the
                // atlas placeholder.
                Picasso.with(mContext).load(((Content) mDatalist.get(position)).getPicture01HttpUrl()).fit()
                        .error(R.mipmap.bg_common_atlas_loading)
                        .placeholder(R.mipmap.bg_common_atlas_loading)
                        .into(mNewsAtlasViewHolder.mThumbnailIv1);
                Picasso.with(mContext).load(((Content) mDatalist.get(position)).getPicture02HttpUrl()).fit()
                        .error(R.mipmap.bg_common_atlas_loading)
                        .placeholder(R.mipmap.bg_common_atlas_loading)
                        .into(mNewsAtlasViewHolder.mThumbnailIv2);
                Picasso.with(mContext)
                        .load(((Content) mDatalist.get(position)).getPicture03HttpUrl()).fit()
								.error(R.mipmap.bg_common_atlas_loading)
                        .placeholder(R.mipmap.bg_common_atlas_loading)
                        .into(mNewsAtlasViewHolder.mThumbnailIv3);

                break;
            // Plain image rows hide all four play-related views of the shared layout: duration,
            // play button, tag and playback background.
            case TYPE_NEWSIMAGETEXT_IMAGE:

                mNewsImageTextImageViewHolder.mTitleTv
                        .setText(((Content) mDatalist.get(position)).getTitle());
                mNewsImageTextImageViewHolder.mPlaytimeTv.setVisibility(View.GONE);
                mNewsImageTextImageViewHolder.mPlayButtonIv.setVisibility(View.GONE);
                mNewsImageTextImageViewHolder.mTagIv.setVisibility(View.GONE);
                mNewsImageTextImageViewHolder.mPlayBackground.setVisibility(View.GONE);
                if (((Content) mDatalist.get(position)).getViewFlag() == 1) {
                    mNewsImageTextImageViewHolder.mViewTv.setVisibility(View.VISIBLE);
                    mNewsImageTextImageViewHolder.mViewTv
                            .setText(((Content) mDatalist.get(position)).getViewCountName()
                                    + "次浏览");
                } else {
                    mNewsImageTextImageViewHolder.mViewTv.setVisibility(View.GONE);
                }

                Picasso.with(mContext).load(((Content) mDatalist.get(position)).getPicture01HttpUrl()).fit()
                        .error(R.mipmap.bg_common_thumbnail_loading)
                        .placeholder(R.mipmap.bg_common_thumbnail_loading)
                        .into(mNewsImageTextImageViewHolder.mThumbnailIv);
                break;
            // Special image rows hide the duration, the play button and the playback background,
            // but not the tag image.
            case TYPE_NEWSSPECIAL_IMAGE:
                Picasso.with(mContext).load(((Content) mDatalist.get(position)).getPicture01HttpUrl()).fit()
                        .error(R.mipmap.bg_common_thumbnail_loading)
                        .placeholder(R.mipmap.bg_common_thumbnail_loading)
                        .into(mNewsSpecialImageViewHolder.mThumbnailIv);
                mNewsSpecialImageViewHolder.mTitleTv
                        .setText(((Content) mDatalist.get(position)).getTitle());
                mNewsSpecialImageViewHolder.mPlaytimeTv.setVisibility(View.GONE);
                mNewsSpecialImageViewHolder.mPlayButtonIv.setVisibility(View.GONE);
                mNewsSpecialImageViewHolder.mPlayBackground.setVisibility(View.GONE);
                if (((Content) mDatalist.get(position)).getViewFlag() == 1) {
                    mNewsSpecialImageViewHolder.mViewTv.setVisibility(View.VISIBLE);
                    mNewsSpecialImageViewHolder.mViewTv
                            .setText(((Content) mDatalist.get(position)).getViewCountName()
                                    + "次浏览");
                } else {
                    mNewsSpecialImageViewHolder.mViewTv.setVisibility(View.GONE);
                }
                break;
            // Large ad rows are sized to the screen width minus 18 px rather than the full width.
            case TYPE_ADLARGEIMAGE:

                // Here the width fallback runs before the layout params are read, while the other
                // cases read the params first. The order makes no difference, since the fallback
                // only changes the static field.
                if (XinHuaPortalConstants.mWindowsWidth == 0) {
                    sharedPreferences = mContext.getSharedPreferences("dalvotra",
                            Context.MODE_PRIVATE);
                    XinHuaPortalConstants.mWindowsWidth = sharedPreferences.getInt(
                            "WindowsWidth", 1080);
                }
                RelativeLayout.LayoutParams linearParams0 = (RelativeLayout.LayoutParams) mADLargeImageViewHolder.mThumbnailIv
                        .getLayoutParams();
                if (((Content) mDatalist.get(position)).getPicture01Width() != null
                        && ((Content) mDatalist.get(position)).getPicture01Height() != null) {
                    float mWidth = ((Content) mDatalist.get(position)).getPicture01Width() * 1.0f;
                    float mHeight = ((Content) mDatalist.get(position)).getPicture01Height()
                            * 1.0f;
                    linearParams0.width = XinHuaPortalConstants.mWindowsWidth - 18;
                    // With a width of 1080 and a 1024 by 317 picture: (1080 - 18) / 1024 × 317 =
                    // 328.76, which the cast truncates to 328.
                    linearParams0.height = (int) (((XinHuaPortalConstants.mWindowsWidth - 18.0) / mWidth) * mHeight);
                } else {
                    linearParams0.width = XinHuaPortalConstants.mWindowsWidth - 18;
                    // Without sizes a fixed 1024 by 317 ratio is used, so a width of 1080 again
                    // gives 328. The subtraction is done in int, then the division in double.
                    linearParams0.height = (int) (((XinHuaPortalConstants.mWindowsWidth - 18) / 1024.0) * 317);
                }

                mADLargeImageViewHolder.mThumbnailIv.setLayoutParams(linearParams0);
                Picasso.with(mContext).load(((Content) mDatalist.get(position)).getPicture01HttpUrl()).fit()
                        .error(R.mipmap.bg_common_large_loading).placeholder(R.mipmap.bg_common_large_loading)
                        .into(mADLargeImageViewHolder.mThumbnailIv);
                mADLargeImageViewHolder.mTitleTv
                        .setText(((Content) mDatalist.get(position)).getTitle());
                break;
            // Special rows size the thumbnail like TYPE_NEWSLARGEIMAGE and add working collect and
            // share buttons.
            case TYPE_SPECIAL:

                RelativeLayout.LayoutParams linearParams11 = (RelativeLayout.LayoutParams) mSpecialViewHolder.mThumbnailIv
                        .getLayoutParams();
                if (XinHuaPortalConstants.mWindowsWidth == 0) {
                    sharedPreferences = mContext.getSharedPreferences("dalvotra",
                            Context.MODE_PRIVATE);
                    XinHuaPortalConstants.mWindowsWidth = sharedPreferences.getInt(
                            "WindowsWidth", 1080);
                }
                if (((Content) mDatalist.get(position)).getPicture01Width() != null
                        && ((Content) mDatalist.get(position)).getPicture01Height() != null) {
                    float mWidth = ((Content) mDatalist.get(position)).getPicture01Width() * 1.0f;
                    float mHeight = ((Content) mDatalist.get(position)).getPicture01Height()
                            * 1.0f;
                    linearParams11.height = (int) ((XinHuaPortalConstants.mWindowsWidth / mWidth) * mHeight);
                } else {
                    linearParams11.height = (int) ((XinHuaPortalConstants.mWindowsWidth / 1080.0) * 669);
                }

                if(((Content) mDatalist.get(position)).getViewFlag() == 1){
                    mSpecialViewHolder.mViewTv.setVisibility(View.VISIBLE);
                    mSpecialViewHolder.mViewTv.setText(((Content) mDatalist.get(position)).getViewCountName() + "次浏览");
                }else{
                    mSpecialViewHolder.mViewTv.setVisibility(View.GONE);
                }
                mSpecialViewHolder.mThumbnailIv.setLayoutParams(linearParams11);
                Picasso.with(mContext).load(((Content) mDatalist.get(position)).getPicture01HttpUrl()).fit()
                        .error(R.mipmap.bg_common_large_loading).placeholder(R.mipmap.bg_common_large_loading)
                        .into(mSpecialViewHolder.mThumbnailIv);
                mSpecialViewHolder.mTitleTv
                        .setText(((Content) mDatalist.get(position)).getTitle());
                // The duration and the play button are hidden for special rows.
                mSpecialViewHolder.mPlaytimeTv.setVisibility(View.GONE);
                mSpecialViewHolder.mPlayButtonIv.setVisibility(View.GONE);
                // A new listener is set on every bind and captures this bind's position, so a tap
                // acts on whatever item sits at that index when the tap happens.
                mSpecialViewHolder.mCollectRl.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Without a network only a toast is shown. Otherwise login is checked
                        // through the callback, and nothing happens if the user is not logged in.
                        if (CommonTools.checkNetStatus(mContext)) {
                            mCollectContentHelper.checkLoginStatus(mContext, new CollectContentHelper.CheckLoginStatusCallback() {
                                @Override
                                public void checkCallBack(boolean hasLogin) {
                                    if (hasLogin) {

                                        // The user id comes from preferences and is -1 when none
                                        // is stored; it is passed on as is.
                                        long mUserId = mContext.getSharedPreferences(
                                                "dalvotra", Context.MODE_PRIVATE)
                                                .getLong("userId", -1);
                                        // The favorite flag on the item is flipped first; then a
                                        // toast confirms and the collect request is sent. Both
                                        // branches send the same four arguments, so the request
                                        // carries no add-or-remove flag of its own; only the
                                        // analytics event name differs.
                                        if (((Content) mDatalist.get(position)).getFavorite()) {
                                            ((Content) mDatalist.get(position)).setFavorite(false);
                                            CommonTools.showToast(
                                                    mContext,
                                                    mContext.getResources()
                                                            .getString(
                                                                    R.string.common_cancel_collect_success));
                                            mCollectContentHelper.collectContent(mUserId,
                                                    ((Content) mDatalist.get(position)).getContentId(),
                                                    ((Content) mDatalist.get(position)).getContentType(),
                                                    400001);

                                            MobclickAgent.onEvent(mContext, "videoCancelCollectCount");
                                        } else {
                                            ((Content) mDatalist.get(position)).setFavorite(true);
                                            CommonTools.showToast(
                                                    mContext,
                                                    mContext.getResources().getString(
                                                            R.string.common_collect_success));
                                            mCollectContentHelper.collectContent(mUserId,
                                                    ((Content) mDatalist.get(position)).getContentId(),
                                                    ((Content) mDatalist.get(position)).getContentType(),
                                                    400001);

                                            MobclickAgent.onEvent(mContext, "videoCollectCount");
                                        }
                                        // Redraws the list, so the bind step below picks the
                                        // collect icon from the flipped flag.
                                        notifyDataSetChanged();
                                    }
                                }
                            });
                        } else {
                            CommonTools.showToast(mContext,
                                    mContext.getResources().getString(
                                            R.string.common_no_network_prompt));
                        }

                    }
                });
                // The icon follows the item's favorite flag. It is set on every bind so that a
                // recycled row shows the right state.
                if (((Content) mDatalist.get(position)).getFavorite()) {
                    mSpecialViewHolder.mCollectIv.setImageResource(R.mipmap.ic_common_collect_select);
                } else {
                    mSpecialViewHolder.mCollectIv
                            .setImageResource(R.mipmap.ic_common_collect_unselect);
                }

                // The share target depends on content type. 6 sends SpecialDetailShareClick and
                // shares with code 30005. 3 sends NewsDetailShareClick and shares with 30003. 5
                // shares as a link that includes the item's URL. Any other type does nothing on
                // tap.
                mSpecialViewHolder.mShareRl.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (((Content) mDatalist.get(position)).getContentType() == 6) {


                                MobclickAgent.onEvent(mContext,
                                        "SpecialDetailShareClick");
                                mShareHelper.startToShareInfo(
                                        30005,
                                        ((Content) mDatalist.get(position))
                                                .getContentId(),
                                        ((Content) mDatalist.get(position))
                                                .getTitle(),
                                        ((Content) mDatalist.get(position))
                                                .getSummary(),
                                        ((Content) mDatalist.get(position))
                                                .getPicture01HttpUrl());

							// Debug log of the shared id and title.
							Log.e("zpzp",
									((Content) mDatalist.get(
											position))
											.getContentId()
											+ " "
											+ ((Content) mDatalist
													.get(position))
													.getTitle());






                        } else if (((Content) mDatalist.get(position)).getContentType() == 3) {

                            MobclickAgent.onEvent(mContext,
                                    "NewsDetailShareClick");

                            mShareHelper.startToShareInfo(
                                    30003, ((Content) mDatalist
                                            .get(position)).getContentId(),
                                    ((Content) mDatalist
                                            .get(position)).getTitle(),
                                    ((Content) mDatalist
                                            .get(position)).getSummary(),
                                    ((Content) mDatalist
                                            .get(position))
                                            .getPicture01HttpUrl());
						} else if (((Content) mDatalist.get(position)).getContentType() == 5) {

							// Link shares pass the title, summary, picture and URL, with no
							// content id or code.
							mShareHelper.startToLinkShareInfo(((Content) mDatalist.get(position)).getTitle(),
									((Content) mDatalist.get(position)).getSummary(),
									((Content) mDatalist.get(position)).getPicture01HttpUrl(),
									((Content) mDatalist.get(position)).getUrl());

						}

                    }
                });
                break;
            // Large atlas rows follow the same sizing as large image rows. The duration field
            // shows the picture count, and the play button shows the atlas icon.
            case TYPE_NEWSLARGEATLAS:

                RelativeLayout.LayoutParams linearParams12 = (RelativeLayout.LayoutParams) mNewsLargeImageAtlasViewHolder.mThumbnailIv
                        .getLayoutParams();
                if (XinHuaPortalConstants.mWindowsWidth == 0) {
                    sharedPreferences = mContext.getSharedPreferences("dalvotra",
                            Context.MODE_PRIVATE);
                    XinHuaPortalConstants.mWindowsWidth = sharedPreferences.getInt(
                            "WindowsWidth", 1080);
                }
                if (((Content) mDatalist.get(position)).getPicture01Width() != null
                        && ((Content) mDatalist.get(position)).getPicture01Height() != null) {
                    float mWidth = ((Content) mDatalist.get(position)).getPicture01Width() * 1.0f;
                    float mHeight = ((Content) mDatalist.get(position)).getPicture01Height()
                            * 1.0f;
                    linearParams12.height = (int) ((XinHuaPortalConstants.mWindowsWidth / mWidth) * mHeight);
                } else {
                    linearParams12.height = (int) ((XinHuaPortalConstants.mWindowsWidth / 1080.0) * 669);
                }


                if(((Content) mDatalist.get(position)).getViewFlag() == 1){
                    mNewsLargeImageAtlasViewHolder.mViewTv.setVisibility(View.VISIBLE);
                    mNewsLargeImageAtlasViewHolder.mViewTv.setText(((Content) mDatalist.get(position)).getViewCountName() + "次浏览");
                }else{
                    mNewsLargeImageAtlasViewHolder.mViewTv.setVisibility(View.GONE);
                }
                mNewsLargeImageAtlasViewHolder.mThumbnailIv.setLayoutParams(linearParams12);
                Picasso.with(mContext).load(((Content) mDatalist.get(position)).getPicture01HttpUrl()).fit()
                        .error(R.mipmap.bg_common_large_loading).placeholder(R.mipmap.bg_common_large_loading)
                        .into(mNewsLargeImageAtlasViewHolder.mThumbnailIv);

                mNewsLargeImageAtlasViewHolder.mTitleTv
                        .setText(((Content) mDatalist.get(position)).getTitle());
                // A null picture count is shown as 0.
                if (((Content) mDatalist.get(position)).getPictureCount() != null) {
                    mNewsLargeImageAtlasViewHolder.mPlaytimeTv
                            .setText(((Content) mDatalist.get(position)).getPictureCount()
                                    + "");
                } else {
                    mNewsLargeImageAtlasViewHolder.mPlaytimeTv.setText("0");
                }

                // The play button image is replaced on every bind. This row kind is only recycled
                // into its own kind, so the icon never leaks into another row kind.
                mNewsLargeImageAtlasViewHolder.mPlayButtonIv
                        .setImageResource(R.mipmap.ic_atlas);
                // Same collect flow as TYPE_SPECIAL; only the analytics event names differ.
                mNewsLargeImageAtlasViewHolder.mCollectRl.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (CommonTools.checkNetStatus(mContext)) {
                            mCollectContentHelper.checkLoginStatus(mContext, new CollectContentHelper.CheckLoginStatusCallback() {
                                @Override
                                public void checkCallBack(boolean hasLogin) {
                                    if (hasLogin) {

                                        long mUserId = mContext.getSharedPreferences(
                                                "dalvotra", Context.MODE_PRIVATE)
                                                .getLong("userId", -1);
                                        if (((Content) mDatalist.get(position)).getFavorite()) {
                                            ((Content) mDatalist.get(position)).setFavorite(false);
                                            CommonTools.showToast(
                                                    mContext,
                                                    mContext.getResources()
                                                            .getString(
                                                                    R.string.common_cancel_collect_success));
                                            mCollectContentHelper.collectContent(mUserId,
                                                    ((Content) mDatalist.get(position)).getContentId(),
                                                    ((Content) mDatalist.get(position)).getContentType(),
                                                    400001);

                                            MobclickAgent.onEvent(mContext, "atlasCancelCollectCount");
                                        } else {
                                            ((Content) mDatalist.get(position)).setFavorite(true);
                                            CommonTools.showToast(
                                                    mContext,
                                                    mContext.getResources().getString(
                                                            R.string.common_collect_success));
                                            mCollectContentHelper.collectContent(mUserId,
                                                    ((Content) mDatalist.get(position)).getContentId(),
                                                    ((Content) mDatalist.get(position)).getContentType(),
                                                    400001);

                                            MobclickAgent.onEvent(mContext, "atlasCollectCount");
                                        }
                                        notifyDataSetChanged();
                                    }
                                }
                            });
                        } else {
                            CommonTools.showToast(mContext,
                                    mContext.getResources().getString(
                                            R.string.common_no_network_prompt));
                        }

                    }
                });
                if (((Content) mDatalist.get(position)).getFavorite()) {
                    mNewsLargeImageAtlasViewHolder.mCollectIv.setImageResource(R.mipmap.ic_common_collect_select);
                } else {
                    mNewsLargeImageAtlasViewHolder.mCollectIv
                            .setImageResource(R.mipmap.ic_common_collect_unselect);
                }
                // Atlas shares always use code 30004 and send atlasShareCount, whatever the item's
                // content type.
                mNewsLargeImageAtlasViewHolder.mShareRl.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        MobclickAgent.onEvent(mContext, "atlasShareCount");

                        mShareHelper.startToShareInfo(30004,
                                ((Content) mDatalist.get(position))
                                        .getContentId(),
                                ((Content) mDatalist.get(position))
                                        .getTitle(),
                                ((Content) mDatalist.get(position))
                                        .getSummary(),
                                ((Content) mDatalist.get(position))
                                        .getPicture01HttpUrl());

						Log.e("zpzp",((Content) mDatalist.get(position))
								.getContentId()
								+ " "
								+ ((Content) mDatalist.get(position))
								.getTitle());

                    }
                });
                break;
            // Small atlas rows show the picture count in the duration field. Unlike the large
            // atlas case there is no null check here, so a null count is concatenated and shows as
            // the text null.
            case TYPE_NEWSIMAGETEXT_ATLAS:

                Picasso.with(mContext).load(((Content) mDatalist.get(position)).getPicture01HttpUrl()).fit()
                        .error(R.mipmap.bg_common_thumbnail_loading)
                        .placeholder(R.mipmap.bg_common_thumbnail_loading)
                        .into(mNewsImageTextAtlasViewHolder.mThumbnailIv);
                mNewsImageTextAtlasViewHolder.mTitleTv
                        .setText(((Content) mDatalist.get(position)).getTitle());
                mNewsImageTextAtlasViewHolder.mPlaytimeTv
                        .setText(((Content) mDatalist.get(position)).getPictureCount() + "");
                mNewsImageTextAtlasViewHolder.mTagIv.setVisibility(View.GONE);
                // The image resource replaces the play icon. The visibility of the play button and
                // the background stays as the layout declares it.
                mNewsImageTextAtlasViewHolder.mPlayButtonIv
                        .setImageResource(R.mipmap.ic_atlas);
                if(((Content) mDatalist.get(position)).getViewFlag() == 1){
                    mNewsImageTextAtlasViewHolder.mViewTv.setVisibility(View.VISIBLE);
                    mNewsImageTextAtlasViewHolder.mViewTv.setText(((Content) mDatalist.get(position)).getViewCountName() + "次浏览");
                }else{
                    mNewsImageTextAtlasViewHolder.mViewTv.setVisibility(View.GONE);
                }

                break;
            // Small audio rows show the duration, hide the tag and swap in the audio icon.
            case TYPE_NEWSIMAGETEXT_AUDIO:

                Picasso.with(mContext).load(((Content) mDatalist.get(position)).getPicture01HttpUrl()).fit()
                        .error(R.mipmap.bg_common_thumbnail_loading)
                        .placeholder(R.mipmap.bg_common_thumbnail_loading)
                        .into(mNewsImageTextAudioViewHolder.mThumbnailIv);
                mNewsImageTextAudioViewHolder.mTitleTv
                        .setText(((Content) mDatalist.get(position)).getTitle());
                mNewsImageTextAudioViewHolder.mPlaytimeTv
                        .setText(((Content) mDatalist.get(position)).getDuration());
                mNewsImageTextAudioViewHolder.mTagIv.setVisibility(View.GONE);
                mNewsImageTextAudioViewHolder.mPlayButtonIv
                        .setImageResource(R.mipmap.ic_audio);
                if(((Content) mDatalist.get(position)).getViewFlag() == 1){
                    mNewsImageTextAudioViewHolder.mViewTv.setVisibility(View.VISIBLE);
                    mNewsImageTextAudioViewHolder.mViewTv.setText(((Content) mDatalist.get(position)).getViewCountName() + "次浏览");
                }else{
                    mNewsImageTextAudioViewHolder.mViewTv.setVisibility(View.GONE);
                }

                break;
            // Large audio rows use the same height rule as large image rows, then add collect and
            // share.
            case TYPE_NEWSLARGEIMAGE_AUDIO:

                RelativeLayout.LayoutParams linearParams13 = (RelativeLayout.LayoutParams) mNewsLargeAudioViewHolder.mThumbnailIv
                        .getLayoutParams();
                if (XinHuaPortalConstants.mWindowsWidth == 0) {
                    sharedPreferences = mContext.getSharedPreferences("dalvotra",
                            Context.MODE_PRIVATE);
                    XinHuaPortalConstants.mWindowsWidth = sharedPreferences.getInt(
                            "WindowsWidth", 1080);
                }
                if (((Content) mDatalist.get(position)).getPicture01Width() != null
                        && ((Content) mDatalist.get(position)).getPicture01Height() != null) {
                    float mWidth = ((Content) mDatalist.get(position)).getPicture01Width() * 1.0f;
                    float mHeight = ((Content) mDatalist.get(position)).getPicture01Height()
                            * 1.0f;
                    linearParams13.height = (int) ((XinHuaPortalConstants.mWindowsWidth / mWidth) * mHeight);
                } else {
                    linearParams13.height = (int) ((XinHuaPortalConstants.mWindowsWidth / 1080.0) * 669);
                }

                mNewsLargeAudioViewHolder.mThumbnailIv.setLayoutParams(linearParams13);
                Picasso.with(mContext).load(((Content) mDatalist.get(position)).getPicture01HttpUrl()).fit()
                        .error(R.mipmap.bg_common_large_loading).placeholder(R.mipmap.bg_common_large_loading)
                        .into(mNewsLargeAudioViewHolder.mThumbnailIv);
                mNewsLargeAudioViewHolder.mTitleTv
                        .setText(((Content) mDatalist.get(position)).getTitle());
                mNewsLargeAudioViewHolder.mPlaytimeTv
                        .setText(((Content) mDatalist.get(position)).getDuration());
                mNewsLargeAudioViewHolder.mPlayButtonIv
                        .setImageResource(R.mipmap.ic_audio);
                if(((Content) mDatalist.get(position)).getViewFlag() == 1){
                    mNewsLargeAudioViewHolder.mViewTv.setVisibility(View.VISIBLE);
                    mNewsLargeAudioViewHolder.mViewTv.setText(((Content) mDatalist.get(position)).getViewCountName() + "次浏览");
                }else{
                    mNewsLargeAudioViewHolder.mViewTv.setVisibility(View.GONE);
                }

                // Same collect flow as TYPE_SPECIAL, with the audio event names.
                mNewsLargeAudioViewHolder.mCollectRl.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (CommonTools.checkNetStatus(mContext)) {
                            mCollectContentHelper.checkLoginStatus(mContext, new CollectContentHelper.CheckLoginStatusCallback() {
                                @Override
                                public void checkCallBack(boolean hasLogin) {
                                    if (hasLogin) {

                                        long mUserId = mContext.getSharedPreferences(
                                                "dalvotra", Context.MODE_PRIVATE)
                                                .getLong("userId", -1);
                                        if (((Content) mDatalist.get(position)).getFavorite()) {
                                            ((Content) mDatalist.get(position)).setFavorite(false);
                                            CommonTools.showToast(
                                                    mContext,
                                                    mContext.getResources()
                                                            .getString(
                                                                    R.string.common_cancel_collect_success));
                                            mCollectContentHelper.collectContent(mUserId,
                                                    ((Content) mDatalist.get(position)).getContentId(),
                                                    ((Content) mDatalist.get(position)).getContentType(),
                                                    400001);

                                            MobclickAgent.onEvent(mContext, "audioCancelCollectCount");
                                        } else {
                                            ((Content) mDatalist.get(position)).setFavorite(true);
                                            CommonTools.showToast(
                                                    mContext,
                                                    mContext.getResources().getString(
                                                            R.string.common_collect_success));
                                            mCollectContentHelper.collectContent(mUserId,
                                                    ((Content) mDatalist.get(position)).getContentId(),
                                                    ((Content) mDatalist.get(position)).getContentType(),
                                                    400001);

                                            MobclickAgent.onEvent(mContext, "audioCollectCount");
                                        }
                                        notifyDataSetChanged();
                                    }
                                }
                            });
                        } else {
                            CommonTools.showToast(mContext,
                                    mContext.getResources().getString(
                                            R.string.common_no_network_prompt));
                        }

                    }
                });
                if (((Content) mDatalist.get(position)).getFavorite()) {
                    mNewsLargeAudioViewHolder.mCollectIv.setImageResource(R.mipmap.ic_common_collect_select);
                } else {
                    mNewsLargeAudioViewHolder.mCollectIv
                            .setImageResource(R.mipmap.ic_common_collect_unselect);
                }
                // Audio shares always use code 30002 and send audioShareCount.
                mNewsLargeAudioViewHolder.mShareRl.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {


                        MobclickAgent.onEvent(mContext, "audioShareCount");

                        mShareHelper.startToShareInfo(30002,
                                ((Content) mDatalist.get(position))
                                        .getContentId(),
                                ((Content) mDatalist.get(position))
                                        .getTitle(),
                                ((Content) mDatalist.get(position))
                                        .getSummary(),
                                ((Content) mDatalist.get(position))
                                        .getPicture01HttpUrl());

						Log.e("zpzp",((Content) mDatalist.get(position))
								.getContentId()
								+ " "
								+ ((Content) mDatalist.get(position))
								.getTitle());
                    }
                });
                break;
            // Date rows pick one of three backgrounds by title length: under 4 characters gives
            // bg_date1, exactly 4 gives bg_date2, and 5 or more gives bg_date3. For example, a
            // title of length 5 such as 10-05 gets bg_date3. A null title throws at the length
            // check.
            case TYPE_DATE:
                dateViewHolder.mTitleTv.setText(((Content) mDatalist.get(position)).getTitle());



                if(((Content) mDatalist.get(position)).getTitle().length()<4)
                {
                    dateViewHolder.relativeLayout.setBackgroundResource(R.mipmap.bg_date1);
                }

                else if(((Content) mDatalist.get(position)).getTitle().length()<5){
                    dateViewHolder.relativeLayout.setBackgroundResource(R.mipmap.bg_date2);
                }
                else{
                    dateViewHolder.relativeLayout.setBackgroundResource(R.mipmap.bg_date3);
                }
                break;

            case TYPE_BIGDATE:
                // Appending an empty string turns a null title into the text null for display, but
                // the length checks below still call length() on the raw title.
                String newsDate1 = ((Content) mDatalist.get(position)).getTitle() + "";
                dateViewHolder.mTitleTv.setText(newsDate1);
                // Big-date rows always hide the segmentation image.
                dateViewHolder.imageView.setVisibility(View.GONE);


                if(((Content) mDatalist.get(position)).getTitle().length()<4)
                {

                    dateViewHolder.relativeLayout.setBackgroundResource(R.mipmap.bg_date1);
                }

                else if(((Content) mDatalist.get(position)).getTitle().length()<5){
                    dateViewHolder.relativeLayout.setBackgroundResource(R.mipmap.bg_date2);
                }
                else{
                    dateViewHolder.relativeLayout.setBackgroundResource(R.mipmap.bg_date3);
                }


                break;

            // Live-event rows read the item once into a local instead of casting on each access.
            case TYPE_LIVE_EVENT:
                Content content = (Content)mDatalist.get(position);
                Picasso.with(mContext).load(content.getPicture01HttpUrl()).fit()
                        .error(R.mipmap.bg_common_thumbnail_loading)
                        .placeholder(R.mipmap.bg_common_thumbnail_loading)
                        .into(mLiveEventViewHolder.mImgLiveListBack);
                // The audience line is the view count followed by a fixed suffix.
                mLiveEventViewHolder.mTvLiveListPeople.setText(content.getViewCount()+"人");
                mLiveEventViewHolder.mTvLiveListTitle.setText(content.getTitle());
                // Pay tag: a free value of 0 selects the first label, and any other value selects
                // the second.
                if(content.getFree() == 0){
                    mLiveEventViewHolder.mTvLiveListPayTag.setText("付费");
                }else{
                    mLiveEventViewHolder.mTvLiveListPayTag.setText("免费");
                }
                // The source line is hidden only for an exactly empty name. A null name is not
                // equal to the empty string, so the line stays visible, and TextView shows null
                // text as empty.
                if ("".equals(content.getSourceName())){
                    mLiveEventViewHolder.tv_source.setVisibility(View.GONE);
                }else{
                    mLiveEventViewHolder.tv_source.setVisibility(View.VISIBLE);
                    mLiveEventViewHolder.tv_source.setText(content.getSourceName());
                }
                // The start and end times are each formatted by CommonTools.formatTimeAll and
                // joined with a spaced dash.
                mLiveEventViewHolder.mTvLiveListTime.setText(CommonTools.formatTimeAll(content.getBeginTime())+" - "
                        +CommonTools.formatTimeAll(content.getEndTime()));

                // Only the cover image reacts to taps. It opens the live event page with the
                // thumbnail URL, the live event id taken from getContentId() as a String, and
                // isLive set to true.
                mLiveEventViewHolder.mImgLiveListBack.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, LiveEventActivity.class);
                        intent.putExtra("thumbPicUrl", ((Content) mDatalist.get(position))
                                .getPicture01HttpUrl());
						// Concatenating with an empty string sends the id as a String extra, not
						// as a number.
						intent.putExtra("liveEventId", "" + ((Content) mDatalist.get(position))
								.getContentId());
                        // isLive is always true when the live event page is opened from this list.
                        intent.putExtra("isLive", true);
                        mContext.startActivity(intent);
                    }
                });

                break;
            default:
                break;

        }
        // The same row view is returned whether it was built or recycled; ListView attaches it.
        return convertView;

    }

    // Shows a millisecond value as mm:ss, or hh:mm:ss when it reaches an hour
    private void updateTextViewWithTimeFormat(TextView view, int millis) {
        // Integer division drops the sub-second part. 3,725,000 ms gives 3725 s, so hh = 1, mm =
        // 2, ss = 5 and the text 01:02:05; 65,000 ms gives 01:05.
        int i = millis / 1000;
        int hh = i / 3600;
        int mm = i % 3600 / 60;
        int ss = i % 60;
        String strTemp;
        if (hh != 0) {
            strTemp = String.format("%02d:%02d:%02d", hh, mm, ss);
        } else {
            strTemp = String.format("%02d:%02d", mm, ss);
        }
        view.setText(strTemp);
    }

    // Bytes received by this app in KB, or 0 when the device does not report it
    private long getTotalRxBytes() {
        // TrafficStats returns UNSUPPORTED for a uid it cannot count. Otherwise the byte count is
        // divided by 1024 in long arithmetic, so 2047 bytes gives 1.
        return TrafficStats.getUidRxBytes(mContext.getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0
                : (TrafficStats.getUidRxBytes(mContext.getApplicationInfo().uid) / 1024);
    }
}
