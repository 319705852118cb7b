/*
 * Renders a mixed feed in a ListView. Each row's layout and binding are chosen by the integer at
 * the same index of a parallel type list. Most rows are filled from a Content item; poster rows
 * hold a list of Content shown in a nested grid. Large-image video rows can play inline: a tap
 * runs a channel check in the background and, if allowed, playVideoItem binds that row's player
 * views. A Handler then refreshes progress every 500 ms, and static fields keep the active player
 * so setPause can stop it from anywhere. Collect, share and item taps feed analytics, history,
 * preferences and detail screens.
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
 * Description:节目列表适配
 * <p>
 * Adapter for program lists; each item is rendered according to its type from the type list
 * (image/text, large image with inline video, poster grid, atlas, ad, special, audio, date, live event).
 */
public class CommonProgramListAdapter extends BaseAdapter {

    /**
     * Row type values run from 1 to 20 and are returned unchanged by getItemViewType, so
     * getViewTypeCount must stay above the largest one. A new type needs a constant here, a branch
     * in the create, reuse and bind switches of getView, and a larger count if it exceeds 20.
     */
    public static final int TYPE_NEWSIMAGETEXT_VIDEO = 1;
    /**
     * ItemType of NewsText
     */
    public static final int TYPE_NEWSTEXT = 2;
    /**
     * ItemType of NewsLargeImage
     */
    public static final int TYPE_NEWSLARGEIMAGE = 3;
    /**
     * ItemType of NewsSpecialVideo
     */
    public static final int TYPE_NEWSSPECIAL_VIDEO = 4;
    /**
     * ItemType of NewsPoster
     */
    public static final int TYPE_NEWSPOSTER = 5;
    /**
     * ItemType of NewsAtlas
     */
    public static final int TYPE_NEWSATLAS = 6;
    /**
     * ItemType of NewsImageText
     */
    public static final int TYPE_NEWSIMAGETEXT_IMAGE = 7;
    /**
     * ItemType of NewsSpecialImage
     */
    public static final int TYPE_NEWSSPECIAL_IMAGE = 8;
    /**
     * ItemType of ADImageText
     */
    public static final int TYPE_ADIMAGETEXT = 9;
    /**
     * ItemType of ADLargeImage
     */
    public static final int TYPE_ADLARGEIMAGE = 10;
    /**
     * ItemType of Special
     */
    public static final int TYPE_SPECIAL = 11;
    /**
     * ItemType of NewsLargeImageAtlas
     */
    public static final int TYPE_NEWSLARGEATLAS = 12;
    /**
     * ItemType of NewsImageTextAtlas
     */
    public static final int TYPE_NEWSIMAGETEXT_ATLAS = 13;
    /**
     * ItemType of NewsImageTextAudio
     */
    public static final int TYPE_NEWSIMAGETEXT_AUDIO = 14;
    /**
     * ItemType of NewsLargeImageAudio
     */
    public static final int TYPE_NEWSLARGEIMAGE_AUDIO = 15;
    /**
     * ItemType of Link
     */
    public static final int TYPE_LINK_URL = 16;
    /**
     * ItemType of NewsLargeImage
     */
    public static final int TYPE_NEWSLARGEIMAGE1 = 17;
    /**
     * ItemType of date
     */
    public static final int TYPE_DATE = 18;
    /**
     * ItemType of date big
     */
    public static final int TYPE_BIGDATE = 19;
    /**
     * Live event rows use their own layout and, when tapped, hand the whole data list and the row
     * index to a shared navigation helper.
     */
    public static final int TYPE_LIVE_EVENT = 20;

    /**
     * Data list of program list
     */
    private List mDatalist = null;
    /**
     * Type list of data list
     */
    private List<Integer> mTypelist = null;
    /**
     * Context used for inflating, image loading, preferences, toasts and starting activities. The
     * live-event tap casts it to Activity, so it has to be an Activity whenever live rows are
     * shown.
     */
    Context mContext;
    LayoutInflater inflater;

    /**
     * Page name, used for analytics
     */
    private String mPageName = "";

    /**
     * Message id for refreshing the playing position
     */
    private final int UI_EVENT_UPDATE_CURRPOSITION = 0x001;
    /**
     * Player of the row currently playing inline. playVideoItem reassigns it, and it is static so
     * that the static setPause can stop it without an adapter instance.
     */
    public static CustomVideoView mVV;
    /**
     * Play/pause button of the current inline player; its image switches between the play and stop
     * drawables as the state changes.
     */
    ImageView mPlaybtn;
    /**
     * Data index of the row whose video was last tapped, -1 until the first tap. The channel
     * check, the history save and the full-screen handler all read it later, so it is set before
     * channelCheck starts.
     */
    public int mPosition = -1;
    /**
     * Playback position in milliseconds, refreshed by each progress tick and zeroed on completion.
     * Collect, share and saveTime write it to preferences, and the full-screen handler passes it
     * on as the start time.
     */
    int currPosition;
    /**
     * Total length in milliseconds of the current video, read on each tick and used as the seek
     * bar maximum.
     */
    int duration;
    /**
     * Whether the inline player should be running. The play button flips it, and onPrepared
     * reloads it from preferences, so the saved value decides whether a freshly prepared video
     * starts or stays paused.
     */
    boolean mIsPlying = true;
    /**
     * Handler of the current inline player. Each playVideoItem call builds a new one, so messages
     * pending on the older one are removed first.
     */
    Handler mUIHandler;
    /**
     * Controls of the current row (seek bar, buffer indicator, controller and time labels), looked
     * up by playVideoItem from the tapped row and used by every player listener and handler
     * message.
     */
    SeekBar mProgress;
    LinearLayout bufferLayout;
    RelativeLayout mControllerLinear, mVideoPicRl, mVideoContentRl, mVideoRl;
    TextView mDuration, mCurrPostion;
    /**
     * Received-traffic samples in KB taken on each tick; oldData at zero means no sample has been
     * taken yet.
     */
    private float oldData, newData;
    /**
     * Set to prepared in onPrepared and back to idle on completion.
     */
    private PLAYER_STATUS mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
    /**
     * Views of the row currently playing, kept static and shared by every adapter instance.
     * setPause and the next playVideoItem use them to show that row's thumbnail again and hide its
     * video layer.
     */
    public static RelativeLayout staticVideoPicRl, staticVideoRl;
    public static CustomVideoView staticVV;
    /**
     * Copy of the latest player Handler. setPause clears its messages and drops it so the progress
     * ticks stop.
     */
    private static Handler staticUIHandler;
    Activity mActivity;
    /**
     * Performs the login check and the collect request behind the collect buttons of large rows.
     */
    private CollectContentHelper mCollectContentHelper;
    public static NewsLargeImageViewHolder staticholder;
    private ShareHelper mShareHelper;
    /**
     * App-private preferences opened in the constructor. The keys bigvideo and bigvideo_1 carry
     * the inline position and play flag between taps, collect/share clicks, saveTime and
     * onPrepared.
     */
    private SharedPreferences sharedPreferences;
    /**
     * List that hosts these rows, used to reach on-screen row views for in-place icon updates and
     * inline playback. When it is null, updateItem, updateItem_other and playVideoItem change
     * nothing.
     */
    private XListView mSpecialDetailXlv;
    final int VIEW_TYPE = 20;
    /**
     * Channel id set from outside and used only for channel-page analytics; it is separate from
     * mChannelid, which comes from the constructor.
     */
    private Integer mChannelId;
    /**
     * Channel name attached to channel-page click analytics.
     */
    private String mChannelName;
    /**
     * Content id of the tapped video, set in the thumbnail click before the tasks that build
     * request paths from it run.
     */
    private long mVideoId = 0;
    /**
     * Channel id from the constructor. It goes into every detail intent and into the channel check
     * request path.
     */
    private int mChannelid = 0;
    NewsLargeImageViewHolder mNewsLargeImageViewHolder;
    /**
     * Outcome of channelCheck: 0 playable, 1 taken offline, 2 for any other result. It is written
     * on the background thread and read in onPostExecute.
     */
    private int mDelete = 0;
    /**
     * Program title attached to program-page click analytics.
     */
    private String mProgramTitle;

    /**
     * Stops inline playback from outside the adapter, as the large-image title click does before
     * opening the detail screen. The view reset runs only when all four player references are set.
     * The handler part runs on its own, and because it drops the handler, the progress loop stays
     * off until playVideoItem builds a new one.
     */
    public static void setPause() {
        if (staticVideoPicRl != null && staticVV != null && staticVideoRl != null && mVV != null) {
            staticVideoPicRl.setVisibility(View.VISIBLE);
            staticVideoRl.setVisibility(View.GONE);
            staticVV.stopPlayback();
            mVV.stopPlayback();
        }
        if (staticUIHandler != null) {
            staticUIHandler.removeCallbacksAndMessages(null);
            staticUIHandler = null;
        }

    }

