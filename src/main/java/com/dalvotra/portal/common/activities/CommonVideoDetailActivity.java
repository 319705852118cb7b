/*
 * Shows one video's detail screen. It fetches the video record, its ad settings and a
 * related-content list, fills in the header and lists, and plays the ad and main clips in a
 * CustomVideoView. A small state machine in typeState moves playback from begin ad (-1) to main
 * video (0) to end ad (1), driven by onPostExecute and onCompletion through mEventHandler. Touch
 * gestures change volume and seek. The back key, the screen button and the orientation sensor
 * switch between a portrait box and fullscreen landscape. A second tab loads and posts comments.
 * onCreate must run initEvent, initUI, initVideo and initViews, in that order, before any data is
 * loaded, because each later step uses views or fields set by an earlier one.
 */
package com.dalvotra.portal.common.activities;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.umeng.analytics.MobclickAgent;
import com.dalvotra.portal.R;
import com.dalvotra.portal.common.adapter.CommonListAdapter;
import com.dalvotra.portal.common.adapter.DCommentAdapter;
import com.dalvotra.portal.common.collect.CollectContentHelper;
import com.dalvotra.portal.common.db.HistoryDB;
import com.dalvotra.portal.common.dialog.CommonDialog;
import com.dalvotra.portal.common.entity.BeginAd;
import com.dalvotra.portal.common.entity.Content;
import com.dalvotra.portal.common.entity.DComment;
import com.dalvotra.portal.common.entity.Promotion;
import com.dalvotra.portal.common.entity.PromotionItem;
import com.dalvotra.portal.common.share.ShareHelper;
import com.dalvotra.portal.common.tools.CommonTools;
import com.dalvotra.portal.common.tools.ToastTools;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portal.home.activities.MainActivity;
import com.dalvotra.portal.musicvideo.VerticalSeekBar;
import com.dalvotra.portal.registerLogin.activities.LoginActivity;
import com.dalvotra.portal.video.entity.VideoEntity;
import com.dalvotra.portal.welcome.WelcomeActivity;
import com.dalvotra.portallibrary.internet.OKHttpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONObject;

import dalvotra.video_library.CustomVideoView;
import dalvotra.video_library.LightnessController;
import dalvotra.video_library.PixelUtil;
import dalvotra.video_library.SpaceRedirectHandler;

/**
 * 功能描述：普通的视频详情页面
 */
