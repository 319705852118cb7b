/*
 * Feeds the XListView passed in with content rows. Each row's layout is chosen by an integer view
 * type kept in a parallel list, and large-image video rows can also play their video inline.
 * getView inflates a row the first time and keeps its child views in a holder stored as the view's
 * tag, reuses that holder when the row is recycled, then binds the row's Content (or, for poster
 * rows, a List of Content) and wires clicks to detail screens, favourite toggling, sharing and
 * analytics events. Tapping a video row's picture first runs a background channel permission
 * check; only when it passes does playVideoItem take over that row's player views, set the content
 * URL and create a Handler that polls playback position every 500 ms. Static fields point at the
 * playing row so the static setPause can stop it from anywhere, and the resume position and play
 * state travel through shared preferences between saveTime, the click handlers and the prepared
 * callback.
 */
package com.dalvotra.portal.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.TrafficStats;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.dalvotra.portal.R;
import com.dalvotra.portal.atlas.activity.AtlasActivity;
import com.dalvotra.portal.common.activities.CommonAudioDetailActivity;
import com.dalvotra.portal.common.activities.CommonFullScreenVideoActivity;
import com.dalvotra.portal.common.activities.CommonLinkDetailActivity;
import com.dalvotra.portal.common.activities.CommonNewsDetailActivity;
import com.dalvotra.portal.common.activities.CommonSpecialDetailActivity;
import com.dalvotra.portal.common.activities.CommonVideoDetailActivity;
import com.dalvotra.portal.common.collect.CollectContentHelper;
import com.dalvotra.portal.common.entity.CheckPermission;
import com.dalvotra.portal.common.entity.Content;
import com.dalvotra.portal.common.share.ShareHelper;
import com.dalvotra.portal.common.tools.CommonTools;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portal.common.views.CommonChannelsGridView;
import com.dalvotra.portal.home.activities.SourcePageAnalyticsHelper;
import com.dalvotra.portallibrary.internet.OKHttpUtil;
import com.dalvotra.portallibrary.xlistview.XListView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import dalvotra.video_library.CustomVideoView;

/**
 * Rows come from mDatalist and their layouts from mTypelist. Both lists are read with the same
 * index, so they must have the same length and stay in step whenever either one is replaced,
 * whether through the constructor or through setDatalist.
 */
public class CommonSpecialListAdapter extends BaseAdapter {

    final int VIEW_TYPE = 20;

    //get data
    private List mDatalist = null;
    /**
     * One view type per row, read by getItemViewType. A row is bound only when its value matches
     * one of the TYPE_ constants handled in getView, and every value must be below 21, the count
     * getViewTypeCount reports to the list's recycler.
     */
    private List<Integer> mTypelist = null;

    //channel id
    private Integer mChannelId;
    /**
     * Sent as the programName attribute of an analytics event when a poster grid item is clicked
     * on the program detail page. Elsewhere it is only stored and returned by the accessor pair
     * below.
     */
    private String mProgramTitle;

    /**
     * Sent as the ChannelName attribute of an analytics event when a poster grid item is clicked
     * on the channel page, next to an optional first-entrance event.
     */
    private String mChannelName;

    /**
     * name of the page hosting the list
     */
    private String mPageName = "";

    /**
     * Used for inflating, resources, preferences, toasts and starting activities. Poster items of
     * content type 14 and live-event rows cast it to Activity, so for lists that contain those
     * rows it has to be an Activity instance.
     */
    Context mContext;
    /**
     * Window that receives the keep-screen-on flag in the constructor. It is also the target of
     * the landscape orientation request made when the inline player's full-screen button is
     * released.
     */
    Activity mActivity;

    private CollectContentHelper mCollectContentHelper;
    private ShareHelper mShareHelper;
    /**
     * Same preferences file the constructor opens. It holds the inline player's resume keys:
     * bigvideo is the position in milliseconds and bigvideo_1 is whether playback should continue.
     * saveTime and the click handlers write them, and the prepared callback and begin read them
     * back.
     */
    private SharedPreferences sharedPreferences;


    //list item view types
    public final static int TYPE_NEWSIMAGETEXT_VIDEO = 1;               //imageText video
    public final static int TYPE_NEWSTEXT = 2;                          //text
    public final static int TYPE_NEWSLARGEIMAGE = 3;                    //NewsLargeImage
    public final static int TYPE_NEWSSPECIAL_VIDEO = 4;                 //special video
    public final static int TYPE_NEWSPOSTER = 5;                        //poster
    public final static int TYPE_NEWSATLAS = 6;                         //atlas
    public final static int TYPE_NEWSIMAGETEXT_IMAGE = 7;               //imageText image
    public final static int TYPE_NEWSSPECIAL_IMAGE = 8;                 //special image
    public final static int TYPE_ADIMAGETEXT = 9;                       //imageText ad
    public final static int TYPE_ADLARGEIMAGE = 10;                      //largeImage ad
    public final static int TYPE_SPECIAL = 11;                          //special
    public final static int TYPE_NEWSLARGEATLAS = 12;                   //large image atlas
    public final static int TYPE_NEWSIMAGETEXT_ATLAS = 13;              //imageText image atlas
    public final static int TYPE_NEWSIMAGETEXT_AUDIO = 14;              //imageText image audio
    public final static int TYPE_NEWSLARGEIMAGE_AUDIO = 15;             //largeImage image audio
    public final static int TYPE_LINK_URL = 16;                         //link url
    public final static int TYPE_NEWSLARGEIMAGE1 = 17;                  //NewsLargeImage
    public final static int TYPE_DATE = 18;                             //date
    public final static int TYPE_BIGDATE = 19;                             //date
    public final static int TYPE_LIVE_EVENT = 20;                       //live event


    /**
     * Views of the row currently playing inline. playVideoItem replaces them each time a new video
     * row is started, and the player listeners and mUIHandler read them afterwards, so they always
     * refer to the last row started.
     */
    SeekBar mProgress;
    /**
     * Adapter position of the row whose picture was last tapped. It stays -1 until then.
     * channelCheck.onPostExecute and the full-screen handler read the row's Content through it, so
     * it must be set before either of them runs.
     */
    public int mPosition = -1;
    /**
     * True while the inline video should be playing. The play button flips it, the prepared
     * callback restores it from bigvideo_1 (default true), and the favourite and share handlers
     * save it next to the position.
     */
    boolean mIsPlying = true;
    /**
     * Playback position and length in milliseconds. Each position-update message refreshes them
     * from the video view, and playVideoItem resets both to 0 when a new row starts, so saveTime
     * writes nothing until the first poll.
     */
    int currPosition;
    int duration;

    RelativeLayout mVideoPicRl;
    RelativeLayout mVideoRl;
    RelativeLayout mVideoContentRl;
    RelativeLayout mControllerLinear;
    /**
     * Public and static so the static setPause can stop it. playVideoItem assigns the video view
     * of the row being played and copies the same reference into staticVV, so both fields name one
     * view once a row has played.
     */
    public static CustomVideoView mVV;
    ImageView mScreen;
    ImageView mPlaybtn;
    TextView mCurrPostion;
    TextView mDuration;

    /**
     * Cover layout, video layout and video view of the playing row, set together by playVideoItem.
     * setPause, setStart and the next playVideoItem call use them to flip that row between its
     * picture and its video. All three are null until the first inline play.
     */
    public static RelativeLayout staticVideoPicRl;
    public static RelativeLayout staticVideoRl;
    public static CustomVideoView staticVV;

    /**
     * getView's large-image video case writes this field rather than a local holder. After any
     * bind it therefore refers to the holder of the most recently bound large-image row, not
     * necessarily the playing one.
     */
    NewsLargeImageViewHolder mNewsLargeImageViewHolder;

    /**
     * Becomes PLAYER_PREPARED when the video finishes preparing (in the prepared callback or
     * begin) and returns to PLAYER_IDLE on completion.
     */
    private PLAYER_STATUS mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;

    /**
     * List this adapter feeds. updateItem, updateItem_other and playVideoItem find a row's current
     * child view through it, and all three do nothing when it is null. In-place icon updates and
     * inline playback therefore depend on it being passed in.
     */
    private XListView mSpecialDetailXlv;

    //big video ui
    LinearLayout bufferLayout;

    /**
     * Created in playVideoItem, so it is null until the first inline play. setStart and
     * playVideoItem check for null before using it. The player listeners that use it without a
     * check are attached in the same call, just before the handler is assigned.
     */
    Handler mUIHandler;

    /**
     * Message codes on mUIHandler. This value, 1, polls the position. 1 + 3 (4) resets the
     * controls after completion, and 1 + 4 (5) hides the control bar.
     */
    private final int UI_EVENT_UPDATE_CURRPOSITION = 1;

    //received traffic samples
    private float newData;
    /**
     * Received-kilobyte readings taken on each position-update message. An oldData of 0 means no
     * reading has been taken yet, so the first update only records a baseline.
     */
    private float oldData = 0;

    /**
     * Inflater
     */
    LayoutInflater inflater;

    public static NewsLargeImageViewHolder staticholder;

    /**
     * Static so any screen can stop inline playback without holding an adapter. It shows the
     * playing row's picture cover again, hides the video layout and stops both video view
     * references. It does nothing until a row has played, because all four references start as
     * null.
     */
    public static void setPause() {
        if (staticVideoPicRl != null && staticVV != null && staticVideoRl != null && mVV != null) {
            staticVideoPicRl.setVisibility(View.VISIBLE);
            staticVideoRl.setVisibility(View.GONE);
            staticVV.stopPlayback();
            mVV.stopPlayback();
        }
    }

    /**
     * Reverses setPause for the same row: hides the cover, shows the video layout and starts the
     * view again. Pending position messages are removed before one is sent, so only one 500 ms
     * polling chain runs even if setStart is called repeatedly.
     */
    public void setStart() {
        if (staticVideoPicRl != null && staticVV != null && staticVideoRl != null)

        {
            Log.i("wwww", "ks " + staticVideoPicRl.getVisibility());
            staticVideoPicRl.setVisibility(View.GONE);
            staticVideoRl.setVisibility(View.VISIBLE);
            staticVV.start();
            if (mUIHandler != null) {
                mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
                mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
            }
        }
    }

