/*
 * Plays one audio item, fetched by id from a portal API, through a CustomVideoView, and shows its
 * title, summary, related-content list and comment list around it. onCreate wires views and
 * listeners, then GetDataTask loads the item, and its onPostExecute fills the page, starts
 * GetComment and posts the CDN URL as an EVENT_PLAY message. mEventHandler hands that source to
 * the player, onPrepared starts the 500 ms progress loop in mUIHandler and the rotating cover, and
 * onCompletion rewinds through message 4. The play buttons, onPause/onResume and the network
 * receiver each change the player, the cover rotation and both button images together. The shared
 * preferences supply the user id and login status and receive the refreshed token and logout flag.
 */
package com.dalvotra.portal.common.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.PowerManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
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
import com.dalvotra.portal.audio.entity.AudioEntity;
import com.dalvotra.portal.common.adapter.CommonListAdapter;
import com.dalvotra.portal.common.adapter.DCommentAdapter;
import com.dalvotra.portal.common.collect.CollectContentHelper;
import com.dalvotra.portal.common.db.HistoryDB;
import com.dalvotra.portal.common.dialog.CommonDialog;
import com.dalvotra.portal.common.entity.Content;
import com.dalvotra.portal.common.entity.DComment;
import com.dalvotra.portal.common.share.ShareHelper;
import com.dalvotra.portal.common.tools.CommonTools;
import com.dalvotra.portal.common.tools.ToastTools;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portal.musicvideo.GaussianBlurUtil;
import com.dalvotra.portal.musicvideo.RoundImageView;
import com.dalvotra.portal.registerLogin.activities.LoginActivity;
import com.dalvotra.portallibrary.internet.OKHttpUtil;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;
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
 * Receives error, completion and prepared callbacks from the player itself, because initVideo
 * registers this activity as all three listeners on mVV.
 */