public class CommonVideoDetailActivity extends Activity implements MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    /**
     * Analytics page name for page start and end events; it is also passed to ShareHelper, the
     * list adapter and CommonTools.toActivity as the page label.
     */
    public static final String mPageName = "视频详情页";
    /**
     * A value of -1 means no logged-in user. It is reloaded from the "userId" preference before it
     * is used, because login can change while this screen is open.
     */
    private Long mUserId = -1l;

    private Long mVideoId = -1l;
    // 视频ID

    private Integer mContentType = -1;
    // 内容类型

    private Integer mPos = -1;
    // 视频在列表中的位置
    private List<Content> tempContentlist = new ArrayList<Content>();
    /**
     * Filled only by CommonTools.dataProcess in GetDataTask.onPostExecute. The item click handler
     * indexes it with position - 1, because the list view's header takes position 0.
     */
    private List contentlist = new ArrayList();
    List<Promotion> mPromotionlist = new ArrayList<Promotion>();
    List<PromotionItem> mCarouselPromotionItemlist = new ArrayList<PromotionItem>();
    List<PromotionItem> mImagePromotionItemlist = new ArrayList<PromotionItem>();
    List<PromotionItem> mTextImagePromotionItemlist = new ArrayList<PromotionItem>();
    private RelativeLayout rl_recommmend_tab, rl_nodata, rl_comment_send, rl_comment_tab;

    /**
     * Kept in step with contentlist by CommonTools.dataProcess; both are cleared together before
     * each rebuild.
     */
    private List<Integer> mTypelist = new ArrayList<Integer>();
    /**
     * Chooses which contentType-to-row-type mapping GetDataTask applies. Nothing in this class
     * reassigns it, so the style-2 mapping is the one that runs.
     */
    private int mChannelListStyle = 2;
    private CommonListAdapter mCommonListAdapter;
    private CollectContentHelper mCollectContentHelper;
    private RelativeLayout mVideoDetailLoadingContainerRl, mVideoDetailNodataContainerRl,
            mVideoRelevanceNodataContainerRl;
    private LinearLayout mVideoDetailContentContainerLl;
    private TextView mVideoDetailTitle, mVideoDetailPlayerNetFailTv, tv_comment_tab, tv_comment,
            tv_recommend, tv_ad_time, tv_recommend_tab;
    private TextView mVideoDetailDescription;
    private ListView mVideoDetailRelevanceXLv, lv_comment;
    private View mVideoDetailHeaderview;
    private ImageView mVideoDetailCollectIv, mVideoDetailShareIv, mVideoDetailDesTopDividerIv;
    private TextView mVideoDetailNodataPromptTv, tv_video_detail_reload;
    // 加载内容所在的容器
    private RelativeLayout rl_video_recommend, rl_video_comment, rl_voice_choose,
            real_layout;
    private VideoEntity mVideoEntity;
    private ShareHelper mShareHelper;
    private String mThumbPicUrl;
    private Button btn_comment_send;
    private String pageName;
    private EditText et_conmment;
    private DCommentAdapter dCommentAdapter;

    /**
     * A single listener instance, attached to the related-videos list each time the adapter is
     * rebuilt.
     */
    private ReferencesClickListener mReferencesClickListener = new ReferencesClickListener();
    // 参考资料点击监听器

    private final int CONTENT_OFF_LINE = 10001;
    /**
     * Set to true in the background fetch when the server reports code 206. Both reload handlers
     * check it, so a deleted item is not fetched again.
     */
    private boolean mContentHasOffline = false;

    /*****************************以下代码为播放视频的播放器代码******************************************/
    private LinearLayout bufferLayout;
    private TextView buffer_tv, speedTV;
    private ImageView mPlaybtn, screen, volume;
    private SeekBar volume_seek, mProgress;
    private RelativeLayout mControllerLinear, rl_play_fast_back, rl_common_video_net_fail;
    private TextView mDuration, tv_play_fast_time;
    private ImageView mOperationPercent, iv_play_fast, iv_back_video, volume_horizontal;
    private TextView mCurrPostion;
    private ImageView mOperationBg;
    private int width_rl, height_rl;
    /**
     * Together with mLastPos, holds playback state that must survive onPause and onResume; only
     * mLastPos is written when the player is prepared.
     */
    private int limit3 = 0;
    private int mLastPos = 0;
    /**
     * Runs one-shot hide tasks: task (hide the control bar after 5 s) from onResume, and task2
     * (hide the volume panel after 3 s) from onConfigurationChanged. It is cancelled in onDestroy
     * so no task posts to a handler after finish.
     */
    private final Timer timer = new Timer();
    /**
     * Both values are in milliseconds, read from the view on every 500 ms refresh and used as the
     * seek bar's progress and max.
     */
    int currPosition, duration;
    /**
     * Stays true until the first landscape switch, so the volume panel is shown and auto-hidden
     * only once. This also guards task2 from being scheduled twice, which Timer rejects.
     */
    private boolean first = true;
    /**
     * mIsLand records which orientation was last requested. mClick marks a request made by a
     * button or the back key. mClickLand and mClickPort go false while a forced orientation waits
     * for the device to be physically turned to match it. Example: in portrait the user taps
     * fullscreen, so landscape is requested with mClickLand false. Sensor readings near 0 degrees
     * are then ignored, because mIsLand is true and mClickLand is false. Once the device reads 230
     * to 310 degrees, mClickLand and mIsLand become true, mClick is cleared, and the sensor drives
     * rotation again.
     */
    private boolean mIsLand = false;
    private boolean mClick = false;
    private boolean mClickLand = true;
    private boolean mClickPort = true;
    private float mLastMotionX;
    private float mLastMotionY;
    private int startX;
    private int startY;
    /**
     * Minimum movement in pixels on an axis before a move counts as a volume or seek gesture.
     */
    private int threshold = 54;
    /**
     * gestWidth is set to the width of the current orientation: screen_width in portrait and
     * screen_height in landscape. Both dimensions are taken once in initEvent.
     */
    private int screen_width, screen_height, gestWidth;
    private long mTouchTime;
    private int mVolume = -1;
    private int mMaxVolume;
    private TimerTask task2;
    /**
     * isfast allows forward seeking. It is cleared when the main video first completes and set
     * again when play is pressed. isFirstShow stays true until the end ad has played once; after
     * that, finishing the main video only rewinds and pauses it.
     */
    private boolean isfast = true, isFirstShow = true;
    private int mChannelId = 0;

    /**
     * Moves IDLE to PREPARING when mEventHandler loads a path, then to PREPARED in onPrepared.
     * onPause and onResume only save and restore the position when the status is PREPARED.
     */
    private enum PLAYER_STATUS {PLAYER_IDLE, PLAYER_PREPARING, PLAYER_PREPARED}

    private PLAYER_STATUS mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
    /**
     * Monitor that is notified when the main video completes for the first time.
     */
    private final Object SYNC_Playing = new Object();
    private Uri mUri;

    /**
     * Registered in initEvent and unregistered in onDestroy, so it lives for the whole activity.
     */
    NetWorkStateReceiver mNetworkStateReceiver;
    private static final String POWER_LOCK = "VideoViewPlayingActivity";

    /**
     * Runs on the main thread. The background fetch posts CONTENT_OFF_LINE here so the view
     * changes happen on the UI thread.
     */
    private Handler mPromptHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == CONTENT_OFF_LINE) {
                // Called before the static HistoryDB.mHistoryDB is used below.
                HistoryDB.getInstance(CommonVideoDetailActivity.this);

                // The history key has the form "1_<videoId>_<userId>"; for video 42 and user 7 it
                // is "1_42_7". Here the user ID falls back to 0 when none is stored.
                mUserId = sharedPreferences.getLong("userId",0);
                if(HistoryDB.mHistoryDB.isExist("1_"+String.valueOf(mVideoId) + "_" + String.valueOf(mUserId))) {
                    HistoryDB.mHistoryDB.deleteHistoryByHistoryId("1_" + String.valueOf(mVideoId) + "_" + String.valueOf(mUserId));
                }
                showContentOffLinePrompt();
                showFailNetRelayout();
                mVideoDetailPlayerNetFailTv.setText("本页内容已被删除");
            } else if (msg.what == 2) {
                rl_voice_choose.setVisibility(View.GONE);
            }
        }
    };
    /**
     * Parsed only when showAd asks for it: beginAd for "1" and "3", endAd for "2" and "3".
     * Otherwise these stay null.
     */
    private BeginAd beginAd;
    private BeginAd endAd;
    /**
     * Ad mode from the server: "0" plays no ads, "1" a begin ad, "2" an end ad, "3" both.
     */
    private String showAd;
    private SharedPreferences sharedPreferences;
    private int mPositionWhenPaused = -1;
    /**
     * Acquired in onResume and released in onPause; the ON_AFTER_RELEASE flag is set when it is
     * created in initEvent.
     */
    private PowerManager.WakeLock mWakeLock = null;
    private boolean mIsHwDecode = false;
    private View mVolumeBrightnessLayout;

    private final String TAG = "VideoViewActivity";
    /**
     * The last path handed to the video view by mEventHandler.
     */
    private String mVideoSource = "";
    private VerticalSeekBar volume_seekz_horizontal;

    /**
     * What mEventHandler does after loading a path: EVENT_PLAY starts playback, EVENT_PAUSE loads
     * it and leaves it paused.
     */
    private final int EVENT_PLAY = 0;
    private final int EVENT_PAUSE = 1;

    /**
     * Message code for the 500 ms progress loop in mUIHandler. Code 4 on the same handler resets
     * the UI after completion.
     */
    private final int UI_EVENT_UPDATE_CURRPOSITION = 1;
    private final String mActivityName = "VideoActivity";
    /**
     * A negative value means the brightness has not yet been read from the window; lightDown and
     * lightUp read it on first use.
     */
    private float mBrightness = -1f;
    private String path = "";

    /**
     * Read from the "isLive" intent extra in initEvent. A live stream hides the progress controls,
     * skips position restore, and has its URL resolved through a redirect in onResume.
     */
    private boolean isLive = false;
    private String root_path;

    private int download_count = 0;
    private int download_index = 0;
    private int video_duration = 0;
    /**
     * The last seek target from a gesture, in milliseconds. It is saved to the "bigvideo"
     * preference in onDestroy.
     */
    private int currentTime = 0;
    private boolean isFull = false;
    private boolean isMobile = false;
    private long lastTotalRxBytes = 0;
    private long lastTimeStamp = 0;
    private long nowTotalRxBytes = 0;
    private long nowTimeStamp = 0;
    private int netspeed;
    private String netdata;
    private String fileName;
    private int cache_position;
    /**
     * False after an orientation change or an auto-hide; it is passed to updateControlBar on a
     * tap.
     */
    private boolean barShow = true;
    private float newData;

    private AudioManager mAudioManager;
    /**
     * Worker pool used only for resolving the live-stream redirect; shut down in onDestroy.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(10);
    /**
     * Loads msg.obj as the new path, then starts playback (EVENT_PLAY) or leaves it paused
     * (EVENT_PAUSE). For non-live video a saved mLastPos above 0 is used as the seek target and
     * then zeroed, so the next load starts from the beginning.
     */
    Handler mEventHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case EVENT_PLAY:
                    mVideoSource = "" + msg.obj;

                    mVV.setVideoPath(mVideoSource);
                    Log.e("Main", "Source=" + mVideoSource);

                    if (isLive == false) {
                        //继续播放
                        if (mLastPos > 0) {
                            mVV.seekTo(mLastPos);
                            mLastPos = 0;
                        }

                    }
                    Log.e("Main", "开始播放");
                    mVV.start();

                    // onPrepared later raises the status to PREPARED and starts the progress loop.
                    mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARING;

                    break;
                case EVENT_PAUSE:
                    mVideoSource = "" + msg.obj;
                    mVV.setVideoPath(mVideoSource);
                    Log.e("Main", "Source=" + mVideoSource);
                    if (isLive == false) {
                        //继续播放
                        if (mLastPos > 0) {
                            mVV.seekTo(mLastPos);
                            mLastPos = 0;
                        }

                    }
                    Log.e("Main", "开始播放");
                    mVV.pause();

                    // A paused load also waits in PREPARING until onPrepared fires.
                    mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARING;
                    break;
                default:
                    break;
            }
        }
    };
    private CustomVideoView mVV;
    /**
     * True while the recommend tab is shown and false while the comment tab is shown. Each tab's
     * click does nothing if that tab is already active.
     */
    private boolean isLeft = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common_video_detail);

        // Shared playing flag: the play button clears and sets it, and onResume reads it to decide
        // whether to restart or stay paused.
        XinHuaPortalConstants.mIsPlaying = true;
        sharedPreferences = getSharedPreferences("dalvotra", Context.MODE_PRIVATE);
        initEvent();
        initUI();
        initVideo();
        initViews();

        startListener();

        // With no network the data fetch is skipped. The no-data pane then acts as a retry button,
        // set up in initViews.
        if (CommonTools.checkNetStatus(this)) {
            new GetDataTask().execute();
        } else {
            showNoNetworkPrompt();
        }

    }

    private OrientationEventListener mOrientationListener;

    /**
     * Lets the physical rotation drive the orientation unless a button press forced one. Portrait
     * is 0 to 30 or 330 and above, landscape is 230 to 310, and angles in between change nothing.
     * A flat device reports -1, which matches neither band.
     */
    private final void startListener() {
        mOrientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (((rotation >= 0) && (rotation <= 30)) || (rotation >= 330)) { // portrait
                    // After a forced landscape, portrait readings are ignored until the device has
                    // reached landscape once (mClickLand true). After a forced portrait, mIsLand
                    // is already false, so the first portrait reading clears mClick.
                    if (mClick == true) {
                        if (mIsLand == false || (mClickLand == true)) {
                            mClickPort = true;
                            mClick = false;
                            mIsLand = false;
                        }
                    } else {
                        // Sensor-driven path: request portrait only if landscape was last
                        // requested, so the same orientation is not requested again on every
                        // reading.
                        if (mIsLand == true) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            mIsLand = false;
                            mClick = false;
                        }
                    }

                } else if (((rotation >= 230) && (rotation <= 310))) {// landscape
                    // Mirror of the portrait case: after a forced portrait (mClickPort false),
                    // landscape readings are ignored until the device has been turned to portrait.
                    if (mClick == true) {
                        if (mIsLand == true || (mClickPort == true)) {
                            mClickLand = true;
                            mClick = false;
                            mIsLand = true;
                        }
                    } else {
                        if (mIsLand == false) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            mIsLand = true;
                            mClick = false;
                        }
                    }
                }
            }
        };
        mOrientationListener.enable();
    }

    /**
     * 显示没有网络的提示信息
     */
    private void showNoNetworkPrompt() {
        // The content, loading and no-data panes are kept mutually exclusive; each of these
        // helpers shows exactly one of them.
        mVideoDetailContentContainerLl.setVisibility(View.GONE);
        mVideoDetailLoadingContainerRl.setVisibility(View.GONE);
        mVideoDetailNodataContainerRl.setVisibility(View.VISIBLE);
        mVideoDetailNodataPromptTv.setText("网络没有连接");
    }

    private void showContentOffLinePrompt() {
        mVideoDetailContentContainerLl.setVisibility(View.GONE);
        mVideoDetailLoadingContainerRl.setVisibility(View.GONE);
        mVideoDetailNodataContainerRl.setVisibility(View.VISIBLE);
        mVideoDetailNodataPromptTv.setText("本页内容已被删除");
    }

    /**
     * 展示加载内容的Loading界面
     */
    private void showContentLoadingPrompt() {
        mVideoDetailContentContainerLl.setVisibility(View.GONE);
        mVideoDetailLoadingContainerRl.setVisibility(View.VISIBLE);
        mVideoDetailNodataContainerRl.setVisibility(View.GONE);
    }

    /**
     * 展示内容界面
     */
    private void showContent() {
        mVideoDetailContentContainerLl.setVisibility(View.VISIBLE);
        mVideoDetailLoadingContainerRl.setVisibility(View.GONE);
        mVideoDetailNodataContainerRl.setVisibility(View.GONE);
    }

    /**
     * Reads the launch parameters, binds the detail, tab and comment views, and wires the click
     * handlers. The header view is added to the related list at the end, before GetDataTask sets
     * the adapter.
     */
    private void initViews() {
        mShareHelper = new ShareHelper(this, mPageName);
        mUserId = sharedPreferences.getLong("userId", -1l);

        //=============获取传递过来的视频ID和内容类型================
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Two launch forms are accepted. Flat extras default the IDs to -1 and the channel to 0.
        // In the bundle form, getLong and getInt return 0 when a key is missing, and mThumbPicUrl
        // is not set.
        if (bundle == null) {
            mPos = getIntent().getIntExtra("position", -1);
            mVideoId = getIntent().getLongExtra("videoId", -1l);
            mContentType = getIntent().getIntExtra("contentType", -1);
            mThumbPicUrl = getIntent().getStringExtra("thumbPicUrl");
            pageName = getIntent().getStringExtra("pageName");
            mChannelId = getIntent().getIntExtra("channelId", 0);
            Log.e("mVideoId2", "mThumbPicUrl=" + mThumbPicUrl);
            Log.e("mVideoId2", "mVideoId2=" + mVideoId);
        } else {
            mVideoId = bundle.getLong("videoId");
            mChannelId = bundle.getInt("channelId");
            Log.e("mVideoId", "mVideoId=" + mVideoId);
            mContentType = bundle.getInt("contentType");
            mPos = bundle.getInt("position", -1);
            pageName = bundle.getString("pageName");
        }

        mCollectContentHelper = new CollectContentHelper(this);

        // Inflated with no parent and found separately. Its divider is therefore looked up in the
        // header view, not in the activity layout.
        mVideoDetailHeaderview = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.headerview_common_video_content, null);
        // 加载HeaderView所在的布局

        mVideoRelevanceNodataContainerRl = (RelativeLayout) findViewById(R.id.rl_video_relevance_nodata_container);
        mVideoDetailRelevanceXLv = (ListView) findViewById(R.id.lv_video_detail_relevance_videos);
        mVideoDetailTitle = (TextView) findViewById(R.id.tv_video_detail_title);
        mVideoDetailDescription = (TextView) findViewById(R.id.tv_video_detail_description);
        mVideoDetailDesTopDividerIv = (ImageView) mVideoDetailHeaderview.findViewById(R.id.iv_video_detail_des_top_divider);
        mVideoDetailCollectIv = (ImageView) findViewById(R.id.iv_video_detail_collect);
        mVideoDetailShareIv = (ImageView) findViewById(R.id.iv_video_detail_share);
        mVideoDetailLoadingContainerRl = (RelativeLayout) findViewById(R.id.rl_video_detail_loading_container);
        mVideoDetailNodataContainerRl = (RelativeLayout) findViewById(R.id.rl_video_detail_nodata_container);
        mVideoDetailContentContainerLl = (LinearLayout) findViewById(R.id.ll_video_detail_content_container);
        mVideoDetailNodataPromptTv = (TextView) findViewById(R.id.tv_video_detail_nodata_prompt);

        // ====================视频的评论和相关视频=================
        tv_comment_tab = (TextView) findViewById(R.id.tv_comment_tab);
        rl_comment_tab = (RelativeLayout) findViewById(R.id.rl_comment_tab);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        rl_recommmend_tab = (RelativeLayout) findViewById(R.id.rl_recommmend_tab);
        tv_recommend = (TextView) findViewById(R.id.tv_recommend);
        tv_recommend_tab = (TextView) findViewById(R.id.tv_recommend_tab);
        tv_ad_time = (TextView) findViewById(R.id.tv_ad_time);

        rl_nodata = (RelativeLayout) findViewById(R.id.rl_nodata);
        rl_video_comment = (RelativeLayout) findViewById(R.id.rl_video_comment);
        rl_video_recommend = (RelativeLayout) findViewById(R.id.rl_video_recommend);
        rl_comment_send = (RelativeLayout) findViewById(R.id.rl_comment_send);
        btn_comment_send = (Button) findViewById(R.id.btn_comment_send);
        lv_comment = (ListView) findViewById(R.id.lv_comment);
        et_conmment = (EditText) findViewById(R.id.et_conmment);
        btn_comment_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preferences are read again at click time, because the user may have logged in
                // since the screen opened.
                sharedPreferences = getSharedPreferences("dalvotra", Context.MODE_PRIVATE);
                Long mUserId = sharedPreferences.getLong("userId", -1);
                // The checks run in order: a stored user ID, a non-empty trimmed comment, then
                // loginStatus. Only when all three pass is AddComment sent.
                if (mUserId == -1) {
                    ToastTools.showToast(Toast.makeText(CommonVideoDetailActivity.this, "请先登录", Toast.LENGTH_SHORT));
                } else {
                    String comment = et_conmment.getText().toString().trim();
                    if ("".equals(comment)) {
                        ToastTools.showToast(Toast.makeText(CommonVideoDetailActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT));
                    } else {
                        int loginStatus = getSharedPreferences("dalvotra", MODE_PRIVATE).getInt("loginStatus", 0);
                        // A user ID can still be stored with loginStatus 0. In that case a dialog
                        // offers to open LoginActivity instead of posting.
                        if (loginStatus == 0) {
                            final CommonDialog commonDialog = new CommonDialog(CommonVideoDetailActivity.this, Html.fromHtml("无法评论，必须登录才能评论，请<font color=\"#357eb5\">立刻登录</font>"), "登录", "取消", CommonDialog.TYPE_DIALOG_IMAGE, R.mipmap.bg_dialog_image);
                            commonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            commonDialog.init();
                            commonDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {

                                @Override
                                public void doConfirm() {
                                    Intent intent = new Intent(CommonVideoDetailActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    commonDialog.cancel();
                                }

                                @Override
                                public void doCancel() {
                                    commonDialog.cancel();
                                }
                            });
                            commonDialog.show();
                        } else {
                            // Posts against mVideoId, the ID this screen was launched with.
                            new AddComment(mVideoId, mUserId, comment).execute();
                        }
                    }
                }
            }
        });


        rl_recommmend_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to recommend shows its panel and underline and colours its label blue;
                // the comment tab's parts are hidden and greyed.
                if (!isLeft) {
                    isLeft = true;
                    rl_video_comment.setVisibility(View.GONE);
                    rl_video_recommend.setVisibility(View.VISIBLE);
                    tv_recommend_tab.setVisibility(View.VISIBLE);
                    tv_comment_tab.setVisibility(View.GONE);
                    tv_recommend.setTextColor(getResources().getColor(R.color.blue_tab));
                    tv_comment.setTextColor(getResources().getColor(R.color.gray));
                }


            }
        });

        rl_comment_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the recommend tab handler.
                if (isLeft) {
                    isLeft = false;
                    rl_video_comment.setVisibility(View.VISIBLE);
                    rl_video_recommend.setVisibility(View.GONE);
                    tv_recommend_tab.setVisibility(View.GONE);

                    tv_comment_tab.setVisibility(View.VISIBLE);
                    tv_recommend.setTextColor(getResources().getColor(R.color.gray));
                    tv_comment.setTextColor(getResources().getColor(R.color.blue_tab));
                }


            }
        });

        mAudioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);

        mVideoDetailNodataContainerRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The no-data pane works as a retry. It does nothing once the content is known to
                // be offline, and it only fetches when the network is up.
                if (mContentHasOffline != true) {
                    if (CommonTools.checkNetStatus(CommonVideoDetailActivity.this)) {
                        showContentLoadingPrompt();
                        new GetDataTask().execute();
                    } else {
                        CommonTools.showToast(CommonVideoDetailActivity.this, "当前无网络链接");
                    }
                }
            }
        });

        mVideoDetailCollectIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The favorite state is flipped locally, with the icon and toast, before the
                // server call is made through CollectContentHelper. The first code goes with
                // cancelling and the second with adding, as used here.
                mUserId = sharedPreferences.getLong("userId", -1l);
                if (CommonTools.checkNetStatus(CommonVideoDetailActivity.this) == true) {
                    // 判断用户是否登录
                    mCollectContentHelper.checkLoginStatus(CommonVideoDetailActivity.this, new CollectContentHelper.CheckLoginStatusCallback() {

                        @Override
                        public void checkCallBack(boolean hasLogin) {
                            if (hasLogin == true) {
                                // A broadcast carries mPos, pageName and the new isFavorite so
                                // that another screen can update its list. It is sent whenever the
                                // user is logged in; if mVideoEntity is still null it goes without
                                // an isFavorite extra.
                                Intent i = new Intent("com.xhsx.android.USER_ACTION");
                                Log.i("wwww", "mpos:" + String.valueOf(mPos));
                                i.putExtra("mPos", mPos);
                                i.putExtra("pageName", pageName);
                                if (mVideoEntity != null && mVideoEntity.getFavorite()) {
                                    // 取消收藏
                                    i.putExtra("isFavorite", false);
                                    mVideoEntity.setFavorite(false);
                                    mVideoDetailCollectIv.setImageResource(R.mipmap.ic_common_collect_unselect);
                                    CommonTools.showToast(CommonVideoDetailActivity.this, getResources().getString(R.string.common_cancel_collect_success));
                                    mCollectContentHelper.collectContent(mUserId, mVideoId, mContentType, 400001);
                                    MobclickAgent.onEvent(CommonVideoDetailActivity.this, "videoCancelCollectCount");
                                } else if (mVideoEntity != null) {
                                    // 收藏
                                    i.putExtra("isFavorite", true);
                                    mVideoEntity.setFavorite(true);
                                    mVideoDetailCollectIv.setImageResource(R.mipmap.ic_common_collect_select);
                                    CommonTools.showToast(CommonVideoDetailActivity.this, getResources().getString(R.string.common_collect_success));
                                    mCollectContentHelper.collectContent(mUserId, mVideoId, mContentType, 400002);
                                    MobclickAgent.onEvent(CommonVideoDetailActivity.this, "videoCollectCount");
                                }
                                CommonVideoDetailActivity.this.sendBroadcast(i);
                            }
                        }
                    });
                } else {
                    CommonTools.showToast(CommonVideoDetailActivity.this, getResources().getString(R.string.common_no_network_prompt));
                }
            }
        });

        mVideoDetailShareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares with type 30001. Before the video has loaded it falls back to ID 0 and
                // empty title and summary, keeping only the thumbnail URL.
                if (mVideoEntity != null) {
                    MobclickAgent.onEvent(CommonVideoDetailActivity.this, "videoShareCount");
                    mShareHelper.startToShareInfo(30001, mVideoEntity.getVideoId(), mVideoEntity.getTitle(), mVideoEntity.getSummary(), mThumbPicUrl);
                    Log.e("zpzp", mVideoEntity.getVideoId() + " " + mVideoEntity.getTitle() + " " + mVideoEntity.getSummary());
                } else {
                    MobclickAgent.onEvent(CommonVideoDetailActivity.this, "videoShareCount");
                    mShareHelper.startToShareInfo(30001, 0L, "", "", mThumbPicUrl);
                }
            }
        });

        // The header must be added before GetDataTask sets the adapter. On older platform
        // versions, adding a header after setAdapter is rejected, and the header shifts every item
        // position by one.
        mVideoDetailRelevanceXLv.addHeaderView(mVideoDetailHeaderview);
    }

    /**
     * Hides the play button and progress bar while an ad plays, so the ad cannot be paused or
     * seeked from them.
     */
    private void setViewVisiable(int state) {
        mPlaybtn.setVisibility(state);
        mProgress.setVisibility(state);
    }

    /**
     * Wires the play toggle and the progress bar. Pressing play also sets isfast again, so forward
     * gestures work after the first completion.
     */
    private void registerCallbackForControl() {
        mPlaybtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mVV.isPlaying() == true) {
                    mPlaybtn.setImageResource(R.drawable.ic_play_media);
                    XinHuaPortalConstants.mIsPlaying = false;
                    Log.e("Main", "暂停播放");
                    mVV.pause();
                } else {
                    isfast = true;
                    XinHuaPortalConstants.mIsPlaying = true;
                    mPlaybtn.setImageResource(R.drawable.ic_stop_media);
                    mVV.start();
                    Log.e("Main", "继续播放");
                }
            }
        });

        SeekBar.OnSeekBarChangeListener osbc1 = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is in milliseconds because the refresh loop calls setMax with the
                // duration.
                updateTextViewWithTimeFormat(mCurrPostion, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the 500 ms refresh while dragging so it does not move the thumb under the
                // finger. onStopTrackingTouch seeks and restarts the refresh.
                mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int iseekPos = seekBar.getProgress();

                mVV.seekTo(iseekPos);
                mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);

                Log.e("Main", "seekBar=" + iseekPos);
            }
        };
        mProgress.setOnSeekBarChangeListener(osbc1);
    }

    /**
     * Turns milliseconds into "mm:ss", or "hh:mm:ss" once there are hours. Example: 3,725,000 ms
     * gives 3725 s, so hh 1, mm 2, ss 5, "01:02:05". 65,000 ms gives "01:05".
     */
    private String updateTextViewWithTimeFormat2(int second) {
        int i = second / 1000;
        int hh = i / 3600;
        int mm = i % 3600 / 60;
        int ss = i % 60;
        String strTemp = null;
        if (0 != hh) {
            strTemp = String.format("%02d:%02d:%02d", hh, mm, ss);
        } else {
            strTemp = String.format("%02d:%02d", mm, ss);
        }
        return strTemp;
    }

    /**
     * The same formatting as updateTextViewWithTimeFormat2, written straight into the given view.
     */
    private void updateTextViewWithTimeFormat(TextView view, int millis) {
        int i = millis / 1000;
        int hh = i / 3600;
        int mm = i % 3600 / 60;
        int ss = i % 60;
        String strTemp = null;
        if (0 != hh) {
            strTemp = String.format("%02d:%02d:%02d", hh, mm, ss);
        } else {
            strTemp = String.format("%02d:%02d", mm, ss);
        }
        view.setText(strTemp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the last gesture seek target and clears the companion flag in the "dalvotra"
        // preferences.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("bigvideo", currentTime);
        editor.putBoolean("bigvideo_1", false);
        editor.commit();
        mShareHelper.unregisterListener();
        // Pending refresh messages, the receiver, the sensor listener, both timers and the worker
        // pool are all released here, so nothing calls back into views after finish.
        mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
        unregisterReceiver(mNetworkStateReceiver);
        mOrientationListener.disable();
        timer.cancel();
        timer2.cancel();
        executorService.shutdown();
    }

    /**
     * Drives the progress UI. Message 1 refreshes and re-posts itself every 500 ms. Message 4
     * rewinds to 0 after completion and restarts the loop. Callers remove pending message 1 before
     * sending a new one, so only one loop runs.
     */
    Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UI_EVENT_UPDATE_CURRPOSITION:
                    // During an ad, shows the seconds left as the ad duration minus elapsed whole
                    // seconds. Example: a 15 s ad at 4,300 ms shows 15 - 4 = 11.
                    if (typeState == -1) {
                        tv_ad_time.setVisibility(View.VISIBLE);
                        int recLent = new Integer(beginAd.getDuration());
                        tv_ad_time.setText((recLent - mVV.getCurrentPosition() / 1000) + "秒广告");
                    } else if (typeState == 0) {
                        tv_ad_time.setVisibility(View.GONE);
                    } else {
                        tv_ad_time.setVisibility(View.VISIBLE);
                        int recLent = new Integer(endAd.getDuration());
                        tv_ad_time.setText((recLent - mVV.getCurrentPosition() / 1000) + "秒广告");
                    }

                    bufferLayout.setVisibility(View.GONE);
                    currPosition = mVV.getCurrentPosition();
                    duration = mVV.getDuration();

                    // oldData and newData are cumulative received kilobytes. The 500 ms difference
                    // is doubled to get KB/s; from 1000 KB to 1150 KB the speed shown is 300 KB/s.
                    // The first pass only records a baseline.
                    if (oldData == 0) {
                        oldData = getTotalRxBytes();
                    } else {
                        newData = getTotalRxBytes();
                        Log.e("Main", "olddata=" + oldData + " newData=" + newData);
                        speedTV.setText("缓冲速度：" + (int) ((newData - oldData) * 2) + "KB/s");
                        oldData = getTotalRxBytes();

                    }

                    updateTextViewWithTimeFormat(mCurrPostion, currPosition);
                    updateTextViewWithTimeFormat(mDuration, duration);
                    mProgress.setMax(duration);
                    mProgress.setProgress(currPosition);


                    // Re-posting here keeps the loop running until a caller removes message 1.
                    mUIHandler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION, 500);

                    break;

                // After the main video completes: rewind, show the play icon, reset the labels and
                // bar to 0, and restart the refresh loop.
                case 4:

                    mVV.seekTo(0);
                    bufferLayout.setVisibility(View.GONE);
                    currPosition = 0;
                    duration = mVV.getDuration();

                    if (oldData == 0) {
                        oldData = getTotalRxBytes();
                    } else {
                        newData = getTotalRxBytes();
                        Log.e("Main", "olddata=" + oldData + " newData=" + newData);
                        speedTV.setText("缓冲速度：" + (int) ((newData - oldData) * 2) + "KB/s");
                        oldData = getTotalRxBytes();

                    }

                    mPlaybtn.setImageResource(R.drawable.ic_play_media);
                    updateTextViewWithTimeFormat(mCurrPostion, currPosition);
                    updateTextViewWithTimeFormat(mDuration, duration);
                    mProgress.setMax(duration);
                    mProgress.setProgress(currPosition);
                    mUIHandler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION, 500);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs first in onCreate. It registers the connectivity receiver, records the screen size used
     * to scale gestures, reads isLive, and creates the wake lock.
     */
    private void initEvent() {
        mNetworkStateReceiver = new NetWorkStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        // Connectivity changes are a sticky broadcast, so onReceive runs soon after registration
        // with the current state, and it may pause playback or show the mobile-data dialog right
        // away.
        registerReceiver(mNetworkStateReceiver, filter);
        Display disp = getWindowManager().getDefaultDisplay();
        // The size is taken once at creation. Gesture scaling uses screen_height whatever the
        // current orientation.
        screen_width = disp.getWidth();
        screen_height = disp.getHeight();
        gestWidth = screen_width;

        mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mOperationPercent = (ImageView) findViewById(R.id.operation_percent);
        mVolumeBrightnessLayout = findViewById(R.id.operation_volume_brightness);
        mOperationBg = (ImageView) findViewById(R.id.operation_bg);
        speedTV = (TextView) findViewById(R.id.speed_tv);

        isLive = getIntent().getBooleanExtra("isLive", false);
        // Only runs when path already holds a source; it derives the parent folder and hides the
        // speed label.
        if (!TextUtils.isEmpty(path)) {
            root_path = path.substring(0, path.lastIndexOf("/") + 1);
            Log.e("Main", "root=" + root_path);
            if (path.startsWith("/") || isLive == true) {
                speedTV.setVisibility(View.GONE);
            } else {
                speedTV.setVisibility(View.GONE);
                speedTV.setText("缓冲速度：0KB/s");
            }

            mVideoSource = path;
            Log.e("Main", "Path=" + mVideoSource);

        }

        mWakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock((PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE), POWER_LOCK);
    }

    /**
     * Received kilobytes for this app's UID. An unsupported platform reports 0. Example: 2,048,000
     * bytes becomes 2000 KB.
     */
    private long getTotalRxBytes() {
        return TrafficStats.getUidRxBytes(getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getUidRxBytes(getApplicationInfo().uid) / 1024);//转为KB
    }

    /**
     * Binds the video view, keeps the screen on, and routes its error, completion and prepared
     * events to this activity. A touch handler turns drags into volume or seek steps and taps into
     * control toggles or ad clicks.
     */
    private void initVideo() {

        mVV = (CustomVideoView) findViewById(R.id.video_demo);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //保持屏幕常亮
        mVV.setKeepScreenOn(true);
        mVV.setOnErrorListener(this);
        mVV.setOnCompletionListener(this);
        mVV.setOnPreparedListener(this);
        mVV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With no network the touch is still consumed, because true is returned below, but
                // nothing happens.
                if (CommonTools.checkNetStatus(CommonVideoDetailActivity.this)) {
                    float x = event.getX();
                    float y = event.getY();
                    boolean isAdjustAudio = false;
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            mLastMotionX = x;
                            mLastMotionY = y;
                            startX = (int) event.getX();
                            startY = (int) event.getY();
                            mTouchTime = System.currentTimeMillis();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Deltas are measured from the last accepted point, not from the down
                            // point. Small moves that are rejected therefore add up until an axis
                            // passes the threshold.
                            float deltaX = x - mLastMotionX;
                            float deltaY = y - mLastMotionY;
                            float absDeltaX = Math.abs(deltaX);
                            float absDeltaY = Math.abs(deltaY);
                            // When both axes pass, the larger one wins: a mostly vertical drag
                            // changes volume, a mostly horizontal one seeks. Example: dx 70, dy 20
                            // is a seek; dx 30, dy 60 is a volume change.
                            if (absDeltaX > threshold && absDeltaY > threshold) {
                                if (absDeltaX < absDeltaY) {
                                    isAdjustAudio = true;
                                } else {
                                    isAdjustAudio = false;
                                }
                            } else if (absDeltaX < threshold && absDeltaY > threshold) {
                                isAdjustAudio = true;
                            } else if (absDeltaX > threshold && absDeltaY < threshold) {
                                isAdjustAudio = false;
                            } else {
                                // Neither axis is past the threshold, or one equals it exactly
                                // (for example dx 54, dy 100). The event is consumed without
                                // moving the reference point.
                                return true;
                            }

                            if (isAdjustAudio) {
                                // Dragging down lowers the volume and dragging up raises it.
                                // Horizontal seeks also need more than 10 px in one direction.
                                if (deltaY > 0) {
                                    volumeDown(absDeltaY);
                                } else if (deltaY < 0) {
                                    volumeUp(absDeltaY);
                                }
                            } else {
                                if (deltaX > 10) {
                                    forward(absDeltaX);
                                } else if (deltaX < -10) {
                                    backward(absDeltaX);
                                }
                            }
                            mLastMotionX = x;
                            mLastMotionY = y;
                            break;
                        // Every lift is treated as a tap. In landscape the volume panel follows
                        // the control bar's current visibility. During the main video the tap
                        // toggles the control bar; during an ad it opens AdActivity with the ad's
                        // jump URL and title, if the URL is not empty.
                        case MotionEvent.ACTION_UP:
                            long l = System.currentTimeMillis() - mTouchTime;
                            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                if (mControllerLinear.getVisibility() == View.GONE) {
                                    rl_voice_choose.setVisibility(View.GONE);
                                } else if (mControllerLinear.getVisibility() == View.VISIBLE) {
                                    rl_voice_choose.setVisibility(View.VISIBLE);
                                }
                            }
                            rl_play_fast_back.setVisibility(View.GONE);
                            mVolumeBrightnessLayout.setVisibility(View.GONE);
                            Intent intent = new Intent(CommonVideoDetailActivity.this, AdActivity.class);
                            if (typeState == 0) {
                                updateControlBar(!barShow);
                            } else if (typeState == -1) {
                                if (!"".equals(beginAd.getJumpUrl())) {
                                    intent.putExtra("url", beginAd.getJumpUrl());
                                    intent.putExtra("title", beginAd.getTitle());
                                    startActivity(intent);
                                }
                            } else {
                                if (!"".equals(endAd.getJumpUrl())) {
                                    intent.putExtra("url", endAd.getJumpUrl());
                                    intent.putExtra("title", endAd.getTitle());
                                    startActivity(intent);
                                }
                            }
                            break;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Toggles based on the control bar's current visibility. In landscape the volume panel is
     * shown and hidden with it; in portrait the volume panel is always hidden.
     */
    public void updateControlBar(boolean show) {
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (mControllerLinear.getVisibility() == View.VISIBLE) {
                rl_voice_choose.setVisibility(View.GONE);
                mControllerLinear.setVisibility(View.GONE);
            } else {
                rl_voice_choose.setVisibility(View.VISIBLE);
                mControllerLinear.setVisibility(View.VISIBLE);
            }
        } else {
            rl_voice_choose.setVisibility(View.GONE);
            if (mControllerLinear.getVisibility() == View.VISIBLE) {
                mControllerLinear.setVisibility(View.GONE);
            } else {
                mControllerLinear.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 若主界面未启动，则启动欢迎页
     */
    protected void startAndExit() {
        // Looks for MainActivity as the base activity of any of the 10 most recent tasks, and
        // opens WelcomeActivity when none has it.
        Log.i(TAG, "---startAndExit---");
        Intent intent = new Intent(this, MainActivity.class);
        ComponentName cmpName = intent.resolveActivity(getPackageManager());
        boolean bIsExist = false;
        if (cmpName != null) { // 说明系统中存在这个activity
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10); //获取最近的10个任务的信息
            Log.i(TAG, "---startAndExit---taskInfoList.size:" + taskInfoList.size());
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                if (taskInfo.baseActivity.equals(cmpName)) { // 说明它已经启动了
                    bIsExist = true;
                    break;  //jump out of the iteration
                }
            }
        }
        // 若不存在，启动welcome activity
        if (!bIsExist) {
            Intent intent1 = new Intent(this, WelcomeActivity.class);
            startActivity(intent1);
        }
    }

    /**
     * Binds the player chrome: net-fail overlay, back and fullscreen buttons, control bar, buffer
     * panel and volume slider. It sizes the portrait player box and sets the slider to the current
     * volume.
     */
    private void initUI() {
        PixelUtil.initContext(this);
        mVideoDetailPlayerNetFailTv = (TextView) findViewById(R.id.tv_video_detail_netfail);
        tv_video_detail_reload = (TextView) findViewById(R.id.tv_video_detail_reload);
        rl_common_video_net_fail = (RelativeLayout) findViewById(R.id.rl_common_video_detail_netfail);
        rl_voice_choose = (RelativeLayout) findViewById(R.id.rl_voice_choose);
        rl_play_fast_back = (RelativeLayout) findViewById(R.id.rl_play_fast_back);
        iv_play_fast = (ImageView) findViewById(R.id.iv_play_fast);
        tv_play_fast_time = (TextView) findViewById(R.id.tv_play_fast_time);
        volume_horizontal = (ImageView) findViewById(R.id.volume_horizontal);
        rl_voice_choose.setVisibility(View.GONE);
        volume_seekz_horizontal = (VerticalSeekBar) findViewById(R.id.volume_seekz_horizontal);
        volume_seekz_horizontal.setOnSeekBarChangeListener(verticalSeekBarChangeListener);

        iv_back_video = (ImageView) findViewById(R.id.iv_back_video);

        iv_back_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In portrait, back leaves the screen, opening the welcome flow first if needed.
                // In landscape it forces portrait and sets mClick and mClickPort false, so the
                // sensor listener does not flip the screen straight back.
                if (CommonVideoDetailActivity.this.getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_PORTRAIT) {
                    CommonTools.startAndExit(CommonVideoDetailActivity.this);
                    CommonVideoDetailActivity.this.finish();
                } else if (CommonVideoDetailActivity.this.getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE) {


                    mClick = true;
                    CommonVideoDetailActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mIsLand = false;
                    mClickPort = false;

                }
            }
        });

        mOperationPercent = (ImageView) findViewById(R.id.operation_percent);
        mVolumeBrightnessLayout = findViewById(R.id.operation_volume_brightness);
        mOperationBg = (ImageView) findViewById(R.id.operation_bg);
        speedTV = (TextView) findViewById(R.id.speed_tv);
        real_layout = (RelativeLayout) findViewById(R.id.real_layout);
        // The portrait box is full width, with a height derived from that width by PixelUtil.
        // These values are restored whenever the screen returns to portrait.
        width_rl = PixelUtil.getWidthInPx(this);
        height_rl = PixelUtil.getheightInPx(width_rl);

        setLayoutScale(width_rl, height_rl);
        volume_seek = (SeekBar) this.findViewById(R.id.volume_seek);
        mPlaybtn = (ImageView) this.findViewById(R.id.pause);
        mControllerLinear = (RelativeLayout) this.findViewById(R.id.controlbar);
        mProgress = (SeekBar) this.findViewById(R.id.seekBar);
        mDuration = (TextView) this.findViewById(R.id.time_total);
        mCurrPostion = (TextView) this.findViewById(R.id.time_current);
        bufferLayout = (LinearLayout) this.findViewById(R.id.buffer_layout);
        buffer_tv = (TextView) findViewById(R.id.buffer_tv);
        bufferLayout.setVisibility(View.VISIBLE);
        buffer_tv.setText("正在载入视频...");
        buffer_tv.setVisibility(View.GONE);
        volume = (ImageView) findViewById(R.id.volume);
        screen = (ImageView) findViewById(R.id.screen);
        // isLive is already set, because initEvent runs before initUI.
        if (isLive) {
            mProgress.setVisibility(View.GONE);
            mCurrPostion.setVisibility(View.GONE);
            mDuration.setVisibility(View.GONE);
            mPlaybtn.setVisibility(View.GONE);
        }
        screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forces the other orientation and sets mClick, and clears mClickLand or
                // mClickPort, so sensor readings that disagree are ignored until the device is
                // turned to match.
                mClick = true;
                if (!mIsLand) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    mIsLand = true;
                    mClickLand = false;
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mIsLand = false;
                    mClickPort = false;
                }
            }
        });


        tv_video_detail_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry from the player's net-fail overlay: hides the overlay and reloads, unless
                // the content is offline.
                if (mContentHasOffline != true) {
                    if (CommonTools.checkNetStatus(CommonVideoDetailActivity.this)) {
                        showContentLoadingPrompt();
                        hideFailNetRelayout();
                        new GetDataTask().execute();
                    } else {
                        CommonTools.showToast(CommonVideoDetailActivity.this, "当前无网络链接");
                    }
                }
            }
        });
        registerCallbackForControl();
        LightnessController.startAutoBrightness(this);
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        LightnessController.startAutoBrightness(this);
        int max2 = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current2 = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The slider range is 0 to 100. With 7 of 15 volume steps it shows 46, and 5 or less shows
        // the mute icon.
        volume_seekz_horizontal.setProgress((int) ((float) current2 / (float) max2 * 100));
        if ((int) ((float) current2 / (float) max2 * 100) <= 5) {
            volume_horizontal.setImageResource(R.mipmap.mute);
        } else {
            volume_horizontal.setImageResource(R.mipmap.play_voice_video);
        }
    }


    /**
     * Covers the player with the failure overlay and hides the buffer, control bar and volume
     * overlay beneath it.
     */
    public void showFailNetRelayout() {
        rl_common_video_net_fail.setVisibility(View.VISIBLE);
        bufferLayout.setVisibility(View.GONE);
        mControllerLinear.setVisibility(View.GONE);
        mVolumeBrightnessLayout.setVisibility(View.GONE);
    }

    /**
     * The buffer panel is shown again because playback restarts after the overlay is hidden.
     */
    public void hideFailNetRelayout() {
        rl_common_video_net_fail.setVisibility(View.GONE);
        bufferLayout.setVisibility(View.VISIBLE);
        mControllerLinear.setVisibility(View.VISIBLE);

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press counts; key repeats are ignored. The handling matches the
        // on-screen back button.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (CommonVideoDetailActivity.this.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_PORTRAIT) {
                CommonTools.startAndExit(CommonVideoDetailActivity.this);
                CommonVideoDetailActivity.this.finish();
            } else if (CommonVideoDetailActivity.this.getResources().getConfiguration().orientation
                    == Configuration.ORIENTATION_LANDSCAPE) {
                mClick = true;
                CommonVideoDetailActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mIsLand = false;
                mClickPort = false;
            }
        }
        return false;
    }

    /**
     * Maps slider progress from 0 to 100 onto the media stream volume and the percentage bar.
     * Example: max 15 and progress 60 give a fraction of 0.6, volume (int)9.0 = 9, and a bar 60
     * percent of full width.
     */
    private SeekBar.OnSeekBarChangeListener verticalSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {


        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (progress <= 5) {
                volume_horizontal.setImageResource(R.mipmap.mute);
            } else {
                volume_horizontal.setImageResource(R.mipmap.play_voice_video);
            }
            float tran = (float) progress / 100;
            int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int volume = (int) (max * tran);
            // flags为0：音量改变时不显示系统的音量提示
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);

            // 变更进度条
            ViewGroup.LayoutParams lp = mOperationPercent.getLayoutParams();
            lp.width = (int) (findViewById(R.id.operation_full).getLayoutParams().width * tran);
            mOperationPercent.setLayoutParams(lp);
        }
    };

    /**
     * Timer callbacks arrive on the timer thread and are handed here so views change on the main
     * thread. Message 1 hides the control bar once, message 2 hides the volume panel, and message
     * 3 (every 5 s) hides both if the bar is showing.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1) {
                mControllerLinear.setVisibility(View.GONE);
                barShow = false;
            }else if (msg.what == 2) {
                rl_voice_choose.setVisibility(View.GONE);
            }  else if (msg.what == 3) {
                    if (mControllerLinear.getVisibility() == View.VISIBLE)
                    {
                        rl_voice_choose.setVisibility(View.GONE);
                        mControllerLinear.setVisibility(View.GONE);
                    }
            }
            super.handleMessage(msg);
            }
        };

    /**
     * The first call reads the window brightness, and a negative or zero value starts at 0.5. Each
     * call lowers it by the drag as a share of screen height, divided by 3; 300 px on a 1920 px
     * screen lowers it by about 0.052. The window value is clamped to the range 0.01 to 1.
     */
    private void lightDown(float delatY) {
        if (mBrightness < 0) {
            mBrightness = getWindow().getAttributes().screenBrightness;
            if (mBrightness <= 0.00f) {
                mBrightness = 0.50f;
            }
            if (mBrightness < 0.01f) {
                mBrightness = 0.01f;
            }
        }
        mOperationBg.setImageResource(R.mipmap.video_brightness_bg);
        float down = (delatY / screen_height) / 3.0f;
        WindowManager.LayoutParams lpa = getWindow().getAttributes();
        mBrightness -= down;
        lpa.screenBrightness = mBrightness;
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f;
        } else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = 0.01f;
        }
        getWindow().setAttributes(lpa);
        mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams lp = mOperationPercent.getLayoutParams();
        lp.width = (int) (findViewById(R.id.operation_full).getLayoutParams().width * mBrightness - down);
        mOperationPercent.setLayoutParams(lp);
    }

    /**
     * Mirror of lightDown, raising the brightness by the same drag-based step.
     */
    private void lightUp(float delatY) {
        if (mBrightness < 0) {
            mBrightness = getWindow().getAttributes().screenBrightness;
            if (mBrightness <= 0.00f) {
                mBrightness = 0.50f;
            }
            if (mBrightness < 0.01f) {
                mBrightness = 0.01f;
            }
        }
        mOperationBg.setImageResource(R.mipmap.video_brightness_bg);
        float up = (delatY / screen_height) / 3.0f;
        mBrightness += up;
        WindowManager.LayoutParams lpa = getWindow().getAttributes();
        lpa.screenBrightness = mBrightness;
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f;
        } else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = 0.01f;
        }
        getWindow().setAttributes(lpa);
        mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams lp = mOperationPercent.getLayoutParams();
        lp.width = (int) (findViewById(R.id.operation_full).getLayoutParams().width * mBrightness + up);
        mOperationPercent.setLayoutParams(lp);
    }

    /**
     * The step is drag / screen height × max × 3, truncated. With max 15 on a 1920 px screen the
     * smallest accepted drag (over 54 px) lowers it by 1, and 100 px by 2. It never goes below 0.
     * Landscape shows the side slider; portrait shows the central overlay.
     */
    private void volumeDown(float delatY) {
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int down = (int) ((delatY / screen_height) * max * 3);
        int volume = Math.max(current - down, 0);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        float transformatVolume = (float) volume / (float) max;
        mOperationBg.setImageResource(R.mipmap.video_volumn_bg);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mVolumeBrightnessLayout.setVisibility(View.GONE);
            rl_voice_choose.setVisibility(View.VISIBLE);
        } else {
            mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
        }

        ViewGroup.LayoutParams lp = mOperationPercent.getLayoutParams();
        lp.width = (int) (findViewById(R.id.operation_full).getLayoutParams().width * transformatVolume);
        mOperationPercent.setLayoutParams(lp);
        volume_seekz_horizontal.setProgress((int) (transformatVolume * 100));


        if ((int) (transformatVolume * 100) <= 5) {
            volume_horizontal.setImageResource(R.mipmap.mute);
        } else {
            volume_horizontal.setImageResource(R.mipmap.play_voice_video);
        }

    }

    /**
     * Same scaling as volumeDown, capped at the stream maximum; the slider and mute icon are kept
     * in step.
     */
    private void volumeUp(float delatY) {
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int up = (int) ((delatY / screen_height) * max * 3);
        int volume = Math.min(current + up, max);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        float transformatVolume = (float) volume / (float) max;
        mOperationBg.setImageResource(R.mipmap.video_volumn_bg);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mVolumeBrightnessLayout.setVisibility(View.GONE);
            rl_voice_choose.setVisibility(View.VISIBLE);
        } else {
            mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
        }
        ViewGroup.LayoutParams lp = mOperationPercent.getLayoutParams();

        lp.width = (int) (findViewById(R.id.operation_full).getLayoutParams().width * transformatVolume);
        mOperationPercent.setLayoutParams(lp);
        volume_seekz_horizontal.setProgress((int) (transformatVolume * 100));


        if ((int) (transformatVolume * 100) <= 5) {
            volume_horizontal.setImageResource(R.mipmap.mute);
        } else {
            volume_horizontal.setImageResource(R.mipmap.play_voice_video);
        }

    }

    /**
     * Seeks back 1 s for every 10 px of horizontal drag; 80 px goes back 8000 ms. The result stays
     * between 0 and the duration. Nothing happens until the duration is known.
     */
    private void backward(float delataX) {
        if (mVV.getDuration() > 0) {
            rl_play_fast_back.setVisibility(View.VISIBLE);
            iv_play_fast.setImageResource(R.mipmap.play_back);
            currentTime = mVV.getCurrentPosition();
            float backwardTime = (float) ((delataX / 10.0) * 1000);

            Log.e("Main11", "backwardTime=" + backwardTime);

            currentTime -= ((int) backwardTime);

            if (currentTime <= 0) {
                currentTime = 0;
            }

            if (currentTime > mVV.getDuration()) {
                currentTime = mVV.getDuration();
            }

            mVV.seekTo(currentTime);


            String currentString = updateTextViewWithTimeFormat2(currentTime);
            String duration = updateTextViewWithTimeFormat2(mVV.getDuration());
            tv_play_fast_time.setText(currentString + "/" + duration);
        }
    }

    /**
     * Seeks forward at the same 10 px per second, but only while isfast is set. An overshoot lands
     * 2 s before the end; for a 60,000 ms video at 58,000 ms, a 50 px drag gives 63,000, which
     * becomes 58,000.
     */
    private void forward(float delataX) {
        if (mVV.getDuration() > 0 && isfast) {
            rl_play_fast_back.setVisibility(View.VISIBLE);
            iv_play_fast.setImageResource(R.mipmap.play_fast);
            currentTime = mVV.getCurrentPosition();

            float forwardTime = (float) ((delataX / 10.0) * 1000);

            Log.e("Main", "current=" + currentTime + "forwardTime=" + forwardTime + "X=" + delataX);

            currentTime += forwardTime;
            if (currentTime > mVV.getDuration()) {
                currentTime = mVV.getDuration() - 2000;
            }

            mVV.seekTo(currentTime);
            String currentString = updateTextViewWithTimeFormat2(currentTime);
            String duration = updateTextViewWithTimeFormat2(mVV.getDuration());
            tv_play_fast_time.setText(currentString + "/" + duration);

        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        // The position is saved only when PREPARED, so onResume can restore it. The auto-hide task
        // is cancelled because every onResume schedules a new one on timer2.
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
        if (mPlayerStatus == PLAYER_STATUS.PLAYER_PREPARED) {
            mLastPos = mVV.getCurrentPosition();

            mPlaybtn.setImageResource(R.drawable.ic_play_media);
            mVV.pause();
            Log.e("Main", "最小化停止");
        }
        if (mAutoHideTask != null) {
            mAutoHideTask.cancel();
        }
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
        // New tasks are made on every resume because Timer rejects a task that has already been
        // scheduled or cancelled. task2 is kept in a field for onConfigurationChanged to schedule.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };

        task2 = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 2;
                handler.sendMessage(message);
            }
        };
        final TimerTask task3 = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 3;
                handler.sendMessage(message);
            }
        };
        mAutoHideTask = task3;
        timer2.schedule(task3, 5000, 5000);     // 每隔5秒隐藏控制栏
        if ((mWakeLock != null) && (mWakeLock.isHeld() == false)) {
            mWakeLock.acquire();
        }

        if (isLive) {
            // Resolves the live URL's redirect off the main thread and posts the final URL to
            // mEventHandler as EVENT_PLAY. Any Location header value is replaced by the URL
            // recorded by SpaceRedirectHandler before the message is sent. Failures are only
            // logged.
            executorService.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 得到传入的URL
                        String serverURL = path;
                        // 实例化重定向处理器
                        SpaceRedirectHandler customRedirectHandler = new SpaceRedirectHandler();
                        HttpGet httpRequest = new HttpGet(serverURL);
                        AbstractHttpClient httpclient = new DefaultHttpClient();
                        HttpContext httpContext = new BasicHttpContext();
                        final Message msg = new Message();
                        httpclient.setRedirectHandler(customRedirectHandler);
                        HttpResponse response = httpclient.execute(httpRequest, httpContext);

                        Header[] header = response.getHeaders("Location");
                        if (header != null && header.length > 0) {
                            Header locHeader = header[0];
                            System.out.println("Name:" + locHeader.getName()
                                    + "|Value:" + locHeader.getValue());
                            msg.obj = locHeader.getValue();
                        }

                        msg.obj = customRedirectHandler.getUrl();
                        Log.e("Main", "RealPath=" + customRedirectHandler.getUrl());
                        msg.what = EVENT_PLAY;
                        mEventHandler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } else {

            // A non-live video resumes from the saved position and follows the shared playing
            // flag; mLastPos is zeroed after use.
            if (mPlayerStatus == PLAYER_STATUS.PLAYER_PREPARED) {
                Log.i("jxx","mLastPos:"+mLastPos);
                mVV.seekTo(mLastPos);
                if (XinHuaPortalConstants.mIsPlaying == true) {
                    mVV.start();
                    mPlaybtn.setImageResource(R.drawable.ic_stop_media);
                } else {
                    mVV.pause();
                    mPlaybtn.setImageResource(R.drawable.ic_play_media);
                }
                int timePos = mLastPos;
                String currentString = updateTextViewWithTimeFormat2(timePos);

                tv_play_fast_time.setText(currentString + "/" + duration);
                mLastPos = 0;


            }
        }
        if (CommonTools.checkNetStatus(CommonVideoDetailActivity.this)) {
            hideFailNetRelayout();
        } else {
            showFailNetRelayout();
        }


        // One-shot hide of the control bar 5 s after resuming.
        timer.schedule(task, 5000);

        super.onResume();
    }

    /**
     * Reports every playback error as unhandled and does nothing else here.
     */
    @Override
    public boolean onError(MediaPlayer player, int arg1, int arg2) {

        return false;
    }

    /**
     * -1 while the begin ad plays, 0 for the main video, 1 for the end ad. It decides what
     * onCompletion loads next and what the refresh loop shows.
     */
    private int typeState;

    @Override
    public void onCompletion(MediaPlayer mp) {

        // Trace for showAd "3": the begin ad ends (-1) and the main video plays with controls; the
        // main video ends (0, first time) and the end ad plays with controls hidden; the end ad
        // ends (1) and the main video is loaded paused at 0 with isFirstShow false. After that,
        // each main completion reloads it paused.
        switch (typeState) {
            case -1:
                resetVideoValue(mVideoEntity.getCdnUrl());
                setViewVisiable(View.VISIBLE);
                typeState = 0;
                break;
            case 0:
                // On the first main completion an end ad starts only for modes "2" and "3". In
                // every mode the progress loop is then swapped for the message-4 reset.
                if (isFirstShow) {
                    if ("2".equals(showAd) || "3".equals(showAd)) {
                        resetVideoValue(endAd.getCdnUrl());
                        typeState = 1;
                        setViewVisiable(View.GONE);
                    }
                    synchronized (SYNC_Playing) {
                        SYNC_Playing.notify();
                    }
                    isfast = false;
                    mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
                    mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
                    mUIHandler.sendEmptyMessage(4);
                } else {
                    // Later completions load the main video again without starting it, and reset
                    // the labels and bar to 0 with the play icon.
                    resetVideoValueTwo(mVideoEntity.getCdnUrl());
                    setViewVisiable(View.VISIBLE);
                    typeState = 0;

                    mVV.seekTo(0);
                    bufferLayout.setVisibility(View.GONE);
                    currPosition = 0;
                    duration = mVV.getDuration();

                    if (oldData == 0) {
                        oldData = getTotalRxBytes();
                    } else {
                        newData = getTotalRxBytes();
                        Log.e("Main", "olddata=" + oldData + " newData=" + newData);
                        speedTV.setText("缓冲速度：" + (int) ((newData - oldData) * 2) + "KB/s");
                        oldData = getTotalRxBytes();

                    }

                    mPlaybtn.setImageResource(R.drawable.ic_play_media);
                    updateTextViewWithTimeFormat(mCurrPostion, currPosition);
                    updateTextViewWithTimeFormat(mDuration, duration);
                    mProgress.setMax(duration);
                    mProgress.setProgress(currPosition);
                    mUIHandler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION, 500);
                    mPlaybtn.setImageResource(R.drawable.ic_play_media);
                    XinHuaPortalConstants.mIsPlaying = false;
                    Log.e("Main", "暂停播放");
                    mVV.pause();

                    tv_ad_time.setVisibility(View.GONE);

                }
                break;
            case 1:
                // Once the end ad has finished, it is never queued again for this screen.
                isFirstShow = false;
                resetVideoValueTwo(mVideoEntity.getCdnUrl());
                setViewVisiable(View.VISIBLE);
                typeState = 0;

                mVV.seekTo(0);
                bufferLayout.setVisibility(View.GONE);
                currPosition = 0;
                duration = mVV.getDuration();

                if (oldData == 0) {
                    oldData = getTotalRxBytes();
                } else {
                    newData = getTotalRxBytes();
                    Log.e("Main", "olddata=" + oldData + " newData=" + newData);
                    speedTV.setText("缓冲速度：" + (int) ((newData - oldData) * 2) + "KB/s");
                    oldData = getTotalRxBytes();

                }

                mPlaybtn.setImageResource(R.drawable.ic_play_media);
                updateTextViewWithTimeFormat(mCurrPostion, currPosition);
                updateTextViewWithTimeFormat(mDuration, duration);
                mProgress.setMax(duration);
                mProgress.setProgress(currPosition);
                mUIHandler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION, 500);
                mPlaybtn.setImageResource(R.drawable.ic_play_media);
                XinHuaPortalConstants.mIsPlaying = false;
                Log.e("Main", "暂停播放");
                mVV.pause();

                tv_ad_time.setVisibility(View.GONE);

                break;
        }


    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.e("Main", "准备就绪");
        // Passes the real frame size to the custom view before the progress loop starts.
        mVV.setVideoWidth(mp.getVideoWidth());
        mVV.setVideoHeight(mp.getVideoHeight());

        mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARED;

        // Removing first keeps a single 500 ms refresh chain, even when onPrepared fires again for
        // each new source.
        mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
        mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
    }

    /**
     * Sizes the video view itself; setLayoutScale sizes its container.
     */
    public void setVideoScale(int width, int height) {
        ViewGroup.LayoutParams lp = mVV.getLayoutParams();
        lp.height = height;
        lp.width = width;
        mVV.setLayoutParams(lp);
    }

    public void setLayoutScale(int width, int height) {
        ViewGroup.LayoutParams lp = real_layout.getLayoutParams();
        lp.height = height;
        lp.width = width;
        real_layout.setLayoutParams(lp);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape uses full-screen flags and match_parent sizes and hides the control bar.
        // Portrait restores the box size and clears fullscreen. Both hide the volume overlays.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (first) {
                // Depends on onResume having created task2; the first flag keeps this single-use
                // task from being scheduled twice.
                timer.schedule(task2, 3000);
                rl_voice_choose.setVisibility(View.VISIBLE);
                first = false;
            }
            barShow = false;
            setVideoScale(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            setLayoutScale(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Log.e("Main", "当前为横屏");
            gestWidth = screen_height;


            mControllerLinear.setVisibility(View.GONE);

            mVolumeBrightnessLayout.setVisibility(View.GONE);
            volume.setVisibility(View.GONE);
            volume_seek.setVisibility(View.GONE);


            screen.setImageResource(R.mipmap.esc_screen);
            isFull = true;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            barShow = false;
            mVolumeBrightnessLayout.setVisibility(View.GONE);
            volume.setVisibility(View.GONE);
            volume_seek.setVisibility(View.GONE);
            rl_voice_choose.setVisibility(View.GONE);
            screen.setImageResource(R.mipmap.fullscreen);

            setVideoScale(width_rl, height_rl);
            setLayoutScale(width_rl, height_rl);
            Log.e("Main", "当前为竖屏");
            gestWidth = screen_width;
            isFull = false;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    // 参考资料点击响应事件
    private class ReferencesClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MobclickAgent.onEvent(CommonVideoDetailActivity.this, "videoRecommendClickCount");
            if (0 != position) {
                mVV.stopPlayback();
                mVV.pause();
                mVV.destroyDrawingCache();
                mVV.clearFocus();
                CommonTools.toActivity(CommonVideoDetailActivity.this, contentlist, (position - 1), true, mPageName, mChannelId);
            }
        }
    }