    /**
     * Stores the current position and play state for the prepared callback or begin to restore
     * later. commit writes synchronously on the calling thread. A position of 0 writes nothing, so
     * an earlier saved position stays in place.
     */
    public void saveTime() {
        if (currPosition != 0) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("bigvideo", currPosition);
            editor.putBoolean("bigvideo_1", mIsPlying);
            editor.commit();
        }
    }

    /**
     * @param activity    Activity
     * @param context     Context
     * @param datalist    list items
     * @param typelist    view type of each item
     * @param pageName    the page the list is shown in
     * @param shareHelper helper used for sharing
     * @param xlv         XListView
     */
    public CommonSpecialListAdapter(Activity activity, Context context, List datalist, List<Integer> typelist, String pageName, ShareHelper shareHelper, XListView xlv) {
        mContext = context;
        mDatalist = datalist;
        mTypelist = typelist;
        mPageName = pageName;
        // The inflater comes from the context passed in, so row views are inflated with that
        // context's resources and theme.
        inflater = LayoutInflater.from(mContext);
        mActivity = activity;
        mCollectContentHelper = new CollectContentHelper(mContext);
        mShareHelper = shareHelper;
        // Adds the keep-screen-on flag to the whole activity window when the adapter is created,
        // not only while a video plays. The activity argument must therefore be non-null.
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Opens the app's private preferences file. The same file is read elsewhere in this
        // adapter for the saved window width, the user id and the playback resume keys.
        sharedPreferences = mActivity.getSharedPreferences("dalvotra", Context.MODE_PRIVATE);
        // May be null. In that case favourite icons are not updated in place and tapping a video
        // picture plays nothing inline, because updateItem, updateItem_other and playVideoItem all
        // check it first.
        this.mSpecialDetailXlv = xlv;
    }

    public String getProgramTitle() {
        return mProgramTitle;
    }

    public void setProgramTitle(String programTitle) {
        this.mProgramTitle = programTitle;
    }


    public String getChannelName() {
        return mChannelName;
    }

    public void setChannelName(String channelName) {
        this.mChannelName = channelName;
    }

    /**
     * Replaces both lists together but does not notify the list view. The caller must call
     * notifyDataSetChanged afterwards, or the list keeps drawing old rows against the new data.
     */
    public void setDatalist(List dataList, List<Integer> typeList) {
        mDatalist = dataList;
        mTypelist = typeList;
    }


    public Integer getChannelId() {
        return mChannelId;
    }

    public void setChannelId(Integer channelId) {
        this.mChannelId = channelId;
    }

    @Override
    public int getItemViewType(int position) {
        // Reads this row's type from the parallel type list. A position past the end of that list
        // throws, so it must be at least as long as the data list that getCount reports.
        int type = mTypelist.get(position);
        return type;
    }

    @Override
    public int getCount() {
        // The row count comes from the data list alone, which is why the type list has to match
        // it.
        return mDatalist.size();
    }

    @Override
    public int getViewTypeCount() {
        // The recycler requires every view type to lie between 0 and count minus 1. The constants
        // reach 20, so 21 slots are reported even though slot 0 is never used.
        return 21;
    }

    @Override
    public Object getItem(int arg0) {
        return mDatalist.get(arg0);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so they are not stable across inserts or removals in the
        // data list.
        return position;
    }

    /**
     * Builds or reuses a row in three steps. With no convertView it inflates the type's layout and
     * stores a new holder as the tag. Otherwise it takes the holder from the tag, which matches
     * because the recycler only passes back views of the same type. Finally it binds that type's
     * data and listeners. Listeners are set on every bind, so a recycled view acts on its new
     * position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Only the holder for this row's type is filled in by the two switches below. The others
        // stay null and are never dereferenced for this row.
        NewsImageTextVideoViewHolder mNewsImageTextVideoViewHolder = null;
        NewsImageTextImageViewHolder mNewsImageTextImageViewHolder = null;
        NewsImageTextAudioViewHolder mNewsImageTextAudioViewHolder = null;
        NewsImageTextAtlasViewHolder mNewsImageTextAtlasViewHolder = null;
        NewsTextViewHolder mNewsTextViewHolder = null;
        NewsLargeAudioViewHolder mNewsLargeAudioViewHolder = null;
        NewsLargeImageAtlasViewHolder mNewsLargeImageAtlasViewHolder = null;
        NewsSpecialVideoViewHolder mNewsSpecialVideoViewHolder = null;
        NewsSpecialImageViewHolder mNewsSpecialImageViewHolder = null;
        NewsPosterViewHolder mNewsPosterViewHolder = null;
        NewsAtlasViewHolder mNewsAtlasViewHolder = null;
        ADImageTextViewHolder mADImageTextViewHolder = null;
        ADLargeImageViewHolder mADLargeImageViewHolder = null;
        SpecialViewHolder mSpecialViewHolder = null;
        LiveEventViewHolder mLiveEventViewHolder = null;
        DateViewHolder dateViewHolder = null;

        // The type chooses the layout in the inflate branch, the cast in the reuse branch and the
        // code in the bind switch. All three switches must list the same types, or a row gets a
        // view without a holder.
        final int mType = getItemViewType(position);
        Log.e("Main", "p=" + position);

        // First use of this layout: inflate it without attaching it to the parent (the list
        // attaches it itself), look its child views up once and keep them in the tag.
        if (convertView == null) {
            Log.e("convertView = ", " NULL");
            switch (mType) {
                case TYPE_NEWSIMAGETEXT_VIDEO:
                    convertView = inflater.inflate(R.layout.listitem_common_news_imagetext, parent, false);
                    mNewsImageTextVideoViewHolder = new NewsImageTextVideoViewHolder();
                    mNewsImageTextVideoViewHolder.mPlayBackground = (ImageView) convertView.findViewById(R.id.iv_news_imagetext_playbackground);
                    mNewsImageTextVideoViewHolder.mTitleTv = (TextView) convertView.findViewById(R.id.tv_news_imagetext_title);
                    mNewsImageTextVideoViewHolder.mPlaytimeTv = (TextView) convertView.findViewById(R.id.tv_news_imagetext_playTime);
                    mNewsImageTextVideoViewHolder.mThumbnailIv = (ImageView) convertView.findViewById(R.id.iv_news_imagetext_thumbnail);
                    mNewsImageTextVideoViewHolder.mPlayButtonIv = (ImageView) convertView.findViewById(R.id.iv_news_imagetext_playButton);
                    mNewsImageTextVideoViewHolder.mTagIv = (ImageView) convertView.findViewById(R.id.iv_news_imagetext_tag);
                    mNewsImageTextVideoViewHolder.mViewTv = (TextView) convertView.findViewById(R.id.tv_news_imagetext_view);
                    Log.i("convertView = ", "NULL mNewsImageTextVideoViewHolder");
                    convertView.setTag(mNewsImageTextVideoViewHolder);
                    break;
                case TYPE_NEWSLARGEIMAGE_AUDIO:
                    convertView = inflater.inflate(R.layout.listitem_common_news_largeimage, parent, false);
                    mNewsLargeAudioViewHolder = new NewsLargeAudioViewHolder();
                    mNewsLargeAudioViewHolder.tv_source = (TextView) convertView.findViewById(R.id.tv_source);
                    // The source label starts hidden. Binding shows it only when the content has a
                    // non-null source name.
                    mNewsLargeAudioViewHolder.tv_source.setVisibility(View.GONE);
                    mNewsLargeAudioViewHolder.mThumbnailShadowIv = (ImageView) convertView.findViewById(R.id.iv_news_largeimage_thumbnail_shadow);
                    mNewsLargeAudioViewHolder.mTitleTv = (TextView) convertView.findViewById(R.id.tv_news_largeimage_title);
                    mNewsLargeAudioViewHolder.mPlaytimeTv = (TextView) convertView.findViewById(R.id.tv_news_largeimage_playTime);
                    mNewsLargeAudioViewHolder.mThumbnailIv = (ImageView) convertView.findViewById(R.id.iv_news_largeimage_thumbnail);
                    mNewsLargeAudioViewHolder.mPlayButtonIv = (ImageView) convertView.findViewById(R.id.iv_news_largeimage_playButton);
                    mNewsLargeAudioViewHolder.mCollectRl = (RelativeLayout) convertView.findViewById(R.id.rl_news_largeimage_collect);
                    mNewsLargeAudioViewHolder.mShareRl = (RelativeLayout) convertView.findViewById(R.id.rl_news_largeimage_share);
                    mNewsLargeAudioViewHolder.mCollectIv = (ImageView) convertView.findViewById(R.id.iv_news_largeimage_collect);
                    mNewsLargeAudioViewHolder.mViewTv = (TextView) convertView.findViewById(R.id.tv_news_imagetext_view);
                    Log.i("convertView = ", "NULL mNewsLargeAudioViewHolder");
                    convertView.setTag(mNewsLargeAudioViewHolder);
                    break;
                case TYPE_NEWSLARGEIMAGE:
                    convertView = inflater.inflate(R.layout.listitem_common_video_largeimage, parent, false);
                    mNewsLargeImageViewHolder = new NewsLargeImageViewHolder();
                    mNewsLargeImageViewHolder.tv_source = (TextView) convertView.findViewById(R.id.tv_source);
                    mNewsLargeImageViewHolder.mTitleTv = (TextView) convertView.findViewById(R.id.tv_video_largeimage_title);
                    mNewsLargeImageViewHolder.mPlaytimeTv = (TextView) convertView.findViewById(R.id.tv_video_largeimage_playTime);
                    mNewsLargeImageViewHolder.mThumbnailIv = (ImageView) convertView.findViewById(R.id.iv_video_largeimage_thumbnail);
                    mNewsLargeImageViewHolder.mPlayButtonIv = (ImageView) convertView.findViewById(R.id.iv_video_largeimage_playButton);
                    mNewsLargeImageViewHolder.mThumbnailShadowIv = (ImageView) convertView.findViewById(R.id.iv_video_largeimage_thumbnail_shadow);
                    mNewsLargeImageViewHolder.mCollectRl = (RelativeLayout) convertView.findViewById(R.id.rl_video_largeimage_collect);
                    mNewsLargeImageViewHolder.mShareRl = (RelativeLayout) convertView.findViewById(R.id.rl_video_largeimage_share);
                    mNewsLargeImageViewHolder.mCollectIv = (ImageView) convertView.findViewById(R.id.iv_video_largeimage_collect);
                    // Video row: besides picture, title and buttons, the holder keeps the inline
                    // player, play button, cover and video layouts, control bar, seek bar, time
                    // labels, buffering layout and full-screen button. playVideoItem finds the
                    // same ids again from the row's view.
                    mNewsLargeImageViewHolder.mVV = (CustomVideoView) convertView.findViewById(R.id.video_demo);
                    mNewsLargeImageViewHolder.mPlaybtn = (ImageView) convertView.findViewById(R.id.pause);
                    mNewsLargeImageViewHolder.mVideoPicRl = (RelativeLayout) convertView.findViewById(R.id.rl_video_largeimage);
                    mNewsLargeImageViewHolder.mVideoRl = (RelativeLayout) convertView.findViewById(R.id.real_layout);
                    // The picture container goes into a field, not the holder. Binding looks it up
                    // again from convertView, so this value is overwritten on every bind.
                    mVideoContentRl = (RelativeLayout) convertView.findViewById(R.id.rl_video_pic);
                    mNewsLargeImageViewHolder.mControllerLinear = (RelativeLayout) convertView.findViewById(R.id.controlbar);
                    mNewsLargeImageViewHolder.mProgress = (SeekBar) convertView.findViewById(R.id.seekBar);
                    mNewsLargeImageViewHolder.mDuration = (TextView) convertView.findViewById(R.id.time_total);
                    mNewsLargeImageViewHolder.mCurrPostion = (TextView) convertView.findViewById(R.id.time_current);
                    mNewsLargeImageViewHolder.bufferLayout = (LinearLayout) convertView.findViewById(R.id.buffer_layout);
                    mNewsLargeImageViewHolder.mScreen = (ImageView) convertView.findViewById(R.id.screen);
                    mNewsLargeImageViewHolder.mViewTv = (TextView) convertView.findViewById(R.id.tv_news_imagetext_view);
                    convertView.setTag(mNewsLargeImageViewHolder);
                    break;

                // Live-event row: background picture, title, time range, participant count, status
                // badge, pay tag and source label.
                case TYPE_LIVE_EVENT:
                    convertView = inflater.inflate(R.layout.layout_live_event_item, parent, false);
                    mLiveEventViewHolder = new LiveEventViewHolder();
                    mLiveEventViewHolder.mTvLiveListPayTag = (TextView) convertView.findViewById(R.id.tv_live_list_pay_tag);
                    mLiveEventViewHolder.mImgLiveListBack = (ImageView) convertView.findViewById(R.id.img_live_list_back);
                    mLiveEventViewHolder.mTvLiveListPeople = (TextView) convertView.findViewById(R.id.tv_live_list_people);
                    mLiveEventViewHolder.mTvLiveListStatus = (TextView) convertView.findViewById(R.id.tv_live_list_status);
                    mLiveEventViewHolder.mTvLiveListTime = (TextView) convertView.findViewById(R.id.tv_live_list_time);
                    mLiveEventViewHolder.mTvLiveListTitle = (TextView) convertView.findViewById(R.id.tv_live_list_title);
                    mLiveEventViewHolder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.layout_img_parent);
                    mLiveEventViewHolder.tv_source = (TextView) convertView.findViewById(R.id.tv_source);
                    convertView.setTag(mLiveEventViewHolder);
                    break;
                case TYPE_NEWSTEXT:
                    convertView = inflater.inflate(R.layout.listitem_common_news_text, parent, false);
                    mNewsTextViewHolder = new NewsTextViewHolder();
                    mNewsTextViewHolder.mTitleTv = (TextView) convertView.findViewById(R.id.tv_news_text_title);
                    mNewsTextViewHolder.mViewTv = (TextView) convertView.findViewById(R.id.tv_news_imagetext_view);
                    Log.i("convertView = ", "NULL mNewsTextViewHolder");
                    convertView.setTag(mNewsTextViewHolder);
                    break;
                case TYPE_NEWSATLAS:
                    convertView = inflater.inflate(R.layout.listitem_common_news_atlas, parent, false);
                    mNewsAtlasViewHolder = new NewsAtlasViewHolder();
                    mNewsAtlasViewHolder.mTitleTv = (TextView) convertView.findViewById(R.id.tv_news_atlas_title);
                    mNewsAtlasViewHolder.mThumbnailIv1 = (ImageView) convertView.findViewById(R.id.iv_news_atlas_thumbnail1);
                    mNewsAtlasViewHolder.mThumbnailIv2 = (ImageView) convertView.findViewById(R.id.iv_news_atlas_thumbnail2);
                    mNewsAtlasViewHolder.mThumbnailIv3 = (ImageView) convertView.findViewById(R.id.iv_news_atlas_thumbnail3);
                    mNewsAtlasViewHolder.mViewTv = (TextView) convertView.findViewById(R.id.tv_news_imagetext_view);
                    Log.i("convertView = ", "NULL mNewsAtlasViewHolder");
                    convertView.setTag(mNewsAtlasViewHolder);
                    break;
                case TYPE_NEWSIMAGETEXT_IMAGE:
                    convertView = inflater.inflate(R.layout.listitem_common_news_imagetext, parent, false);
                    mNewsImageTextImageViewHolder = new NewsImageTextImageViewHolder();
                    mNewsImageTextImageViewHolder.mTitleTv = (TextView) convertView.findViewById(R.id.tv_news_imagetext_title);
                    mNewsImageTextImageViewHolder.mPlayBackground = (ImageView) convertView.findViewById(R.id.iv_news_imagetext_playbackground);
                    mNewsImageTextImageViewHolder.mPlaytimeTv = (TextView) convertView.findViewById(R.id.tv_news_imagetext_playTime);
                    mNewsImageTextImageViewHolder.mThumbnailIv = (ImageView) convertView.findViewById(R.id.iv_news_imagetext_thumbnail);
                    mNewsImageTextImageViewHolder.mPlayButtonIv = (ImageView) convertView.findViewById(R.id.iv_news_imagetext_playButton);
                    mNewsImageTextImageViewHolder.mTagIv = (ImageView) convertView.findViewById(R.id.iv_news_imagetext_tag);
                    mNewsImageTextImageViewHolder.mViewTv = (TextView) convertView.findViewById(R.id.tv_news_imagetext_view);
                    Log.i("convertView = ", "NULL mNewsImageTextImageViewHolder");
                    convertView.setTag(mNewsImageTextImageViewHolder);
                    break;
                case TYPE_NEWSSPECIAL_VIDEO:
                    convertView = inflater.inflate(R.layout.listitem_common_news_imagetext, parent, false);
                    mNewsSpecialVideoViewHolder = new NewsSpecialVideoViewHolder();
                    mNewsSpecialVideoViewHolder.mPlayBackground = (ImageView) convertView.findViewById(R.id.iv_news_imagetext_playbackground);
                    mNewsSpecialVideoViewHolder.mTitleTv = (TextView) convertView.findViewById(R.id.tv_news_imagetext_title);
                    mNewsSpecialVideoViewHolder.mPlaytimeTv = (TextView) convertView.findViewById(R.id.tv_news_imagetext_playTime);
                    mNewsSpecialVideoViewHolder.mThumbnailIv = (ImageView) convertView.findViewById(R.id.iv_news_imagetext_thumbnail);
                    mNewsSpecialVideoViewHolder.mPlayButtonIv = (ImageView) convertView.findViewById(R.id.iv_news_imagetext_playButton);
                    mNewsSpecialVideoViewHolder.mTagIv = (ImageView) convertView.findViewById(R.id.iv_news_imagetext_tag);
                    mNewsSpecialVideoViewHolder.mViewTv = (TextView) convertView.findViewById(R.id.tv_news_imagetext_view);
                    Log.i("convertView = ", "NULL mNewsSpecialVideoViewHolder");
                    convertView.setTag(mNewsSpecialVideoViewHolder);
                    break;
                case TYPE_NEWSSPECIAL_IMAGE:
                    convertView = inflater.inflate(R.layout.listitem_common_news_imagetext, parent, false);
                    mNewsSpecialImageViewHolder = new NewsSpecialImageViewHolder();
                    mNewsSpecialImageViewHolder.mTitleTv = (TextView) convertView.findViewById(R.id.tv_news_imagetext_title);
                    mNewsSpecialImageViewHolder.mPlaytimeTv = (TextView) convertView.findViewById(R.id.tv_news_imagetext_playTime);
                    mNewsSpecialImageViewHolder.mPlayBackground = (ImageView) convertView.findViewById(R.id.iv_news_imagetext_playbackground);
                    mNewsSpecialImageViewHolder.mThumbnailIv = (ImageView) convertView.findViewById(R.id.iv_news_imagetext_thumbnail);
                    mNewsSpecialImageViewHolder.mPlayButtonIv = (ImageView) convertView.findViewById(R.id.iv_news_imagetext_playButton);
                    mNewsSpecialImageViewHolder.mTagIv = (ImageView) convertView.findViewById(R.id.iv_news_imagetext_tag);
                    mNewsSpecialImageViewHolder.mViewTv = (TextView) convertView.findViewById(R.id.tv_news_imagetext_view);
                    Log.i("convertView = ", "NULL mNewsSpecialImageViewHolder");
                    convertView.setTag(mNewsSpecialImageViewHolder);
                    break;
                case TYPE_NEWSPOSTER:
                    convertView = inflater.inflate(R.layout.listitem_common_news_poster, parent, false);
                    mNewsPosterViewHolder = new NewsPosterViewHolder();
                    // A poster row holds only a grid view. Its cells come from a new grid adapter
                    // built on every bind.
                    mNewsPosterViewHolder.mMainChannelsNewsGridView = (CommonChannelsGridView) convertView.findViewById(R.id.gv_news_poster);
                    Log.i("convertView = ", "NULL mNewsPosterViewHolder");
                    convertView.setTag(mNewsPosterViewHolder);
                    break;
                // Image-text ad row: the holder is stored, but no child views are looked up and
                // the bind switch has no case for this type.
                case TYPE_ADIMAGETEXT:
                    convertView = inflater.inflate(R.layout.listitem_common_news_imagetext, parent, false);
                    mADImageTextViewHolder = new ADImageTextViewHolder();
                    Log.i("convertView = ", "NULL mADImageTextViewHolder");
                    convertView.setTag(mADImageTextViewHolder);
                    break;
                case TYPE_ADLARGEIMAGE:
                    convertView = inflater.inflate(R.layout.listitem_common_ad_largeimage, parent, false);
                    mADLargeImageViewHolder = new ADLargeImageViewHolder();
                    mADLargeImageViewHolder.mTitleTv = (TextView) convertView.findViewById(R.id.tv_ad_largeimage_title);
                    mADLargeImageViewHolder.mThumbnailIv = (ImageView) convertView.findViewById(R.id.iv_ad_largeimage_thumbnail);
                    mADLargeImageViewHolder.mTagIv = (ImageView) convertView.findViewById(R.id.iv_ad_largeimage_tag);
                    Log.i("convertView = ", "NULL mADLargeImageViewHolder");
                    convertView.setTag(mADLargeImageViewHolder);
                    break;
                case TYPE_SPECIAL:
                    convertView = inflater.inflate(R.layout.listitem_common_news_largeimage, parent, false);
                    mSpecialViewHolder = new SpecialViewHolder();
                    mSpecialViewHolder.mThumbnailShadowIv = (ImageView) convertView.findViewById(R.id.iv_news_largeimage_thumbnail_shadow);
                    mSpecialViewHolder.mTitleTv = (TextView) convertView.findViewById(R.id.tv_news_largeimage_title);
                    mSpecialViewHolder.tv_source = (TextView) convertView.findViewById(R.id.tv_source);
                    mSpecialViewHolder.tv_source.setVisibility(View.GONE);
                    mSpecialViewHolder.mPlaytimeTv = (TextView) convertView.findViewById(R.id.tv_news_largeimage_playTime);
                    mSpecialViewHolder.mThumbnailIv = (ImageView) convertView.findViewById(R.id.iv_news_largeimage_thumbnail);
                    mSpecialViewHolder.mPlayButtonIv = (ImageView) convertView.findViewById(R.id.iv_news_largeimage_playButton);
                    mSpecialViewHolder.mCollectRl = (RelativeLayout) convertView.findViewById(R.id.rl_news_largeimage_collect);
                    mSpecialViewHolder.mShareRl = (RelativeLayout) convertView.findViewById(R.id.rl_news_largeimage_share);
                    mSpecialViewHolder.mCollectIv = (ImageView) convertView.findViewById(R.id.iv_news_largeimage_collect);
                    mSpecialViewHolder.mViewTv = (TextView) convertView.findViewById(R.id.tv_news_imagetext_view);
                    Log.i("convertView = ", "NULL mSpecialViewHolder");
                    convertView.setTag(mSpecialViewHolder);
                    break;
                case TYPE_NEWSLARGEATLAS:
                    convertView = inflater.inflate(R.layout.listitem_common_news_largeimage, parent, false);
                    mNewsLargeImageAtlasViewHolder = new NewsLargeImageAtlasViewHolder();
                    mNewsLargeImageAtlasViewHolder.mThumbnailShadowIv = (ImageView) convertView.findViewById(R.id.iv_news_largeimage_thumbnail_shadow);
                    mNewsLargeImageAtlasViewHolder.mTitleTv = (TextView) convertView.findViewById(R.id.tv_news_largeimage_title);
                    mNewsLargeImageAtlasViewHolder.mPlaytimeTv = (TextView) convertView.findViewById(R.id.tv_news_largeimage_playTime);
                    mNewsLargeImageAtlasViewHolder.mThumbnailIv = (ImageView) convertView.findViewById(R.id.iv_news_largeimage_thumbnail);
                    mNewsLargeImageAtlasViewHolder.mPlayButtonIv = (ImageView) convertView.findViewById(R.id.iv_news_largeimage_playButton);
                    mNewsLargeImageAtlasViewHolder.mCollectRl = (RelativeLayout) convertView.findViewById(R.id.rl_news_largeimage_collect);
                    mNewsLargeImageAtlasViewHolder.mShareRl = (RelativeLayout) convertView.findViewById(R.id.rl_news_largeimage_share);
                    mNewsLargeImageAtlasViewHolder.mCollectIv = (ImageView) convertView.findViewById(R.id.iv_news_largeimage_collect);
                    mNewsLargeImageAtlasViewHolder.mViewTv = (TextView) convertView.findViewById(R.id.tv_news_imagetext_view);
                    Log.i("convertView = ", "NULL mNewsLargeImageAtlasViewHolder");
                    convertView.setTag(mNewsLargeImageAtlasViewHolder);
                    break;
                case TYPE_NEWSIMAGETEXT_ATLAS:
                    convertView = inflater.inflate(R.layout.listitem_common_news_imagetext, parent, false);
                    mNewsImageTextAtlasViewHolder = new NewsImageTextAtlasViewHolder();
                    mNewsImageTextAtlasViewHolder.mPlayBackground = (ImageView) convertView.findViewById(R.id.iv_news_imagetext_playbackground);
                    mNewsImageTextAtlasViewHolder.mTitleTv = (TextView) convertView.findViewById(R.id.tv_news_imagetext_title);
                    mNewsImageTextAtlasViewHolder.mPlaytimeTv = (TextView) convertView.findViewById(R.id.tv_news_imagetext_playTime);
                    mNewsImageTextAtlasViewHolder.mThumbnailIv = (ImageView) convertView.findViewById(R.id.iv_news_imagetext_thumbnail);
                    mNewsImageTextAtlasViewHolder.mPlayButtonIv = (ImageView) convertView.findViewById(R.id.iv_news_imagetext_playButton);
                    mNewsImageTextAtlasViewHolder.mTagIv = (ImageView) convertView.findViewById(R.id.iv_news_imagetext_tag);
                    mNewsImageTextAtlasViewHolder.mViewTv = (TextView) convertView.findViewById(R.id.tv_news_imagetext_view);
                    Log.i("convertView = ", "NULL mNewsImageTextAtlasViewHolder");
                    convertView.setTag(mNewsImageTextAtlasViewHolder);
                    break;
                case TYPE_NEWSIMAGETEXT_AUDIO:
                    convertView = inflater.inflate(R.layout.listitem_common_news_imagetext, parent, false);
                    mNewsImageTextAudioViewHolder = new NewsImageTextAudioViewHolder();
                    mNewsImageTextAudioViewHolder.mPlayBackground = (ImageView) convertView.findViewById(R.id.iv_news_imagetext_playbackground);
                    mNewsImageTextAudioViewHolder.mTitleTv = (TextView) convertView.findViewById(R.id.tv_news_imagetext_title);
                    mNewsImageTextAudioViewHolder.mPlaytimeTv = (TextView) convertView.findViewById(R.id.tv_news_imagetext_playTime);
                    mNewsImageTextAudioViewHolder.mThumbnailIv = (ImageView) convertView.findViewById(R.id.iv_news_imagetext_thumbnail);
                    mNewsImageTextAudioViewHolder.mPlayButtonIv = (ImageView) convertView.findViewById(R.id.iv_news_imagetext_playButton);
                    mNewsImageTextAudioViewHolder.mTagIv = (ImageView) convertView.findViewById(R.id.iv_news_imagetext_tag);
                    mNewsImageTextAudioViewHolder.mViewTv = (TextView) convertView.findViewById(R.id.tv_news_imagetext_view);
                    Log.i("convertView = ", "NULL mNewsImageTextAudioViewHolder");
                    convertView.setTag(mNewsImageTextAudioViewHolder);
                    break;
                case TYPE_DATE:
                    convertView = inflater.inflate(R.layout.listitem_date, parent, false);
                    dateViewHolder = new DateViewHolder();
                    dateViewHolder.mTitleTv = (TextView) convertView.findViewById(R.id.tv_title);
                    dateViewHolder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
                    convertView.setTag(dateViewHolder);
                    break;
                // The large date row uses the same layout as the plain date row but also keeps the
                // separator image, which binding hides.
                case TYPE_BIGDATE:
                    convertView = inflater.inflate(R.layout.listitem_date, parent, false);
                    dateViewHolder = new DateViewHolder();
                    dateViewHolder.mTitleTv = (TextView) convertView.findViewById(R.id.tv_title);
                    dateViewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_segmentation);
                    dateViewHolder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
                    convertView.setTag(dateViewHolder);
                    break;
                default:
                    break;
            }
        } else {
            // Recycled row: the tag holds the holder created for this same type, so each cast
            // matches its branch.
            switch (mType) {
                case TYPE_NEWSIMAGETEXT_VIDEO:
                    mNewsImageTextVideoViewHolder = (NewsImageTextVideoViewHolder) convertView.getTag();
                    Log.i("convertView !!!!!!= ", "mNewsImageTextVideoViewHolder");
                    break;
                case TYPE_NEWSLARGEIMAGE:
                    mNewsLargeImageViewHolder = (NewsLargeImageViewHolder) convertView.getTag();
                    Log.i("convertView !!!!!!= ", "mNewsLargeImageViewHolder");
                    break;
                case TYPE_LIVE_EVENT:
                    mLiveEventViewHolder = (LiveEventViewHolder) convertView.getTag();
                    Log.i("convertView !!!!!!= ", "dateViewHolder");
                    break;
                case TYPE_NEWSTEXT:
                    mNewsTextViewHolder = (NewsTextViewHolder) convertView.getTag();
                    Log.i("convertView !!!!!!= ", "mNewsTextViewHolder");
                    break;
                case TYPE_NEWSATLAS:
                    mNewsAtlasViewHolder = (NewsAtlasViewHolder) convertView.getTag();
                    Log.i("convertView !!!!!!= ", "mNewsAtlasViewHolder");
                    break;
                case TYPE_NEWSIMAGETEXT_IMAGE:
                    mNewsImageTextImageViewHolder = (NewsImageTextImageViewHolder) convertView.getTag();
                    Log.i("convertView !!!!!!= ", "mNewsImageTextImageViewHolder");
                    break;
                case TYPE_NEWSSPECIAL_VIDEO:
                    mNewsSpecialVideoViewHolder = (NewsSpecialVideoViewHolder) convertView.getTag();
                    Log.i("convertView !!!!!!= ", "mNewsSpecialVideoViewHolder");
                    break;
                case TYPE_NEWSSPECIAL_IMAGE:
                    mNewsSpecialImageViewHolder = (NewsSpecialImageViewHolder) convertView.getTag();
                    Log.i("convertView !!!!!!= ", "mNewsSpecialImageViewHolder");
                    break;
                case TYPE_NEWSPOSTER:
                    mNewsPosterViewHolder = (NewsPosterViewHolder) convertView.getTag();
                    Log.i("convertView !!!!!!= ", "mNewsPosterViewHolder");
                    break;
                case TYPE_ADIMAGETEXT:
                    mADImageTextViewHolder = (ADImageTextViewHolder) convertView.getTag();
                    Log.i("convertView !!!!!!= ", "mADImageTextViewHolder");
                    break;
                case TYPE_ADLARGEIMAGE:
                    mADLargeImageViewHolder = (ADLargeImageViewHolder) convertView.getTag();
                    Log.i("convertView !!!!!!= ", "mADLargeImageViewHolder");
                    break;
                case TYPE_SPECIAL:
                    mSpecialViewHolder = (SpecialViewHolder) convertView.getTag();
                    Log.i("convertView !!!!!!= ", "mSpecialViewHolder");
                    break;
                case TYPE_NEWSLARGEATLAS:
                    mNewsLargeImageAtlasViewHolder = (NewsLargeImageAtlasViewHolder) convertView.getTag();
                    Log.i("convertView !!!!!!= ", "mNewsLargeImageAtlasViewHolder");
                    break;
                case TYPE_NEWSIMAGETEXT_ATLAS:
                    mNewsImageTextAtlasViewHolder = (NewsImageTextAtlasViewHolder) convertView.getTag();
                    Log.i("convertView !!!!!!= ", "mNewsImageTextAtlasViewHolder");
                    break;
                case TYPE_NEWSIMAGETEXT_AUDIO:
                    mNewsImageTextAudioViewHolder = (NewsImageTextAudioViewHolder) convertView.getTag();
                    Log.i("convertView !!!!!!= ", "mNewsImageTextAudioViewHolder");
                    break;
                case TYPE_NEWSLARGEIMAGE_AUDIO:
                    mNewsLargeAudioViewHolder = (NewsLargeAudioViewHolder) convertView.getTag();
                    Log.i("convertView !!!!!!= ", "mNewsLargeAudioViewHolder");
                    break;
                case TYPE_DATE:
                    dateViewHolder = (DateViewHolder) convertView.getTag();
                    Log.i("convertView !!!!!!= ", "dateViewHolder");
                    break;
                case TYPE_BIGDATE:
                    dateViewHolder = (DateViewHolder) convertView.getTag();
                    Log.i("convertView !!!!!!= ", "dateViewHolder");
                    break;
                default:
                    break;
            }
        }

        // Binding. Each case reads the row's data, which is a Content except for poster rows,
        // where it is a List of Content.
        switch (mType) {
            case TYPE_NEWSIMAGETEXT_VIDEO:
                // Picasso shows the loading picture while fetching and on failure, and fit() waits
                // for the view's measured size and scales the image to it.
                Picasso.with(mContext).load(((Content) mDatalist.get(position)).getPicture01HttpUrl()).fit()
                        .error(R.mipmap.bg_common_thumbnail_loading).placeholder(R.mipmap.bg_common_thumbnail_loading)
                        .into(mNewsImageTextVideoViewHolder.mThumbnailIv);
                // A view flag of 1 shows the view count with a fixed suffix. Any other value hides
                // the label, which matters for recycled views that showed it before.
                if (((Content) mDatalist.get(position)).getViewFlag() == 1) {
                    mNewsImageTextVideoViewHolder.mViewTv.setVisibility(View.VISIBLE);
                    mNewsImageTextVideoViewHolder.mViewTv.setText(((Content) mDatalist.get(position)).getViewCountName() + "次浏览");
                } else {
                    mNewsImageTextVideoViewHolder.mViewTv.setVisibility(View.GONE);
                }
                // Content type 14 hides the play button and every other content type shows it.
                // Both branches set visibility, so a recycled row never keeps the previous row's
                // state.
                if (((Content) mDatalist.get(position)).getContentType() == 14) {
                    mNewsImageTextVideoViewHolder.mPlayButtonIv.setVisibility(View.GONE);
                } else {
                    mNewsImageTextVideoViewHolder.mPlayButtonIv.setVisibility(View.VISIBLE);
                }
                mNewsImageTextVideoViewHolder.mTitleTv.setText(((Content) mDatalist.get(position)).getTitle());

                // Duration text goes straight from the Content, with no formatting here.
                mNewsImageTextVideoViewHolder.mPlaytimeTv.setText(((Content) mDatalist.get(position)).getDuration());
                mNewsImageTextVideoViewHolder.mTagIv.setVisibility(View.GONE);
                break;
            case TYPE_NEWSLARGEIMAGE:
                // A null source name hides the label. An empty string still shows it, with no
                // text.
                if (((Content) mDatalist.get(position)).getSourceName() == null) {
                    mNewsLargeImageViewHolder.tv_source.setVisibility(View.GONE);
                } else {
                    mNewsLargeImageViewHolder.tv_source.setVisibility(View.VISIBLE);
                    mNewsLargeImageViewHolder.tv_source.setText(((Content) mDatalist.get(position)).getSourceName());
                }
                // Looked up from this row's own view because the field filled during inflation may
                // belong to another row by now.
                mVideoContentRl = (RelativeLayout) convertView.findViewById(R.id.rl_video_pic);
                LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) mVideoContentRl.getLayoutParams();
                // A width of 0 means no width is known yet. The saved WindowsWidth preference is
                // used, or 1080 when none was saved, and the result is kept in the shared constant
                // so later rows skip the lookup.
                if (XinHuaPortalConstants.mWindowsWidth == 0) {
                    SharedPreferences sharedPreferences = mContext.getSharedPreferences("dalvotra", Context.MODE_PRIVATE);
                    XinHuaPortalConstants.mWindowsWidth = sharedPreferences.getInt("WindowsWidth", 1080);
                }
                // The default height keeps a 1080 by 669 ratio. A 720-pixel width gives 720 / 1080
                // * 669 = 446.
                linearParams1.height = (int) (((double) XinHuaPortalConstants.mWindowsWidth / (double) 1080) * 669);
                // With both picture dimensions known, the height follows the picture's own ratio
                // instead. A width of 1080 and a 640 by 360 picture give 1080 / 640 * 360 = 607.5,
                // which is cut to 607.
                if (((Content) mDatalist.get(position)).getPicture01Width() != null && ((Content) mDatalist.get(position)).getPicture01Height() != null) {
                    float mWidth = ((Content) mDatalist.get(position)).getPicture01Width() * 1.0f;
                    float mHeight = ((Content) mDatalist.get(position)).getPicture01Height() * 1.0f;
                    linearParams1.height = (int) (((float) XinHuaPortalConstants.mWindowsWidth / mWidth) * mHeight);
                } else {
                    linearParams1.height = (int) (((double) XinHuaPortalConstants.mWindowsWidth / (double) 1080) * 669);
                }
                mVideoContentRl.setLayoutParams(linearParams1);
                Picasso.with(mContext).load(((Content) mDatalist.get(position)).getPicture01HttpUrl()).fit()
                        .error(R.mipmap.bg_common_large_loading).placeholder(R.mipmap.bg_common_large_loading)
                        .into(mNewsLargeImageViewHolder.mThumbnailIv);
                if (((Content) mDatalist.get(position)).getViewFlag() == 1) {
                    mNewsLargeImageViewHolder.mViewTv.setVisibility(View.VISIBLE);
                    mNewsLargeImageViewHolder.mViewTv.setText(((Content) mDatalist.get(position)).getViewCountName() + "次浏览");
                } else {
                    mNewsLargeImageViewHolder.mViewTv.setVisibility(View.GONE);
                }
                // Duration and title are set on every bind because the holder is reused between
                // video rows.
                mNewsLargeImageViewHolder.mPlaytimeTv.setText(((Content) mDatalist.get(position)).getDuration());
                mNewsLargeImageViewHolder.mTitleTv.setText(((Content) mDatalist.get(position)).getTitle());
                // A tap on the title opens the video detail screen for this content and records it
                // in history and analytics.
                mNewsLargeImageViewHolder.mTitleTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stops inline playback first, so a playing row does not keep running
                        // underneath the detail screen.
                        setPause();
                        SourcePageAnalyticsHelper.sourcePageCount(mContext, "videoSourcePage", mPageName);
                        MobclickAgent.onEvent(mContext, "videoClickContent");
                        CommonTools.saveContentHistory(mContext, (Content) mDatalist.get(position));
                        Intent intent2Video = new Intent(mContext, CommonVideoDetailActivity.class);
                        // Extras carry the row position, page name, content id and type, picture
                        // URL and channel id for the detail screen.
                        intent2Video.putExtra("position", position);
                        intent2Video.putExtra("pageName", mPageName);
                        intent2Video.putExtra("videoId", ((Content) mDatalist.get(position)).getContentId());
                        intent2Video.putExtra("contentType", ((Content) mDatalist.get(position)).getContentType());
                        intent2Video.putExtra("thumbPicUrl", ((Content) mDatalist.get(position)).getPicture01HttpUrl());
                        intent2Video.putExtra("channelId", mChannelId);
                        mContext.startActivity(intent2Video);
                    }
                });
                // Favourite button. With no network it only shows a toast. Otherwise the login
                // check runs and calls back with its result, and nothing changes when the user is
                // not logged in.
                mNewsLargeImageViewHolder.mCollectRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonTools.checkNetStatus(mContext)) {
                            mCollectContentHelper.checkLoginStatus(mContext, new CollectContentHelper.CheckLoginStatusCallback() {
                                @Override
                                public void checkCallBack(boolean hasLogin) {
                                    // Saves the inline player's position and play state before
                                    // anything else, even when not logged in, so they are restored
                                    // the next time a video prepares.
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putInt("bigvideo", currPosition);
                                    editor.putBoolean("bigvideo_1", mIsPlying);
                                    editor.commit();
                                    if (hasLogin) {
                                        // User id from preferences, or -1 if none has been stored.
                                        long mUserId = mContext.getSharedPreferences("dalvotra", Context.MODE_PRIVATE).getLong("userId", -1);
                                        if (((Content) mDatalist.get(position)).getFavorite() != null && ((Content) mDatalist.get(position)).getFavorite()) {
                                            // Updates the icon in the visible row first, then
                                            // flips the Content's flag, so the next bind shows the
                                            // same state without a full data refresh.
                                            updateItem(position, false);
                                            ((Content) mDatalist.get(position)).setFavorite(false);
                                            CommonTools.showToast(mContext, mContext.getResources().getString(R.string.common_cancel_collect_success));
                                            // The same collect call with the same arguments is
                                            // made here and in the add branch below. Only the
                                            // flag, toast and analytics event differ between the
                                            // two branches.
                                            mCollectContentHelper.collectContent(mUserId, ((Content) mDatalist.get(position)).getContentId(), ((Content) mDatalist.get(position)).getContentType(), 400001);
                                            MobclickAgent.onEvent(mContext, "videoCancelCollectCount");
                                        } else {
                                            updateItem(position, true);
                                            ((Content) mDatalist.get(position)).setFavorite(true);
                                            CommonTools.showToast(mContext, mContext.getResources().getString(R.string.common_collect_success));
                                            mCollectContentHelper.collectContent(mUserId, ((Content) mDatalist.get(position)).getContentId(), ((Content) mDatalist.get(position)).getContentType(), 400001);
                                            MobclickAgent.onEvent(mContext, "videoCollectCount");
                                        }
                                    }
                                }
                            });
                        } else {
                            // Without a network only a toast appears. Neither the flag nor the
                            // icon changes.
                            CommonTools.showToast(mContext, mContext.getResources().getString(R.string.common_no_network_prompt));
                        }
                    }
                });
                // The icon is set on every bind because a recycled view may still show the state
                // of the row it held before. A null favourite counts as not collected.
                if (((Content) mDatalist.get(position)).getFavorite() != null && ((Content) mDatalist.get(position)).getFavorite()) {
                    mNewsLargeImageViewHolder.mCollectIv.setImageResource(R.mipmap.ic_common_collect_select);
                } else {
                    mNewsLargeImageViewHolder.mCollectIv.setImageResource(R.mipmap.ic_common_collect_unselect);
                }
                // Share button: saves the player state as the favourite button does, then starts
                // sharing with this content's id, title, summary and picture under the video share
                // code.
                mNewsLargeImageViewHolder.mShareRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putInt("bigvideo", currPosition);
                        editor.putBoolean("bigvideo_1", mIsPlying);
                        editor.commit();
                        MobclickAgent.onEvent(mContext, "videoShareCount");
                        mShareHelper.startToShareInfo(30001, ((Content) mDatalist.get(position)).getContentId(), ((Content) mDatalist.get(position)).getTitle(), ((Content) mDatalist.get(position)).getSummary(), ((Content) mDatalist.get(position)).getPicture01HttpUrl());
                        Log.e("zpzp", "" + ((Content) mDatalist.get(position)).getContentId() + " " + ((Content) mDatalist.get(position)).getTitle());
                    }
                });
                // A tap on the video picture starts the inline play path. The saved state is
                // reset, the row and content id are recorded, and the permission check runs.
                // Without a network only a toast appears.
                mNewsLargeImageViewHolder.mVideoPicRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonTools.checkNetStatus(mContext)) {
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // Position 0 and playing true make the prepared callback start the new
                            // video from its beginning instead of resuming an older one.
                            editor.putInt("bigvideo", 0);
                            editor.putBoolean("bigvideo_1", true);
                            editor.commit();
                            Log.e("Main", "p1=" + position);
                            // Both fields are read later by the tasks: mPosition by
                            // channelCheck.onPostExecute and the full-screen handler, mVideoId by
                            // GetDataTask. They must be set before the check is executed.
                            mPosition = position;
                            mVideoId = ((Content) mDatalist.get(position)).getContentId();
                            // A new task on each tap, since an AsyncTask instance can be executed
                            // only once.
                            new channelCheck().execute();

                        } else {
                            CommonTools.showToast(mContext, mContext.getResources().getString(R.string.common_no_network_prompt));
                        }
                    }
                });
                break;
            case TYPE_NEWSTEXT:
                // A text row shows only the title and the optional view count.
                mNewsTextViewHolder.mTitleTv.setText(((Content) mDatalist.get(position)).getTitle());
                if (((Content) mDatalist.get(position)).getViewFlag() == 1) {
                    mNewsTextViewHolder.mViewTv.setVisibility(View.VISIBLE);
                    mNewsTextViewHolder.mViewTv.setText(((Content) mDatalist.get(position)).getViewCountName() + "次浏览");
                } else {
                    mNewsTextViewHolder.mViewTv.setVisibility(View.GONE);
                }
                break;
            case TYPE_NEWSATLAS:
                // The three thumbnails share one computed height.
                LinearLayout.LayoutParams linearParams1_atlas = (LinearLayout.LayoutParams) mNewsAtlasViewHolder.mThumbnailIv1.getLayoutParams();
                LinearLayout.LayoutParams linearParams2_atlas = (LinearLayout.LayoutParams) mNewsAtlasViewHolder.mThumbnailIv2.getLayoutParams();
                LinearLayout.LayoutParams linearParams3_atlas = (LinearLayout.LayoutParams) mNewsAtlasViewHolder.mThumbnailIv3.getLayoutParams();
                if (XinHuaPortalConstants.mWindowsWidth == 0) {
                    SharedPreferences sharedPreferences = mContext.getSharedPreferences("dalvotra", Context.MODE_PRIVATE);
                    XinHuaPortalConstants.mWindowsWidth = sharedPreferences.getInt("WindowsWidth", 1080);
                }
                // Height is the width less 144 pixels, divided by 4.5. At a width of 1080 each
                // becomes (1080 - 144) / 4.5 = 208.
                linearParams1_atlas.height = (int) ((XinHuaPortalConstants.mWindowsWidth - 144) / 4.5);
                linearParams2_atlas.height = (int) ((XinHuaPortalConstants.mWindowsWidth - 144) / 4.5);
                linearParams3_atlas.height = (int) ((XinHuaPortalConstants.mWindowsWidth - 144) / 4.5);
                mNewsAtlasViewHolder.mThumbnailIv1.setLayoutParams(linearParams1_atlas);
                mNewsAtlasViewHolder.mThumbnailIv2.setLayoutParams(linearParams2_atlas);
                mNewsAtlasViewHolder.mThumbnailIv3.setLayoutParams(linearParams3_atlas);
                if (((Content) mDatalist.get(position)).getViewFlag() == 1) {
                    mNewsAtlasViewHolder.mViewTv.setVisibility(View.VISIBLE);
                    mNewsAtlasViewHolder.mViewTv.setText(((Content) mDatalist.get(position)).getViewCountName() + "次浏览");
                } else {
                    mNewsAtlasViewHolder.mViewTv.setVisibility(View.GONE);
                }
                mNewsAtlasViewHolder.mTitleTv.setText(((Content) mDatalist.get(position)).getTitle());
                // Pictures 1 to 3 of the content go into the three thumbnails in order, each with
                // the atlas loading picture as placeholder and error image.
                Picasso.with(mContext).load(((Content) mDatalist.get(position)).getPicture01HttpUrl()).fit().error(R.mipmap.bg_common_atlas_loading).placeholder(R.mipmap.bg_common_atlas_loading).into(mNewsAtlasViewHolder.mThumbnailIv1);
                Picasso.with(mContext).load(((Content) mDatalist.get(position)).getPicture02HttpUrl()).fit().error(R.mipmap.bg_common_atlas_loading).placeholder(R.mipmap.bg_common_atlas_loading).into(mNewsAtlasViewHolder.mThumbnailIv2);
                Picasso.with(mContext).load(((Content) mDatalist.get(position)).getPicture03HttpUrl()).fit().error(R.mipmap.bg_common_atlas_loading).placeholder(R.mipmap.bg_common_atlas_loading).into(mNewsAtlasViewHolder.mThumbnailIv3);
                break;

            case TYPE_NEWSIMAGETEXT_IMAGE:
                mNewsImageTextImageViewHolder.mTitleTv.setText(((Content) mDatalist.get(position)).getTitle());

                // The image-text layout is shared with video, audio and atlas rows, so the play
                // widgets are hidden here explicitly rather than left as the recycled view had
                // them.
                mNewsImageTextImageViewHolder.mPlaytimeTv.setVisibility(View.GONE);
                mNewsImageTextImageViewHolder.mPlayButtonIv.setVisibility(View.GONE);
                mNewsImageTextImageViewHolder.mTagIv.setVisibility(View.GONE);
                mNewsImageTextImageViewHolder.mPlayBackground.setVisibility(View.GONE);
                if (((Content) mDatalist.get(position)).getViewFlag() == 1) {
                    mNewsImageTextImageViewHolder.mViewTv.setVisibility(View.VISIBLE);
                    mNewsImageTextImageViewHolder.mViewTv.setText(((Content) mDatalist.get(position)).getViewCountName() + "次浏览");
                } else {
                    mNewsImageTextImageViewHolder.mViewTv.setVisibility(View.GONE);
                }
                Picasso.with(mContext).load(((Content) mDatalist.get(position)).getPicture01HttpUrl()).fit().error(R.mipmap.bg_common_thumbnail_loading).placeholder(R.mipmap.bg_common_thumbnail_loading).into(mNewsImageTextImageViewHolder.mThumbnailIv);
                break;

            case TYPE_NEWSSPECIAL_VIDEO:

                mNewsSpecialVideoViewHolder.mTitleTv.setText(((Content) mDatalist.get(position)).getTitle());

                // Play button and duration are hidden on this row.
                mNewsSpecialVideoViewHolder.mPlayButtonIv.setVisibility(View.GONE);
                mNewsSpecialVideoViewHolder.mPlaytimeTv.setVisibility(View.GONE);

                if (((Content) mDatalist.get(position)).getViewFlag() == 1) {
                    mNewsSpecialVideoViewHolder.mViewTv.setVisibility(View.VISIBLE);
                    mNewsSpecialVideoViewHolder.mViewTv.setText(((Content) mDatalist.get(position)).getViewCountName() + "次浏览");
                } else {
                    mNewsSpecialVideoViewHolder.mViewTv.setVisibility(View.GONE);
                }
                Picasso.with(mContext).load(((Content) mDatalist.get(position)).getPicture01HttpUrl()).
                        fit().error(R.mipmap.bg_common_thumbnail_loading).placeholder(R.mipmap.bg_common_thumbnail_loading)
                        .into(mNewsSpecialVideoViewHolder.mThumbnailIv);
                break;

            case TYPE_NEWSSPECIAL_IMAGE:

                // Thumbnail load starts before the text is set. The order does not matter, since
                // Picasso fills the view asynchronously.
                Picasso.with(mContext).load(((Content) mDatalist.get(position)).getPicture01HttpUrl()).fit().
                        error(R.mipmap.bg_common_thumbnail_loading).placeholder(R.mipmap.bg_common_thumbnail_loading).into(mNewsSpecialImageViewHolder.mThumbnailIv);
                if (((Content) mDatalist.get(position)).getViewFlag() == 1) {
                    mNewsSpecialImageViewHolder.mViewTv.setVisibility(View.VISIBLE);
                    mNewsSpecialImageViewHolder.mViewTv.setText(((Content) mDatalist.get(position)).getViewCountName() + "次浏览");
                } else {
                    mNewsSpecialImageViewHolder.mViewTv.setVisibility(View.GONE);
                }

                mNewsSpecialImageViewHolder.mTitleTv.setText(((Content) mDatalist.get(position)).getTitle());

                // Play time, play button and its background are hidden. The tag image keeps
                // whatever visibility the view already had.
                mNewsSpecialImageViewHolder.mPlaytimeTv.setVisibility(View.GONE);
                mNewsSpecialImageViewHolder.mPlayButtonIv.setVisibility(View.GONE);
                mNewsSpecialImageViewHolder.mPlayBackground.setVisibility(View.GONE);
                break;

            case TYPE_NEWSPOSTER:
                // Poster rows hold a List of Content rather than a single Content. It is captured
                // as final for the grid click listener.
                final List<Content> mContentList = (List<Content>) mDatalist.get(position);
                final String[] mNewsTitle = new String[mContentList.size()];
                final String[] mNewsTime = new String[mContentList.size()];
                final String[] mNewsImage = new String[mContentList.size()];
                final Integer[] mNewsPicCount = new Integer[mContentList.size()];
                final Integer[] mNewsType = new Integer[mContentList.size()];
                final String[] mNewsView = new String[mContentList.size()];
                final int[] mNewsViewFlag = new int[mContentList.size()];

                // Copies each item's fields into parallel arrays by index, the form the grid
                // adapter takes, so index i of every array describes item i. An empty list gives
                // empty arrays and an empty grid.
                for (int i = 0; i < mContentList.size(); i++) {
                    mNewsTitle[i] = mContentList.get(i).getTitle();
                    mNewsTime[i] = mContentList.get(i).getDuration();
                    mNewsImage[i] = mContentList.get(i).getPicture01HttpUrl();
                    mNewsPicCount[i] = mContentList.get(i).getPictureCount();
                    mNewsType[i] = mContentList.get(i).getContentType();
                    mNewsView[i] = mContentList.get(i).getViewCountName();
                    mNewsViewFlag[i] = mContentList.get(i).getViewFlag();
                }
                // A new grid adapter is set on every bind, so a recycled poster row always shows
                // its current items.
                CommonGridAdapter adapter = new CommonGridAdapter(mContext, mNewsTitle, mNewsTime, mNewsImage, mNewsPicCount, mNewsType, mNewsView, mNewsViewFlag);
                mNewsPosterViewHolder.mMainChannelsNewsGridView.setAdapter(adapter);

                // Here the click position is the grid cell index and hides the row position. It
                // selects the item from the mContentList captured for this row.
                AdapterView.OnItemClickListener mOnClickListener = new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> mAdapter, View v, int position, long id) {
                        int type = mContentList.get(position).getContentType();
                        // The analytics event is chosen by comparing mPageName with fixed page
                        // names. The link detail and live detail pages send none, and unmatched
                        // names send none either. mPageName must be non-null here.
                        if (mPageName.equals("音频详情页")) {
                            MobclickAgent.onEvent(mContext, "audioRecommendClickCount");
                        } else if (mPageName.equals("CommonLinkDetailActivity") || mPageName.equals("直播详情页")) {
                            // no analytics event for these pages
                        } else if (mPageName.equals("CommonNewsDetailActivity")) {
                            MobclickAgent.onEvent(mContext, "NewsDetailTextRecommendClick");
                        } else if (mPageName.equals("栏目详情页")) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("programName", mProgramTitle);
                            MobclickAgent.onEvent(mContext, "ProgramContentCount", map);
                        } else if (mPageName.equals("专题详情页")) {
                            MobclickAgent.onEvent(mContext, "SpecialDetailContentClick");
                        } else if (mPageName.equals("视频详情页")) {
                            MobclickAgent.onEvent(mContext, "videoRecommendClickCount");
                        } else if (mPageName.equals("频道")) {
                            // On the channel page an extra event is sent when this channel is the
                            // first entrance. mChannelId is unboxed here, so it must have been set
                            // through setChannelId.
                            if (mChannelId.intValue() == XinHuaPortalConstants.mFirstEntranceId) {
                                MobclickAgent.onEvent(mContext, "HomeClick");
                            }
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("ChannelName", mChannelName);
                            MobclickAgent.onEvent(mContext, "ChannelContentClick", map);

                        }
                        // Navigation by content type: 6 opens the special detail, 1 the video
                        // detail, 4 the atlas, 3 news, 2 audio and 5 the link screen. Types 7 and
                        // 8 only send analytics, and 14 is handed to CommonTools.toActivity. Other
                        // values do nothing.
                        if (type == 6) {
                            SourcePageAnalyticsHelper.sourcePageCount(mContext, "specialSourcePage", mPageName);
                            MobclickAgent.onEvent(mContext, "specialClickContent");
                            // Special items are opened without being saved to history, unlike the
                            // video, atlas, news, audio and link types below.
                            Intent intent2Topic = new Intent(mContext, CommonSpecialDetailActivity.class);
                            intent2Topic.putExtra("subjectId", mContentList.get(position).getContentId());
                            intent2Topic.putExtra("thumbPicUrl", mContentList.get(position).getPicture01HttpUrl());
                            intent2Topic.putExtra("channelId", mChannelId);
                            mContext.startActivity(intent2Topic);

                        } else if (type == 1) {
                            SourcePageAnalyticsHelper.sourcePageCount(mContext, "videoSourcePage", mPageName);
                            MobclickAgent.onEvent(mContext, "videoClickContent");
                            CommonTools.saveContentHistory(mContext, mContentList.get(position));
                            Intent intent2Video = new Intent(mContext, CommonVideoDetailActivity.class);
                            intent2Video.putExtra("videoId", mContentList.get(position).getContentId());
                            intent2Video.putExtra("contentType", mContentList.get(position).getContentType());
                            intent2Video.putExtra("thumbPicUrl", mContentList.get(position).getPicture01HttpUrl());
                            intent2Video.putExtra("channelId", mChannelId);
                            mContext.startActivity(intent2Video);

                        } else if (type == 4) {
                            SourcePageAnalyticsHelper.sourcePageCount(mContext, "atlasSourcePage", mPageName);
                            MobclickAgent.onEvent(mContext, "atlasClickContent");

                            CommonTools.saveContentHistory(mContext, mContentList.get(position));
                            Intent intent2Atlas = new Intent(mContext, AtlasActivity.class);
                            intent2Atlas.putExtra("albumId", mContentList.get(position).getContentId());
                            intent2Atlas.putExtra("contentType", mContentList.get(position).getContentType());
                            intent2Atlas.putExtra("thumbPicUrl", mContentList.get(position).getPicture01HttpUrl());
                            intent2Atlas.putExtra("channelId", mChannelId);
                            mContext.startActivity(intent2Atlas);

                        } else if (type == 3) {
                            SourcePageAnalyticsHelper.sourcePageCount(mContext, "newsSourcePage", mPageName);
                            MobclickAgent.onEvent(mContext, "newsClickContent");
                            CommonTools.saveContentHistory(mContext, mContentList.get(position));

                            Intent intent2News = new Intent(mContext, CommonNewsDetailActivity.class);
                            intent2News.putExtra("contentType", mContentList.get(position).getContentType());
                            intent2News.putExtra("newsId", mContentList.get(position).getContentId());
                            intent2News.putExtra("thumbPicUrl", mContentList.get(position).getPicture01HttpUrl());
                            intent2News.putExtra("channelId", mChannelId);
                            mContext.startActivity(intent2News);

                        } else if (type == 2) {
                            SourcePageAnalyticsHelper.sourcePageCount(mContext, "audioSourcePage", mPageName);
                            MobclickAgent.onEvent(mContext, "audioClickContent");
                            CommonTools.saveContentHistory(mContext, mContentList.get(position));

                            Intent intent2Audio = new Intent(mContext, CommonAudioDetailActivity.class);

                            long middle = System.currentTimeMillis();
                            Log.e("middle", "middle=" + middle);
                            intent2Audio.putExtra("audioId", mContentList.get(position).getContentId());
                            intent2Audio.putExtra("contentType", mContentList.get(position).getContentType());
                            intent2Audio.putExtra("thumbPicUrl", mContentList.get(position).getPicture01HttpUrl());
                            intent2Audio.putExtra("channelId", mChannelId);
                            mContext.startActivity(intent2Audio);

                        } else if (type == 5) {
                            SourcePageAnalyticsHelper.sourcePageCount(mContext, "linkSourcePage", mPageName);
                            MobclickAgent.onEvent(mContext, "linkClickContent");
                            CommonTools.saveContentHistory(mContext, mContentList.get(position));

                            Intent intent2Link = new Intent(mContext, CommonLinkDetailActivity.class);
                            intent2Link.putExtra("contentType", mContentList.get(position).getContentType());
                            intent2Link.putExtra("hyperlinkId", mContentList.get(position).getContentId());
                            intent2Link.putExtra("thumbPicUrl", mContentList.get(position).getPicture01HttpUrl());
                            intent2Link.putExtra("channelId", mChannelId);
                            mContext.startActivity(intent2Link);

                        } else if (type == 7) {
                            SourcePageAnalyticsHelper.sourcePageCount(mContext, "adSourcePage", mPageName);
                            MobclickAgent.onEvent(mContext, "adClickContent");

                        } else if (type == 8) {
                            SourcePageAnalyticsHelper.sourcePageCount(mContext, "liveSourcePage", mPageName);
                            MobclickAgent.onEvent(mContext, "liveClickContent");
                        } else if (type == 14) {
                            // Passes the whole poster list and the cell index. The context is cast
                            // to Activity here.
                            CommonTools.toActivity((Activity) mContext, mContentList, position, false, "直播事件", 0);
                        }

                    }
                };
                mNewsPosterViewHolder.mMainChannelsNewsGridView.setOnItemClickListener(mOnClickListener);
                break;

            case TYPE_ADLARGEIMAGE:
                // The ad row uses the same window-width fallback as the other large rows.
                if (XinHuaPortalConstants.mWindowsWidth == 0) {
                    SharedPreferences sharedPreferences = mContext.getSharedPreferences("dalvotra", Context.MODE_PRIVATE);
                    XinHuaPortalConstants.mWindowsWidth = sharedPreferences.getInt("WindowsWidth", 1080);
                }

                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mADLargeImageViewHolder.mThumbnailIv.getLayoutParams();
                if (((Content) mDatalist.get(position)).getPicture01Width() != null && ((Content) mDatalist.get(position)).getPicture01Height() != null) {
                    float mWidth = ((Content) mDatalist.get(position)).getPicture01Width() * 1.0f;
                    float mHeight = ((Content) mDatalist.get(position)).getPicture01Height() * 1.0f;
                    // Width is the window width less 18 pixels, and height keeps the picture's
                    // ratio. With a width of 1080 and a 1024 by 512 picture this gives 1062 / 1024
                    // * 512 = 531.
                    linearParams.width = (int) (XinHuaPortalConstants.mWindowsWidth - 18.0);
                    linearParams.height = (int) ((XinHuaPortalConstants.mWindowsWidth - 18.0) / mWidth * mHeight);
                } else {
                    linearParams.width = (int) (XinHuaPortalConstants.mWindowsWidth - 18.0);
                    // Without picture dimensions the ratio is 1024 by 317. A width of 1080 gives
                    // 1062 / 1024 * 317 = 328.8, cut to 328.
                    linearParams.height = (int) ((XinHuaPortalConstants.mWindowsWidth - 18.0) / 1024.0 * 317.0);
                }

                mADLargeImageViewHolder.mThumbnailIv.setLayoutParams(linearParams);

                Picasso.with(mContext).load(((Content) mDatalist.get(position)).getPicture01HttpUrl()).
                        fit().error(R.mipmap.bg_common_large_loading).placeholder(R.mipmap.bg_common_large_loading).
                        into(mADLargeImageViewHolder.mThumbnailIv);
                mADLargeImageViewHolder.mTitleTv.setText(((Content) mDatalist.get(position)).getTitle());
                break;


            // Date rows show the title and pick a background by its length.
            case TYPE_DATE:
                dateViewHolder.mTitleTv.setText(((Content) mDatalist.get(position)).getTitle() + "");
                // Titles shorter than 4 characters use the first background, exactly 4 the second,
                // and 5 or more the third. A 3-character title gets bg_date1 and a 10-character
                // one bg_date3.
                if (((Content) mDatalist.get(position)).getTitle().length() < 4) {
                    dateViewHolder.relativeLayout.setBackgroundResource(R.mipmap.bg_date1);
                } else if (((Content) mDatalist.get(position)).getTitle().length() < 5) {
                    dateViewHolder.relativeLayout.setBackgroundResource(R.mipmap.bg_date2);
                } else {
                    dateViewHolder.relativeLayout.setBackgroundResource(R.mipmap.bg_date3);
                }
                break;

            case TYPE_BIGDATE:
                dateViewHolder.mTitleTv.setText(((Content) mDatalist.get(position)).getTitle() + "");
                // The separator image is hidden on every bind of a large date row.
                dateViewHolder.imageView.setVisibility(View.GONE);
                if (((Content) mDatalist.get(position)).getTitle().length() < 4) {
                    dateViewHolder.relativeLayout.setBackgroundResource(R.mipmap.bg_date1);
                } else if (((Content) mDatalist.get(position)).getTitle().length() < 5) {
                    dateViewHolder.relativeLayout.setBackgroundResource(R.mipmap.bg_date2);
                } else {
                    dateViewHolder.relativeLayout.setBackgroundResource(R.mipmap.bg_date3);
                }
                break;

            case TYPE_SPECIAL:

                // The special row sizes its thumbnail like the large video row, by the picture's
                // ratio or the 1080 by 669 default.
                RelativeLayout.LayoutParams linearParams_special = (RelativeLayout.LayoutParams) mSpecialViewHolder.mThumbnailIv.getLayoutParams();
                if (XinHuaPortalConstants.mWindowsWidth == 0) {
                    SharedPreferences sharedPreferences = mContext.getSharedPreferences("dalvotra", Context.MODE_PRIVATE);
                    XinHuaPortalConstants.mWindowsWidth = sharedPreferences.getInt("WindowsWidth", 1080);
                }
                if (((Content) mDatalist.get(position)).getPicture01Width() != null && ((Content) mDatalist.get(position)).getPicture01Height() != null) {
                    float mWidth = ((Content) mDatalist.get(position)).getPicture01Width() * 1.0f;
                    float mHeight = ((Content) mDatalist.get(position)).getPicture01Height() * 1.0f;
                    linearParams_special.height = (int) (((float) XinHuaPortalConstants.mWindowsWidth / mWidth) * mHeight);
                } else {
                    linearParams_special.height = (int) (((double) XinHuaPortalConstants.mWindowsWidth / (double) 1080) * 669);
                }

                mSpecialViewHolder.mThumbnailIv.setLayoutParams(linearParams_special);

                Picasso.with(mContext).load(((Content) mDatalist.get(position)).getPicture01HttpUrl()).
                        fit().error(R.mipmap.bg_common_large_loading).
                        placeholder(R.mipmap.bg_common_large_loading).
                        into(mSpecialViewHolder.mThumbnailIv);
                if (((Content) mDatalist.get(position)).getViewFlag() == 1) {
                    mSpecialViewHolder.mViewTv.setVisibility(View.VISIBLE);
                    mSpecialViewHolder.mViewTv.setText(((Content) mDatalist.get(position)).getViewCountName() + "次浏览");
                } else {
                    mSpecialViewHolder.mViewTv.setVisibility(View.GONE);
                }
                mSpecialViewHolder.mTitleTv.setText(((Content) mDatalist.get(position)).getTitle());
                mSpecialViewHolder.mPlaytimeTv.setVisibility(View.GONE);
                mSpecialViewHolder.mPlayButtonIv.setVisibility(View.GONE);

                // Favourite toggle as in the video row, but without saving player state, and
                // through updateItem_other, which looks up the news layout's icon id.
                mSpecialViewHolder.mCollectRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonTools.checkNetStatus(mContext)) {
                            mCollectContentHelper.checkLoginStatus(mContext, new CollectContentHelper.CheckLoginStatusCallback() {
                                @Override
                                public void checkCallBack(boolean hasLogin) {
                                    if (hasLogin) {
                                        long mUserId = mContext.getSharedPreferences("dalvotra", Context.MODE_PRIVATE).getLong("userId", -1);
                                        if (((Content) mDatalist.get(position)).getFavorite() != null && ((Content) mDatalist.get(position)).getFavorite()) {
                                            updateItem_other(position, false);
                                            ((Content) mDatalist.get(position)).setFavorite(false);
                                            CommonTools.showToast(mContext, mContext.getResources().getString(R.string.common_cancel_collect_success));
                                            mCollectContentHelper.collectContent(mUserId, ((Content) mDatalist.get(position)).getContentId(), ((Content) mDatalist.get(position)).getContentType(), 400001);
                                            MobclickAgent.onEvent(mContext, "videoCancelCollectCount");
                                        } else {
                                            updateItem_other(position, true);
                                            ((Content) mDatalist.get(position)).setFavorite(true);
                                            CommonTools.showToast(mContext, mContext.getResources().getString(R.string.common_collect_success));
                                            mCollectContentHelper.collectContent(mUserId, ((Content) mDatalist.get(position)).getContentId(), ((Content) mDatalist.get(position)).getContentType(), 400001);
                                            MobclickAgent.onEvent(mContext, "videoCollectCount");

                                        }
                                    }
                                }
                            });
                        } else {
                            CommonTools.showToast(mContext, mContext.getResources().getString(R.string.common_no_network_prompt));
                        }
                    }
                });
                if (((Content) mDatalist.get(position)).getFavorite() != null && ((Content) mDatalist.get(position)).getFavorite()) {
                    mSpecialViewHolder.mCollectIv.setImageResource(R.mipmap.ic_common_collect_select);
                } else {
                    mSpecialViewHolder.mCollectIv.setImageResource(R.mipmap.ic_common_collect_unselect);
                }

                // Share depends on content type. Types 6 and 3 share by id with different share
                // codes, type 5 shares the link URL through startToLinkShareInfo, and other types
                // do nothing.
                mSpecialViewHolder.mShareRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (((Content) mDatalist.get(position)).getContentType() == 6) {
                            MobclickAgent.onEvent(mContext, "SpecialDetailShareClick");
                            mShareHelper.startToShareInfo(30005, ((Content) mDatalist.get(position)).getContentId(), ((Content) mDatalist.get(position)).getTitle(), ((Content) mDatalist.get(position)).getSummary(), ((Content) mDatalist.get(position)).getPicture01HttpUrl());
                            Log.e("zpzp", "" + ((Content) mDatalist.get(position)).getContentId() + " " + ((Content) mDatalist.get(position)).getTitle());
                        } else if (((Content) mDatalist.get(position)).getContentType() == 3) {
                            MobclickAgent.onEvent(mContext, "NewsDetailShareClick");
                            mShareHelper.startToShareInfo(30003, ((Content) mDatalist.get(position)).getContentId(), ((Content) mDatalist.get(position)).getTitle(), ((Content) mDatalist.get(position)).getSummary(), ((Content) mDatalist.get(position)).getPicture01HttpUrl());

                        } else if (((Content) mDatalist.get(position)).getContentType() == 5) {
                            mShareHelper.startToLinkShareInfo(((Content) mDatalist.get(position)).getTitle(), ((Content) mDatalist.get(position)).getSummary(), ((Content) mDatalist.get(position)).getPicture01HttpUrl(), ((Content) mDatalist.get(position)).getUrl());

                        }
                    }
                });
                break;
            // Large atlas row: sized like the other large rows, it shows the picture count where
            // other rows show duration and puts the atlas icon on the play button.
            case TYPE_NEWSLARGEATLAS:

                if (((Content) mDatalist.get(position)).getViewFlag() == 1) {
                    mNewsLargeImageAtlasViewHolder.mViewTv.setVisibility(View.VISIBLE);
                    mNewsLargeImageAtlasViewHolder.mViewTv.setText(((Content) mDatalist.get(position)).getViewCountName() + "次浏览");
                } else {
                    mNewsLargeImageAtlasViewHolder.mViewTv.setVisibility(View.GONE);
                }
                RelativeLayout.LayoutParams linearParams_largeatlas = (RelativeLayout.LayoutParams) mNewsLargeImageAtlasViewHolder.mThumbnailIv.getLayoutParams();
                if (XinHuaPortalConstants.mWindowsWidth == 0) {
                    SharedPreferences sharedPreferences = mContext.getSharedPreferences("dalvotra", Context.MODE_PRIVATE);
                    XinHuaPortalConstants.mWindowsWidth = sharedPreferences.getInt("WindowsWidth", 1080);
                }
                if (((Content) mDatalist.get(position)).getPicture01Width() != null && ((Content) mDatalist.get(position)).getPicture01Height() != null) {
                    float mWidth = ((Content) mDatalist.get(position)).getPicture01Width() * 1.0f;
                    float mHeight = ((Content) mDatalist.get(position)).getPicture01Height() * 1.0f;
                    linearParams_largeatlas.height = (int) (((float) XinHuaPortalConstants.mWindowsWidth / mWidth) * mHeight);
                } else {
                    linearParams_largeatlas.height = (int) (((double) XinHuaPortalConstants.mWindowsWidth / (double) 1080) * 669);
                }
                mNewsLargeImageAtlasViewHolder.mThumbnailIv.setLayoutParams(linearParams_largeatlas);
                Picasso.with(mContext).load(((Content) mDatalist.get(position)).getPicture01HttpUrl()).
                        fit().error(R.mipmap.bg_common_large_loading).
                        placeholder(R.mipmap.bg_common_large_loading).
                        into(mNewsLargeImageAtlasViewHolder.mThumbnailIv);
                mNewsLargeImageAtlasViewHolder.mTitleTv.setText(((Content) mDatalist.get(position)).getTitle());

                // A missing picture count shows 0.
                if (((Content) mDatalist.get(position)).getPictureCount() != null) {
                    mNewsLargeImageAtlasViewHolder.mPlaytimeTv.setText(((Content) mDatalist.get(position)).getPictureCount() + "");
                } else {
                    mNewsLargeImageAtlasViewHolder.mPlaytimeTv.setText("0");
                }
                mNewsLargeImageAtlasViewHolder.mPlayButtonIv.setImageResource(R.mipmap.ic_atlas);

                // Same favourite flow as the special row, with atlas analytics events.
                mNewsLargeImageAtlasViewHolder.mCollectRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonTools.checkNetStatus(mContext)) {
                            mCollectContentHelper.checkLoginStatus(mContext, new CollectContentHelper.CheckLoginStatusCallback() {
                                @Override
                                public void checkCallBack(boolean hasLogin) {
                                    if (hasLogin) {
                                        long mUserId = mContext.getSharedPreferences("dalvotra", Context.MODE_PRIVATE).getLong("userId", -1);
                                        if (((Content) mDatalist.get(position)).getFavorite() != null && ((Content) mDatalist.get(position)).getFavorite()) {
                                            updateItem_other(position, false);
                                            ((Content) mDatalist.get(position)).setFavorite(false);
                                            CommonTools.showToast(mContext, mContext.getResources().getString(R.string.common_cancel_collect_success));
                                            mCollectContentHelper.collectContent(mUserId, ((Content) mDatalist.get(position)).getContentId(), ((Content) mDatalist.get(position)).getContentType(), 400001);
                                            MobclickAgent.onEvent(mContext, "atlasCancelCollectCount");
                                        } else {
                                            updateItem_other(position, true);
                                            ((Content) mDatalist.get(position)).setFavorite(true);
                                            CommonTools.showToast(mContext, mContext.getResources().getString(R.string.common_collect_success));
                                            mCollectContentHelper.collectContent(mUserId, ((Content) mDatalist.get(position)).getContentId(), ((Content) mDatalist.get(position)).getContentType(), 400001);
                                            MobclickAgent.onEvent(mContext, "atlasCollectCount");
                                        }
                                    }
                                }
                            });
                        } else {
                            CommonTools.showToast(mContext, mContext.getResources().getString(R.string.common_no_network_prompt));
                        }
                    }
                });
                if (((Content) mDatalist.get(position)).getFavorite() != null && ((Content) mDatalist.get(position)).getFavorite()) {
                    mNewsLargeImageAtlasViewHolder.mCollectIv.setImageResource(R.mipmap.ic_common_collect_select);
                } else {
                    mNewsLargeImageAtlasViewHolder.mCollectIv.setImageResource(R.mipmap.ic_common_collect_unselect);
                }

                // Shares with the atlas share code. Unlike the video row, no player state is
                // saved.
                mNewsLargeImageAtlasViewHolder.mShareRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(mContext, "atlasShareCount");
                        mShareHelper.startToShareInfo(30004, ((Content) mDatalist.get(position)).getContentId(), ((Content) mDatalist.get(position)).getTitle(), ((Content) mDatalist.get(position)).getSummary(), ((Content) mDatalist.get(position)).getPicture01HttpUrl());
                        Log.e("zpzp", "" + ((Content) mDatalist.get(position)).getContentId() + " " + ((Content) mDatalist.get(position)).getTitle());
                    }
                });
                break;

            // Small atlas row: picture count in place of duration, tag hidden, atlas icon on the
            // play button.
            case TYPE_NEWSIMAGETEXT_ATLAS:
                Picasso.with(mContext).load(((Content) mDatalist.get(position)).getPicture01HttpUrl()).fit().
                        error(R.mipmap.bg_common_thumbnail_loading).placeholder(R.mipmap.bg_common_thumbnail_loading).into(mNewsImageTextAtlasViewHolder.mThumbnailIv);
                mNewsImageTextAtlasViewHolder.mTitleTv.setText(((Content) mDatalist.get(position)).getTitle());
                mNewsImageTextAtlasViewHolder.mPlaytimeTv.setText(((Content) mDatalist.get(position)).getPictureCount() + "");
                if (((Content) mDatalist.get(position)).getViewFlag() == 1) {
                    mNewsImageTextAtlasViewHolder.mViewTv.setVisibility(View.VISIBLE);
                    mNewsImageTextAtlasViewHolder.mViewTv.setText(((Content) mDatalist.get(position)).getViewCountName() + "次浏览");
                } else {
                    mNewsImageTextAtlasViewHolder.mViewTv.setVisibility(View.GONE);
                }
                mNewsImageTextAtlasViewHolder.mTagIv.setVisibility(View.GONE);

                mNewsImageTextAtlasViewHolder.mPlayButtonIv.setImageResource(R.mipmap.ic_atlas);
                break;

            // Small audio row: duration, optional view count, tag hidden, audio icon on the play
            // button.
            case TYPE_NEWSIMAGETEXT_AUDIO:
                Picasso.with(mContext).load(((Content) mDatalist.get(position)).getPicture01HttpUrl()).fit().
                        error(R.mipmap.bg_common_thumbnail_loading).placeholder(R.mipmap.bg_common_thumbnail_loading).into(mNewsImageTextAudioViewHolder.mThumbnailIv);

                if (((Content) mDatalist.get(position)).getViewFlag() == 1) {
                    mNewsImageTextAudioViewHolder.mViewTv.setVisibility(View.VISIBLE);
                    mNewsImageTextAudioViewHolder.mViewTv.setText(((Content) mDatalist.get(position)).getViewCountName() + "次浏览");
                } else {
                    mNewsImageTextAudioViewHolder.mViewTv.setVisibility(View.GONE);
                }

                mNewsImageTextAudioViewHolder.mTitleTv.setText(((Content) mDatalist.get(position)).getTitle());
                mNewsImageTextAudioViewHolder.mPlaytimeTv.setText(((Content) mDatalist.get(position)).getDuration());
                mNewsImageTextAudioViewHolder.mTagIv.setVisibility(View.GONE);

                mNewsImageTextAudioViewHolder.mPlayButtonIv.setImageResource(R.mipmap.ic_audio);
                break;

            // Large audio row: the source label rule, ratio sizing, and favourite and share
            // buttons like the large atlas row, with audio analytics events and share code.
            case TYPE_NEWSLARGEIMAGE_AUDIO:

                if (((Content) mDatalist.get(position)).getSourceName() == null) {
                    mNewsLargeAudioViewHolder.tv_source.setVisibility(View.GONE);
                } else {
                    mNewsLargeAudioViewHolder.tv_source.setVisibility(View.VISIBLE);
                    mNewsLargeAudioViewHolder.tv_source.setText(((Content) mDatalist.get(position)).getSourceName());
                }

                RelativeLayout.LayoutParams linearParams_audio = (RelativeLayout.LayoutParams) mNewsLargeAudioViewHolder.mThumbnailIv.getLayoutParams();
                if (XinHuaPortalConstants.mWindowsWidth == 0) {
                    SharedPreferences sharedPreferences = mContext.getSharedPreferences("dalvotra", Context.MODE_PRIVATE);
                    XinHuaPortalConstants.mWindowsWidth = sharedPreferences.getInt("WindowsWidth", 1080);
                }
                if (((Content) mDatalist.get(position)).getPicture01Width() != null && ((Content) mDatalist.get(position)).getPicture01Height() != null) {
                    float mWidth = ((Content) mDatalist.get(position)).getPicture01Width() * 1.0f;
                    float mHeight = ((Content) mDatalist.get(position)).getPicture01Height() * 1.0f;
                    linearParams_audio.height = (int) (((float) XinHuaPortalConstants.mWindowsWidth / mWidth) * mHeight);
                } else {
                    linearParams_audio.height = (int) (((double) XinHuaPortalConstants.mWindowsWidth / (double) 1080) * 669);
                }
                mNewsLargeAudioViewHolder.mThumbnailIv.setLayoutParams(linearParams_audio);

                Picasso.with(mContext).load(((Content) mDatalist.get(position)).getPicture01HttpUrl()).
                        fit().error(R.mipmap.bg_common_large_loading).placeholder(R.mipmap.bg_common_large_loading).
                        into(mNewsLargeAudioViewHolder.mThumbnailIv);

                if (((Content) mDatalist.get(position)).getViewFlag() == 1) {
                    mNewsLargeAudioViewHolder.mViewTv.setVisibility(View.VISIBLE);
                    mNewsLargeAudioViewHolder.mViewTv.setText(((Content) mDatalist.get(position)).getViewCountName() + "次浏览");
                } else {
                    mNewsLargeAudioViewHolder.mViewTv.setVisibility(View.GONE);
                }

                mNewsLargeAudioViewHolder.mTitleTv.setText(((Content) mDatalist.get(position)).getTitle());
                mNewsLargeAudioViewHolder.mPlaytimeTv.setText(((Content) mDatalist.get(position)).getDuration());
                mNewsLargeAudioViewHolder.mPlayButtonIv.setImageResource(R.mipmap.ic_audio);
                mNewsLargeAudioViewHolder.mCollectRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonTools.checkNetStatus(mContext)) {
                            mCollectContentHelper.checkLoginStatus(mContext, new CollectContentHelper.CheckLoginStatusCallback() {
                                @Override
                                public void checkCallBack(boolean hasLogin) {
                                    if (hasLogin) {
                                        long mUserId = mContext.getSharedPreferences("dalvotra", Context.MODE_PRIVATE).getLong("userId", -1);
                                        if (((Content) mDatalist.get(position)).getFavorite() != null && ((Content) mDatalist.get(position)).getFavorite()) {
                                            updateItem_other(position, false);
                                            ((Content) mDatalist.get(position)).setFavorite(false);
                                            CommonTools.showToast(mContext, mContext.getResources().getString(R.string.common_cancel_collect_success));
                                            mCollectContentHelper.collectContent(mUserId, ((Content) mDatalist.get(position)).getContentId(), ((Content) mDatalist.get(position)).getContentType(), 400001);
                                            MobclickAgent.onEvent(mContext, "audioCancelCollectCount");
                                        } else {
                                            updateItem_other(position, true);
                                            ((Content) mDatalist.get(position)).setFavorite(true);
                                            CommonTools.showToast(mContext, mContext.getResources().getString(R.string.common_collect_success));
                                            mCollectContentHelper.collectContent(mUserId, ((Content) mDatalist.get(position)).getContentId(), ((Content) mDatalist.get(position)).getContentType(), 400001);
                                            MobclickAgent.onEvent(mContext, "audioCollectCount");
                                        }
                                    }
                                }
                            });
                        } else {
                            CommonTools.showToast(mContext, mContext.getResources().getString(R.string.common_no_network_prompt));
                        }
                    }
                });
                if (((Content) mDatalist.get(position)).getFavorite() != null && ((Content) mDatalist.get(position)).getFavorite()) {
                    mNewsLargeAudioViewHolder.mCollectIv.setImageResource(R.mipmap.ic_common_collect_select);
                } else {
                    mNewsLargeAudioViewHolder.mCollectIv.setImageResource(R.mipmap.ic_common_collect_unselect);
                }

                mNewsLargeAudioViewHolder.mShareRl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(mContext, "audioShareCount");
                        mShareHelper.startToShareInfo(30002, ((Content) mDatalist.get(position)).getContentId(), ((Content) mDatalist.get(position)).getTitle(), ((Content) mDatalist.get(position)).getSummary(), ((Content) mDatalist.get(position)).getPicture01HttpUrl());
                        Log.e("zpzp", "" + ((Content) mDatalist.get(position)).getContentId() + " " + ((Content) mDatalist.get(position)).getTitle());
                    }
                });
                break;
            // The live-event row binds from one Content captured in a final local.
            case TYPE_LIVE_EVENT:
                final Content content = (Content) mDatalist.get(position);
                Picasso.with(mContext).load(content.getPicture01HttpUrl()).fit()
                        .error(R.mipmap.bg_common_thumbnail_loading).placeholder(R.mipmap.bg_common_thumbnail_loading)
                        .into(mLiveEventViewHolder.mImgLiveListBack);

                // The participant count comes from the view count name plus a fixed suffix, and
                // the source label is set without a null check.
                mLiveEventViewHolder.mTvLiveListPeople.setText(content.getViewCountName() + "参与");
                mLiveEventViewHolder.tv_source.setText(content.getSourceName());
                // The title passes through CommonTools.replaceBlank before display.
                mLiveEventViewHolder.mTvLiveListTitle.setText(CommonTools.replaceBlank(content.getTitle()));
                // Statuses 0 to 3 each pick a badge background. Any other value leaves the
                // background the recycled view already had.
                if (content.getLiveEventStatus() == 0) {
                    mLiveEventViewHolder.mTvLiveListStatus.setBackgroundResource(R.mipmap.img_live_begin);
                } else if (content.getLiveEventStatus() == 1) {
                    mLiveEventViewHolder.mTvLiveListStatus.setBackgroundResource(R.mipmap.img_live_ing);
                } else if (content.getLiveEventStatus() == 2) {
                    mLiveEventViewHolder.mTvLiveListStatus.setBackgroundResource(R.mipmap.img_live_end);
                } else if (content.getLiveEventStatus() == 3) {
                    mLiveEventViewHolder.mTvLiveListStatus.setBackgroundResource(R.mipmap.img_live_back);
                }
                // The pay tag starts hidden. Null or 1 keeps it hidden, while 0 and 2 show it,
                // each with its own label. Other values leave it hidden.
                mLiveEventViewHolder.mTvLiveListPayTag.setVisibility(View.GONE);
                if (content.getFree() == null) {
                    mLiveEventViewHolder.mTvLiveListPayTag.setText("免费");
                    mLiveEventViewHolder.mTvLiveListPayTag.setVisibility(View.GONE);
                } else if (content.getFree().intValue() == 0) {
                    mLiveEventViewHolder.mTvLiveListPayTag.setVisibility(View.VISIBLE);
                    mLiveEventViewHolder.mTvLiveListPayTag.setText("付费");
                } else if (content.getFree().intValue() == 1) {
                    mLiveEventViewHolder.mTvLiveListPayTag.setText("免费");
                    mLiveEventViewHolder.mTvLiveListPayTag.setVisibility(View.GONE);
                } else if (content.getFree().intValue() == 2) {
                    mLiveEventViewHolder.mTvLiveListPayTag.setText("已购");
                    mLiveEventViewHolder.mTvLiveListPayTag.setVisibility(View.VISIBLE);
                }
                // Start and end times are formatted by CommonTools.formatTimeAll and joined with a
                // dash.
                mLiveEventViewHolder.mTvLiveListTime.setText(CommonTools.formatTimeAll(content.getBeginTime()) + " — " + CommonTools.formatTimeAll(content.getEndTime()));
                // Tapping the picture hands the whole data list, passed as a List of Content, and
                // this row's position to CommonTools.toActivity.
                mLiveEventViewHolder.mImgLiveListBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonTools.toActivity((Activity) mContext, (List<Content>) mDatalist, position, false, "直播事件", 0);
                    }
                });
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * Formats milliseconds as hh:mm:ss when there is at least one hour, otherwise as mm:ss.
     * 3,725,000 ms gives 01:02:05 and 65,000 ms gives 01:05.
     */
    private void updateTextViewWithTimeFormat(TextView view, int millis) {
        // Integer division drops the part below one second, so 999 ms shows as 00:00.
        int hh = millis / 1000 / 3600;
        int mm = millis / 1000 % 3600 / 60;
        int ss = millis / 1000 % 60;
        String strTemp = null;
        if (0 != hh) {
            strTemp = String.format("%02d:%02d:%02d", hh, mm, ss);
        } else {
            strTemp = String.format("%02d:%02d", mm, ss);
        }
        view.setText(strTemp);
    }

    /**
     * Bytes received by this app's uid, in whole kilobytes (2,048,000 bytes gives 2000), or 0 when
     * the platform reports the count as unsupported. The count is read twice: once for the check
     * and once for the value.
     */
    private long getTotalRxBytes() {
        return TrafficStats.getUidRxBytes(mContext.getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats
                .getUidRxBytes(mContext.getApplicationInfo().uid) / 1024);
    }

    /**
     * Changes the favourite icon of a visible video row in place, without rebinding. It finds the
     * icon by the video layout's id.
     */
    private void updateItem(int position, boolean isAdd) {
        if (mSpecialDetailXlv != null) {
            int visiblePosition = mSpecialDetailXlv.getFirstVisiblePosition();
            // The child index is the position minus the first visible position plus 2. Position 5
            // with position 3 first visible reads child 4. getChildAt returns null for an index
            // outside the visible children.
            ImageView ivCollect = (ImageView) mSpecialDetailXlv.getChildAt(position - visiblePosition + 2)
                    .findViewById(R.id.iv_video_largeimage_collect);
            if (isAdd) {
                ivCollect.setImageResource(R.mipmap.ic_common_collect_select);
            } else {
                ivCollect.setImageResource(R.mipmap.ic_common_collect_unselect);
            }
        }
    }

    /**
     * Same as updateItem, but finds the icon id of the news large-image layout used by the
     * special, large atlas and large audio rows.
     */
    public void updateItem_other(int position, boolean isAdd) {
        if (mSpecialDetailXlv != null) {
            int visiblePosition = mSpecialDetailXlv.getFirstVisiblePosition();
            ImageView ivCollect = (ImageView) mSpecialDetailXlv.getChildAt(position - visiblePosition + 2)
                    .findViewById(R.id.iv_news_largeimage_collect);
            if (isAdd) {
                ivCollect.setImageResource(R.mipmap.ic_common_collect_select);
            } else {
                ivCollect.setImageResource(R.mipmap.ic_common_collect_unselect);
            }
        }
    }

    /**
     * Starts inline playback in the row at position, which must be on screen. It first stops the
     * previously playing row, then takes this row's player views, wires their listeners and
     * creates the polling handler. channelCheck calls it after a successful check.
     */
    public void playVideoItem(final int position, boolean isAdd) {
        if (mSpecialDetailXlv != null) {

            // Switches the previous row back to its picture and pauses it. mProgress is null
            // before the first play, so this step is skipped then.
            if (staticVideoPicRl != null && staticVV != null && staticVideoRl != null && mProgress != null) {
                staticVideoPicRl.setVisibility(View.VISIBLE);
                staticVideoRl.setVisibility(View.GONE);
                staticVV.pause();
                mProgress.setProgress(0);
            }
            // Ends the old polling chain before the fields it reads are replaced.
            if (mUIHandler != null) {
                mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
            }
            // Counters are reset so that saveTime writes nothing until the new video has been
            // polled.
            currPosition = 0;
            duration = 0;
            // Uses the same plus-2 child index as updateItem. The result is final because the
            // prepared callback logs it.
            final int visiblePosition = mSpecialDetailXlv.getFirstVisiblePosition();
            View view = mSpecialDetailXlv.getChildAt(position - visiblePosition + 2);
            mVV = (CustomVideoView) view.findViewById(R.id.video_demo);
            mPlaybtn = (ImageView) view.findViewById(R.id.pause);
            mVideoPicRl = (RelativeLayout) view.findViewById(R.id.rl_video_largeimage);
            // A local shadows the mVideoRl field here, so only staticVideoRl receives this row's
            // video layout.
            RelativeLayout mVideoRl = (RelativeLayout) view.findViewById(R.id.real_layout);
            mControllerLinear = (RelativeLayout) view.findViewById(R.id.controlbar);
            mProgress = (SeekBar) view.findViewById(R.id.seekBar);
            mDuration = (TextView) view.findViewById(R.id.time_total);
            mCurrPostion = (TextView) view.findViewById(R.id.time_current);
            bufferLayout = (LinearLayout) view.findViewById(R.id.buffer_layout);
            mScreen = (ImageView) view.findViewById(R.id.screen);
            // The static references now point at this row, so setPause, setStart and the next call
            // act on this video.
            staticVideoRl = mVideoRl;
            staticVV = mVV;
            staticVideoPicRl = mVideoPicRl;
            // Hides the picture cover. The prepared callback starts playback only while this cover
            // stays hidden.
            mVideoPicRl.setVisibility(View.GONE);
            MobclickAgent.onEvent(mContext, "videoClickContent");
            bufferLayout.setVisibility(View.VISIBLE);
            // The background stays black until the video is prepared, when it turns transparent.
            mVV.setBackgroundColor(Color.parseColor("#000000"));
            mVideoRl.setVisibility(View.VISIBLE);
            mControllerLinear.setVisibility(View.VISIBLE);
            updateTextViewWithTimeFormat(mCurrPostion, 0);
            updateTextViewWithTimeFormat(mDuration, 0);
            // A null or empty URL sets no path and only marks the content as not playing.
            if (((Content) mDatalist.get(position)).getUrl() != null && !((Content) mDatalist.get(position)).getUrl().equals("")) {
                mVV.setVideoPath(((Content) mDatalist.get(position)).getUrl());
            } else {
                ((Content) mDatalist.get(position)).setPlaying(false);
            }
            mVV.setKeepScreenOn(true);
            // Logs the error and returns false, so the error is reported as not handled.
            mVV.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    Log.e("wwww", "视频错误");
                    return false;
                }
            });

            // Releasing the full-screen button pauses the inline video and opens the full-screen
            // player with the current position, play state and URL, then asks for landscape.
            // Returning true consumes every touch on the button.
            mScreen.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            XinHuaPortalConstants.mIsBack = false;
                            Intent intent2Video = new Intent(mContext, CommonFullScreenVideoActivity.class);
                            intent2Video.putExtra("currentTime", currPosition);
                            // The extra carries the current play state, while the Content's
                            // playing flag is set to its inverse.
                            if (mIsPlying) {
                                intent2Video.putExtra("isplaying", true);
                                ((Content) mDatalist.get(mPosition)).setPlaying(false);
                            } else {
                                intent2Video.putExtra("isplaying", false);
                                ((Content) mDatalist.get(mPosition)).setPlaying(true);
                            }
                            mPlaybtn.setImageResource(R.drawable.ic_play_media);
                            mVV.pause();
                            intent2Video.putExtra("Url", ((Content) mDatalist.get(mPosition)).getUrl());
                            mContext.startActivity(intent2Video);
                            try {
                                // Any exception from the orientation request is ignored. The
                                // full-screen screen has already been started by then.
                                mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            } catch (Exception e) {
                            }
                            break;
                    }
                    return true;
                }
            });
            // Releasing the play button toggles mIsPlying and the shared playing flag together.
            // Resuming restarts exactly one polling chain. Pausing cancels any pending control-bar
            // hide, and the poll chain stops on its next tick because mIsPlying is now false.
            mPlaybtn.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            if (!mIsPlying) {
                                mIsPlying = true;
                                XinHuaPortalConstants.mIsPlaying = true;
                                mPlaybtn.setImageResource(R.drawable.ic_stop_media);
                                mVV.start();
                                mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
                                mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
                                Log.e("Main111", "继续播放");
                            } else {
                                mPlaybtn.setImageResource(R.drawable.ic_play_media);
                                mIsPlying = false;
                                XinHuaPortalConstants.mIsPlaying = false;
                                Log.e("Main111", "暂停播放");
                                mVV.pause();
                                mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION + 4);
                            }
                            break;
                    }
                    return true;
                }
            });

            // Tapping the video shows or hides the control bar, and showing it also schedules a
            // hide after 7 seconds. Returning true consumes the touch.
            mVV.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            if (mControllerLinear.getVisibility() == View.VISIBLE) {
                                mControllerLinear.setVisibility(View.GONE);
                            } else {
                                mControllerLinear.setVisibility(View.VISIBLE);
                                mUIHandler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION + 4, 7000);
                            }
                            break;
                    }
                    return true;
                }
            });
            // At the end of the video the status goes idle, polling stops, and the reset message
            // rewinds to the start.
            mVV.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
                    mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
                    mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION + 3);
                }
            });
            // Once the video is prepared, restores the saved position and play state from
            // preferences and copies the player's video size onto the view.
            mVV.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {

                    Log.e("Main111", "准备就绪");

                    // A local holds the saved position here. The currPosition field is left for
                    // the poller to update.
                    int currPosition = sharedPreferences.getInt("bigvideo", 0);

                    mIsPlying = sharedPreferences.getBoolean("bigvideo_1", true);

                    mVV.setBackgroundColor(Color.parseColor("#00ffffff"));
                    mVV.setVideoWidth(mediaPlayer.getVideoWidth());
                    mVV.setVideoHeight(mediaPlayer.getVideoHeight());
                    mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARED;
                    if (mIsPlying) {
                        Log.e("Main111", "start " + position + " " + (position - visiblePosition + 2));
                        mPlaybtn.setImageResource(R.drawable.ic_stop_media);
                        mVV.seekTo(currPosition);
                        updateTextViewWithTimeFormat(mCurrPostion, currPosition);
                        mProgress.setProgress(currPosition);
                        // Starts playback only when the cover is hidden, so a setPause that
                        // arrives before preparation keeps the video stopped.
                        if (mVideoPicRl.getVisibility() == View.GONE) {
                            mVV.start();
                        }
                        bufferLayout.setVisibility(View.GONE);
                        // The control bar hides itself 3 seconds after preparation in both
                        // branches.
                        mUIHandler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION + 4, 3000);
                    } else {
                        Log.e("Main111", "stop ");
                        mPlaybtn.setImageResource(R.drawable.ic_play_media);
                        mVV.seekTo(currPosition);
                        updateTextViewWithTimeFormat(mCurrPostion, currPosition);
                        mProgress.setProgress(currPosition);
                        mVV.pause();
                        mUIHandler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION + 4, 3000);
                    }
                    // Starts the polling chain. It continues only while playing with the cover
                    // hidden.
                    mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
                }
            });

            // Progress is in milliseconds because the poller sets the seek bar's maximum to the
            // duration. Dragging updates the time label, starting a drag stops polling, and
            // releasing seeks to the chosen point and restarts polling.
            mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    updateTextViewWithTimeFormat(mCurrPostion, progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    int iseekPos = seekBar.getProgress();
                    mVV.seekTo(iseekPos);
                    mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
                    Log.e("Main", "seekBar=" + iseekPos);
                }
            });

            // Created last, after the listeners that use it. That order works because those
            // listeners only run after this assignment. The no-argument Handler binds to the
            // calling thread's looper, which is the main thread when called from
            // channelCheck.onPostExecute.
            mUIHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case UI_EVENT_UPDATE_CURRPOSITION:
                            // Polls position and duration, then updates both labels and the seek
                            // bar.
                            currPosition = mVV.getCurrentPosition();
                            duration = mVV.getDuration();
                            // The first reading sets the baseline. Later readings store the latest
                            // value in newData and take a fresh baseline.
                            if (oldData == 0) {
                                oldData = getTotalRxBytes();
                            } else {
                                newData = getTotalRxBytes();
                                oldData = getTotalRxBytes();
                            }
                            updateTextViewWithTimeFormat(mCurrPostion, currPosition);
                            updateTextViewWithTimeFormat(mDuration, duration);
                            mProgress.setMax(duration);
                            mProgress.setProgress(currPosition);
                            // Reschedules itself every 500 ms only while playing with the cover
                            // hidden, so pausing or setPause ends the chain.
                            if (mIsPlying && mVideoPicRl.getVisibility() != View.VISIBLE) {
                                mUIHandler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION, 500);
                            }
                            break;
                        // Completion reset: rewinds to 0, hides buffering, shows the play icon and
                        // schedules one poll 500 ms later.
                        case UI_EVENT_UPDATE_CURRPOSITION + 3:
                            mVV.seekTo(0);
                            bufferLayout.setVisibility(View.GONE);
                            currPosition = 0;
                            duration = mVV.getDuration();
                            if (oldData == 0) {
                                oldData = getTotalRxBytes();
                            } else {
                                newData = getTotalRxBytes();
                                oldData = getTotalRxBytes();
                            }
                            mPlaybtn.setImageResource(R.drawable.ic_play_media);
                            updateTextViewWithTimeFormat(mCurrPostion, currPosition);
                            updateTextViewWithTimeFormat(mDuration, duration);
                            mProgress.setMax(duration);
                            mProgress.setProgress(currPosition);
                            mUIHandler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION, 500);
                            break;
                        // Hides the control bar, whether sent after preparation or after a tap on
                        // the video.
                        case UI_EVENT_UPDATE_CURRPOSITION + 4:
                            mControllerLinear.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                }
            };

        }
    }

    /**
     * Applies the saved position and play state to the current player like the prepared callback
     * does, but without copying the video size. It needs playVideoItem to have run first, since it
     * uses that row's player views and mUIHandler.
     */
    void begin() {
        Log.e("Main111", "准备就绪");
        int currPosition = sharedPreferences.getInt("bigvideo", 0);
        mIsPlying = sharedPreferences.getBoolean("bigvideo_1", true);
        mVV.setBackgroundColor(Color.parseColor("#00ffffff"));
        mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARED;
        if (mIsPlying) {
            mPlaybtn.setImageResource(R.drawable.ic_stop_media);
            mVV.seekTo(currPosition);
            updateTextViewWithTimeFormat(mCurrPostion, currPosition);
            mProgress.setProgress(currPosition);
            if (mVideoPicRl.getVisibility() == View.GONE) {
                mVV.start();
            }
            bufferLayout.setVisibility(View.GONE);
            mUIHandler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION + 4, 3000);
        } else {
            Log.e("Main111", "stop ");
            mPlaybtn.setImageResource(R.drawable.ic_play_media);
            mVV.seekTo(currPosition);
            updateTextViewWithTimeFormat(mCurrPostion, currPosition);
            mProgress.setProgress(currPosition);
            mVV.pause();
            mUIHandler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION + 4, 3000);
        }
        mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
    }

    /**
     * Outcome of the last channel check: 0 means allowed, 1 means response code 206, and 2 means
     * any other code, an unreadable reply or no reply.
     */
    private int mDelete = 0;


    /**
     * Checks on a background thread whether the current channel may be played, then, on the main
     * thread, either starts the inline video or shows a toast. It returns no CheckPermission; the
     * outcome travels through mDelete.
     */
    private class channelCheck extends AsyncTask<Void, Void, CheckPermission> {

        @Override
        protected CheckPermission doInBackground(Void... params) {
            // Reset first so the previous run's outcome cannot carry over.
            mDelete = 0;
            // channel 1000000 is played without a permission check
            if (mChannelId.intValue() == 1000000) {
                mDelete = 0;
            } else {
                String url = "https://api.example/portal-webApp/phone/channel/"
                        + String.valueOf(mChannelId) + "/check";
                // Posts the current token as a form field to the channel's check endpoint.
                RequestBody formBody = new FormEncodingBuilder().add("token", XinHuaPortalConstants.mToken).build();
                Request request = new Request.Builder().url(url).post(formBody).build();
                Response response = null;
                try {
                    // A synchronous call, which is allowed here because doInBackground runs off
                    // the main thread. A network exception leaves response null, which counts as
                    // failure below.
                    response = OKHttpUtil.mOkHttpClient.newCall(request).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String result = null;
                // Only a successful response is read. Any other response goes to OKHttpUtil.close.
                if (response != null && response.isSuccessful()) {
                    try {
                        result = response.body().string();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    OKHttpUtil.close(response);
                }
                // Reads the code field: 200 allows play, 206 gives 1, and anything else or a parse
                // failure gives 2. A null result also gives 2.
                if (result != null) {
                    Log.i("zp1111", "result received");
                    try {
                        int code = new JSONObject(result).getInt("code");
                        if (code == 200) {
                            mDelete = 0;
                        } else if (code == 206) {
                            mDelete = 1;
                        } else {
                            mDelete = 2;
                        }
                    } catch (Exception e) {
                        mDelete = 2;
                    }
                } else {
                    mDelete = 2;
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(CheckPermission data) {
            // On success it fetches the video data, starts inline play at mPosition and saves that
            // content to history, in that order. Outcome 1 shows a fixed message toast and outcome
            // 2 the no-network toast.
            if (mDelete == 0) {
                new GetDataTask().execute();
                playVideoItem(mPosition, false);
                CommonTools.saveContentHistory(mContext, (Content) mDatalist.get(mPosition));
            } else if (mDelete == 1) {
                CommonTools.showToast(mContext, "该内容已下线");
            } else {
                CommonTools.showToast(mContext, mContext.getResources().getString(R.string.common_no_network_prompt));
            }
        }
    }

    /**
     * Content id of the last tapped video row. It is set before channelCheck runs and read by
     * GetDataTask.
     */
    private long mVideoId = 0;

    /**
     * Posts the token to the video endpoint for mVideoId on a background thread.
     */
    private class GetDataTask extends AsyncTask<Void, Void, List<Content>> {

        @Override
        protected List<Content> doInBackground(Void... params) {
            String url = "https://api.example/portal-webApp/phone/video/" + mVideoId + "/get";
            RequestBody formBody = new FormEncodingBuilder()
                    .add("token", XinHuaPortalConstants.mToken)
                    .build();
            Request request = new Request.Builder().url(url).post(formBody).build();
            Response response = null;
            try {
                response = OKHttpUtil.mOkHttpClient.newCall(request).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A successful response has its body read, and any other response goes to
            // OKHttpUtil.close. A network exception leaves response null, which takes the close
            // branch.
            if (response != null && response.isSuccessful()) {
                try {
                    response.body().string();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                OKHttpUtil.close(response);
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<Content> list) {
            super.onPostExecute(list);
        }
    }
}