    /**
     * Stores the position and play flag under the same keys onPrepared reads, so a video prepared
     * later resumes at currPosition in the saved play state. commit writes synchronously on the
     * calling thread.
     */
    public void saveTime() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("bigvideo", currPosition);
        editor.putBoolean("bigvideo_1", mIsPlying);
        editor.commit();
    }

    /**
     * @param dataList 数据源
     */
    public CommonProgramListAdapter(Activity activity, Context context, List dataList,
                              List<Integer> typeList, String pageName, ShareHelper shareHelper,
                              XListView xListView, int channelId) {
        // dataList and typeList have to line up by index: getItemViewType reads the type list at
        // every position counted from the data list.
        mContext = context;
        mDatalist = dataList;
        mTypelist = typeList;
        mPageName = pageName;
        inflater = LayoutInflater.from(mContext);
        this.mActivity = activity;
        mCollectContentHelper = new CollectContentHelper(mContext);
        this.mShareHelper = shareHelper;
        // Keeps the host window's screen on while this list is shown; nothing in the adapter
        // clears the flag again.
        this.mActivity.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Opens the same private preferences file that the bind code and playback listeners also
        // open by name.
        sharedPreferences = mActivity.getSharedPreferences("dalvotra",
                Activity.MODE_PRIVATE);
        this.mSpecialDetailXlv = xListView;
        // The constructor's channel id lands here, not in mChannelId, which only setChannelId
        // fills.
        mChannelid = channelId;
    }

    public String getProgramTitle() {
        return mProgramTitle;
    }

    public void setProgramTitle(String title) {
        this.mProgramTitle = title;
    }

    public String getChannelName() {
        return mChannelName;
    }

    public void setChannelName(String name) {
        this.mChannelName = name;
    }

    /**
     * Replaces both lists together so they stay aligned by index. It does not call
     * notifyDataSetChanged, so the caller does that afterward for the list to redraw.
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

    /**
     * Returns the type list entry unchanged. ListView recycles a view only into a row with the
     * same type, which is what keeps the tag casts in getView valid.
     */
    @Override
    public int getItemViewType(int position) {
        int type;
        type = mTypelist.get(position);
        return type;
    }

    /**
     * Counts the data list, so the type list must hold at least as many entries or getItemViewType
     * goes out of range.
     */
    @Override
    public int getCount() {
        return mDatalist.size();
    }

    /**
     * ListView needs every returned type to be below this count. With types 1 to 20 the smallest
     * valid count is 21, and slot 0 is never used.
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
     * Uses the position as the id, so ids are not stable when the data list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Works in three steps. Without a recycled view it inflates the layout for this type and
     * stores a new holder as the tag; with one it casts the tag back. It then binds the row by
     * type. Only the holder of the current type is non-null, and click listeners are attached
     * again on every bind so they capture the current position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int mType = getItemViewType(position);
        NewsImageTextVideoViewHolder mNewsImageTextVideoViewHolder = null;
        NewsImageTextImageViewHolder mNewsImageTextImageViewHolder = null;
        NewsTextViewHolder mNewsTextViewHolder = null;
        NewsSpecialVideoViewHolder mNewsSpecialVideoViewHolder = null;
        NewsSpecialImageViewHolder mNewsSpecialImageViewHolder = null;
        NewsPosterViewHolder mNewsPosterViewHolder = null;
        NewsAtlasViewHolder mNewsAtlasViewHolder = null;
        ADLargeImageViewHolder mADLargeImageViewHolder = null;
        SpecialViewHolder mSpecialViewHolder = null;
        NewsImageTextAtlasViewHolder mNewsImageTextAtlasViewHolder = null;
        NewsLargeImageAtlasViewHolder mNewsLargeImageAtlasViewHolder = null;
        NewsImageTextAudioViewHolder mNewsImageTextAudioViewHolder = null;
        NewsLargeAudioViewHolder mNewsLargeAudioViewHolder = null;
        DateViewHolder dateViewHolder = null;
        LiveEventViewHolder mLiveEventViewHolder = null;

        Log.e("position = ", position + "");

        // A fresh row: the layout is inflated with the parent for layout parameters but not
        // attached, its child views are gathered into a holder, and the holder is stored as the
        // tag for reuse.
        if (convertView == null) {
            Log.e("convertView = ", " NULL");
            switch (mType) {
                // The image-text layout serves several types, which differ only in holder class
                // and in which views the bind step hides or fills.
                case TYPE_NEWSIMAGETEXT_VIDEO:
                    convertView = inflater.inflate(
                            R.layout.listitem_common_news_imagetext, parent, false);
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
                    Log.i("convertView = ", "NULL mNewsImageTextVideoViewHolder");
                    convertView.setTag(mNewsImageTextVideoViewHolder);
                    break;
                case TYPE_NEWSIMAGETEXT_IMAGE:
                    convertView = inflater.inflate(
                            R.layout.listitem_common_news_imagetext, parent, false);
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
                    convertView = inflater.inflate(
                            R.layout.listitem_common_news_imagetext, parent, false);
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
                case TYPE_NEWSTEXT:
                    convertView = inflater.inflate(R.layout.listitem_common_news_text,
                            parent, false);
                    mNewsTextViewHolder = new NewsTextViewHolder();
                    mNewsTextViewHolder.mTitleTv = (TextView) convertView
                            .findViewById(R.id.tv_news_text_title);
                    mNewsTextViewHolder.mViewTv = (TextView) convertView
                            .findViewById(R.id.tv_news_imagetext_view);
                    Log.i("convertView = ", "NULL mNewsTextViewHolder");
                    convertView.setTag(mNewsTextViewHolder);
                    break;
                // The large-image video row holds both the thumbnail block with collect and share
                // buttons and an inline player with its controller, seek bar, buffer indicator and
                // full-screen button.
                case TYPE_NEWSLARGEIMAGE:
                    convertView = inflater.inflate(
                            R.layout.listitem_common_video_largeimage, parent, false);
                    mNewsLargeImageViewHolder = new NewsLargeImageViewHolder();
                    mNewsLargeImageViewHolder.tv_source = (TextView) convertView.findViewById(R.id.tv_source);
                    mNewsLargeImageViewHolder.mTitleTv = (TextView) convertView
                            .findViewById(R.id.tv_video_largeimage_title);
                    mNewsLargeImageViewHolder.mPlaytimeTv = (TextView) convertView
                            .findViewById(R.id.tv_video_largeimage_playTime);
                    mNewsLargeImageViewHolder.mThumbnailIv = (ImageView) convertView
                            .findViewById(R.id.iv_video_largeimage_thumbnail);
                    mNewsLargeImageViewHolder.mPlayButtonIv = (ImageView) convertView
                            .findViewById(R.id.iv_video_largeimage_playButton);
                    mNewsLargeImageViewHolder.mThumbnailShadowIv = (ImageView) convertView
                            .findViewById(R.id.iv_video_largeimage_thumbnail_shadow);
                    mNewsLargeImageViewHolder.mCollectRl = (RelativeLayout) convertView
                            .findViewById(R.id.rl_video_largeimage_collect);
                    mNewsLargeImageViewHolder.mShareRl = (RelativeLayout) convertView
                            .findViewById(R.id.rl_video_largeimage_share);
                    mNewsLargeImageViewHolder.mCollectIv = (ImageView) convertView
                            .findViewById(R.id.iv_video_largeimage_collect);
                    mNewsLargeImageViewHolder.mVV = (CustomVideoView) convertView
                            .findViewById(R.id.video_demo);
                    mNewsLargeImageViewHolder.mPlaybtn = (ImageView) convertView
                            .findViewById(R.id.pause);
                    mNewsLargeImageViewHolder.mVideoPicRl = (RelativeLayout) convertView
                            .findViewById(R.id.rl_video_largeimage);
                    mNewsLargeImageViewHolder.mVideoRl = (RelativeLayout) convertView
                            .findViewById(R.id.real_layout);

                    mVideoContentRl = (RelativeLayout) convertView
                            .findViewById(R.id.rl_video_pic);

                    mNewsLargeImageViewHolder.mControllerLinear = (RelativeLayout) convertView
                            .findViewById(R.id.controlbar);
                    mNewsLargeImageViewHolder.mProgress = (SeekBar) convertView
                            .findViewById(R.id.seekBar);
                    mNewsLargeImageViewHolder.mDuration = (TextView) convertView
                            .findViewById(R.id.time_total);
                    mNewsLargeImageViewHolder.mCurrPostion = (TextView) convertView
                            .findViewById(R.id.time_current);
                    mNewsLargeImageViewHolder.bufferLayout = (LinearLayout) convertView
                            .findViewById(R.id.buffer_layout);

                    mNewsLargeImageViewHolder.mScreen = (ImageView) convertView
                            .findViewById(R.id.screen);
                    mNewsLargeImageViewHolder.mViewTv = (TextView) convertView
                            .findViewById(R.id.tv_news_imagetext_view);
                    convertView.setTag(mNewsLargeImageViewHolder);
                    break;
                case TYPE_NEWSSPECIAL_VIDEO:
                    convertView = inflater.inflate(
                            R.layout.listitem_common_news_imagetext, parent, false);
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
                // Poster rows hold only a grid view; its adapter and click listener are created
                // during binding.
                case TYPE_NEWSPOSTER:
                    convertView = inflater.inflate(
                            R.layout.listitem_common_news_poster, parent, false);
                    mNewsPosterViewHolder = new NewsPosterViewHolder();
                    mNewsPosterViewHolder.mMainChannelsNewsGridView = (CommonChannelsGridView) convertView
                            .findViewById(R.id.gv_news_poster);
                    Log.i("convertView = ", "NULL mNewsPosterViewHolder");
                    convertView.setTag(mNewsPosterViewHolder);
                    break;
                // Atlas rows hold three thumbnails whose heights the bind step sets from the
                // screen width.
                case TYPE_NEWSATLAS:
                    convertView = inflater.inflate(
                            R.layout.listitem_common_news_atlas, parent, false);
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
                // The holder for ad image-text rows holds no views, and the bind switch below has
                // no branch for this type.
                case TYPE_ADIMAGETEXT:
                    convertView = inflater.inflate(
                            R.layout.listitem_common_news_imagetext, parent, false);
                    Log.i("convertView = ", "NULL mADImageTextViewHolder");
                    convertView.setTag(new ADImageTextViewHolder());
                    break;
                // Large ad rows hold a title, a thumbnail whose size the bind step computes and a
                // tag image.
                case TYPE_ADLARGEIMAGE:
                    convertView = inflater.inflate(
                            R.layout.listitem_common_ad_largeimage, parent, false);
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
                // Special, large atlas and large audio rows share the news large-image layout with
                // collect and share buttons.
                case TYPE_SPECIAL:
                    convertView = inflater.inflate(
                            R.layout.listitem_common_news_largeimage, parent, false);
                    mSpecialViewHolder = new SpecialViewHolder();
                    mSpecialViewHolder.mThumbnailShadowIv = (ImageView) convertView
                            .findViewById(R.id.iv_news_largeimage_thumbnail_shadow);
                    mSpecialViewHolder.mTitleTv = (TextView) convertView
                            .findViewById(R.id.tv_news_largeimage_title);
                    mSpecialViewHolder.mPlaytimeTv = (TextView) convertView
                            .findViewById(R.id.tv_news_largeimage_playTime);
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
                case TYPE_NEWSLARGEATLAS:
                    convertView = inflater.inflate(
                            R.layout.listitem_common_news_largeimage, parent, false);
                    mNewsLargeImageAtlasViewHolder = new NewsLargeImageAtlasViewHolder();
                    mNewsLargeImageAtlasViewHolder.mThumbnailShadowIv = (ImageView) convertView
                            .findViewById(R.id.iv_news_largeimage_thumbnail_shadow);
                    mNewsLargeImageAtlasViewHolder.mTitleTv = (TextView) convertView
                            .findViewById(R.id.tv_news_largeimage_title);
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
                    convertView = inflater.inflate(
                            R.layout.listitem_common_news_imagetext, parent, false);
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
                    convertView = inflater.inflate(
                            R.layout.listitem_common_news_imagetext, parent, false);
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
                // The source label is hidden right after inflating; the bind step shows it again
                // when the item has a source name.
                case TYPE_NEWSLARGEIMAGE_AUDIO:
                    convertView = inflater.inflate(
                            R.layout.listitem_common_news_largeimage, parent, false);
                    mNewsLargeAudioViewHolder = new NewsLargeAudioViewHolder();
                    mNewsLargeAudioViewHolder.tv_source = (TextView) convertView.findViewById(R.id.tv_source);
                    mNewsLargeAudioViewHolder.tv_source.setVisibility(View.GONE);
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
                // Both date types use the same layout; only the big-date holder looks up the
                // separator image, which the bind step then hides.
                case TYPE_DATE:
                    convertView = inflater.inflate(R.layout.listitem_date, parent, false);
                    dateViewHolder = new DateViewHolder();
                    dateViewHolder.mTitleTv = (TextView) convertView.findViewById(R.id.tv_title);
                    dateViewHolder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
                    convertView.setTag(dateViewHolder);
                    break;
                case TYPE_BIGDATE:
                    convertView = inflater.inflate(R.layout.listitem_date, parent, false);
                    dateViewHolder = new DateViewHolder();
                    dateViewHolder.mTitleTv = (TextView) convertView.findViewById(R.id.tv_title);
                    dateViewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_segmentation);
                    dateViewHolder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_bg);
                    convertView.setTag(dateViewHolder);
                    break;
                // The live event holder covers the pay tag, background picture, participant count,
                // status badge, time range and title.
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
                    convertView.setTag(mLiveEventViewHolder);
                    break;
            }
        } else {
            // A recycled view: the tag stored at creation is cast back to the holder of this type.
            // The cast holds only because getItemViewType matches how the view was built.
            switch (mType) {
                case TYPE_NEWSIMAGETEXT_VIDEO:
                    mNewsImageTextVideoViewHolder = (NewsImageTextVideoViewHolder) convertView.getTag();
                    Log.i("convertView !!!!!!= ", "mNewsImageTextVideoViewHolder");
                    break;
                case TYPE_NEWSTEXT:
                    mNewsTextViewHolder = (NewsTextViewHolder) convertView.getTag();
                    Log.i("convertView !!!!!!= ", "mNewsTextViewHolder");
                    break;
                case TYPE_NEWSLARGEIMAGE:
                    mNewsLargeImageViewHolder = (NewsLargeImageViewHolder) convertView.getTag();
                    Log.i("convertView !!!!!!= ", "mNewsLargeImageViewHolder");
                    break;
                case TYPE_NEWSSPECIAL_VIDEO:
                    mNewsSpecialVideoViewHolder = (NewsSpecialVideoViewHolder) convertView
                            .getTag();
                    Log.i("convertView !!!!!!= ", "mNewsSpecialVideoViewHolder");
                    break;
                case TYPE_NEWSPOSTER:
                    mNewsPosterViewHolder = (NewsPosterViewHolder) convertView.getTag();
                    Log.i("convertView !!!!!!= ", "mNewsPosterViewHolder");
                    break;
                case TYPE_NEWSATLAS:
                    mNewsAtlasViewHolder = (NewsAtlasViewHolder) convertView.getTag();
                    Log.i("convertView !!!!!!= ", "mNewsAtlasViewHolder");
                    break;
                case TYPE_NEWSIMAGETEXT_IMAGE:
                    mNewsImageTextImageViewHolder = (NewsImageTextImageViewHolder) convertView
                            .getTag();
                    Log.i("convertView !!!!!!= ", "mNewsImageTextImageViewHolder");
                    break;
                case TYPE_NEWSSPECIAL_IMAGE:
                    mNewsSpecialImageViewHolder = (NewsSpecialImageViewHolder) convertView
                            .getTag();
                    Log.i("convertView !!!!!!= ", "mNewsSpecialImageViewHolder");
                    break;
                case TYPE_ADIMAGETEXT:
                    ADImageTextViewHolder tag = (ADImageTextViewHolder) convertView.getTag();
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
                    mNewsLargeImageAtlasViewHolder = (NewsLargeImageAtlasViewHolder) convertView
                            .getTag();
                    Log.i("convertView !!!!!!= ", "mNewsLargeImageAtlasViewHolder");
                    break;
                case TYPE_NEWSIMAGETEXT_ATLAS:
                    mNewsImageTextAtlasViewHolder = (NewsImageTextAtlasViewHolder) convertView
                            .getTag();
                    Log.i("convertView !!!!!!= ", "mNewsImageTextAtlasViewHolder");
                    break;
                case TYPE_NEWSIMAGETEXT_AUDIO:
                    mNewsImageTextAudioViewHolder = (NewsImageTextAudioViewHolder) convertView
                            .getTag();
                    Log.i("convertView !!!!!!= ", "mNewsImageTextAudioViewHolder");
                    break;
                case TYPE_NEWSLARGEIMAGE_AUDIO:
                    mNewsLargeAudioViewHolder = (NewsLargeAudioViewHolder) convertView
                            .getTag();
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
                case TYPE_LIVE_EVENT:
                    mLiveEventViewHolder = (LiveEventViewHolder) convertView.getTag();
                    Log.i("convertView !!!!!!= ", "dateViewHolder");
                    break;
            }
        }
        // Every branch except the poster grid reads the element at this position as a Content; in
        // poster rows the element is a list of Content.
        switch (mType) {
            case TYPE_NEWSIMAGETEXT_VIDEO:
                // Picasso fits the image to the view bounds and shows the loading drawable both
                // while loading and on error. Loading into a recycled ImageView replaces any
                // earlier request for that view.
                Picasso.with(this.mContext)
                        .load(((Content) mDatalist.get(position)).getPicture01HttpUrl()).fit()
                        .error(R.mipmap.bg_common_thumbnail_loading)
                        .placeholder(R.mipmap.bg_common_thumbnail_loading)
                        .into(mNewsImageTextVideoViewHolder.mThumbnailIv);
                // The view-count label appears only when the item's view flag is 1; otherwise it
                // is removed from layout, so a recycled row cannot keep showing another item's
                // count.
                if (((Content) mDatalist.get(position)).getViewFlag() == 1) {
                    mNewsImageTextVideoViewHolder.mViewTv.setVisibility(View.VISIBLE);
                    mNewsImageTextVideoViewHolder.mViewTv.setText(((Content) mDatalist.get(position)).getViewCountName() + "次浏览");
                } else {
                    mNewsImageTextVideoViewHolder.mViewTv.setVisibility(View.GONE);
                }
                mNewsImageTextVideoViewHolder.mTitleTv.setText(((Content) mDatalist.get(position)).getTitle());
                mNewsImageTextVideoViewHolder.mPlaytimeTv.setText(((Content) mDatalist.get(position)).getDuration());
                // Video image-text rows keep the duration and play button but hide the tag image.
                mNewsImageTextVideoViewHolder.mTagIv.setVisibility(View.GONE);
                break;
            // Plain image rows hide the duration, play button, tag and play background that the
            // shared layout carries for video rows.
            case TYPE_NEWSIMAGETEXT_IMAGE:
                mNewsImageTextImageViewHolder.mTitleTv.setText(((Content) mDatalist.get(position)).getTitle());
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

                Picasso.with(this.mContext)
                        .load(((Content) mDatalist.get(position)).getPicture01HttpUrl()).fit()
                        .error(R.mipmap.bg_common_thumbnail_loading)
                        .placeholder(R.mipmap.bg_common_thumbnail_loading)
                        .into(mNewsImageTextImageViewHolder.mThumbnailIv);
                break;
            case TYPE_NEWSSPECIAL_IMAGE:
                Picasso.with(this.mContext)
                        .load(((Content) mDatalist.get(position)).getPicture01HttpUrl()).fit()
                        .error(R.mipmap.bg_common_thumbnail_loading)
                        .placeholder(R.mipmap.bg_common_thumbnail_loading)
                        .into(mNewsSpecialImageViewHolder.mThumbnailIv);
                if (((Content) mDatalist.get(position)).getViewFlag() == 1) {
                    mNewsSpecialImageViewHolder.mViewTv.setVisibility(View.VISIBLE);
                    mNewsSpecialImageViewHolder.mViewTv.setText(((Content) mDatalist.get(position)).getViewCountName() + "次浏览");
                } else {
                    mNewsSpecialImageViewHolder.mViewTv.setVisibility(View.GONE);
                }
                mNewsSpecialImageViewHolder.mTitleTv.setText(((Content) mDatalist.get(position)).getTitle());
                mNewsSpecialImageViewHolder.mPlaytimeTv.setVisibility(View.GONE);
                mNewsSpecialImageViewHolder.mPlayButtonIv.setVisibility(View.GONE);
                mNewsSpecialImageViewHolder.mPlayBackground.setVisibility(View.GONE);
                break;
            // Text-only rows bind just the title and the optional view count.
            case TYPE_NEWSTEXT:
                mNewsTextViewHolder.mTitleTv.setText(((Content) mDatalist.get(position)).getTitle());
                if (((Content) mDatalist.get(position)).getViewFlag() == 1) {
                    mNewsTextViewHolder.mViewTv.setVisibility(View.VISIBLE);
                    mNewsTextViewHolder.mViewTv.setText(((Content) mDatalist.get(position)).getViewCountName() + "次浏览");
                } else {
                    mNewsTextViewHolder.mViewTv.setVisibility(View.GONE);
                }
                break;

            case TYPE_NEWSLARGEIMAGE: {
                // The source label appears only when the item has a source name.
                if (((Content) mDatalist.get(position)).getSourceName() == null) {
                    mNewsLargeImageViewHolder.tv_source.setVisibility(View.GONE);
                } else {
                    mNewsLargeImageViewHolder.tv_source.setVisibility(View.VISIBLE);
                    mNewsLargeImageViewHolder.tv_source.setText(((Content) mDatalist.get(position)).getSourceName());
                }

                // The picture area is found again from the row view instead of the holder, and its
                // height is set from the screen width before the thumbnail loads.
                mVideoContentRl = (RelativeLayout) convertView.findViewById(R.id.rl_video_pic);
                LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) mVideoContentRl.getLayoutParams();

                // 屏幕宽度未初始化时从本地读取
                if (XinHuaPortalConstants.mWindowsWidth == 0) {
                    // Falls back to the stored width, or 1080 when none was stored, and writes it
                    // into the shared static width so later binds skip this read.
                    SharedPreferences sharedPreferences = mContext.getSharedPreferences("dalvotra", Activity.MODE_PRIVATE);
                    XinHuaPortalConstants.mWindowsWidth = sharedPreferences.getInt("WindowsWidth", 1080);
                }

                // The default height keeps a 1080:669 ratio; a 720-pixel screen gives 720 / 1080 *
                // 669 = 446.
                linearParams1.height = (int) (XinHuaPortalConstants.mWindowsWidth / 1080d * 669d);
                // With both picture dimensions known, the height follows the picture's own ratio:
                // a 1280 by 720 picture on a 1080-pixel screen gives 1080 / 1280 * 720 = 607.5,
                // truncated to 607. A width of zero gives an infinite quotient, which the int cast
                // turns into Integer.MAX_VALUE.
                if (((Content) mDatalist.get(position)).getPicture01Width() != null
                        && ((Content) mDatalist.get(position)).getPicture01Height() != null) {
                    float mWidth = ((Content) mDatalist.get(position)).getPicture01Width() * 1f;
                    float mHeight = ((Content) mDatalist.get(position)).getPicture01Height() * 1f;
                    linearParams1.height = (int) ((XinHuaPortalConstants.mWindowsWidth / mWidth) * mHeight);

                } else {
                    linearParams1.height = (int) (XinHuaPortalConstants.mWindowsWidth / 1080d * 669d);
                }

                mVideoContentRl.setLayoutParams(linearParams1);
                Picasso.with(this.mContext)
                        .load(((Content) mDatalist.get(position)).getPicture01HttpUrl()).fit()
                        .error(R.mipmap.bg_common_large_loading)
                        .placeholder(R.mipmap.bg_common_large_loading)
                        .into(mNewsLargeImageViewHolder.mThumbnailIv);
                if (((Content) mDatalist.get(position)).getViewFlag() == 1) {
                    mNewsLargeImageViewHolder.mViewTv.setVisibility(View.VISIBLE);
                    mNewsLargeImageViewHolder.mViewTv.setText(((Content) mDatalist.get(position)).getViewCountName() + "次浏览");
                } else {
                    mNewsLargeImageViewHolder.mViewTv.setVisibility(View.GONE);
                }
                mNewsLargeImageViewHolder.mPlaytimeTv.setText(((Content) mDatalist.get(position)).getDuration());
                mNewsLargeImageViewHolder.mTitleTv.setText(((Content) mDatalist.get(position)).getTitle());
                // Tapping the title stops any inline playback first, then records analytics and
                // history and opens the video detail screen with this row's position, the page
                // name, ids, thumbnail and channel id.
                mNewsLargeImageViewHolder.mTitleTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        setPause();
                        SourcePageAnalyticsHelper.sourcePageCount(mContext, "videoSourcePage",
                                mPageName);
                        MobclickAgent.onEvent(mContext, "videoClickContent");

                        //保存到历史记录
                        CommonTools.saveContentHistory(mContext, (Content) mDatalist.get(position));

                        Intent intent2Video = new Intent(mContext, CommonVideoDetailActivity.class);
                        intent2Video.putExtra("position", position);
                        intent2Video.putExtra("pageName", mPageName);
                        intent2Video.putExtra("videoId", ((Content) mDatalist.get(position)).getContentId());
                        intent2Video.putExtra("contentType", ((Content) mDatalist.get(position)).getContentType());
                        intent2Video.putExtra("thumbPicUrl", ((Content) mDatalist.get(position)).getPicture01HttpUrl());
                        intent2Video.putExtra("channelId", mChannelid);
                        mContext.startActivity(intent2Video);
                    }
                });
                // Collecting needs network and a logged-in user. The login check goes through
                // CollectContentHelper, which answers through the callback.
                mNewsLargeImageViewHolder.mCollectRl.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        if (CommonTools.checkNetStatus(mContext)) {
                            mCollectContentHelper.checkLoginStatus(mContext, new CollectContentHelper.CheckLoginStatusCallback() {
                                @Override
                                public void checkCallBack(boolean bln) {
                                    // Saves the playback state first, under the same keys saveTime
                                    // uses, so the inline video can resume at its position.
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putInt("bigvideo", currPosition);
                                    editor.putBoolean("bigvideo_1", mIsPlying);
                                    editor.commit();
                                    // Only a logged-in result acts; a false result changes nothing
                                    // here.
                                    if (bln) {
                                        SharedPreferences sharedPreferences = mContext.getSharedPreferences("dalvotra",
                                                Activity.MODE_PRIVATE);
                                        // The user id falls back to -1 when none is stored.
                                        long mUserId = sharedPreferences.getLong("userId", -1);
                                        // Toggles the favorite. The on-screen icon changes first
                                        // through updateItem, then the model flag is flipped so
                                        // the next bind draws the same state. Both branches send
                                        // collectContent with the content id, type and the
                                        // constant 400001; only the toast and analytics event
                                        // differ.
                                        if (((Content) mDatalist.get(position)).getFavorite() != null
                                                && ((Content) mDatalist.get(position)).getFavorite()) {
                                            updateItem(position, false);
                                            ((Content) mDatalist.get(position)).setFavorite(false);
                                            CommonTools.showToast(mContext,
                                                    mContext.getResources().getString(R.string.common_cancel_collect_success));

                                            mCollectContentHelper.collectContent(mUserId,
                                                    ((Content) mDatalist.get(position)).getContentId(),
                                                    ((Content) mDatalist.get(position)).getContentType(),
                                                    400001);

                                            MobclickAgent.onEvent(mContext, "videoCancelCollectCount");

                                        } else {
                                            updateItem(position, true);
                                            ((Content) mDatalist.get(position)).setFavorite(true);
                                            CommonTools.showToast(mContext,
                                                    mContext.getResources().getString(R.string.common_collect_success));
                                            mCollectContentHelper.collectContent(mUserId,
                                                    ((Content) mDatalist.get(position)).getContentId(),
                                                    ((Content) mDatalist.get(position)).getContentType(),
                                                    400001);
                                            MobclickAgent.onEvent(mContext, "videoCollectCount");
                                        }
                                    }
                                }
                            });

                        } else {
                            CommonTools.showToast(mContext,
                                    mContext.getResources().getString(R.string.common_no_network_prompt));
                        }

                    }
                });
                // The icon is drawn from the model on every bind, because a recycled row may still
                // show the icon of another item.
                if (((Content) mDatalist.get(position)).getFavorite() != null
                        && ((Content) mDatalist.get(position)).getFavorite()) {
                    mNewsLargeImageViewHolder.mCollectIv
                            .setImageResource(R.mipmap.ic_common_collect_select);
                } else {
                    mNewsLargeImageViewHolder.mCollectIv
                            .setImageResource(R.mipmap.ic_common_collect_unselect);
                }
                // Sharing also saves the playback state, then passes the constant 30001 with the
                // id, title, summary and thumbnail to the share helper.
                mNewsLargeImageViewHolder.mShareRl.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putInt("bigvideo", currPosition);
                        editor.putBoolean("bigvideo_1", mIsPlying);
                        editor.commit();
                        MobclickAgent.onEvent(mContext, "videoShareCount");
                        mShareHelper.startToShareInfo(30001,
                                ((Content) mDatalist.get(position)).getContentId(),
                                ((Content) mDatalist.get(position)).getTitle(),
                                ((Content) mDatalist.get(position)).getSummary(),
                                ((Content) mDatalist.get(position)).getPicture01HttpUrl());
                        Log.e("zpzp",((Content) mDatalist.get(position)).getContentId()+" "+((Content) mDatalist.get(position)).getTitle());

                    }
                });

                // 点击图片先校验频道，再在列表内播放视频
                mNewsLargeImageViewHolder.mVideoPicRl.setOnClickListener(new View.OnClickListener() {
                    // Starting a video resets the saved position to 0 and the play flag to true,
                    // so onPrepared starts the new video from the beginning. mPosition and
                    // mVideoId are set before channelCheck starts because its follow-up steps read
                    // them.
                    public void onClick(View view) {
                        if (CommonTools.checkNetStatus(mContext)) {
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putInt("bigvideo", 0);
                            editor.putBoolean("bigvideo_1", true);
                            editor.commit();
                            mPosition = position;
                            mVideoId = ((Content) mDatalist.get(position)).getContentId();
                            new channelCheck().execute();
                        } else {
                            CommonTools.showToast(mContext,
                                    mContext.getResources().getString(R.string.common_no_network_prompt));
                        }

                    }
                });
                break;
            }
            case TYPE_NEWSSPECIAL_VIDEO:
                // Special video rows show title, view count and thumbnail but hide the play
                // button.
                mNewsSpecialVideoViewHolder.mTitleTv.setText(((Content) mDatalist.get(position)).getTitle());
                mNewsSpecialVideoViewHolder.mPlayButtonIv.setVisibility(View.GONE);
                if (((Content) mDatalist.get(position)).getViewFlag() == 1) {
                    mNewsSpecialVideoViewHolder.mViewTv.setVisibility(View.VISIBLE);
                    mNewsSpecialVideoViewHolder.mViewTv.setText(((Content) mDatalist.get(position)).getViewCountName() + "次浏览");
                } else {
                    mNewsSpecialVideoViewHolder.mViewTv.setVisibility(View.GONE);
                }
                Picasso.with(this.mContext)
                        .load(((Content) mDatalist.get(position)).getPicture01HttpUrl()).fit()
                        .error(R.mipmap.bg_common_thumbnail_loading)
                        .placeholder(R.mipmap.bg_common_thumbnail_loading)
                        .into(mNewsSpecialVideoViewHolder.mThumbnailIv);
                break;
            case TYPE_NEWSPOSTER:
                // The loop counts elements one by one, so size ends equal to contents.size().
                int size = 0;
                final List<Content> contents = (List<Content>) mDatalist.get(position);
                for (int i = 0; i < contents.size(); i++) {
                    size++;
                }
                // Parallel arrays with one slot per grid cell feed CommonGridAdapter; a new grid
                // adapter is built on every bind of this row.
                String[] mNewsTitle = new String[size];
                String[] mNewsTime = new String[size];
                String[] mNewsImage = new String[size];
                Integer[] mNewsPicCount = new Integer[size];
                Integer[] mNewsType = new Integer[size];
                String[] mNewsView = new String[size];
                int[] mNewsViewFlag = new int[size];

                for (int i = 0; i < size; i++) {
                    mNewsTitle[i] = contents.get(i).getTitle();
                    mNewsTime[i] = contents.get(i).getDuration();
                    mNewsImage[i] = contents.get(i).getPicture01HttpUrl();
                    mNewsPicCount[i] = contents.get(i).getPictureCount();
                    mNewsType[i] = contents.get(i).getContentType();
                    mNewsView[i] = contents.get(i).getViewCountName();
                    mNewsViewFlag[i] = contents.get(i).getViewFlag();
                }

                CommonGridAdapter adapter = new CommonGridAdapter(mContext,
                        mNewsTitle, mNewsTime, mNewsImage, mNewsPicCount, mNewsType, mNewsView, mNewsViewFlag);
                mNewsPosterViewHolder.mMainChannelsNewsGridView.setAdapter(adapter);
                // The listener's position parameter is the grid cell index and hides the row
                // position; contents is the list captured from this bind.
                AdapterView.OnItemClickListener mOnClickListener = new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int position, long arg3) {
                        int type = contents.get(position).getContentType();
                        // Analytics depend on the page name. The audio detail page logs one event,
                        // the link and live detail pages log none, and the other named pages log
                        // their own events; channel pages also tag the channel name.
                        if (mPageName.equals("音频详情页")) {
                            MobclickAgent.onEvent(mContext, "audioRecommendClickCount");
                        } else if (!mPageName.equals("CommonLinkDetailActivity")
                                && !mPageName.equals("直播详情页")) {
                            if (mPageName.equals("CommonNewsDetailActivity")) {
                                MobclickAgent.onEvent(mContext, "NewsDetailTextRecommendClick");   //文字新闻详情页—推荐
                            } else {
                                if (mPageName.equals("栏目详情页")) {
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("programName", mProgramTitle);
                                    MobclickAgent.onEvent(mContext, "ProgramContentCount", map);
                                } else if (mPageName.equals("专题详情页")) {
                                    MobclickAgent.onEvent(mContext, "SpecialDetailContentClick");   //专题详情页—内容点击
                                } else if (mPageName.equals("视频详情页")) {
                                    MobclickAgent.onEvent(mContext, "videoRecommendClickCount");   //视频详情页—相关视频点击
                                } else if (mPageName.equals("频道")) {
                                    // On the first-entrance channel a home click is logged as well
                                    // as the channel click.
                                    if (mChannelId == XinHuaPortalConstants.mFirstEntranceId) {
                                        MobclickAgent.onEvent(mContext, "HomeClick");
                                    }
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put("ChannelName", mChannelName);
                                    MobclickAgent.onEvent(mContext, "ChannelContentClick", map);   //频道内容点击
                                }
                            }
                        }

                        // Opens a detail screen by the cell's content type: 6 special, 1 video, 4
                        // atlas, 3 news, 2 audio, 5 link. Types 7 and 8 only record analytics, and
                        // other types do nothing. Every opening branch except the special one
                        // saves the item to history first.
                        if (type == 6) {
                            SourcePageAnalyticsHelper.sourcePageCount(mContext, "specialSourcePage", mPageName);
                            MobclickAgent.onEvent(mContext, "specialClickContent");

                            Intent intent2Topic = new Intent(mContext, CommonSpecialDetailActivity.class);
                            intent2Topic.putExtra("subjectId", contents.get(position).getContentId());
                            intent2Topic.putExtra("thumbPicUrl", contents.get(position).getPicture01HttpUrl());
                            intent2Topic.putExtra("channelId", mChannelid);
                            mContext.startActivity(intent2Topic);

                        } else if (type == 1) {
                            SourcePageAnalyticsHelper.sourcePageCount(mContext, "videoSourcePage", mPageName);
                            MobclickAgent.onEvent(mContext, "videoClickContent");
                            //保存到历史记录
                            CommonTools.saveContentHistory(mContext, contents.get(position));

                            Intent intent2Video = new Intent(mContext, CommonVideoDetailActivity.class);
                            intent2Video.putExtra("videoId", contents.get(position).getContentId());
                            intent2Video.putExtra("contentType", contents.get(position).getContentType());
                            intent2Video.putExtra("thumbPicUrl", contents.get(position).getPicture01HttpUrl());
                            intent2Video.putExtra("channelId", mChannelid);
                            mContext.startActivity(intent2Video);

                        } else if (type == 4) {
                            SourcePageAnalyticsHelper.sourcePageCount(mContext, "atlasSourcePage", mPageName);
                            MobclickAgent.onEvent(mContext, "atlasClickContent");

                            //保存到历史记录
                            CommonTools.saveContentHistory(mContext, contents.get(position));
                            Intent intent2Atlas = new Intent(mContext, AtlasActivity.class);
                            intent2Atlas.putExtra("albumId", contents.get(position).getContentId());
                            intent2Atlas.putExtra("contentType", contents.get(position).getContentType());
                            intent2Atlas.putExtra("thumbPicUrl", contents.get(position).getPicture01HttpUrl());
                            intent2Atlas.putExtra("channelId", mChannelid);
                            mContext.startActivity(intent2Atlas);

                        } else if (type == 3) {
                            SourcePageAnalyticsHelper.sourcePageCount(mContext, "newsSourcePage", mPageName);
                            MobclickAgent.onEvent(mContext, "newsClickContent");

                            //保存到历史记录
                            CommonTools.saveContentHistory(mContext, contents.get(position));
                            Intent intent2News = new Intent(mContext, CommonNewsDetailActivity.class);
                            intent2News.putExtra("contentType", contents.get(position).getContentType());
                            intent2News.putExtra("newsId", contents.get(position).getContentId());
                            intent2News.putExtra("thumbPicUrl", contents.get(position).getPicture01HttpUrl());
                            intent2News.putExtra("channelId", mChannelid);
                            mContext.startActivity(intent2News);

                        } else if (type == 2) {
                            SourcePageAnalyticsHelper.sourcePageCount(mContext, "audioSourcePage", mPageName);
                            MobclickAgent.onEvent(mContext, "audioClickContent");

                            //保存到历史记录
                            CommonTools.saveContentHistory(mContext, contents.get(position));

                            Intent intent2Audio = new Intent(mContext, CommonAudioDetailActivity.class);
                            long middle = System.currentTimeMillis();
                            Log.e("middle", "middle=" + middle);
                            intent2Audio.putExtra("audioId", contents.get(position).getContentId());
                            intent2Audio.putExtra("contentType", contents.get(position).getContentType());
                            intent2Audio.putExtra("thumbPicUrl", contents.get(position).getPicture01HttpUrl());
                            intent2Audio.putExtra("channelId", mChannelid);
                            mContext.startActivity(intent2Audio);

                        } else if (type == 5) {
                            SourcePageAnalyticsHelper.sourcePageCount(mContext, "linkSourcePage", mPageName);
                            MobclickAgent.onEvent(mContext, "linkClickContent");

                            //保存到历史记录
                            CommonTools.saveContentHistory(mContext, contents.get(position));
                            Intent intent2Link = new Intent(mContext, CommonLinkDetailActivity.class);
                            intent2Link.putExtra("contentType", contents.get(position).getContentType());
                            intent2Link.putExtra("hyperlinkId", contents.get(position).getContentId());
                            intent2Link.putExtra("thumbPicUrl", contents.get(position).getPicture01HttpUrl());
                            intent2Link.putExtra("channelId", mChannelid);
                            mContext.startActivity(intent2Link);

                        } else if (type == 7) {
                            SourcePageAnalyticsHelper.sourcePageCount(mContext, "adSourcePage", mPageName);
                            MobclickAgent.onEvent(mContext, "adClickContent");
                        } else if (type == 8) {
                            SourcePageAnalyticsHelper.sourcePageCount(mContext, "liveSourcePage", mPageName);
                            MobclickAgent.onEvent(mContext, "liveClickContent");
                        }

                    }
                };
                mNewsPosterViewHolder.mMainChannelsNewsGridView
                        .setOnItemClickListener(mOnClickListener);
                break;
            // Three thumbnails share one height: screen width minus 72 twice, divided by 4.5. On a
            // 1080-pixel screen that is (1080 - 144) / 4.5 = 208.
            case TYPE_NEWSATLAS: {
                // 界面高度设为算好的值
                LinearLayout.LayoutParams linearParams1 = (LinearLayout.LayoutParams) mNewsAtlasViewHolder.mThumbnailIv1.getLayoutParams();
                LinearLayout.LayoutParams linearParams2 = (LinearLayout.LayoutParams) mNewsAtlasViewHolder.mThumbnailIv2.getLayoutParams();
                LinearLayout.LayoutParams linearParams3 = (LinearLayout.LayoutParams) mNewsAtlasViewHolder.mThumbnailIv3.getLayoutParams();
                // 屏幕宽度未初始化时从本地读取
                if (XinHuaPortalConstants.mWindowsWidth == 0) {
                    SharedPreferences sharedPreferences = mContext.getSharedPreferences("dalvotra", Activity.MODE_PRIVATE);
                    XinHuaPortalConstants.mWindowsWidth = sharedPreferences.getInt("WindowsWidth", 1080);
                }
                linearParams1.height = (int) ((XinHuaPortalConstants.mWindowsWidth - 72 * 2) / 4.5);
                linearParams2.height = (int) ((XinHuaPortalConstants.mWindowsWidth - 72 * 2) / 4.5);
                linearParams3.height = (int) ((XinHuaPortalConstants.mWindowsWidth - 72 * 2) / 4.5);
                mNewsAtlasViewHolder.mThumbnailIv1.setLayoutParams(linearParams1);
                mNewsAtlasViewHolder.mThumbnailIv2.setLayoutParams(linearParams2);
                mNewsAtlasViewHolder.mThumbnailIv3.setLayoutParams(linearParams3);

                if (((Content) mDatalist.get(position)).getViewFlag() == 1) {
                    mNewsAtlasViewHolder.mViewTv.setVisibility(View.VISIBLE);
                    mNewsAtlasViewHolder.mViewTv.setText(((Content) mDatalist.get(position)).getViewCountName() + "次浏览");
                } else {
                    mNewsAtlasViewHolder.mViewTv.setVisibility(View.GONE);
                }
                mNewsAtlasViewHolder.mTitleTv.setText(((Content) mDatalist.get(position)).getTitle());

                // The three thumbnails load the first, second and third picture URLs, each with
                // the atlas loading drawable.
                Picasso.with(this.mContext)
                        .load(((Content) mDatalist.get(position)).getPicture01HttpUrl()).fit()
                        .error(R.mipmap.bg_common_atlas_loading)
                        .placeholder(R.mipmap.bg_common_atlas_loading)
                        .into(mNewsAtlasViewHolder.mThumbnailIv1);
                Picasso.with(this.mContext)
                        .load(((Content) mDatalist.get(position)).getPicture02HttpUrl()).fit()
                        .error(R.mipmap.bg_common_atlas_loading)
                        .placeholder(R.mipmap.bg_common_atlas_loading)
                        .into(mNewsAtlasViewHolder.mThumbnailIv2);
                Picasso.with(this.mContext)
                        .load(((Content) mDatalist.get(position)).getPicture03HttpUrl()).fit()
                        .error(R.mipmap.bg_common_atlas_loading)
                        .placeholder(R.mipmap.bg_common_atlas_loading)
                        .into(mNewsAtlasViewHolder.mThumbnailIv3);
                break;
            }

            case TYPE_ADLARGEIMAGE:
                // Makes sure a screen width is known before sizing the ad picture.
                if (XinHuaPortalConstants.mWindowsWidth == 0) {
                    SharedPreferences sharedPreferences = mContext.getSharedPreferences("dalvotra", Activity.MODE_PRIVATE);
                    XinHuaPortalConstants.mWindowsWidth = sharedPreferences.getInt("WindowsWidth", 1080);
                }
                // Width is the screen width less 18. Height follows the picture ratio, or 1024:317
                // when dimensions are missing; on a 1080-pixel screen that default gives 1062 /
                // 1024 * 317 = 328.8, truncated to 328.
                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mADLargeImageViewHolder.mThumbnailIv.getLayoutParams();
                if (((Content) mDatalist.get(position)).getPicture01Width() != null
                        && ((Content) mDatalist.get(position)).getPicture01Height() != null) {
                    float mWidth = ((Content) mDatalist.get(position)).getPicture01Width() * 1f;
                    float mHeight = ((Content) mDatalist.get(position)).getPicture01Height() * 1f;
                    linearParams.width = (int) (XinHuaPortalConstants.mWindowsWidth - 18.0);
                    linearParams.height = (int) (((XinHuaPortalConstants.mWindowsWidth - 18.0) / mWidth) * mHeight);
                } else {
                    linearParams.width = (int) (XinHuaPortalConstants.mWindowsWidth - 18.0);
                    linearParams.height = (int) (((XinHuaPortalConstants.mWindowsWidth - 18.0) / 1024d) * 317);
                }

                mADLargeImageViewHolder.mThumbnailIv.setLayoutParams(linearParams);
                Picasso.with(this.mContext)
                        .load(((Content) mDatalist.get(position)).getPicture01HttpUrl()).fit()
                        .error(R.mipmap.bg_common_large_loading)
                        .placeholder(R.mipmap.bg_common_large_loading)
                        .into(mADLargeImageViewHolder.mThumbnailIv);
                mADLargeImageViewHolder.mTitleTv.setText(((Content) mDatalist.get(position)).getTitle());
                break;
            case TYPE_SPECIAL:
                // Special rows size the picture like large images, with the 1080:669 fallback, and
                // hide the duration and play button.
                RelativeLayout.LayoutParams linearParams2 = (RelativeLayout.LayoutParams) mSpecialViewHolder.mThumbnailIv.getLayoutParams();

                if (XinHuaPortalConstants.mWindowsWidth == 0) {
                    SharedPreferences sharedPreferences = mContext.getSharedPreferences("dalvotra", Activity.MODE_PRIVATE);
                    XinHuaPortalConstants.mWindowsWidth = sharedPreferences.getInt("WindowsWidth", 1080);
                }
                if (((Content) mDatalist.get(position)).getPicture01Width() != null
                        && ((Content) mDatalist.get(position)).getPicture01Height() != null) {
                    float mWidth = ((Content) mDatalist.get(position)).getPicture01Width() * 1f;
                    float mHeight = ((Content) mDatalist.get(position)).getPicture01Height() * 1f;
                    linearParams2.height = (int) ((XinHuaPortalConstants.mWindowsWidth / mWidth) * mHeight);
                } else {
                    linearParams2.height = (int) (XinHuaPortalConstants.mWindowsWidth / 1080d * 669d);
                }

                mSpecialViewHolder.mThumbnailIv.setLayoutParams(linearParams2);
                Picasso.with(this.mContext)
                        .load(((Content) mDatalist.get(position)).getPicture01HttpUrl()).fit()
                        .error(R.mipmap.bg_common_large_loading)
                        .placeholder(R.mipmap.bg_common_large_loading)
                        .into(mSpecialViewHolder.mThumbnailIv);
                if (((Content) mDatalist.get(position)).getViewFlag() == 1) {
                    mSpecialViewHolder.mViewTv.setVisibility(View.VISIBLE);
                    mSpecialViewHolder.mViewTv.setText(((Content) mDatalist.get(position)).getViewCountName() + "次浏览");
                } else {
                    mSpecialViewHolder.mViewTv.setVisibility(View.GONE);
                }
                mSpecialViewHolder.mTitleTv.setText(((Content) mDatalist.get(position)).getTitle());
                mSpecialViewHolder.mPlaytimeTv.setVisibility(View.GONE);
                mSpecialViewHolder.mPlayButtonIv.setVisibility(View.GONE);
                // Same collect flow as the video row but without saving playback state. The icon
                // is refreshed through updateItem_other, which looks up the news large-image icon
                // id.
                mSpecialViewHolder.mCollectRl
                        .setOnClickListener(new View.OnClickListener() {
                            public void onClick(View arg0) {
                                if (CommonTools.checkNetStatus(mContext)) {
                                    mCollectContentHelper.checkLoginStatus(mContext, new CollectContentHelper.CheckLoginStatusCallback() {
                                        @Override
                                        public void checkCallBack(boolean bln) {
                                            if (bln) {
                                                SharedPreferences sharedPreferences = mContext.getSharedPreferences("dalvotra",
                                                        Activity.MODE_PRIVATE);
                                                long mUserId = sharedPreferences.getLong("userId", -1);

                                                if (((Content) mDatalist.get(position)).getFavorite() != null
                                                        && ((Content) mDatalist.get(position)).getFavorite()) {
                                                    updateItem_other(position, false);
                                                    ((Content) mDatalist.get(position)).setFavorite(false);
                                                    CommonTools.showToast(mContext,
                                                            mContext.getResources().getString(R.string.common_cancel_collect_success));

                                                    mCollectContentHelper.collectContent(mUserId,
                                                            ((Content) mDatalist.get(position)).getContentId(),
                                                            ((Content) mDatalist.get(position)).getContentType(),
                                                            400001);
                                                    MobclickAgent.onEvent(mContext, "videoCancelCollectCount");
                                                } else {
                                                    updateItem_other(position, true);
                                                    ((Content) mDatalist.get(position)).setFavorite(true);
                                                    CommonTools.showToast(mContext,
                                                            mContext.getResources().getString(R.string.common_collect_success));
                                                    mCollectContentHelper.collectContent(mUserId,
                                                            ((Content) mDatalist.get(position)).getContentId(),
                                                            ((Content) mDatalist.get(position)).getContentType(),
                                                            400001);
                                                    MobclickAgent.onEvent(mContext, "videoCollectCount");
                                                }
                                            }
                                        }
                                    });
                                } else {
                                    CommonTools.showToast(mContext,
                                            mContext.getResources().getString(R.string.common_no_network_prompt));
                                }

                            }
                        });
                if (((Content) mDatalist.get(position)).getFavorite() != null
                        && ((Content) mDatalist.get(position)).getFavorite()) {
                    mSpecialViewHolder.mCollectIv.setImageResource(R.mipmap.ic_common_collect_select);
                } else {
                    mSpecialViewHolder.mCollectIv.setImageResource(R.mipmap.ic_common_collect_unselect);
                }
                mSpecialViewHolder.mShareRl.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        // The share target depends on content type: 6 passes the constant 30005, 3
                        // passes 30003, and 5 shares the link URL through startToLinkShareInfo.
                        // Other types do nothing.
                        if (((Content) mDatalist.get(position)).getContentType() == 6) {
                            //专题详情分享数
                            MobclickAgent.onEvent(mContext, "SpecialDetailShareClick");
                            mShareHelper.startToShareInfo(30005,
                                    ((Content) mDatalist.get(position)).getContentId(),
                                    ((Content) mDatalist.get(position)).getTitle(),
                                    ((Content) mDatalist.get(position)).getSummary(),
                                    ((Content) mDatalist.get(position)).getPicture01HttpUrl());
                            Log.e("zpzp",((Content) mDatalist.get(position)).getContentId()+" "+((Content) mDatalist.get(position)).getTitle());
                        } else if (((Content) mDatalist.get(position)).getContentType() == 3) {
                            //文字新闻详情分享数
                            MobclickAgent.onEvent(mContext, "NewsDetailShareClick");
                            mShareHelper.startToShareInfo(30003,
                                    ((Content) mDatalist.get(position)).getContentId(),
                                    ((Content) mDatalist.get(position)).getTitle(),
                                    ((Content) mDatalist.get(position)).getSummary(),
                                    ((Content) mDatalist.get(position)).getPicture01HttpUrl());
                        } else if (((Content) mDatalist.get(position)).getContentType() == 5) {
                            mShareHelper.startToLinkShareInfo(((Content) mDatalist.get(position)).getTitle(),
                                    ((Content) mDatalist.get(position)).getSummary(),
                                    ((Content) mDatalist.get(position)).getPicture01HttpUrl(),
                                    ((Content) mDatalist.get(position)).getUrl());
                        }

                    }
                });
                break;
            case TYPE_NEWSLARGEATLAS:
                // Large atlas rows size the picture like large images and reuse the duration label
                // for the picture count.
                if (((Content) mDatalist.get(position)).getViewFlag() == 1) {
                    mNewsLargeImageAtlasViewHolder.mViewTv.setVisibility(View.VISIBLE);
                    mNewsLargeImageAtlasViewHolder.mViewTv.setText(((Content) mDatalist.get(position)).getViewCountName() + "次浏览");
                } else {
                    mNewsLargeImageAtlasViewHolder.mViewTv.setVisibility(View.GONE);
                }
                // 界面高度设为算好的值
                RelativeLayout.LayoutParams linearParams5 = (RelativeLayout.LayoutParams) mNewsLargeImageAtlasViewHolder.mThumbnailIv.getLayoutParams();
                // 屏幕宽度未初始化时从本地读取
                if (XinHuaPortalConstants.mWindowsWidth == 0) {
                    SharedPreferences sharedPreferences = mContext.getSharedPreferences("dalvotra", Activity.MODE_PRIVATE);
                    XinHuaPortalConstants.mWindowsWidth = sharedPreferences.getInt("WindowsWidth", 1080);
                }
                if (((Content) mDatalist.get(position)).getPicture01Width() != null
                        && ((Content) mDatalist.get(position)).getPicture01Height() != null) {
                    float mWidth = ((Content) mDatalist.get(position)).getPicture01Width() * 1f;
                    float mHeight = ((Content) mDatalist.get(position)).getPicture01Height() * 1f;
                    linearParams5.height = (int) ((XinHuaPortalConstants.mWindowsWidth / mWidth) * mHeight);
                } else {
                    linearParams5.height = (int) (XinHuaPortalConstants.mWindowsWidth / 1080d * 669d);
                }
                mNewsLargeImageAtlasViewHolder.mThumbnailIv
                        .setLayoutParams(linearParams5);
                Picasso.with(this.mContext)
                        .load(((Content) mDatalist.get(position)).getPicture01HttpUrl()).fit()
                        .error(R.mipmap.bg_common_large_loading)
                        .placeholder(R.mipmap.bg_common_large_loading)
                        .into(mNewsLargeImageAtlasViewHolder.mThumbnailIv);
                mNewsLargeImageAtlasViewHolder.mTitleTv.setText(((Content) mDatalist
                        .get(position)).getTitle());
                // A null picture count is shown as 0.
                if (((Content) mDatalist.get(position)).getPictureCount() != null) {
                    mNewsLargeImageAtlasViewHolder.mPlaytimeTv
                            .setText(((Content) mDatalist.get(position)).getPictureCount()
                                    + "");
                } else {
                    mNewsLargeImageAtlasViewHolder.mPlaytimeTv.setText("0");
                }
                mNewsLargeImageAtlasViewHolder.mPlayButtonIv
                        .setImageResource(R.mipmap.ic_atlas);
                // Same collect flow as special rows, with atlas analytics event names.
                mNewsLargeImageAtlasViewHolder.mCollectRl
                        .setOnClickListener(new View.OnClickListener() {
                            public void onClick(View arg0) {
                                if (CommonTools.checkNetStatus(mContext)) {
                                    mCollectContentHelper.checkLoginStatus(mContext, new CollectContentHelper.CheckLoginStatusCallback() {
                                        @Override
                                        public void checkCallBack(boolean bln) {
                                            if (bln) {
                                                SharedPreferences sharedPreferences = mContext.getSharedPreferences("dalvotra",
                                                        Activity.MODE_PRIVATE);
                                                long mUserId = sharedPreferences.getLong("userId", -1);
                                                if (((Content) mDatalist.get(position)).getFavorite() != null
                                                        && ((Content) mDatalist.get(position)).getFavorite()) {
                                                    updateItem_other(position, false);
                                                    ((Content) mDatalist.get(position)).setFavorite(false);
                                                    CommonTools.showToast(mContext,
                                                            mContext.getResources().getString(R.string.common_cancel_collect_success));

                                                    mCollectContentHelper.collectContent(mUserId,
                                                            ((Content) mDatalist.get(position)).getContentId(),
                                                            ((Content) mDatalist.get(position)).getContentType(),
                                                            400001);
                                                    MobclickAgent.onEvent(mContext, "atlasCancelCollectCount");
                                                } else {
                                                    updateItem_other(position, true);
                                                    ((Content) mDatalist.get(position)).setFavorite(true);
                                                    CommonTools.showToast(mContext,
                                                            mContext.getResources().getString(R.string.common_collect_success));
                                                    mCollectContentHelper.collectContent(mUserId,
                                                            ((Content) mDatalist.get(position)).getContentId(),
                                                            ((Content) mDatalist.get(position)).getContentType(),
                                                            400001);
                                                    MobclickAgent.onEvent(mContext, "atlasCollectCount");
                                                }
                                            }
                                        }
                                    });
                                } else {
                                    CommonTools.showToast(mContext,
                                            mContext.getResources().getString(R.string.common_no_network_prompt));
                                }

                            }
                        });
                if (((Content) mDatalist.get(position)).getFavorite() != null
                        && ((Content) mDatalist.get(position)).getFavorite()) {
                    mNewsLargeImageAtlasViewHolder.mCollectIv
                            .setImageResource(R.mipmap.ic_common_collect_select);
                } else {
                    mNewsLargeImageAtlasViewHolder.mCollectIv
                            .setImageResource(R.mipmap.ic_common_collect_unselect);
                }
                // Atlas sharing passes the constant 30004 with id, title, summary and thumbnail.
                mNewsLargeImageAtlasViewHolder.mShareRl
                        .setOnClickListener(new View.OnClickListener() {
                            public void onClick(View arg0) {
                                MobclickAgent.onEvent(mContext, "atlasShareCount");
                                mShareHelper.startToShareInfo(30004,
                                        ((Content) mDatalist.get(position)).getContentId(),
                                        ((Content) mDatalist.get(position)).getTitle(),
                                        ((Content) mDatalist.get(position)).getSummary(),
                                        ((Content) mDatalist.get(position)).getPicture01HttpUrl());
                                Log.e("zpzp",((Content) mDatalist.get(position)).getContentId()+" "+((Content) mDatalist.get(position)).getTitle());
                            }
                        });
                break;

            case TYPE_NEWSIMAGETEXT_ATLAS:
                // Image-text atlas rows show the picture count and the raw view count as text,
                // with no view-flag check, and replace the play button with the atlas icon.
                Picasso.with(this.mContext)
                        .load(((Content) mDatalist.get(position)).getPicture01HttpUrl()).fit()
                        .error(R.mipmap.bg_common_thumbnail_loading)
                        .placeholder(R.mipmap.bg_common_thumbnail_loading)
                        .into(mNewsImageTextAtlasViewHolder.mThumbnailIv);
                mNewsImageTextAtlasViewHolder.mTitleTv.setText(((Content) mDatalist
                        .get(position)).getTitle());
                mNewsImageTextAtlasViewHolder.mPlaytimeTv
                        .setText(((Content) mDatalist.get(position)).getPictureCount()
                                + "");
                mNewsImageTextAtlasViewHolder.mViewTv
                        .setText(((Content) mDatalist.get(position)).getViewCount() + "");
                mNewsImageTextAtlasViewHolder.mTagIv.setVisibility(View.GONE);
                mNewsImageTextAtlasViewHolder.mPlayButtonIv
                        .setImageResource(R.mipmap.ic_atlas);
                break;
            case TYPE_NEWSIMAGETEXT_AUDIO:
                // Image-text audio rows show the duration and swap the play button for the audio
                // icon.
                Picasso.with(this.mContext)
                        .load(((Content) mDatalist.get(position)).getPicture01HttpUrl()).fit()
                        .error(R.mipmap.bg_common_thumbnail_loading)
                        .placeholder(R.mipmap.bg_common_thumbnail_loading)
                        .into(mNewsImageTextAudioViewHolder.mThumbnailIv);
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
            case TYPE_NEWSLARGEIMAGE_AUDIO:
                // Large audio rows show the source label when present and size the picture like
                // large images.
                RelativeLayout.LayoutParams linearParams6 = (RelativeLayout.LayoutParams) mNewsLargeAudioViewHolder.mThumbnailIv.getLayoutParams();

                if (((Content) mDatalist.get(position)).getSourceName() == null) {
                    mNewsLargeAudioViewHolder.tv_source.setVisibility(View.GONE);
                } else {
                    mNewsLargeAudioViewHolder.tv_source.setVisibility(View.VISIBLE);
                    mNewsLargeAudioViewHolder.tv_source.setText(((Content) mDatalist.get(position)).getSourceName());
                }

                if (XinHuaPortalConstants.mWindowsWidth == 0) {
                    SharedPreferences sharedPreferences = mContext.getSharedPreferences("dalvotra", Activity.MODE_PRIVATE);
                    XinHuaPortalConstants.mWindowsWidth = sharedPreferences.getInt("WindowsWidth", 1080);
                }
                if (((Content) mDatalist.get(position)).getPicture01Width() != null
                        && ((Content) mDatalist.get(position)).getPicture01Height() != null) {
                    float mWidth = ((Content) mDatalist.get(position)).getPicture01Width() * 1f;
                    float mHeight = ((Content) mDatalist.get(position)).getPicture01Height() * 1f;
                    linearParams6.height = (int) ((XinHuaPortalConstants.mWindowsWidth / mWidth) * mHeight);
                } else {
                    linearParams6.height = (int) (XinHuaPortalConstants.mWindowsWidth / 1080d * 669d);
                }
                mNewsLargeAudioViewHolder.mThumbnailIv.setLayoutParams(linearParams6);
                Picasso.with(this.mContext)
                        .load(((Content) mDatalist.get(position)).getPicture01HttpUrl()).fit()
                        .error(R.mipmap.bg_common_large_loading)
                        .placeholder(R.mipmap.bg_common_large_loading)
                        .into(mNewsLargeAudioViewHolder.mThumbnailIv);
                if (((Content) mDatalist.get(position)).getViewFlag() == 1) {
                    mNewsLargeAudioViewHolder.mViewTv.setVisibility(View.VISIBLE);
                    mNewsLargeAudioViewHolder.mViewTv.setText(((Content) mDatalist.get(position)).getViewCountName() + "次浏览");
                } else {
                    mNewsLargeAudioViewHolder.mViewTv.setVisibility(View.GONE);
                }
                mNewsLargeAudioViewHolder.mTitleTv.setText(((Content) mDatalist.get(position)).getTitle());
                mNewsLargeAudioViewHolder.mPlaytimeTv.setText(((Content) mDatalist.get(position)).getDuration());
                mNewsLargeAudioViewHolder.mPlayButtonIv.setImageResource(R.mipmap.ic_audio);
                // Same collect flow as special rows, with audio analytics event names.
                mNewsLargeAudioViewHolder.mCollectRl
                        .setOnClickListener(new View.OnClickListener() {
                            public void onClick(View arg0) {
                                if (CommonTools.checkNetStatus(mContext)) {
                                    mCollectContentHelper.checkLoginStatus(mContext, new CollectContentHelper.CheckLoginStatusCallback() {
                                        @Override
                                        public void checkCallBack(boolean bln) {
                                            if (bln) {
                                                SharedPreferences sharedPreferences = mContext.getSharedPreferences("dalvotra",
                                                        Activity.MODE_PRIVATE);
                                                long mUserId = sharedPreferences.getLong("userId", -1);
                                                if (((Content) mDatalist.get(position)).getFavorite() != null
                                                        && ((Content) mDatalist.get(position)).getFavorite()) {
                                                    updateItem_other(position, false);
                                                    ((Content) mDatalist.get(position)).setFavorite(false);

                                                    CommonTools.showToast(mContext,
                                                            mContext.getResources().getString(R.string.common_cancel_collect_success));
                                                    mCollectContentHelper.collectContent(mUserId,
                                                            ((Content) mDatalist.get(position)).getContentId(),
                                                            ((Content) mDatalist.get(position)).getContentType(),
                                                            400001);
                                                    MobclickAgent.onEvent(mContext, "audioCancelCollectCount");
                                                } else {
                                                    updateItem_other(position, true);
                                                    ((Content) mDatalist.get(position)).setFavorite(true);
                                                    CommonTools.showToast(mContext,
                                                            mContext.getResources().getString(R.string.common_collect_success));
                                                    mCollectContentHelper.collectContent(mUserId,
                                                            ((Content) mDatalist.get(position)).getContentId(),
                                                            ((Content) mDatalist.get(position)).getContentType(),
                                                            400001);
                                                    MobclickAgent.onEvent(mContext, "audioCollectCount");
                                                }
                                            }
                                        }
                                    });
                                } else {
                                    CommonTools.showToast(mContext,
                                            mContext.getResources().getString(R.string.common_no_network_prompt));
                                }

                            }
                        });
                if (((Content) mDatalist.get(position)).getFavorite() != null
                        && ((Content) mDatalist.get(position)).getFavorite()) {
                    mNewsLargeAudioViewHolder.mCollectIv
                            .setImageResource(R.mipmap.ic_common_collect_select);
                } else {
                    mNewsLargeAudioViewHolder.mCollectIv
                            .setImageResource(R.mipmap.ic_common_collect_unselect);
                }

                // Audio sharing passes the constant 30002 with id, title, summary and thumbnail.
                mNewsLargeAudioViewHolder.mShareRl
                        .setOnClickListener(new View.OnClickListener() {
                            public void onClick(View arg0) {
                                MobclickAgent.onEvent(mContext, "audioShareCount");
                                mShareHelper.startToShareInfo(30002,
                                        ((Content) mDatalist.get(position)).getContentId(),
                                        ((Content) mDatalist.get(position)).getTitle(),
                                        ((Content) mDatalist.get(position)).getSummary(),
                                        ((Content) mDatalist.get(position)).getPicture01HttpUrl());
                                Log.e("zpzp",((Content) mDatalist.get(position)).getContentId()+" "+((Content) mDatalist.get(position)).getTitle());
                            }
                        });
                break;
            case TYPE_DATE:
                // The background is chosen by title length: under 4 characters bg_date1, exactly 4
                // bg_date2, 5 or more bg_date3. A 4-character title fails length < 4 but passes
                // length < 5, so it gets bg_date2.
                dateViewHolder.mTitleTv.setText(((Content) mDatalist.get(position)).getTitle());
                if (((Content) mDatalist.get(position)).getTitle().length() < 4) {
                    dateViewHolder.relativeLayout.setBackgroundResource(R.mipmap.bg_date1);
                } else if (((Content) mDatalist.get(position)).getTitle().length() < 5) {
                    dateViewHolder.relativeLayout.setBackgroundResource(R.mipmap.bg_date2);
                } else {
                    dateViewHolder.relativeLayout.setBackgroundResource(R.mipmap.bg_date3);
                }
                break;
            case TYPE_BIGDATE:
                // Big-date rows hide the separator image and pick the background by the same
                // length rule.
                dateViewHolder.mTitleTv.setText(((Content) mDatalist.get(position)).getTitle() + "");
                dateViewHolder.imageView.setVisibility(View.GONE);
                if (((Content) mDatalist.get(position)).getTitle().length() < 4) {
                    dateViewHolder.relativeLayout.setBackgroundResource(R.mipmap.bg_date1);
                } else if (((Content) mDatalist.get(position)).getTitle().length() < 5) {
                    dateViewHolder.relativeLayout.setBackgroundResource(R.mipmap.bg_date2);
                } else {
                    dateViewHolder.relativeLayout.setBackgroundResource(R.mipmap.bg_date3);
                }
                break;

            case TYPE_LIVE_EVENT:
                final Content content = (Content) mDatalist.get(position);
                Picasso.with(mContext).load(content.getPicture01HttpUrl()).fit().error(R.mipmap.bg_common_thumbnail_loading)
                        .placeholder(R.mipmap.bg_common_thumbnail_loading)
                        .into(mLiveEventViewHolder.mImgLiveListBack);

                // Live status 0 to 3 each select a status badge; any other value sets no
                // background, so the badge keeps whatever the view already had.
                if (content.getLiveEventStatus() == 0) {
                    mLiveEventViewHolder.mTvLiveListStatus.setBackgroundResource(R.mipmap.img_live_begin);
                } else if (content.getLiveEventStatus() == 1) {
                    mLiveEventViewHolder.mTvLiveListStatus.setBackgroundResource(R.mipmap.img_live_ing);
                } else if (content.getLiveEventStatus() == 2) {
                    mLiveEventViewHolder.mTvLiveListStatus.setBackgroundResource(R.mipmap.img_live_end);
                } else if (content.getLiveEventStatus() == 3) {
                    mLiveEventViewHolder.mTvLiveListStatus.setBackgroundResource(R.mipmap.img_live_back);
                }

                mLiveEventViewHolder.mTvLiveListPeople.setText(content.getViewCountName() + "参与");
                mLiveEventViewHolder.mTvLiveListTitle.setText(CommonTools.replaceBlank(content.getTitle()));
                // The pay tag is hidden first, so any free value other than 0 or 2 leaves it
                // hidden. 0 shows the paid label, 2 the purchased label, and 1 sets the free text
                // while keeping it hidden.
                mLiveEventViewHolder.mTvLiveListPayTag.setVisibility(View.GONE);
                if (content.getFree() == 0) {
                    mLiveEventViewHolder.mTvLiveListPayTag.setVisibility(View.VISIBLE);
                    mLiveEventViewHolder.mTvLiveListPayTag.setText("付费");
                } else if (content.getFree() == 1) {
                    mLiveEventViewHolder.mTvLiveListPayTag.setText("免费");
                    mLiveEventViewHolder.mTvLiveListPayTag.setVisibility(View.GONE);
                } else if (content.getFree() == 2) {
                    mLiveEventViewHolder.mTvLiveListPayTag.setText("已购");
                    mLiveEventViewHolder.mTvLiveListPayTag.setVisibility(View.VISIBLE);
                }
                // Shows the begin and end times, each formatted by the shared helper and joined by
                // a dash.
                mLiveEventViewHolder.mTvLiveListTime.setText(CommonTools.formatTimeAll(content.getBeginTime())+" — "+CommonTools.formatTimeAll(content.getEndTime()));
                    // Tapping the picture passes the full data list and this index to the shared
                    // navigation helper; the context is cast to Activity.
                    mLiveEventViewHolder.mImgLiveListBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CommonTools.toActivity((Activity)mContext,mDatalist,position,false,"直播事件",0);

                        }
                    });

                break;
        }
        // The same view is returned whether it was inflated or recycled.
        return convertView;
    }

    /**
     * Formats milliseconds as mm:ss, or hh:mm:ss once an hour is reached. 3,725,000 ms is 3725 s,
     * which is 1 h 2 min 5 s and shows as 01:02:05; 65,000 ms shows as 01:05; anything under a
     * second shows 00:00.
     */
    private void updateTextViewWithTimeFormat(TextView view, int second) {
        // Integer division drops the sub-second remainder before the split into hours, minutes and
        // seconds.
        second = second / 1000;
        int hh = second / 3600;
        int mm = second % 3600 / 60;
        int ss = second % 60;
        String strTemp = null;
        if (hh != 0) {
            strTemp = String.format("%02d:%02d:%02d", hh, mm, ss);
        } else {
            strTemp = String.format("%02d:%02d", mm, ss);
        }
        view.setText(strTemp);
    }

    /**
     * 获取本应用接收的流量
     */
    private long getTotalRxBytes() {
        // Bytes received by this app's uid, converted to KB by integer division; 2,048,000 bytes
        // gives 2000. Returns 0 where per-uid statistics are unsupported.
        return TrafficStats.getUidRxBytes(mContext.getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0
                : (TrafficStats.getUidRxBytes(mContext.getApplicationInfo().uid) / 1024);//转为KB
    }

    // 更新可见条目的收藏图标
    private void updateItem(int index, boolean flag) {
        // 判断ListView收否存在
        if (mSpecialDetailXlv != null) {
            // 获取首个可见条目所在位置
            int visiblePosition = mSpecialDetailXlv.getFirstVisiblePosition();
            // 按可见范围内的位置（偏移2）取条目视图
            final ImageView mCollectIv = (ImageView) mSpecialDetailXlv.getChildAt(
                    index - visiblePosition + 2).findViewById(
                    R.id.iv_video_largeimage_collect);
            // true draws the selected icon and false the unselected one; the caller changes the
            // model flag separately.
            if (flag) {
                mCollectIv.setImageResource(R.mipmap.ic_common_collect_select);
            } else {
                mCollectIv.setImageResource(R.mipmap.ic_common_collect_unselect);
            }
        }
    }

    // 更新可见条目的收藏图标
    private void updateItem_other(int index, boolean flag) {
        // 判断ListView收否存在
        if (mSpecialDetailXlv != null) {
            // 获取首个可见条目所在位置
            int visiblePosition = mSpecialDetailXlv.getFirstVisiblePosition();
            // 按可见范围内的位置（偏移2）取条目视图
            final ImageView mCollectIv = (ImageView) mSpecialDetailXlv.getChildAt(
                    index - visiblePosition + 2).findViewById(
                    R.id.iv_news_largeimage_collect);
            // Works like updateItem but finds the icon by the news large-image id used by special,
            // atlas and audio large rows.
            if (flag) {
                mCollectIv.setImageResource(R.mipmap.ic_common_collect_select);
            } else {
                mCollectIv.setImageResource(R.mipmap.ic_common_collect_unselect);
            }
        }
    }

    // 在列表条目内播放视频
    private void playVideoItem(int index, boolean refresh) {
        // 判断ListView收否存在
        if (mSpecialDetailXlv != null) {
            // 停止上一个正在播放的视频
            if (staticVideoPicRl != null && staticVV != null && staticVideoRl != null && mProgress != null) {
                // Stops the previously playing row: shows its thumbnail again, hides its video
                // layer, pauses it and zeroes the old seek bar. This runs only after a player has
                // been set up once.
                staticVideoPicRl.setVisibility(View.VISIBLE);
                staticVideoRl.setVisibility(View.GONE);
                staticVV.pause();
                mProgress.setProgress(0);
            }
            if (mUIHandler != null) {
                // Pending ticks of the old handler are removed before the position counters reset
                // to 0, so an old tick cannot overwrite the new counters.
                mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
            }
            currPosition = 0;
            duration = 0;
            // 获取首个可见条目所在位置
            int visiblePosition = mSpecialDetailXlv.getFirstVisiblePosition();
            Log.i("Main", "index:" + index + "" + " " + (index - visiblePosition + 1) + "");

            // Finds the row view from the data index relative to the first visible position; the
            // tapped row has to be on screen for this child to exist.
            View view1 = mSpecialDetailXlv.getChildAt(
                    index - visiblePosition + 2);

            // These lookups repoint the shared player fields to the tapped row, and every listener
            // below works through them.
            mVV = (CustomVideoView) view1.findViewById(R.id.video_demo);
            mPlaybtn = (ImageView) view1.findViewById(R.id.pause);
            mVideoPicRl = (RelativeLayout) view1
                    .findViewById(R.id.rl_video_largeimage);
            RelativeLayout mVideoRl = (RelativeLayout) view1
                    .findViewById(R.id.real_layout);

            mControllerLinear = (RelativeLayout) view1
                    .findViewById(R.id.controlbar);
            mProgress = (SeekBar) view1.findViewById(R.id.seekBar);
            mDuration = (TextView) view1.findViewById(R.id.time_total);
            mCurrPostion = (TextView) view1.findViewById(R.id.time_current);
            bufferLayout = (LinearLayout) view1.findViewById(R.id.buffer_layout);
            ImageView mScreen = (ImageView) view1.findViewById(R.id.screen);

            // The statics now point at this row, so a later setPause or playVideoItem can stop it.
            staticVideoRl = mVideoRl;
            staticVV = mVV;
            staticVideoPicRl = mVideoPicRl;

            // Hides the thumbnail block and shows the video layer with its controller and buffer
            // indicator. The player background stays black until onPrepared makes it transparent.
            mVideoPicRl.setVisibility(View.GONE);

            MobclickAgent.onEvent(mContext, "videoClickContent");

            bufferLayout.setVisibility(View.VISIBLE);
            mVV.setBackgroundColor(Color.parseColor("#000000"));
            mVideoRl.setVisibility(View.VISIBLE);
            mControllerLinear.setVisibility(View.VISIBLE);
            // Both time labels start at 00:00 until the first tick fills them.
            updateTextViewWithTimeFormat(mCurrPostion, 0);
            updateTextViewWithTimeFormat(mDuration, 0);

            // A path is set only for a non-empty URL; otherwise the item is marked as not playing
            // and the player gets no source.
            if (((Content) mDatalist.get(index)).getUrl() != null && !((Content) mDatalist.get(index)).getUrl().equals("")) {
                mVV.setVideoPath(((Content) mDatalist.get(index)).getUrl());
            } else {
                ((Content) mDatalist.get(index)).setPlaying(false);
            }
            mVV.setKeepScreenOn(true);
            // Returning false reports the error as not handled by this listener.
            mVV.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.e("wwww", "视频错误");
                    return false;
                }
            });
            // Lifting a finger on the full-screen button opens the full-screen player with the
            // current position, the play flag and the URL of the row at mPosition. It then pauses
            // the inline player and requests landscape, ignoring any failure. Returning true
            // consumes every touch on the button.
            mScreen.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View paramAnonymousView, MotionEvent paramAnonymousMotionEvent) {
                    switch (paramAnonymousMotionEvent.getAction()) {
                        case MotionEvent.ACTION_UP:

                            XinHuaPortalConstants.mIsBack = false;

                            Intent intent2Video = new Intent(mContext, CommonFullScreenVideoActivity.class);
                            intent2Video.putExtra("currentTime", currPosition);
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
                                mActivity
                                        .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            } catch (Exception e) {

                            }
                            break;
                    }
                    return true;
                }
            });
            // Toggles between playing and paused and mirrors the state into a shared static flag.
            // Pausing also removes the pending hide message, so the controller stays visible while
            // paused.
            mPlaybtn.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View paramAnonymousView, MotionEvent paramAnonymousMotionEvent) {
                    switch (paramAnonymousMotionEvent.getAction()) {
                        case MotionEvent.ACTION_UP:

                            if (!mIsPlying) {
                                mIsPlying = true;
                                XinHuaPortalConstants.mIsPlaying = true;
                                mPlaybtn.setImageResource(R.drawable.ic_stop_media);
                                mVV.start();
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

            // Tapping the video toggles the controller; showing it schedules a hide after 7000 ms.
            mVV.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View paramAnonymousView,
                                       MotionEvent paramAnonymousMotionEvent) {
                    switch (paramAnonymousMotionEvent.getAction()) {
                        case MotionEvent.ACTION_UP:
                            if (mControllerLinear.getVisibility() == View.VISIBLE) {
                                mControllerLinear.setVisibility(View.GONE);
                            } else {
                                mControllerLinear.setVisibility(View.VISIBLE);
                                // UI_EVENT_UPDATE_CURRPOSITION is 1, so this message's what value
                                // is 5, the hide-controller message; 4 is the completion message.
                                mUIHandler
                                        .sendEmptyMessageDelayed(
                                                UI_EVENT_UPDATE_CURRPOSITION + 4,
                                                7000);
                            }
                            break;
                    }

                    return true;
                }
            });
            // On completion the tick loop stops and the completion message resets the player and
            // labels.
            mVV.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                public void onCompletion(MediaPlayer mp) {
                    mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
                    mUIHandler
                            .removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
                    mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION + 3);
                }
            });
            // Resumes from the saved state: position and play flag come from preferences, which a
            // new tap resets to 0 and true, while collect and share clicks store the current
            // values.
            mVV.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                public void onPrepared(MediaPlayer mp) {
                    Log.e("Main111", "准备就绪");
                    Log.i("Main", "index:" + index + "" + " " + (index - visiblePosition + 1) + "");

                    int currPosition1 = sharedPreferences.getInt("bigvideo", 0);
                    mIsPlying = sharedPreferences.getBoolean("bigvideo_1", true);
                    mVV.setBackgroundColor(Color.parseColor("#00ffffff"));

                    //设置影片大小
                    mVV.setVideoWidth(mp.getVideoWidth());
                    // Passes the decoded video size to the custom view so it can lay out the
                    // picture.
                    mVV.setVideoHeight(mp.getVideoHeight());

                    mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARED;
                    // Both branches seek to the saved position and schedule the controller to hide
                    // after 3000 ms. Only the playing branch starts playback and hides the buffer
                    // indicator.
                    if (mIsPlying) {

                        Log.e("Main111", "start ");
                        mPlaybtn.setImageResource(R.drawable.ic_stop_media);
                        mVV.seekTo(currPosition1);
                        updateTextViewWithTimeFormat(mCurrPostion, currPosition1);
                        mProgress.setProgress(currPosition1);
                        mVV.start();
                        bufferLayout.setVisibility(View.GONE);
                        mUIHandler
                                .sendEmptyMessageDelayed(
                                        UI_EVENT_UPDATE_CURRPOSITION + 4, 3000);

                    } else {
                        Log.e("Main111", "stop ");
                        mPlaybtn.setImageResource(R.drawable.ic_play_media);
                        mVV.seekTo(currPosition1);

                        updateTextViewWithTimeFormat(mCurrPostion, currPosition1);
                        mProgress.setProgress(currPosition1);
                        mVV.pause();
                        mUIHandler
                                .sendEmptyMessageDelayed(
                                        UI_EVENT_UPDATE_CURRPOSITION + 4, 3000);
                    }
                    // Starts the 500 ms progress loop in either state.
                    mUIHandler
                            .sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
                }

            });

            // Progress units are milliseconds, because each tick sets the maximum to the duration.
            mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    updateTextViewWithTimeFormat(mCurrPostion, progress);

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Stops ticks while dragging so they do not move the thumb back to the playing
                    // position.
                    mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    int iseekPos = seekBar.getProgress();
                    // Seeks to the position where the drag ended and restarts the tick loop.
                    mVV.seekTo(iseekPos);
                    mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
                    Log.e("Main", "seekBar=" + iseekPos);

                }

            });
            // The Handler binds to the looper of the thread running playVideoItem; called from
            // onPostExecute, that is the main thread, so the messages can touch views.
            mUIHandler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case UI_EVENT_UPDATE_CURRPOSITION:
                            // 刷新播放进度
                            currPosition = mVV.getCurrentPosition();
                            duration = mVV.getDuration();
                            // oldData at zero marks the first sample; after that newData and
                            // oldData are both set to the current total in KB.
                            if (oldData == 0) {
                                oldData = getTotalRxBytes();
                            } else {
                                newData = getTotalRxBytes();
                                oldData = getTotalRxBytes();
                            }
                            updateTextViewWithTimeFormat(mCurrPostion, currPosition);
                            updateTextViewWithTimeFormat(mDuration, duration);
                            // The maximum is set before the progress, so a position beyond the
                            // previous maximum is not clamped.
                            mProgress.setMax(duration);
                            mProgress.setProgress(currPosition);

                            // Reposts itself every 500 ms until removed by a seek drag,
                            // completion, a new playVideoItem or setPause.
                            mUIHandler.sendEmptyMessageDelayed(
                                    UI_EVENT_UPDATE_CURRPOSITION, 500);
                            break;
                        // On completion the player seeks back to 0 and the button shows play; the
                        // tick loop restarts so the labels keep updating.
                        case UI_EVENT_UPDATE_CURRPOSITION + 3:
                            // 播放结束，回到起点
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

                            mUIHandler.sendEmptyMessageDelayed(
                                    UI_EVENT_UPDATE_CURRPOSITION, 500);

                            break;
                        // Hides the controller; sent after 3000 ms from onPrepared and after 7000
                        // ms when a tap shows it.
                        case UI_EVENT_UPDATE_CURRPOSITION + 4:
                            mControllerLinear.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                }
            };
            // Publishes the new handler so setPause can cancel its messages.
            staticUIHandler = mUIHandler;
        }
    }

    /**
     * Asks the server whether the channel in mChannelid still allows playback, then, on the main
     * thread, either plays the row at mPosition or shows a notice. It returns no data; the outcome
     * travels in mDelete.
     */
    private class channelCheck extends
            AsyncTask<Void, Void, CheckPermission> {
        @Override
        protected CheckPermission doInBackground(Void... params) {
            // Resets the outcome so a result left from an earlier check does not carry over.
            mDelete = 0;
            String url = "https://tv.example/portal-webApp/phone/channel/" + mChannelid + "/check";
            // The request posts the stored token as a form field to the channel's check path.
            RequestBody formBody = new FormEncodingBuilder()
                    .add("token", XinHuaPortalConstants.mToken)
                    .build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();
            Response response = null;
            // A failed call leaves the response null, which the checks below treat as a failure.
            try {
                response = OKHttpUtil.mOkHttpClient.newCall(request).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = null;
            // Reads the body only for a successful response; otherwise the response goes to the
            // close helper and the result stays null.
            if (response != null && response.isSuccessful()) {
                try {
                    result = response.body().string();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                result = null;
                OKHttpUtil.close(response);
            }
            if (result != null) {
                try {
                    Log.i("zp1111", "result received");
                    JSONObject jsonObject = new JSONObject(result);
                    // Code 200 allows playback and 206 marks the content offline; any other code,
                    // a missing code or unparsable JSON counts as failure. A body with code 206
                    // leaves mDelete at 1.
                    int code = jsonObject.getInt("code");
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

            return null;
        }

        @Override
        protected void onPostExecute(CheckPermission data) {
            // On success starts GetDataTask, plays the row inline and saves it to history. Offline
            // content gets the offline notice, and every failure gets the no-network prompt.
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
     * Runs after a successful channel check, next to inline playback. It posts the stored token to
     * the video path for mVideoId, reads the response body and returns no data.
     */
    private class GetDataTask extends AsyncTask<Void, Void, List<Content>> {
        @Override
        protected List<Content> doInBackground(Void... params) {
            String url = "https://tv.example/portal-webApp/phone/video/" + mVideoId + "/get";
            RequestBody formBody = new FormEncodingBuilder()
                    .add("token", XinHuaPortalConstants.mToken)
                    .build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();
            Response response = null;
            try {
                response = OKHttpUtil.mOkHttpClient.newCall(request).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A successful response has its body read; any other response goes to the close
            // helper.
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
            // Only the base callback runs; the null result is not used.
            super.onPostExecute(list);
        }
    }

}