/********************************以上代码为播放视频*****************************************/

    /**
     * 异步获取数据
     */
    private class GetDataTask extends AsyncTask<Void, Void, List<Content>> {

        @Override
        protected List<Content> doInBackground(Void... params) {

            String url = "https://video.example/portal-webApp/phone/video/" + String.valueOf(mVideoId) + "/get";
            RequestBody formBody = null;

            // The entranceId is sent only for channels other than 0 and 1000000.
            if (mChannelId != 0 && mChannelId != 1000000) {
                formBody = new FormEncodingBuilder()
                        .add("token", XinHuaPortalConstants.mToken)
                        .add("entranceId", "" + mChannelId)
                        .build();
            } else {
                formBody = new FormEncodingBuilder()
                        .add("token", XinHuaPortalConstants.mToken)
                        .build();
            }

            Request request = new Request.Builder().url(url).post(formBody).build();
            Response response = null;
            try {
                response = OKHttpUtil.mOkHttpClient.newCall(request).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = null;
            if (response != null && response.isSuccessful()) {
                try {
                    result = response.body().string();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Any failed or unsuccessful response is closed and treated as no result.
                OKHttpUtil.close(response);
                result = null;
            }

            if (result != null) {
                Log.d("wl", "result received");
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    // 206:表示后端给出的状态是：资源已经下线，返回空数据
                    if (code == 206) {
                        mContentHasOffline = true;
                        mPromptHandler.sendEmptyMessage(CONTENT_OFF_LINE);
                        return null;
                    } else {
                        if (code == 200) {
                            Log.d("wl", "code:" + code);
                            // optBoolean returns false when the key is missing, so the stored
                            // logout flag is always written.
                            Boolean logout = object.optBoolean("logout");
                            if (logout != null) {
                                XinHuaPortalConstants.mIsLogout = logout;
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putBoolean("logout", XinHuaPortalConstants.mIsLogout);
                                editor.commit();
                            }
                            // The token is replaced and saved only when the server sends a
                            // non-empty one.
                            String token = object.optString("token");
                            if (!token.equals("")) {
                                XinHuaPortalConstants.mToken = token;
                                Log.i("zp111", "Token updated");
                                SharedPreferences.Editor editor1 = sharedPreferences.edit();
                                editor1.putString("token", XinHuaPortalConstants.mToken);
                                editor1.commit();
                            }
                            String dataStr = object.optString("data");
                            Log.d("wl", "data:" + dataStr);
                            JSONObject dataObj = new JSONObject(dataStr);
                            String videoContentStr = dataObj.getString("video");
                            Gson contentGsonTemp = new Gson();
                            // A missing showAd or video field throws JSONException, which the
                            // catch below turns into a null result.
                            showAd = dataObj.getString("showAd");
                            switch (showAd) {
                                case "0"://播放自己的
                                    break;
                                case "1"://播放头部广告
                                    String beginAdstr = dataObj.getString("beginAd");
                                    beginAd = contentGsonTemp.fromJson(beginAdstr, new TypeToken<BeginAd>() {

                                    }.getType());
                                    break;
                                case "2"://播放尾部广告
                                    String endAdstr = dataObj.getString("endAd");
                                    endAd = contentGsonTemp.fromJson(endAdstr, new TypeToken<BeginAd>() {

                                    }.getType());
                                    break;
                                case "3"://播放头部和尾部广告
                                    String beginAdstr2 = dataObj.getString("beginAd");
                                    beginAd = contentGsonTemp.fromJson(beginAdstr2, new TypeToken<BeginAd>() {

                                    }.getType());
                                    String endAdstr2 = dataObj.getString("endAd");
                                    endAd = contentGsonTemp.fromJson(endAdstr2, new TypeToken<BeginAd>() {

                                    }.getType());
                                    break;
                            }
                            // "{}" means there is no video data, and mVideoEntity keeps whatever
                            // it held before.
                            if (!videoContentStr.equals("{}")) {
                                Gson contentGson = new Gson();
                                mVideoEntity = contentGson.fromJson(videoContentStr, new TypeToken<VideoEntity>() {
                                }.getType());
                            }
                            String relevanceContentStr = dataObj.getString("relevanceList");
                            // An empty "[]" list makes the task return null even though the video
                            // was parsed. onPostExecute then keeps the old list but still shows
                            // the video.
                            if (!relevanceContentStr.equals("[]")) {
                                Gson contentGson = new Gson();
                                tempContentlist = contentGson.fromJson(relevanceContentStr, new TypeToken<List<Content>>() {
                                }.getType());
                                // 按内容类型设置列表项的展示类型
                                if (mChannelListStyle == 1) {
                                    for (int i = 0; i < tempContentlist.size(); i++) {
                                        if (tempContentlist.get(i).getContentType() != 7) {
                                            tempContentlist.get(i).setType(5);
                                        } else {
                                            tempContentlist.get(i).setType(10);
                                        }
                                    }
                                } else if (mChannelListStyle == 3) {
                                    for (int i = 0; i < tempContentlist.size(); i++) {
                                        if (tempContentlist.get(i).getContentType() == 6 || tempContentlist.get(i).getContentType() == 5) {
                                            tempContentlist.get(i).setType(11);
                                        } else if (tempContentlist.get(i).getContentType() == 1) {
                                            tempContentlist.get(i).setType(3);
                                        } else if (tempContentlist.get(i).getContentType() == 4) {
                                            tempContentlist.get(i).setType(12);
                                        } else if (tempContentlist.get(i).getContentType() == 2) {
                                            tempContentlist.get(i).setType(15);
                                        } else if (tempContentlist.get(i).getContentType() == 7) {
                                            tempContentlist.get(i).setType(10);
                                        }
                                    }

                                } else if (mChannelListStyle == 2) {
                                    for (int i = 0; i < tempContentlist.size(); i++) {
                                        if (tempContentlist.get(i).getContentType() == 6) {
                                            tempContentlist.get(i).setType(8);
                                        } else if (tempContentlist.get(i).getContentType() == 1) {
                                            tempContentlist.get(i).setType(1);
                                        } else if (tempContentlist.get(i).getContentType() == 4) {
                                            tempContentlist.get(i).setType(6);
                                        } else if (tempContentlist.get(i).getContentType() == 3 || tempContentlist.get(i).getContentType() == 5) {
                                            if (tempContentlist.get(i).getPicture01HttpUrl() != null) {
                                                tempContentlist.get(i).setType(7);
                                            } else {
                                                tempContentlist.get(i).setType(2);
                                            }
                                        } else if (tempContentlist.get(i).getContentType() == 2) {
                                            tempContentlist.get(i).setType(14);
                                        } else if (tempContentlist.get(i).getContentType() == 7) {
                                            tempContentlist.get(i).setType(10);
                                        }
                                    }
                                }
                                return tempContentlist;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(List<Content> list) {
            if (list != null) {
                contentlist.clear();
                mTypelist.clear();
                CommonTools.dataProcess(list, contentlist, mTypelist, 100);
            }
            mCommonListAdapter = new CommonListAdapter(CommonVideoDetailActivity.this, CommonVideoDetailActivity.this, contentlist, mTypelist, mPageName, mShareHelper);
            mVideoDetailRelevanceXLv.setAdapter(mCommonListAdapter);
            mVideoDetailRelevanceXLv.setOnItemClickListener(mReferencesClickListener);
            mCommonListAdapter.notifyDataSetChanged();

            // Once a video exists: load comments, show the content pane, and fill in the title,
            // summary, favorite icon and comment box.
            if (mVideoEntity != null) {
                new GetComment(mVideoEntity.getVideoId()).execute();
                showContent();
                if (contentlist.size() == 0) {
                    mVideoRelevanceNodataContainerRl.setVisibility(View.VISIBLE);
                }


                mVideoDetailTitle.setText(mVideoEntity.getTitle());
                if (TextUtils.isEmpty(mVideoEntity.getSummary())) {
                    mVideoDetailDescription.setVisibility(View.GONE);
                    mVideoDetailDesTopDividerIv.setVisibility(View.GONE);
                } else {
                    mVideoDetailDescription.setVisibility(View.VISIBLE);
                    mVideoDetailDesTopDividerIv.setVisibility(View.VISIBLE);
                    mVideoDetailDescription.setText(mVideoEntity.getSummary());
                }

                if (mVideoEntity.getFavorite()) {
                    mVideoDetailCollectIv.setImageResource(R.mipmap.ic_common_collect_select);
                } else {
                    mVideoDetailCollectIv.setImageResource(R.mipmap.ic_common_collect_unselect);
                }
                // A discommentStatus of "1" shows the comment input; any other value hides it.
                if ("1".equals(mVideoEntity.getDiscommentStatus())) {
                    rl_comment_send.setVisibility(View.VISIBLE);
                } else {
                    rl_comment_send.setVisibility(View.GONE);
                }
                path = mVideoEntity.getCdnUrl();
                // With no CDN URL nothing can play, so the player's failure overlay is shown.
                if (TextUtils.isEmpty(path)) {

                    showFailNetRelayout();
                } else {
                    hideFailNetRelayout();

                    // Modes "1" and "3" start with the begin ad, with controls hidden and
                    // typeState -1. Modes "0" and "2" start the main video with typeState 0. Any
                    // other value starts nothing.
                    switch (showAd) {
                        case "0"://播放自己的
                            setViewVisiable(View.VISIBLE);
                            resetVideoValue(mVideoEntity.getCdnUrl());
                            typeState = 0;
                            break;
                        case "1"://播放头部广告
                            setViewVisiable(View.GONE);
                            resetVideoValue(beginAd.getCdnUrl());
                            typeState = -1;
                            break;
                        case "2"://播放尾部广告
                            setViewVisiable(View.VISIBLE);
                            resetVideoValue(mVideoEntity.getCdnUrl());
                            typeState = 0;
                            break;
                        case "3"://播放头部和尾部广告
                            setViewVisiable(View.GONE);
                            resetVideoValue(beginAd.getCdnUrl());
                            typeState = -1;
                            break;
                    }
                }
            } else if (mContentHasOffline != true) {
                showNoNetworkPrompt();
                mVideoDetailNodataPromptTv.setText(R.string.try_again);
            }
            super.onPostExecute(list);
        }

    }

    /**
     * Loads the first page of comments for one video (contentType "1") and fills the comment list.
     * Any failure gives null, and the old list stays as it was.
     */
    private class GetComment extends AsyncTask<Void, Void, DComment> {
        private Long contentId;
        private DComment dComment;

        private GetComment(Long contentId) {
            this.contentId = contentId;

        }

        @Override
        protected DComment doInBackground(Void... params) {
            String url = "https://video.example/portal-webApp/phone/content/comment/getList";
            RequestBody formBody = new FormEncodingBuilder()
                    .add("token", XinHuaPortalConstants.mToken)
                    .add("contentId", "" + contentId)
                    .add("contentType", "1")
                    .add("pageIndex", "1")
                    .build();
            Request request = new Request.Builder().url(url).post(formBody).build();
            Response response = null;
            try {
                response = OKHttpUtil.mOkHttpClient.newCall(request).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = null;
            if (response != null && response.isSuccessful()) {
                try {
                    result = response.body().string();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                OKHttpUtil.close(response);
                result = null;
            }

            if (result != null) {
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    if (code == 200) {
                        Gson contentGson = new Gson();
                        // The whole response body is mapped onto DComment, not only its data
                        // field.
                        dComment = contentGson.fromJson(result, new TypeToken<DComment>() {
                        }.getType());
                    }
                } catch (Exception e) {
                }
            }

            return dComment;
        }

        @Override
        protected void onPostExecute(DComment dComment) {
            if (dComment == null) {
                return;
            }
            // An empty comment list shows the no-data panel instead of the list.
            if (dComment.getData().getCommentList().size() == 0) {
                rl_nodata.setVisibility(View.VISIBLE);
                lv_comment.setVisibility(View.GONE);
            } else {
                rl_nodata.setVisibility(View.GONE);
                lv_comment.setVisibility(View.VISIBLE);
                dCommentAdapter = new DCommentAdapter(dComment.getData().getCommentList(), CommonVideoDetailActivity.this);
                lv_comment.setAdapter(dCommentAdapter);

            }

        }
    }

    /**
     * Posts one comment. isSuccess is true only for code 200; it stays null when the request or
     * parse fails, which onPostExecute treats as failure.
     */
    private class AddComment extends AsyncTask<Void, Void, Boolean> {
        private Long contentId;
        private Long userId;
        private String comment;
        private Boolean isSuccess;

        public AddComment(Long contentId, Long userId, String comment) {
            this.contentId = contentId;
            this.userId = userId;
            this.comment = comment;

        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String url = "https://video.example/portal-webApp/phone/content/addComment";
            RequestBody formBody = new FormEncodingBuilder()
                    .add("token", XinHuaPortalConstants.mToken)
                    .add("contentId", "" + contentId)
                    .add("contentType", "1")
                    .add("userId", "" + userId)
                    .add("comment", comment)
                    .build();
            Request request = new Request.Builder().url(url).post(formBody).build();
            Response response = null;
            try {
                response = OKHttpUtil.mOkHttpClient.newCall(request).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = null;
            if (response != null && response.isSuccessful()) {
                try {
                    result = response.body().string();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                OKHttpUtil.close(response);
                result = null;
            }

            if (result != null) {
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    if (code == 200) {
                        isSuccess = true;
                    } else {

                        isSuccess = false;
                    }
                } catch (Exception e) {
                }
            }

            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean reultTemp) {
            // Either way the input is cleared. On success the comment list is fetched again so the
            // new comment appears.
            if (reultTemp != null && reultTemp) {
                ToastTools.showToast(Toast.makeText(CommonVideoDetailActivity.this, "评论成功", Toast.LENGTH_SHORT));
                et_conmment.setText("");
                new GetComment(mVideoId).execute();
            } else {
                ToastTools.showToast(Toast.makeText(CommonVideoDetailActivity.this, "抱歉，您无法对该内容进行评论", Toast.LENGTH_SHORT));
                et_conmment.setText("");
            }
        }
    }

    /*****************************以下代码为播放视频的播放器代码******************************************/
    private void resetVideoValue(String path) {
        // Loading goes through mEventHandler, so it runs on the main thread after the current
        // callback returns. In onCompletion, typeState is therefore already updated when the new
        // source loads.
        Message msg = new Message();
        msg.obj = path;
        msg.what = EVENT_PLAY;
        mEventHandler.sendMessage(msg);
    }
    /**
     * Runs the repeating 5 s auto-hide task (message 3); onPause cancels it, and it is cancelled
     * in onDestroy.
     */
    private final Timer timer2 = new Timer();
    private TimerTask mAutoHideTask;
    /**
     * Same as resetVideoValue, but the source is left paused (EVENT_PAUSE).
     */
    private void resetVideoValueTwo(String path) {
        Message msg = new Message();
        msg.obj = path;
        msg.what = EVENT_PAUSE;
        mEventHandler.sendMessage(msg);
    }

    /**
     * Checks Wi-Fi and then mobile data on every connectivity change. Mobile data pauses playback
     * and asks before continuing. If both are reported connected, the mobile prompt still appears.
     */
    private class NetWorkStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "网络状态改变");
            boolean success = false;
            // 获取连接管理对象
            ConnectivityManager connManager = (ConnectivityManager) CommonVideoDetailActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
            // 获取WIFI网络的连接状态对象
            NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo.State wifiState = wifiInfo != null ? wifiInfo.getState() : null;
            if (NetworkInfo.State.CONNECTED == wifiState) {//如果WIFI已经连接
                success = true;
                isMobile = false;
            }
            // 获取移动数据网络的连接状态对象
            NetworkInfo.State mobileNetState = null;

            NetworkInfo mobileWorkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobileWorkInfo != null) {
                mobileNetState = mobileWorkInfo.getState();
            }

            if (mobileNetState != null && NetworkInfo.State.CONNECTED == mobileNetState) {//如果移动数据网络已经连接
                success = true;
                isMobile = true;

                mVV.pause();
                mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);

                AlertDialog.Builder builder = new AlertDialog.Builder(CommonVideoDetailActivity.this);
                builder.setTitle("友情提醒");
                builder.setMessage("当前正处于移动网络状态，继续播放会消耗您的流量，请问是否继续播放？");
                builder.setIcon(R.mipmap.ic_launcher);
                // The negative button restarts the refresh loop and playback; the positive button
                // closes the screen.
                builder.setNegativeButton("有钱就是任性", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
                        mVV.start();
                    }
                });

                builder.setPositiveButton("容我三思", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CommonVideoDetailActivity.this.finish();
                    }
                });

                builder.show();
            }

            // With neither network up, the failure overlay is shown and playback pauses until a
            // reload.
            if (!success) {//如果2种网络状态都没有连接
                isMobile = true;
                showFailNetRelayout();
                mVV.pause();
                Toast.makeText(CommonVideoDetailActivity.this, "您的网络连接已中断", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Received kilobytes at the last refresh. A value of 0 means no baseline yet, so the first
     * refresh only records one.
     */
    private float oldData = 0;

    /*****************************以上代码为播放视频的播放器代码******************************************/

}