public class CommonAudioDetailActivity extends Activity implements MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    /**
     * Tag given to the wake lock that initEvent creates; onResume acquires that lock and onPause
     * releases it.
     */
    private static final String POWER_LOCK = "VideoViewPlayingActivity";

    /**
     * Message code that GetDataTask sends to mPromptHandler when the server answers with code 206.
     */
    private final int CONTENT_OFF_LINE = 10001;
    public static final String mPageName = "音频详情页"; //页面名称
    private HandlerThread mHandlerThread = null;
    private ObjectAnimator mAniAvatar;
    /**
     * Time in milliseconds for the cover to make one full 360-degree turn.
     */
    private static final int ROTATE_TIME = 12000;//默认旋转12秒
    /**
     * Number of times the rotation repeats, so one started animator keeps the cover turning for a
     * long time without being restarted.
     */
    private static final int ROTATE_COUNT = 10000;//默认一次循环后重新开始
    private RoundImageView iv_audiodetail_cicle;
    private TextView mVideoDetailTitleTv;
    private TextView mVideoDetailDescriptionTv;
    private ImageView mAudioDetailDesTopDividerIv;
    private boolean mContentHasOffline = false;
    private int mChannelId = 0;
    private LinearLayout mAudioDetailContentContainerLl;
    private RelativeLayout mAudioDetailNodataContainerRl;
    private TextView mAudioDetailNodataPromptTv;
    private RelativeLayout mAudioDetailLoadingContainerRl;
    private RelativeLayout mAudioRelevanceNodataContainerRl;
    private ImageView mAudioDetailCollectIv;
    private ImageView mAudioDetailShareIv;
    private ImageView mAudioDetailBackIv;
    private ListView mAudioDetailRelevanceXLv;
    private View mAudioDetailHeaderview;
    private TextView tv_audio_play_time;
    private TextView tv_audio_play_alltime;
    private ImageView iv_audio_play_btn;
    /**
     * Updated on every ACTION_MOVE that passes the threshold, so each move measures distance from
     * the previous accepted point, not from the finger-down point.
     */
    private float mLastMotionX, mLastMotionY;
    private int startX;
    private int startY;
    private AudioManager mAudioManager;
    private int mMaxVolume;
    private int screen_width;
    private int screen_height;
    private int gestWidth;
    private RelativeLayout real_layout;
    private ImageView mOperationBg;
    private ImageView mOperationPercent;
    private View mVolumeBrightnessLayout;
    private ImageView iv_common_audio_gaussian;
    private ImageView screen;
    private Bitmap bmp;
    private Drawable drawable;
    private CollectContentHelper mCollectContentHelper;
    private ShareHelper mShareHelper;
    private TextView tv_audio_detail_netfail;
    private TextView tv_audio_detail_reload;
    private long mTouchTime;
    private TextView buffer_tv;
    private TextView speedTV;
    private RelativeLayout rl_common_audio_detail_netfail;
    /**
     * Receives message 1 from the blur thread started in initUI and applies the blurred drawable
     * on the main thread, where view changes must happen.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    iv_common_audio_gaussian.setBackgroundDrawable(drawable);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Replaced by the Gson result in GetDataTask and returned from there to onPostExecute; it is
     * never shown directly.
     */
    private List<Content> tempContentlist = new ArrayList<Content>();
    private ListView lv_comment;
    private DCommentAdapter dCommentAdapter;
    private TextView tv_comment_tab;
    private TextView tv_comment;
    private TextView tv_recommend;
    private TextView tv_recommend_tab;
    private RelativeLayout rl_recommmend_tab;
    private RelativeLayout rl_comment_send;
    private Button btn_comment_send;
    private EditText et_conmment;
    private RelativeLayout rl_comment_tab;
    private RelativeLayout rl_video_comment;
    private RelativeLayout rl_video_recommend;
    private RelativeLayout rl_cicle;
    private RelativeLayout rl_nodata;
    /**
     * True while the recommend tab is shown; the two tab listeners flip it and ignore taps on the
     * tab that is already active.
     */
    private boolean isLeft = true;
    /**
     * List position passed in by the caller; it is only sent back in the collect broadcast so the
     * caller can update that row.
     */
    private Integer mPos = -1;
    private String mThumbPicUrl = "";
    /**
     * mContentlist and mTypelist are parallel lists that CommonTools.dataProcess fills and the
     * adapter reads; the click listener indexes mContentlist with the list position minus one.
     */
    private List mContentlist = new ArrayList();
    private List<Integer> mTypelist = new ArrayList<Integer>();
    /**
     * Picks which contentType-to-row-type mapping GetDataTask applies; nothing in this class
     * changes it from 2.
     */
    private int mChannelListStyle = 2;
    private ReferencesClickListener mReferencesClickListener = new ReferencesClickListener();
    private AudioEntity mAudioEntity;
    /**
     * -1 stands for "no user stored" in initViews and the click handlers; mPromptHandler reads the
     * same key with default 0 instead.
     */
    private Long mUserId = -1l;
    private Long mAudioId = -1l;
    private Integer mContentType = -1;
    private String pageName = "";
    private CommonListAdapter mCommonListAdapter;
    /**
     * Runs on the main thread so that GetDataTask, which works on a background thread, can change
     * views after the server reports the item deleted.
     */
    private Handler mPromptHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CONTENT_OFF_LINE:
                    // The value returned by getInstance is not kept; the static
                    // HistoryDB.mHistoryDB is used next. The history key has the form
                    // "2_<audioId>_<userId>", for example "2_15_0" when not logged in.
                    HistoryDB.getInstance(CommonAudioDetailActivity.this); //自有内容，检测是否已经有线下数据，有则删除清理
                    // This read uses default 0, so when no user is stored the history key ends in
                    // "_0" rather than "_-1".
                    mUserId = sharedPreferences.getLong("userId", 0);
                    // The history entry is removed only when it exists, so reaching this branch
                    // twice is harmless.
                    if (HistoryDB.mHistoryDB.isExist("2_" + String.valueOf(mAudioId) + "_" + String.valueOf(mUserId))) {
                        HistoryDB.mHistoryDB.deleteHistoryByHistoryId("2_" + String.valueOf(mAudioId) + "_" + String.valueOf(mUserId));
                    }
                    // Both the page-level no-data container and the player's failure layout are
                    // shown, and both carry the deleted-content text.
                    showContentOffLinePrompt();
                    showFailNetRelayout();
                    tv_audio_detail_netfail.setText("本页内容已被删除");
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Last rotation angle in degrees written by the animator's update listener; playAudio restarts
     * from it so a paused cover resumes where it stopped.
     */
    private float mValueAvatar = 0.0f;
    /**
     * Set only in onPrepared; the large play button ignores taps until then, because the player
     * has no source to start before that.
     */
    private boolean prePare = false;
    private int mPositionWhenPaused = -1;
    private final String TAG = "VideoViewActivity";
    private SharedPreferences sharedPreferences;
    private CustomVideoView mVV = null;
    private String mVideoSource = "";
    //控制条
    private ImageView mPlaybtn = null; //暂停
    private LinearLayout mController = null; //控制条布局
    private SeekBar mProgress = null; //进度条
    private TextView mDuration = null; //播放时间
    private TextView mCurrPostion = null; //当前位置
    //-----音频开始-------
    private SeekBar volume_seek;
    private ImageView volume;
    private Uri mUri;
    private int limit = 0;
    private int limit2 = 0;
    private String netdata;
    private int netspeed;
    private LinearLayout bufferLayout;

    private int cache_position;
    private int limit3 = 0;

    /**
     * Playback position in milliseconds saved by onPause; onResume seeks to it, and EVENT_PLAY
     * seeks to it once for non-live sources and then clears it.
     */
    private int mLastPos = 0;  //暂停的时间

    //播放状态
    private enum PLAYER_STATUS {
        /**
         * IDLE until EVENT_PLAY starts a source, PREPARING after start, PREPARED in onPrepared,
         * and back to IDLE in onCompletion.
         */
        PLAYER_IDLE, PLAYER_PREPARING, PLAYER_PREPARED,
    }

    /**
     * onPause and onResume only save or restore the position when this is PREPARED, so a
     * half-loaded source is not paused or sought.
     */
    private PLAYER_STATUS mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
    private final Object SYNC_Playing = new Object();
    /**
     * Holds one source at a time; a second arrival while busy overwrites the first, so only the
     * latest kept source is replayed.
     */
    private String mPendingSource = null;
    private final int EVENT_PLAY = 0;
    /**
     * Code of the self-repeating progress message; mUIHandler also handles code 4, the one-shot
     * rewind after completion.
     */
    private final int UI_EVENT_UPDATE_CURRPOSITION = 1;

    private final String mActivityName = "VideoActivity";
    private PowerManager.WakeLock mWakeLock = null;
    private boolean mIsHwDecode = false;

    /**
     * -1 marks "not read yet"; lightDown and lightUp read the window's brightness into mBrightness
     * the first time they run.
     */
    private int mVolume = -1;
    private float mBrightness = -1f;
    /**
     * Read by initEvent, updateControlBar and the live branch of onResume; it is the only place
     * those methods get a source from.
     */
    private String path = "";

    private Uri uriPath;
    private boolean isLive = false;


    private String root_path;  //根路径
    private int download_count = 0;//当前正在下载的次数
    private int download_index = 0;//下载的集数
    private int video_duration = 0;//视频长度

    /**
     * The ACTION_UP handler seeks here only when it is above zero.
     */
    private int currentTime = 0;

    /**
     * Set by onConfigurationChanged; the screen button uses it to decide whether to ask for
     * landscape or portrait.
     */
    private boolean isFull = false;
    private boolean isMobile = false;
    //初始流量
    private long lastTotalRxBytes = 0;

    private long lastTimeStamp = 0;
    //当前流量
    private long nowTotalRxBytes = 0;
    private long nowTimeStamp = 0;

    private boolean barShow = true;
    /**
     * Minimum finger travel in pixels, on an axis, before a move counts as a gesture in the touch
     * handler.
     */
    private int threshold = 54;

    /**
     * Runs the live-stream redirect lookups in onResume off the main thread; onDestroy shuts it
     * down.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(10);

    /**
     * Created on the main thread, so EVENT_PLAY messages sent from the executor in onResume or
     * from onPostExecute all start the player on the main thread.
     */
    Handler mEventHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case EVENT_PLAY: {
                    /*
                     * 如果已经播放了，等待上一次播放结束
					 */
                    mVideoSource = msg.obj + "";

                    // A new source that arrives while the player is busy is kept and sent again by
                    // onCompletion, which also sets the status back to PLAYER_IDLE. Only an idle
                    // player goes straight to setVideoPath.
                    if (mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE) {
                        mPendingSource = mVideoSource;
                        break;
                    }

                    mVV.setVideoPath(mVideoSource);
                    Log.e("Main", "Source=" + mVideoSource);

                    // Live sources never resume at a saved position; for on-demand audio the saved
                    // position is applied once and then reset to zero.
                    if (!isLive) {
                        if (mLastPos > 0) {
                            mVV.seekTo(mLastPos);
                            mLastPos = 0;
                        }
                    }

                    Log.e("Main", "开始播放");
                    mVV.start();
                    // Status becomes PREPARING only after start, so a second EVENT_PLAY arriving
                    // before onPrepared is kept as pending instead of replacing the source.
                    mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARING;

                }
                break;
                default:
                    break;
            }
        }
    };
    private float oldData = 0;
    private float newData;
    /**
     * Drives the on-screen time and progress: message 1 refreshes every 500 ms by sending itself
     * again, message 4 runs once after completion.
     */
    Handler mUIHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UI_EVENT_UPDATE_CURRPOSITION:
                    // The first tick after preparing hides the loading layout shown by initUI.
                    bufferLayout.setVisibility(View.GONE);

                    int currPosition = mVV.getCurrentPosition();
                    int duration = mVV.getDuration();

                    // oldData of zero means no baseline yet, so the first tick only records the
                    // received-kilobyte count and shows no speed.
                    if (oldData == 0) {
                        oldData = (float) getTotalRxBytes();

                    } else {
                        newData = (float) getTotalRxBytes();
                        Log.e("Main", "olddata=" + oldData + " newData=" + newData);
                        // The tick runs every 500 ms, so the kilobyte difference is doubled to get
                        // a per-second figure; for example 1200 KB then 1300 KB shows 200 KB/s.
                        speedTV.setText("缓冲速度：" + (int) ((newData - oldData) * 2) + "KB/s");
                        oldData = (float) getTotalRxBytes();
                    }
                    updateTextViewWithTimeFormat(tv_audio_play_time, currPosition);
                    updateTextViewWithTimeFormat(tv_audio_play_alltime, duration);
                    /*更新进度及时间*/
                    updateTextViewWithTimeFormat(mCurrPostion, currPosition);
                    updateTextViewWithTimeFormat(mDuration, duration);
                    // Progress is kept in milliseconds by setting the bar's maximum to the
                    // duration, which lets the seek listener pass its progress straight to seekTo.
                    mProgress.setMax(duration);
                    mProgress.setProgress(currPosition);

                    // Each tick schedules the next; the loop stops only when removeMessages is
                    // called, as on a drag start, on completion, on a mobile-network change and in
                    // onDestroy.
                    mUIHandler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION, 500);
                    break;
                // Rewinds to the start after completion, stops the cover, resets the shown
                // position to zero and shows the play image so the user can start again.
                case 4:
                    mVV.seekTo(0);
                    /*更新进度*/
                    int current = 0;
                    bufferLayout.setVisibility(View.GONE);
                    int duration1 = mVV.getDuration();
                    if (oldData == 0) {
                        oldData = (float) getTotalRxBytes();


                    } else {
                        newData = (float) getTotalRxBytes();


                        Log.e("Main", "olddata=" + oldData + " newData=" + newData);
                        speedTV.setText("缓冲速度：" + (int) ((newData - oldData) * 2) + "KB/s");
                        oldData = (float) getTotalRxBytes();
                    }
                    pauseAudio();
                    iv_audio_play_btn.setImageResource(R.mipmap.video_play_btn);
                    updateTextViewWithTimeFormat(tv_audio_play_time, current);
                    updateTextViewWithTimeFormat(tv_audio_play_alltime, duration1);
                    /*更新进度及时间*/
                    updateTextViewWithTimeFormat(mCurrPostion, current);
                    updateTextViewWithTimeFormat(mDuration, duration1);
                    mProgress.setMax(duration1);
                    mProgress.setProgress(current);
                    // Restarts the periodic tick after the rewind, which onCompletion had stopped
                    // before sending message 4.
                    mUIHandler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION, 500);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The call order matters: initEvent and initUI look up views that later code uses, initViews
     * reads the audio id from the intent, and only then can GetDataTask build its request URL from
     * mAudioId.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_audio_detail);
        sharedPreferences = getSharedPreferences("dalvotra", 0);
        initEvent();
        initUI();
        initVideo();
        initViews();
        // Without a network the load is not tried; the no-data container then offers a retry on
        // tap.
        if (CommonTools.checkNetStatus(this)) {
            new GetDataTask().execute();
        } else {
            showNoNetworkPrompt();
        }
    }

    /**
     * This and the next three helpers switch among the content, loading and no-data containers so
     * that exactly one of them is visible.
     */
    private void showNoNetworkPrompt() {
        mAudioDetailContentContainerLl.setVisibility(View.GONE);
        mAudioDetailLoadingContainerRl.setVisibility(View.GONE);
        mAudioDetailNodataContainerRl.setVisibility(View.VISIBLE);
        mAudioDetailNodataPromptTv.setText("网络没有连接");
    }

    private void showContentOffLinePrompt() {
        mAudioDetailContentContainerLl.setVisibility(View.GONE);
        mAudioDetailLoadingContainerRl.setVisibility(View.GONE);
        mAudioDetailNodataContainerRl.setVisibility(View.VISIBLE);
        mAudioDetailNodataPromptTv.setText("本页内容已被删除");
    }

    private void showContentLoadingPrompt() {
        mAudioDetailContentContainerLl.setVisibility(View.GONE);
        mAudioDetailLoadingContainerRl.setVisibility(View.VISIBLE);
        mAudioDetailNodataContainerRl.setVisibility(View.GONE);
    }

    private void showContent() {
        mAudioDetailContentContainerLl.setVisibility(View.VISIBLE);
        mAudioDetailLoadingContainerRl.setVisibility(View.GONE);
        mAudioDetailNodataContainerRl.setVisibility(View.GONE);
    }

    /**
     * Reads the launch parameters, looks up the page views and attaches every click listener for
     * commenting, tabs, retry, playback, collecting, sharing and going back.
     */
    private void initViews() {
        mUserId = sharedPreferences.getLong("userId", -1l);
        // Callers either pass a "bundle" extra or flat extras; only the flat form carries
        // thumbPicUrl, so a bundle launch shares with an empty thumbnail URL.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle == null) {
            mPos = getIntent().getIntExtra("position", -1);
            mAudioId = getIntent().getLongExtra("audioId", -1);
            mContentType = getIntent().getIntExtra("contentType", -1);
            mThumbPicUrl = getIntent().getStringExtra("thumbPicUrl");
            pageName = getIntent().getStringExtra("pageName");
            mChannelId = getIntent().getIntExtra("channelId", 0);
        } else {
            mAudioId = bundle.getLong("audioId", -1);
            mContentType = bundle.getInt("contentType", -1);
            mPos = bundle.getInt("position", -1);
            mChannelId = bundle.getInt("channelId");
            pageName = bundle.getString("pageName");
        }
        mCollectContentHelper = new CollectContentHelper(this);
        mShareHelper = new ShareHelper(this, mPageName);
        // Inflated without a parent and added as the list's header below, so the header takes list
        // position 0, which ReferencesClickListener skips.
        mAudioDetailHeaderview = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.headerview_common_audio_content, null);
        mAudioDetailRelevanceXLv = (ListView) findViewById(R.id.lv_audio_detail_relevance_audio);
        mVideoDetailTitleTv = (TextView) findViewById(R.id.tv_audio_detail_title);
        //视频描述
        mVideoDetailDescriptionTv = (TextView) mAudioDetailHeaderview.findViewById(R.id.tv_audio_detail_description);
        mAudioDetailDesTopDividerIv = (ImageView) mAudioDetailHeaderview.findViewById(R.id.iv_audio_detail_des_top_divider);
        mAudioDetailContentContainerLl = (LinearLayout) findViewById(R.id.ll_audio_detail_content_container);
        mAudioDetailNodataContainerRl = (RelativeLayout) findViewById(R.id.rl_audio_detail_nodata_container);
        rl_nodata = (RelativeLayout) findViewById(R.id.rl_nodata);
        mAudioDetailLoadingContainerRl = (RelativeLayout) findViewById(R.id.rl_audio_detail_loading_container);
        mAudioDetailNodataPromptTv = (TextView) findViewById(R.id.tv_audio_detail_nodata_prompt);
        mAudioRelevanceNodataContainerRl = (RelativeLayout) findViewById(R.id.rl_audio_relevance_nodata_container);
        mAudioDetailCollectIv = (ImageView) findViewById(R.id.iv_audio_detail_collect);
        mAudioDetailShareIv = (ImageView) findViewById(R.id.iv_audio_detail_share);
        mAudioDetailBackIv = (ImageView) findViewById(R.id.iv_audio_detail_back);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        tv_comment_tab = (TextView) findViewById(R.id.tv_comment_tab);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        tv_recommend = (TextView) findViewById(R.id.tv_recommend);
        tv_recommend_tab = (TextView) findViewById(R.id.tv_recommend_tab);
        rl_recommmend_tab = (RelativeLayout) findViewById(R.id.rl_recommmend_tab);
        rl_video_comment = (RelativeLayout) findViewById(R.id.rl_video_comment);
        rl_video_recommend = (RelativeLayout) findViewById(R.id.rl_video_recommend);
        rl_comment_send = (RelativeLayout) findViewById(R.id.rl_comment_send);
        rl_comment_tab = (RelativeLayout) findViewById(R.id.rl_comment_tab);
        btn_comment_send = (Button) findViewById(R.id.btn_comment_send);
        lv_comment = (ListView) findViewById(R.id.lv_comment);
        et_conmment = (EditText) findViewById(R.id.et_conmment);
        // Checks in order that a user id is stored, that the trimmed text is not empty, and that
        // loginStatus is not 0, and only then posts the comment.
        btn_comment_send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sharedPreferences = getSharedPreferences("dalvotra", 0);
                // This local shadows the field of the same name; it is re-read here so a login
                // done after the page opened is seen.
                Long mUserId = sharedPreferences.getLong("userId", -1l);
                if (mUserId == -1l) {
                    //未登录
                    ToastTools.showToast(Toast.makeText(CommonAudioDetailActivity.this, "请先登录", Toast.LENGTH_SHORT));
                } else {
                    //已登录
                    String comment = et_conmment.getText().toString().trim();
                    // The text is trimmed first, so input made only of spaces counts as empty.
                    if ("".equals(comment)) {
                        ToastTools.showToast(Toast.makeText(CommonAudioDetailActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT));
                    } else {
                        SharedPreferences preferences = getSharedPreferences("dalvotra", Activity.MODE_PRIVATE);
                        int loginStatus = preferences.getInt("loginStatus", 0);
                        // A stored user id with loginStatus 0 still blocks the comment; the
                        // dialog's confirm button opens LoginActivity and both buttons close the
                        // dialog.
                        if (loginStatus == 0) {
                            CommonDialog commonDialog = new CommonDialog(CommonAudioDetailActivity.this, Html.fromHtml("无法评论，必须登录才能评论，请<font color=\"#357eb5\">立刻登录</font>"), "登录", "取消", CommonDialog.TYPE_DIALOG_IMAGE, R.mipmap.bg_dialog_image);
                            commonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            commonDialog.init();
                            commonDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {
                                @Override
                                public void doConfirm() {
                                    Intent intent = new Intent(CommonAudioDetailActivity.this, LoginActivity.class);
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
                            // Uses mAudioId from the intent as the content id, and GetComment is
                            // run again after a success.
                            new AddComment(mAudioId, mUserId, comment).execute();
                        }
                    }
                }
            }
        });
        // Shows the recommend panel and hides the comment panel; the isLeft check makes a tap on
        // the active tab do nothing.
        rl_recommmend_tab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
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
        // Mirror of the recommend tab: shows the comment panel and swaps the tab colours.
        rl_comment_tab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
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

        iv_audiodetail_cicle = (RoundImageView) findViewById(R.id.iv_audiodetail_cicle);
        iv_audiodetail_cicle.setImageResource(R.mipmap.music_cover);
        mAudioDetailRelevanceXLv.addHeaderView(mAudioDetailHeaderview);
        rl_cicle = (RelativeLayout) findViewById(R.id.rl_cicle);
        iv_audio_play_btn = (ImageView) findViewById(R.id.iv_audio_play_btn);
        // Tapping the no-data area retries the load when the network is up, except when the
        // content was reported deleted, where a retry cannot help.
        mAudioDetailNodataContainerRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mContentHasOffline) { //过滤已经下线的内容
                    if (CommonTools.checkNetStatus(CommonAudioDetailActivity.this)) {
                        showContentLoadingPrompt();
                        new GetDataTask().execute();
                    } else {
                        CommonTools.showToast(CommonAudioDetailActivity.this, "当前无网络链接");
                    }
                }
            }
        });
        iv_audio_play_btn.setImageResource(R.mipmap.audio_stop);
        // Toggles playback only after onPrepared has set prePare; the bar's pause image, the large
        // button image and the cover rotation change together with the player.
        iv_audio_play_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mVV.isPlaying()) {
                    if (prePare) {
                        mPlaybtn.setImageResource(R.drawable.play_btn_style);
                        iv_audio_play_btn.setImageResource(R.mipmap.video_play_btn);
                        Log.e("Main", "暂停播放");
                        mVV.pause();
                        pauseAudio();
                    }
                } else {
                    if (prePare) {
                        mPlaybtn.setImageResource(R.drawable.pause_btn_style);
                        iv_audio_play_btn.setImageResource(R.mipmap.audio_stop);
                        mVV.start();
                        playAudio();

                        Log.e("Main", "继续播放");
                    }
                }
            }
        });
        // Refreshes the user id, needs a network, then asks CollectContentHelper for the login
        // state before toggling the favourite.
        mAudioDetailCollectIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUserId = sharedPreferences.getLong("userId", -1l);
                if (CommonTools.checkNetStatus(CommonAudioDetailActivity.this)) {
                    mCollectContentHelper.checkLoginStatus(CommonAudioDetailActivity.this, new CollectContentHelper.CheckLoginStatusCallback() {
                        @Override
                        public void checkCallBack(boolean hasLogin) {
                            if (hasLogin) {
                                Intent i = new Intent("com.xhsx.android.USER_ACTION");
                                Log.i("wwww", "mpos:" + String.valueOf(mPos));
                                i.putExtra("mPos", mPos);
                                i.putExtra("pageName", pageName);
                                // The icon, the entity's flag and the toast change before the
                                // server call, so the page shows the new state at once; the cancel
                                // branch passes 400001 and the add branch 400002.
                                if (mAudioEntity != null && mAudioEntity.getFavorite()) {
                                    i.putExtra("isFavorite", false);
                                    mAudioEntity.setFavorite(false);
                                    mAudioDetailCollectIv.setImageResource(R.mipmap.ic_common_collect_unselect);
                                    CommonTools.showToast(CommonAudioDetailActivity.this, getResources().getString(R.string.common_cancel_collect_success));
                                    mCollectContentHelper.collectContent(mUserId, mAudioId, mContentType, 400001);

                                    MobclickAgent.onEvent(CommonAudioDetailActivity.this, "audioCancelCollectCount");
                                } else if (mAudioEntity != null) {
                                    i.putExtra("isFavorite", true);
                                    mAudioEntity.setFavorite(true);
                                    mAudioDetailCollectIv.setImageResource(R.mipmap.ic_common_collect_select);
                                    CommonTools.showToast(CommonAudioDetailActivity.this, getResources().getString(R.string.common_collect_success));
                                    mCollectContentHelper.collectContent(mUserId, mAudioId, mContentType, 400002);

                                    MobclickAgent.onEvent(CommonAudioDetailActivity.this, "audioCollectCount");
                                }
                                // The broadcast is sent even when mAudioEntity is null, in which
                                // case it carries mPos and pageName but no isFavorite extra.
                                sendBroadcast(i);
                            }
                        }
                    });
                } else {
                    CommonTools.showToast(CommonAudioDetailActivity.this, getResources().getString(R.string.common_no_network_prompt));
                }
            }
        });
        // Both branches pass 30002 as the first argument; without a loaded entity the share uses
        // id 0, empty title and summary, and only the thumbnail URL.
        mAudioDetailShareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAudioEntity != null) {
                    MobclickAgent.onEvent(CommonAudioDetailActivity.this, "audioShareCount");
                    mShareHelper.startToShareInfo(30002, mAudioEntity.getAudioId(), mAudioEntity.getTitle(), mAudioEntity.getSummary(), mThumbPicUrl);
                } else {
                    MobclickAgent.onEvent(CommonAudioDetailActivity.this, "audioShareCount");
                    mShareHelper.startToShareInfo(30002, 0l, "", "", mThumbPicUrl);
                }
            }
        });
        mAudioDetailBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                CommonTools.startAndExit(CommonAudioDetailActivity.this);
            }
        });

    }

    /**
     * Only the first key-down of a back press finishes the page; repeats from a held key are
     * ignored, and the method returns false for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            CommonTools.startAndExit(CommonAudioDetailActivity.this);
        }
        return false;
    }

    /**
     * Builds a fresh animator that turns the cover once from the given angle, for example from 90
     * to 450 degrees, linearly over ROTATE_TIME and repeated ROTATE_COUNT times.
     */
    private void initAvatarAnimation(float start) {
        mAniAvatar = ObjectAnimator.ofFloat(rl_cicle, "rotation", start, 360f + start);
        mAniAvatar.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The listener keeps the current angle in mValueAvatar so pauseAudio and playAudio
                // can continue from it.
                Object rotation = animation.getAnimatedValue("rotation");
                if (rotation == null) {
                    mValueAvatar = 0.f;
                } else {
                    mValueAvatar = (Float) animation.getAnimatedValue("rotation");
                }
            }
        });
        mAniAvatar.setDuration(ROTATE_TIME);
        mAniAvatar.setInterpolator(new LinearInterpolator());
        mAniAvatar.setRepeatCount(ROTATE_COUNT);
    }

    /**
     * Does nothing until onPrepared has created the first animator; after that it replaces the
     * animator with a new one starting at the saved angle, so the rotation picks up where it
     * stopped.
     */
    public void playAudio() {
		/* 音频 */
        if (mAniAvatar != null) {
            mAniAvatar.setFloatValues(mValueAvatar);
            initAvatarAnimation(mValueAvatar);
            mAniAvatar.start();
        }
    }

    /**
     * Giving the animator the saved angle as its only value before end() makes end() leave the
     * cover at that angle rather than jumping to the end of a full turn.
     */
    public void pauseAudio() {
		/* 音频 */
        if (mAniAvatar != null) {
            mAniAvatar.setFloatValues(mValueAvatar);
            mAniAvatar.end();
        }
    }

    /**
     * Must run after initUI has looked up mPlaybtn and mProgress, since both get listeners here.
     */
    private void registerCallbackForControl() {
        //暂停
        mPlaybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pairing as the large play button, but without the prePare check.
                if (mVV.isPlaying()) {
                    iv_audio_play_btn.setImageResource(R.mipmap.video_play_btn);
                    mPlaybtn.setImageResource(R.drawable.play_btn_style);
                    pauseAudio();

                    Log.e("Main", "暂停播放");
                    mVV.pause();


                } else {
                    mPlaybtn.setImageResource(R.drawable.pause_btn_style);
                    iv_audio_play_btn.setImageResource(R.mipmap.audio_stop);
                        mVV.start();
                    playAudio();

                    Log.e("Main", "继续播放");
                }

            }
        });

        SeekBar.OnSeekBarChangeListener osbc1 = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Shows the time under the thumb while it moves; progress values are milliseconds
                // because the tick sets the bar maximum to the duration.
                updateTextViewWithTimeFormat(mCurrPostion, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the periodic tick during a drag so it does not move the thumb back to the
                // playing position.
                mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int iseekPos = seekBar.getProgress();
                // Seeks once on release and restarts the tick, which has been stopped since the
                // drag began.
                mVV.seekTo(iseekPos);
                mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
                Log.e("Main", "seekBar=" + iseekPos);
            }
        };
        mProgress.setOnSeekBarChangeListener(osbc1);
    }

    /*更新播放时间*/
    private void updateTextViewWithTimeFormat(TextView view, int millis) {
        // The input is in milliseconds. 3725000 gives 1 h, 2 min, 5 s
        // and shows "01:02:05". 65000 has no hour part and shows "01:05". Durations under one
        // second show "00:00".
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
     * Resets two preference keys, unregisters the receiver registered in initEvent and shuts down
     * the executor; unregistering a receiver that was never registered throws, so initEvent must
     * have run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("bigvideo", 0);
        editor.putBoolean("bigvideo_1", false);
        editor.commit();
        mShareHelper.unregisterListener();
        mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
        unregisterReceiver(mNetworkStateReceiver);
        executorService.shutdown();

    }

    /**
     * Registers the connectivity receiver, measures the screen once for the gesture maths, reads
     * the live flag and creates the wake lock.
     */
    private void initEvent() {

        mNetworkStateReceiver = new NetWorkStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // CONNECTIVITY_ACTION is a sticky broadcast, so the receiver usually runs once right after
        // this registration as well as on each later change.
        registerReceiver(mNetworkStateReceiver, filter);
        Display disp = getWindowManager().getDefaultDisplay();
        screen_width = disp.getWidth();
        screen_height = disp.getHeight();
        // Portrait starts with the gesture width equal to the screen width; onConfigurationChanged
        // switches it to the screen height in landscape.
        gestWidth = screen_width;
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mOperationPercent = (ImageView) findViewById(R.id.operation_percent);
        mVolumeBrightnessLayout = findViewById(R.id.operation_volume_brightness);
        mOperationBg = (ImageView) findViewById(R.id.operation_bg);
        speedTV = (TextView) findViewById(R.id.speed_tv);

        // Read here, before initUI runs, because initUI hides the seek bar, time labels and pause
        // button when isLive is true.
        isLive = getIntent().getBooleanExtra("isLive", false);

        if (!TextUtils.isEmpty(path)) {
            // Keeps the directory part including the last slash, for example "/sdcard/a/" from
            // "/sdcard/a/b.mp3"; a path starting with "/" is treated as a local file.
            root_path = path.substring(0, path.lastIndexOf("/") + 1);
            Log.e("Main", "root=" + root_path);
            if (path.startsWith("/") || isLive) {
//                本地音频 或直播
                speedTV.setVisibility(View.GONE);

            } else {
//                网络音频 流量从0开始
                speedTV.setVisibility(View.GONE);
                speedTV.setText("缓冲速度：" + 0 + "KB/s");
            }
            mVideoSource = path;
            Log.e("Main", "Path=" + mVideoSource);

        }
        PowerManager powerMgr = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // The lock is only created here; onResume acquires it and onPause releases it, so it is
        // held only while the page is in front.
        mWakeLock = powerMgr.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, POWER_LOCK);

    }

    /**
     * Returns kilobytes received by this app's uid since boot, or 0 when the platform cannot count
     * them.
     */
    private long getTotalRxBytes() {

        return TrafficStats.getUidRxBytes(getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getUidRxBytes(getApplicationInfo().uid) / 1024);
    }


    /**
     * Finds the player view, keeps the screen on and registers this activity for errors,
     * completion and preparation.
     */
    private void initVideo() {

        mVV = (CustomVideoView) findViewById(R.id.audio_demo);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mVV.setKeepScreenOn(true);
        mVV.setOnErrorListener(this);

        // 注册当音频播放完毕的事件
        mVV.setOnCompletionListener(this);
        mVV.setOnPreparedListener(this);

        // The handler consumes every touch event and ignores gestures while there is no network.
        mVV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (!CommonTools.checkNetStatus(CommonAudioDetailActivity.this)) {
                    return true;
                }

                float x = event.getX();
                float y = event.getY();
                // This is a local reset to false on every event, so it only carries a value within
                // a single ACTION_MOVE.
                boolean isAdjustAudio = false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mLastMotionX = x;
                        mLastMotionY = y;
                        startX = (int) x;
                        startY = (int) y;
                        mTouchTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float deltaX = x - mLastMotionX;
                        float deltaY = y - mLastMotionY;
                        float absDeltaX = Math.abs(deltaX);
                        float absDeltaY = Math.abs(deltaY);
                        // Classifies the move: both axes past 54 px picks the larger one, for
                        // example dx 60 and dy 100 means volume; one axis past 54 px picks that
                        // axis; otherwise the event is dropped.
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
                            // The last position is not updated on this early return, so small
                            // moves add up until one axis passes the threshold.
                            return true;
                        }
                        if (isAdjustAudio) {
                            // A positive deltaY is the finger moving down, which lowers the
                            // volume; moving up raises it.
                            if (deltaY > 0) {
                                volumeDown(absDeltaY);
                            } else if (deltaY < 0) {
                                volumeUp(absDeltaY);
                            }
                        } else {
                            if (deltaX > 80) {
                                forward(absDeltaX);
                            } else if (deltaX < 80) {
                                backward(absDeltaX);
                            }
                        }
                        // Remembering the point after each accepted move makes the next delta
                        // relative to it, so long drags change the volume in steps.
                        mLastMotionX = x;
                        mLastMotionY = y;
                        break;
                    case MotionEvent.ACTION_UP:
                        long t = System.currentTimeMillis() - mTouchTime;
                        mVolumeBrightnessLayout.setVisibility(View.GONE);
                        // Since isAdjustAudio is always false on ACTION_UP, only horizontal travel
                        // since the last accepted move decides whether to seek.
                        if (!isAdjustAudio && Math.abs(x - mLastMotionX) > 0) {
                            if (currentTime > 0) {
                                mVV.seekTo(currentTime);
                                mProgress.setProgress(currentTime);
                                mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
                            }
                        }
                        break;
                }
                return true;
            }
        });
    }


    /**
     * Shows or hides the control bar; the speed label appears only for a network source that is
     * not live, and barShow is stored even when there is no path.
     */
    public void updateControlBar(boolean show) {
        if (!TextUtils.isEmpty(path)) {
            if (show) {
                mController.setVisibility(View.VISIBLE);
                if (path.startsWith("/") || isLive) {
                    //                本地音频 或直播
                } else {
                    //                    网络音频
                    speedTV.setVisibility(View.VISIBLE);
                }
            } else {
                mController.setVisibility(View.INVISIBLE);
                speedTV.setVisibility(View.GONE);
            }
        }
        barShow = show;
    }

    /**
     * Replaces the player area with the failure layout; hideFailNetRelayout undoes this but leaves
     * the volume overlay hidden.
     */
    public void showFailNetRelayout() {
        iv_audio_play_btn.setVisibility(View.GONE);
        rl_common_audio_detail_netfail.setVisibility(View.VISIBLE);
        bufferLayout.setVisibility(View.GONE);
        rl_cicle.setVisibility(View.GONE);
        mVolumeBrightnessLayout.setVisibility(View.GONE);
        mController.setVisibility(View.GONE);
        iv_common_audio_gaussian.setVisibility(View.GONE);
    }

    public void hideFailNetRelayout() {
        iv_common_audio_gaussian.setVisibility(View.VISIBLE);
        iv_audio_play_btn.setVisibility(View.VISIBLE);
        rl_common_audio_detail_netfail.setVisibility(View.GONE);
        bufferLayout.setVisibility(View.VISIBLE);
        rl_cicle.setVisibility(View.VISIBLE);

        mController.setVisibility(View.VISIBLE);

    }

    /**
     * Looks up the player controls, starts the background blur and sets the volume bar from the
     * current music stream volume.
     */
    private void initUI() {
        PixelUtil.initContext(this);

        rl_common_audio_detail_netfail = (RelativeLayout) this.findViewById(R.id.rl_common_audio_detail_netfail);
        tv_audio_detail_netfail = (TextView) this.findViewById(R.id.tv_audio_detail_netfail);
        tv_audio_detail_reload = (TextView) this.findViewById(R.id.tv_audio_detail_reload);
        tv_audio_detail_reload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!mContentHasOffline) { //过滤已经下线的内容
                    if (CommonTools.checkNetStatus(CommonAudioDetailActivity.this)) {
                        showContentLoadingPrompt();
                        hideFailNetRelayout();
                        new GetDataTask().execute();
                    } else {
                        CommonTools.showToast(CommonAudioDetailActivity.this, "当前无网络链接");
                    }
                }
            }
        });
        iv_common_audio_gaussian = (ImageView) findViewById(R.id.iv_common_audio_gaussian);
        // The blur runs on a worker thread that writes bmp and drawable, and message 1 tells the
        // main-thread handler to apply the drawable.
        new Thread() {
            @Override
            public void run() {

                bmp = GaussianBlurUtil.drawableToBitmap(getResources().getDrawable(R.mipmap.music_background));
                drawable = GaussianBlurUtil.BoxBlurFilter(bmp);
                handler.sendEmptyMessage(1);
            }
        }.start();

        Log.e("start", "start3=" + System.currentTimeMillis());

        tv_audio_play_time = (TextView) findViewById(R.id.tv_audio_play_time);
        tv_audio_play_alltime = (TextView) findViewById(R.id.tv_audio_play_alltime);
        mOperationPercent = (ImageView) findViewById(R.id.operation_percent);
        mVolumeBrightnessLayout = findViewById(R.id.operation_volume_brightness);
        mOperationBg = (ImageView) findViewById(R.id.operation_bg);
        speedTV = (TextView) findViewById(R.id.speed_tv);
        real_layout = (RelativeLayout) findViewById(R.id.real_layout);
        volume_seek = (SeekBar) findViewById(R.id.volume_seek);
        mPlaybtn = (ImageView) findViewById(R.id.pause);
        mController = (LinearLayout) findViewById(R.id.controlbar);
        mProgress = (SeekBar) findViewById(R.id.seekBar);
        mDuration = (TextView) findViewById(R.id.time_total);
        mCurrPostion = (TextView) findViewById(R.id.time_current);
        bufferLayout = (LinearLayout) findViewById(R.id.buffer_layout);
        buffer_tv = (TextView) findViewById(R.id.buffer_tv);
        // The loading layout stays visible until the first progress tick hides it.
        bufferLayout.setVisibility(View.VISIBLE);
        buffer_tv.setText("正在载入音乐...");
        volume = (ImageView) findViewById(R.id.volume);
        screen = (ImageView) findViewById(R.id.screen);
        if (isLive) {
            mProgress.setVisibility(View.GONE);
            mCurrPostion.setVisibility(View.GONE);
            mDuration.setVisibility(View.GONE);
            mPlaybtn.setVisibility(View.GONE);
        }
        // Only requests an orientation; the resizing happens in onConfigurationChanged when the
        // configuration actually changes.
        screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (!isFull) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                }

            }
        });
        registerCallbackForControl();
        LightnessController.startAutoBrightness(this);
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The volume bar is a percentage: current 7 of a maximum of 15 gives 46.
        volume_seek.setProgress((int) (((float) current / max) * 100));

        LightnessController.startAutoBrightness(this);
        int max2 = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current2 = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volume_seek.setProgress((int) (((float) current2 / max2) * 100));
    }

    /**
     * Lowers screen brightness by a third of the drag as a share of screen height; with
     * screen_height 1920 a drag of 576 px lowers it by 0.1.
     */
    private void lightDown(float delatY) {
        if (mBrightness < 0) {
            mBrightness = getWindow().getAttributes().screenBrightness;
            // A window brightness of -1 (follow the system) or 0 starts from 0.5, and a tiny
            // positive value is raised to 0.01.
            if (mBrightness <= 0.00f) {
                mBrightness = 0.50f;
            }
            if (mBrightness < 0.01f) {
                mBrightness = 0.01f;
            }
        }
        mOperationBg.setImageResource(R.mipmap.video_brightness_bg);
        float down = delatY / screen_height / 3;
        WindowManager.LayoutParams lpa = getWindow().getAttributes();
        mBrightness -= down;
        lpa.screenBrightness = mBrightness;
        // Only the value applied to the window is clamped to 0.01 through 1.0; mBrightness keeps
        // the running sum.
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
     * Same as lightDown with the sign reversed; shares mBrightness so up and down moves accumulate
     * on one value.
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
        float up = delatY / screen_height / 3;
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
     * Lowers the music volume by the drag as a share of screen height times three times the
     * maximum; with max 15, height 1920 and a 128 px drag the step is 3, so 10 becomes 7.
     */
    private void volumeDown(float delatY) {
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The cast truncates, so a move too small to give a whole step leaves the volume
        // unchanged.
        int down = (int) (delatY / screen_height * max * 3);
        int volume = Math.max(current - down, 0);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        float transformatVolume = volume / (float) max;
        mOperationBg.setImageResource(R.mipmap.video_volumn_bg);
        mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams lp = mOperationPercent.getLayoutParams();
        lp.width = (int) (findViewById(R.id.operation_full).getLayoutParams().width * transformatVolume);
        mOperationPercent.setLayoutParams(lp);
        // Keeps the landscape volume bar in step with the gesture, as a percentage of the maximum.
        volume_seek.setProgress((int) (transformatVolume * 100));
    }

    /**
     * Same as volumeDown with the result capped at the stream maximum instead of zero.
     */
    private void volumeUp(float delatY) {
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int up = (int) (delatY / screen_height * max * 3);
        int volume = Math.min(current + up, max);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        float transformatVolume = volume / (float) max;
        mOperationBg.setImageResource(R.mipmap.video_volumn_bg);
        mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams lp = mOperationPercent.getLayoutParams();
        lp.width = (int) (findViewById(R.id.operation_full).getLayoutParams().width * transformatVolume);
        mOperationPercent.setLayoutParams(lp);
        volume_seek.setProgress((int) (transformatVolume * 100));
    }

    private void backward(float delataX) {
    }

    private void forward(float delataX) {
    }

    @Override
    public void onStart() {
        super.onStart();

    }


    /**
     * Saves the position and pauses the player, cover and buttons only when prepared, then lets
     * the screen turn off by releasing the wake lock.
     */
    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
        if (mPlayerStatus == PLAYER_STATUS.PLAYER_PREPARED) {
            mLastPos = mVV.getCurrentPosition();
            iv_audio_play_btn.setImageResource(R.mipmap.video_play_btn);
            mPlaybtn.setImageResource(R.drawable.play_btn_style);
            pauseAudio();
            mVV.pause();
            Log.e("Main", "最小化停止");

        }
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
        super.onPause();

    }


    /**
     * Holds the wake lock while visible, then either resolves a live stream's address or resumes a
     * prepared item, and finally shows or hides the failure layout by network state.
     */
    @Override
    public void onResume() {
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
        if (mWakeLock != null && !mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
        // The redirect lookup is blocking network I/O, so it runs on the executor and hands its
        // result back through mEventHandler.
        if (isLive) {
            //直播
            executorService.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        String serverURL = path;
                        SpaceRedirectHandler customRedirectHandler = new SpaceRedirectHandler();
                        HttpGet httpRequest = new HttpGet(serverURL);
                        AbstractHttpClient httpclient = new DefaultHttpClient();
                        HttpContext httpContext = new BasicHttpContext();
                        Message msg = new Message();

                        httpclient.setRedirectHandler(customRedirectHandler);
                        HttpResponse response = httpclient.execute(httpRequest, httpContext);
                        Header[] header = response.getHeaders("Location");

                        if (header != null && header.length > 0) {
                            Header locHeader = header[0];
                            System.out.println("Name:" + locHeader.getName() + "|Value:" + locHeader.getValue());
                            msg.obj = locHeader.getValue();

                        }
                        String finalURL = customRedirectHandler.getUrl();
                        // The URL sent on is the one recorded by SpaceRedirectHandler; the
                        // Location value is only logged.
                        msg.obj = finalURL;
                        Log.e("Main", "RealPath=" + finalURL);
                        msg.what = EVENT_PLAY;
                        mEventHandler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else if (mPlayerStatus == PLAYER_STATUS.PLAYER_PREPARED) {
            Log.i("jxx", "mLastPos:" + mLastPos);
            mVV.seekTo(mLastPos);
            mPlaybtn.setImageResource(R.drawable.pause_btn_style);
            iv_audio_play_btn.setImageResource(R.mipmap.audio_stop);
            mVV.start();
            playAudio();

            int duration = mVV.getDuration();
            updateTextViewWithTimeFormat(tv_audio_play_time, mLastPos);
            updateTextViewWithTimeFormat(tv_audio_play_alltime, duration);
            /*更新进度及时间*/
            updateTextViewWithTimeFormat(mCurrPostion, mLastPos);
            updateTextViewWithTimeFormat(mDuration, duration);
            mProgress.setMax(duration);
            mProgress.setProgress(mLastPos);
        }
        if (CommonTools.checkNetStatus(this)) {
            hideFailNetRelayout();
        } else {
            showFailNetRelayout();
        }
        super.onResume();
    }





    @Override
    public boolean onError(MediaPlayer player, int arg1, int arg2) {

        return false;
    }

    /**
     * Sends again any EVENT_PLAY source kept while the player was busy, marks the player idle,
     * and swaps the periodic update for the one-shot rewind message 4.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        synchronized (SYNC_Playing) {
            SYNC_Playing.notify();
        }
        // The status is IDLE before the pending source is sent, so the EVENT_PLAY handled after
        // this returns plays it instead of keeping it again.
        mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
        mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
        mUIHandler.sendEmptyMessage(4);
        if (mPendingSource != null) {
            resetAudioValue(mPendingSource);
            mPendingSource = null;
        }
    }

    /**
     * Marks the player ready, starts the progress loop, starts the cover rotation from 0 degrees
     * and unlocks the large play button.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.e("Main", "准备就绪");

        mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARED;
        // Each progress message schedules the next one, so any pending message is removed first to
        // keep a single refresh chain.
        mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
        mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);


        initAvatarAnimation(0.f);
        mAniAvatar.start();
        prePare = true;
    }

    /**
     * Resizes the player view; onConfigurationChanged calls this with full-screen or fixed
     * portrait sizes.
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

    /**
     * Fills the screen in landscape and shows the volume bar; portrait goes back to full width and
     * 240 dp height with the volume bar hidden.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setVideoScale(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            setLayoutScale(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            Log.e("Main", "当前为横屏");
            // screen_width and screen_height were measured once in initEvent, so in landscape the
            // original height is the horizontal extent.
            gestWidth = screen_height;
            volume.setVisibility(View.VISIBLE);
            volume_seek.setVisibility(View.VISIBLE);
            isFull = true;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            volume.setVisibility(View.GONE);
            volume_seek.setVisibility(View.GONE);
            setVideoScale(screen_width, PixelUtil.dp2px(240));
            setLayoutScale(screen_width, PixelUtil.dp2px(240));
            Log.e("Main", "当前为竖屏");
            gestWidth = screen_width;
            isFull = false;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        }
    }

    /**
     * Starts or queues a source by posting EVENT_PLAY to the main-thread handler, so it can be
     * called from any thread.
     */
    private void resetAudioValue(String path) {

        Message msg = new Message();
        msg.obj = path;
        msg.what = EVENT_PLAY;
        mEventHandler.sendMessage(msg);


    }

    /**
     * Checks Wi-Fi and mobile state on each connectivity change; a connected mobile network pauses
     * playback and asks the user, and no connection at all shows a toast.
     */
    private class NetWorkStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e(TAG, "网络状态改变");
            boolean success = false;
            ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // getNetworkInfo can return null when the device has no such network type, so the
            // state is read only when the info exists.
            NetworkInfo.State state = wifiInfo != null ? wifiInfo.getState() : null;
            if (NetworkInfo.State.CONNECTED == state) {
                success = true;
                isMobile = false;
            }
            NetworkInfo mobileWorkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo.State mobileNetState = null;
            if (mobileWorkInfo != null) {
                mobileNetState = mobileWorkInfo.getState();
            }
            if (mobileNetState != null) {
                // When both Wi-Fi and mobile report connected, this branch still runs and shows
                // the dialog.
                if (NetworkInfo.State.CONNECTED == mobileNetState) {
                    success = true;
                    isMobile = true;
                    mVV.pause();
                    mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
                    AlertDialog.Builder builder = new AlertDialog.Builder(CommonAudioDetailActivity.this);
                    builder.setTitle("友情提醒");
                    builder.setMessage("当前正处于移动网络状态，继续播放会消耗您的流量，请问是否继续播放？");
                    builder.setIcon(R.mipmap.ic_launcher);
                    // The negative button restarts the tick and the player; the positive button
                    // closes the page.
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
                            finish();
                        }
                    });
                    builder.show();
                }
            }

            if (!success) {
                isMobile = true;
                Toast.makeText(CommonAudioDetailActivity.this, "您的网络连接已中断", Toast.LENGTH_LONG).show();
            }

        }


    }

    NetWorkStateReceiver mNetworkStateReceiver;

    //点击推荐列表进入其他音频详情页
    private class ReferencesClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MobclickAgent.onEvent(CommonAudioDetailActivity.this, "audioRecommendClickCount");
            // Position 0 is the header view, so it is skipped, and the first related row, position
            // 1, maps to index 0 of mContentlist.
            if (position != 0) {
                mVV.stopPlayback();//停止播放
                mVV.pause();
                mVV.destroyDrawingCache();//使缓冲销毁
                mVV.clearFocus();
                CommonTools.toActivity(CommonAudioDetailActivity.this, mContentlist, position - 1, true, "音频详情页", mChannelId);


            }
        }
    }

    //获取数据
    private class GetDataTask extends AsyncTask<Void, Void, List<Content>> {

        @Override
        protected List<Content> doInBackground(Void... params) {
            String url = "https://portal-api.example/portal-webApp/phone/audio/" + String.valueOf(mAudioId) + "/get";
            RequestBody formBody;
            // Channel ids 0 and 1000000 send only the token; any other channel also sends it as
            // entranceId.
            if (mChannelId == 0 || mChannelId == 1000000) {
                formBody = new FormEncodingBuilder()
                        .add("token", XinHuaPortalConstants.mToken)
                        .build();
            } else {
                formBody = new FormEncodingBuilder()
                        .add("token", XinHuaPortalConstants.mToken)
                        .add("entranceId", mChannelId + "")
                        .build();
            }
            final Request request = new Request.Builder().url(url).post(formBody).build();
            Response response = null;
            try {
                // A failed call leaves response null, which falls into the else branch and yields
                // no result.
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
                Log.d("wl", "result received");
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    // Code 206 means the item was removed: the flag stops the retry handlers and
                    // the prompt handler updates the views on the main thread.
                    if (code == 206) {
                        mContentHasOffline = true;
                        mPromptHandler.sendEmptyMessage(CONTENT_OFF_LINE);
                        return null;
                    } else if (code == 200) {
                        Log.d("wl", "code:" + code);
                        // optBoolean returns a primitive that is boxed here, so the value is never
                        // null and the logout flag is written on every 200 answer, false when the
                        // field is missing.
                        Boolean logout = object.optBoolean("logout");
                        if (logout != null) {
                            XinHuaPortalConstants.mIsLogout = logout;
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("logout", XinHuaPortalConstants.mIsLogout);
                            editor.commit();
                        }
                        String token = object.optString("token");
                        // optString returns "" when the field is missing, so the stored token is
                        // replaced only when the server sends a new one.
                        if (!token.equals("")) {
                            XinHuaPortalConstants.mToken = token;
                            Log.i("zp111", "Token updated");
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("token", XinHuaPortalConstants.mToken);
                            editor.commit();
                        }
                        String dataStr = object.optString("data");
                        Log.d("wl", "data:" + dataStr);
                        JSONObject dataObj = new JSONObject(dataStr);
                        String audioContentStr = dataObj.getString("audio");
                        // An empty audio object is skipped, leaving mAudioEntity as it was before
                        // this load.
                        if (!audioContentStr.equals("{}")) {
                            Gson contentGson = new Gson();
                            mAudioEntity = contentGson.fromJson(audioContentStr, new TypeToken<AudioEntity>() {
                            }.getType());
                        }
                        String relevanceContentStr = dataObj.getString("relevanceList");
                        // An empty related list skips the mapping and return below, so the method
                        // returns null even though mAudioEntity may have been filled.
                        if (!relevanceContentStr.equals("[]")) {
                            Gson contentGson = new Gson();
                            tempContentlist = contentGson.fromJson(relevanceContentStr, new TypeToken<List<Content>>() {
                            }.getType());
                            // Maps each related item's contentType to a list row type for the
                            // current channel style; any contentType not listed keeps the type
                            // that Gson parsed.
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
                                    }else if (tempContentlist.get(i).getContentType()==4) {
                                        tempContentlist.get(i).setType(12);
                                    }else if (tempContentlist.get(i).getContentType()==2) {
                                        tempContentlist.get(i).setType(15);
                                    }else if (tempContentlist.get(i).getContentType()==7) {
                                        tempContentlist.get(i).setType(10);
                                    }
                                }
                            } else if (mChannelListStyle == 2) {
                                for (int i = 0; i < tempContentlist.size(); i++) {
                                    if (tempContentlist.get(i).getContentType() == 6) {
                                        tempContentlist.get(i).setType(4);
                                    } else if (tempContentlist.get(i).getContentType() == 1) {
                                        tempContentlist.get(i).setType(1);
                                    } else if (tempContentlist.get(i).getContentType() == 4) {
                                        tempContentlist.get(i).setType(6);
                                    } else if (tempContentlist.get(i).getContentType() == 3 || tempContentlist.get(i).getContentType() == 5) {
                                        // For contentType 3 or 5, a missing first picture URL
                                        // gives row type 2, and a present one gives row type 7.
                                        if (tempContentlist.get(i).getPicture01HttpUrl() == null) {
                                            tempContentlist.get(i).setType(2);
                                        } else {
                                            tempContentlist.get(i).setType(7);
                                        }
                                    } else if (tempContentlist.get(i).getContentType() == 2 ) {
                                        tempContentlist.get(i).setType(14);

                                    } else if (tempContentlist.get(i).getContentType() == 7) {
                                        tempContentlist.get(i).setType(10);

                                    }
                                }
                            }
                            return tempContentlist;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Runs on the main thread; the page is filled from the mAudioEntity field, so a load whose
         * related list was empty still shows the item.
         */
        @Override
        protected void onPostExecute(List<Content> list) {
            if (list != null) {
                // A load that answered replaces the rows in mContentlist and mTypelist through
                // dataProcess. The adapter is then recreated over these same lists.
                mContentlist.clear();
                mTypelist.clear();
                CommonTools.dataProcess(list, mContentlist, mTypelist, 100);
            }
            // The adapter is created even when list is null, over whatever the shared lists hold
            // at that point.
            mCommonListAdapter = new CommonListAdapter(CommonAudioDetailActivity.this, CommonAudioDetailActivity.this, mContentlist, mTypelist, mPageName, mShareHelper);
            mAudioDetailRelevanceXLv.setAdapter(mCommonListAdapter);
            mAudioDetailRelevanceXLv.setOnItemClickListener(mReferencesClickListener);
            mCommonListAdapter.notifyDataSetChanged();
            if (mAudioEntity != null) {
                // Comments are loaded with the entity's own id, while AddComment uses mAudioId
                // from the intent.
                new GetComment(mAudioEntity.getAudioId()).execute();
                showContent();
                mVideoDetailTitleTv.setText(mAudioEntity.getTitle());
                if (mContentlist.size() == 0) {
                    mAudioRelevanceNodataContainerRl.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(mAudioEntity.getSummary())) {
                    mVideoDetailDescriptionTv.setVisibility(View.GONE);
                    mAudioDetailDesTopDividerIv.setVisibility(View.GONE);
                } else {
                    mVideoDetailDescriptionTv.setVisibility(View.VISIBLE);
                    mAudioDetailDesTopDividerIv.setVisibility(View.VISIBLE);
                    mVideoDetailDescriptionTv.setText(mAudioEntity.getSummary());
                }
                if (mAudioEntity.getFavorite()) {
                    mAudioDetailCollectIv.setImageResource(R.mipmap.ic_common_collect_select);
                } else {
                    mAudioDetailCollectIv.setImageResource(R.mipmap.ic_common_collect_unselect);
                }

                // The comment input is shown only when the entity's discomment status is "1".
                if ("1".equals(mAudioEntity.getDiscommentStatus())) {
                    rl_comment_send.setVisibility(View.VISIBLE);
                } else {
                    rl_comment_send.setVisibility(View.GONE);
                }

                // Playback starts only when the entity has a CDN URL, by posting it as EVENT_PLAY.
                if (!TextUtils.isEmpty(mAudioEntity.getCdnUrl())) {
                    resetAudioValue(mAudioEntity.getCdnUrl());
                }
            } else if (mContentHasOffline != true) {
                showNoNetworkPrompt();
                mAudioDetailNodataPromptTv.setText(R.string.try_again);
            }
            super.onPostExecute(list);
        }
    }

    /**
     * Posts one comment for content type 2; the result stays null when the request or the JSON
     * parse fails, and onPostExecute treats null like false.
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
            String url = "https://portal-api.example/portal-webApp/phone/content/addComment";
            RequestBody formBody = new FormEncodingBuilder()
                    .add("token", XinHuaPortalConstants.mToken)
                    .add("contentId", contentId + "")
                    .add("contentType", 2 + "")
                    .add("userId", userId + "")
                    .add("comment", comment)
                    .build();
            final Request request = new Request.Builder().url(url).post(formBody).build();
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
            if (reultTemp != null && reultTemp) {
                ToastTools.showToast(Toast.makeText(CommonAudioDetailActivity.this, "评论成功", Toast.LENGTH_SHORT));
                et_conmment.setText("");
                // The list is reloaded after a successful post so the new comment appears; the
                // input is cleared on both outcomes.
                new GetComment(mAudioId).execute();
            } else {
                ToastTools.showToast(Toast.makeText(CommonAudioDetailActivity.this, "抱歉，您无法对该内容进行评论", Toast.LENGTH_SHORT));
                et_conmment.setText("");
            }
        }
    }

    /**
     * Fetches the first page of comments for content type 2 and parses the whole response body
     * into a DComment when the code is 200, or returns null otherwise.
     */
    private class GetComment extends AsyncTask<Void, Void, DComment> {

        private DComment dComment;
        private Long contentId;

        private GetComment(Long contentId) {
            this.contentId = contentId;
        }

        @Override
        protected DComment doInBackground(Void... params) {
            String url = "https://portal-api.example/portal-webApp/phone/content/comment/getList";
            RequestBody formBody = new FormEncodingBuilder()
                    .add("token", XinHuaPortalConstants.mToken)
                    .add("contentId", contentId + "")
                    .add("contentType", 2 + "")
                    .add("pageIndex", 1 + "")
                    .build();
            final Request request = new Request.Builder().url(url).post(formBody).build();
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
            // The null check comes first, so a failed load shows the empty state before getData is
            // ever called.
            if (dComment == null || dComment.getData().getCommentList().size() == 0) {
                rl_nodata.setVisibility(View.VISIBLE);
                lv_comment.setVisibility(View.GONE);
            } else {
                rl_nodata.setVisibility(View.GONE);
                lv_comment.setVisibility(View.VISIBLE);
                dCommentAdapter = new DCommentAdapter(dComment.getData().getCommentList(), CommonAudioDetailActivity.this);
                lv_comment.setAdapter(dCommentAdapter);
            }
        }
    }

}
