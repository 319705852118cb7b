/*
 * Plays one live or on-demand video stream in a CustomVideoView and shows the channel's programme
 * schedule in a pull-to-refresh list underneath. onCreate registers a connectivity receiver and a
 * once-a-minute time-tick receiver, starts a sensor orientation listener and launches RefreshTask,
 * which fills the shared programme and row-type lists and may replace the stream address with the
 * channel URL. Every playback start is posted as an EVENT_PLAY message to mEventHandler on the
 * main thread, usually after a worker resolves redirects. After onPrepared, mUIHandler polls
 * position every 500 ms. Touch drags change volume, and button, back key and sensor rotation
 * coordinate through shared orientation flags.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.dalvotra.portal.common.adapter.CommonLiveListAdapter;
import com.dalvotra.portal.common.entity.ChannelProgram;
import com.dalvotra.portal.common.entity.LiveChannel;
import com.dalvotra.portal.common.tools.CommonTools;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portal.musicvideo.VerticalSeekBar;
import com.dalvotra.portallibrary.internet.OKHttpUtil;
import com.dalvotra.portallibrary.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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
 * 直播详情界面
 *
 */
@SuppressWarnings("deprecation")
public class CommonLiveDetailActivity extends Activity implements View.OnClickListener, MediaPlayer.OnErrorListener,

        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, XListView.IXListViewListener {

    /**
     * Tag passed to newWakeLock in initEvent to identify the screen wake lock.
     */
    private static final String POWER_LOCK = "VideoViewPlayingActivity";

    /**
     * 直播页面名称
     */
    public static final String mPageName = "直播详情页";

    /**
     * Opened in onCreate before either network task can run; both tasks write the server's logout
     * flag and refreshed token into it.
     */
    private SharedPreferences sharedPreferences;

    // 节目部分
    private XListView mPromgramXlv;
    private RelativeLayout real_layout;
    private ImageView banner;
    private int width_rl;
    private int height_rl;
    private TextView speedTV;
    private TextView buffer_tv;
    private LinearLayout bufferLayout;
    private RelativeLayout mLiveProgramRl;
    private TextView mProgramTitleTv;
    private TextView mProgramDateTv;
    /**
     * Rows shown by the list adapter. Every add, remove or clear on this list is matched on
     * mTypeList, so index i in both always refers to the same programme.
     */
    private List<ChannelProgram> mChannelProgramItemlist = new ArrayList<ChannelProgram>();
    /**
     * Row style per programme, handed to CommonLiveListAdapter: 1 marks the row treated as on air,
     * 2 every other row.
     */
    private List<Integer> mTypeList = new ArrayList<Integer>();
    private CommonLiveListAdapter mCommonLiveListAdapter;
    /**
     * Index of the on-air programme found by the time-tick receiver; the rows before it are
     * removed on that tick.
     */
    private int position = 0;
    private ImageView mLiveDetailBackIv;
    /**
     * Channel id from the "liveId" extra, or -1 when absent; it forms the schedule request path
     * and picks a fixed title when the schedule comes back empty.
     */
    private int mLiveId = -1;
    /**
     * Next schedule page to request. RefreshTask resets it to 1; each code-200 reply increments
     * it, and a reply with an empty programme array undoes that increment so the same page is
     * asked for again.
     */
    private int mPageIndex = 1;
    /**
     * Scratch list written in doInBackground of RefreshTask or GetMoreTask and read by the same
     * task's onPostExecute; each task clears it first.
     */
    private List<ChannelProgram> mTempChannelPrograms = new ArrayList<ChannelProgram>();
    private LiveChannel mLiveChannel;

    private RelativeLayout mLiveDetailLoadingContainerRl;
    private LinearLayout mLiveDetailContentContainerLl;

    /**
     * Set only by RefreshTask: true when the reply has code 200 and a non-empty liveChannel
     * object.
     */
    private boolean mRefreshSuceess = false;

    // 计时器
    private final Timer timer = new Timer();
    /**
     * Hides the landscape volume panel; rebuilt in each onResume because a TimerTask can be
     * scheduled only once, and scheduled from onConfigurationChanged.
     */
    private TimerTask task2;
    /**
     * Main-thread target for the Timer tasks, since views must not be touched from the Timer
     * thread: what 1 hides the control bar and clears barShow, what 2 hides the landscape volume
     * panel.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // 处理控制栏与声音栏的隐藏
            if (msg.what == 1) {
                mController.setVisibility(View.GONE);
                barShow = false;
            } else if (msg.what == 2) {
                rl_live_voice_choose.setVisibility(View.GONE);
            }
            super.handleMessage(msg);
        }
    };

    private AudioManager mAudioManager;
    // 设备最大音量
    private int mMaxVolume;
    /**
     * Whether landscape was last requested, by a button, the back key or the sensor listener.
     */
    private boolean mIsLand = false;
    /**
     * Set when the user forces an orientation with the full-screen button, the back image or the
     * back key. While set, the sensor listener only updates flags and stops requesting rotations,
     * until the device is physically turned to match the forced orientation.
     */
    private boolean mClick = false;

    // 点击全屏
    private boolean mClickLand = true;
    // 点击竖屏
    private boolean mClickPort = true;
    /**
     * Registered in initEvent and unregistered in onDestroy.
     */
    NetWorkStateReceiver mNetworkStateReceiver;

    private int mPositionWhenPaused = -1;

    private final String TAG = "VideoViewActivity";
    private Uri mUri;
    private String mVideoSource = "";
    private CustomVideoView mVV;
    private ImageView mPlaybtn = null;
    private LinearLayout mController = null;

    private SeekBar mProgress = null;
    private TextView mDuration = null;
    // 当前播放进度
    private TextView mCurrPostion = null;
    private int limit = 0;
    private int limit2;
    private int limit3 = 0;
    // 最近一次播放器播放进度
    private int mLastPos = 0;

    /**
     * IDLE after completion, PREPARING once EVENT_PLAY has started playback, PREPARED from
     * onPrepared; onPause saves the position only in PREPARED.
     */
    private enum PLAYER_STATUS {
        PLAYER_IDLE, PLAYER_PREPARING, PLAYER_PREPARED
    }

    private PLAYER_STATUS mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
    /**
     * Monitor that onCompletion notifies.
     */
    private final Object SYNC_Playing = new Object();
    /**
     * Created in initEvent, acquired in onResume and released in onPause, so it is held only while
     * the activity is in the foreground.
     */
    private PowerManager.WakeLock mWakeLock = null;
    private boolean mIsHwDecode = false;
    private HandlerThread mHandlerThread;
    /**
     * Message code for mEventHandler; UI_EVENT_UPDATE_CURRPOSITION below is the code for
     * mUIHandler, so the two values never meet in one handler.
     */
    private final int EVENT_PLAY = 0;
    private final int UI_EVENT_UPDATE_CURRPOSITION = 1;

    private final String mActivityName = "VideoActivity";
    // 纪录声音大小
    private int mVolume = -1;
    /**
     * Centered overlay whose bar width shows the current volume or brightness fraction; in
     * landscape the side panel is used instead.
     */
    private View mVolumeBrightnessLayout;
    private ImageView mOperationBg;
    private ImageView mOperationPercent;
    // 纪录亮度
    private float mBrightness = -1f;
    // 触摸起始X坐标
    private float mLastMotionX;
    // 触摸起始Y坐标
    private float mLastMotionY;
    /**
     * Enabled at the end of startListener and disabled in onDestroy.
     */
    private OrientationEventListener mOrientationListener;
    /**
     * Stream address: first the "path" extra, then replaced by the channel URL after a successful
     * refresh; the redirect workers and the reload button read it.
     */
    private String path = "";
    /**
     * Overwritten in initEvent by the "isLive" extra, which defaults to false. Live mode hides the
     * seek controls, resolves redirects before playing and never restores a saved position.
     */
    private boolean isLive = true;
    private int download_count = 0;
    private int download_index = 0;
    private int video_duration = 0;
    private String download_path;
    private int currentTime = 0;
    private boolean isFull = false;
    private boolean isMobile = false;
    private int cache_position;
    private RelativeLayout rl_common_live_detail_netfail;
    private TextView tv_live_detail_netfail;
    private TextView tv_live_detail_reload;
    private long lastTotalRxBytes = 0;
    private long lastTimeStamp = 0;
    private long nowTotalRxBytes = 0;
    private long nowTimeStamp = 0;
    private String netdata;
    private int netspeed;
    private int startX;
    private int startY;
    private String fileName;
    private String root_path;
    private ImageView volume;
    private SeekBar volume_seek;
    private Uri uriPath;
    /**
     * Distance in pixels that a drag must exceed on an axis before ACTION_MOVE acts on it.
     */
    private int threshold = 54;
    /**
     * Time of the last ACTION_DOWN; a release less than 100 ms later counts as a tap that toggles
     * the control bar.
     */
    private long mTouchTime;
    /**
     * Display size read in initEvent; the height is the divisor that turns drag distance into
     * volume or brightness steps.
     */
    private int screen_height;
    private int screen_width;
    /**
     * Side volume panel used only in landscape; hidden on every release unless the control bar is
     * showing.
     */
    private RelativeLayout rl_live_voice_choose;
    private VerticalSeekBar volume_live_seek_horizontal;
    /**
     * Field initializers run in order and screen_height is still 0 here, so this starts at 0 until
     * initEvent sets the real width.
     */
    private int gestWidth = screen_height;
    /**
     * Tracks control-bar visibility so a tap can flip it; updateControlBar, the hide timer and
     * orientation changes keep it in step.
     */
    private boolean barShow = true;
    // 线程池
    private ExecutorService executorService = Executors.newFixedThreadPool(10);

    private ImageView volume_horizontal;
    private ImageView screen;
    /**
     * Lets only the first switch to landscape show the side volume panel and schedule task2.
     */
    private boolean first = true;


    /**
     * Created on the main thread, so workers that resolve the stream address post here and
     * setVideoPath and start run on the UI thread. msg.obj carries the address to play.
     */
    Handler mEventHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_PLAY:
                    /*
                     * 获取视频文件地址
                     */
                    mVideoSource = "" + msg.obj;
                    mVV.setVideoPath(mVideoSource);
                    Log.e("Main", "Source=" + mVideoSource);
                    // 非直播时恢复上次播放进度
                    if (isLive != true && mLastPos > 0) {
                        // mLastPos comes from onPause; it is cleared so the saved position is
                        // applied once.
                        mVV.seekTo(mLastPos);
                        mLastPos = 0;
                    }
                    Log.e("Main", "开始播放");
                    mVV.start();
                    // Stays PREPARING until onPrepared switches it to PREPARED.
                    mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARING;
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * KB totals from getTotalRxBytes sampled on successive poll ticks; oldData 0 means no sample
     * has been taken yet.
     */
    private float newData;
    private float oldData = 0;
    /**
     * Self-rescheduling poll that refreshes the time labels, seek bar and download speed every 500
     * ms. Started by onPrepared, a seek-bar release, a gesture seek or the mobile-data dialog;
     * stopped by onCompletion, seek-bar dragging, the mobile-data dialog and onDestroy.
     */
    Handler mUIHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UI_EVENT_UPDATE_CURRPOSITION:
                    // The first tick after preparation also hides the buffering indicator.
                    bufferLayout.setVisibility(View.GONE);
                    int currPosition = mVV.getCurrentPosition();
                    int duration = mVV.getDuration();
                    // The first tick only stores a baseline. Later ticks take the KB received in
                    // the last half second times 2 as KB/s: 10240 then 10400 KB shows 320 KB/s.
                    if (oldData == 0) {
                        oldData = getTotalRxBytes();
                    } else {
                        newData = getTotalRxBytes();
                        Log.e("Main", "olddata=" + oldData + " " + "newData="
                                + newData);
                        speedTV.setText("缓冲速度：" + (int) ((newData - oldData) * 2)
                                + "KB/s");
                        oldData = getTotalRxBytes();
                    }
                    updateTextViewWithTimeFormat(mCurrPostion, currPosition);
                    updateTextViewWithTimeFormat(mDuration, duration);
                    // The maximum is set before the progress so the new position is not clamped to
                    // an older, smaller maximum.
                    mProgress.setMax(duration);
                    mProgress.setProgress(currPosition);
                    // Re-posts itself, so removeMessages is the only way this chain stops.
                    mUIHandler.sendEmptyMessageDelayed(
                            UI_EVENT_UPDATE_CURRPOSITION, 500);
                    // 重置底部进度进度条
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Order matters: initEvent sets up mAudioManager, path and isLive, which initUI reads;
     * initViews reads liveId and builds the adapter before RefreshTask uses mLiveId and before the
     * tick receiver notifies the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_live_detail);

        // Restarts paging for a fresh activity instance.
        mPageIndex = 1;

        sharedPreferences = getSharedPreferences("dalvotra", Context.MODE_PRIVATE);

        initEvent();

        initUI();
        initVideo();
        initViews();

        startListener();

        // First schedule load; the loading prompt stays until onPostExecute calls showContent.
        new RefreshTask().execute();

        // Runs once a minute. It marks every row whose begin..end window contains now as type 1
        // and the rest as 2, drops every row before the on-air one, and asks for the next page
        // when the list runs short.
        receiver = new BroadcastReceiver() {

            public void onReceive(Context context, Intent intent) {
                long currentTimeMillis = System.currentTimeMillis();
                int i;
                // Reset to 0 so nothing is removed when no programme covers the current time.
                position = 0;
                // If several windows contain now, position ends on the last match.
                for (i = 0; i < mChannelProgramItemlist.size(); i++) {

                    if (currentTimeMillis >= mChannelProgramItemlist.get(i)
                            .getBeginTime()
                            && currentTimeMillis <= mChannelProgramItemlist.get(i)
                            .getEndTime()) {

                        mTypeList.set(i, 1);

                        Log.i("zp", "currentTimeMillis:" + i + " " + currentTimeMillis + " " + mChannelProgramItemlist.get(i)
                                .getBeginTime() + " " + mChannelProgramItemlist.get(i)
                                .getEndTime());

                        position = i;
                    } else {
                        mTypeList.set(i, 2);
                    }
                }

                // Removes the first position rows from both lists in step: with the on-air
                // programme at index 3, rows 0 to 2 go and it becomes row 0.
                for (i = 0; i < position; i++) {
                    mChannelProgramItemlist.remove(0);
                    mTypeList.remove(0);
                }

                // Seven or fewer rows left triggers a GetMoreTask page, including when the list is
                // empty.
                if (mChannelProgramItemlist.size() <= 7) {
                    new GetMoreTask().execute();
                }
                // An empty schedule swaps the list for the placeholder layout.
                if (mChannelProgramItemlist.size() == 0) {
                    mLiveProgramRl.setVisibility(View.VISIBLE);
                    mPromgramXlv.setVisibility(View.GONE);
                } else {
                    mLiveProgramRl.setVisibility(View.GONE);
                    mPromgramXlv.setVisibility(View.VISIBLE);
                }

                mCommonLiveListAdapter.notifyDataSetChanged();
            }
        };

        // ACTION_TIME_TICK is sent once a minute and reaches only receivers registered at runtime,
        // as this one is.
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(receiver, mIntentFilter);
    }

    private BroadcastReceiver receiver;

    /**
     * Shown by the reload button while the schedule is fetched again.
     */
    private void showContentLoadingPrompt() {
        mLiveDetailLoadingContainerRl.setVisibility(View.VISIBLE);
        mLiveDetailContentContainerLl.setVisibility(View.GONE);
    }

    /**
     * Called in RefreshTask.onPostExecute whether the load worked or not.
     */
    private void showContent() {
        mLiveDetailLoadingContainerRl.setVisibility(View.GONE);
        mLiveDetailContentContainerLl.setVisibility(View.VISIBLE);
    }

    /**
     * Binds the schedule area and its listeners; the adapter built here is not attached to the
     * list, because RefreshTask.onPostExecute builds and sets a new one.
     */
    private void initViews() {

        mLiveId = getIntent().getIntExtra("liveId", -1);

        mLiveProgramRl = (RelativeLayout) findViewById(R.id.rl_live_program);
        mPromgramXlv = (XListView) findViewById(R.id.xlv_program);
        mProgramTitleTv = (TextView) findViewById(R.id.tv_live_title);
        mProgramDateTv = (TextView) findViewById(R.id.tv_live_date);
        mLiveDetailBackIv = (ImageView) findViewById(R.id.iv_live_detail_back);

        mLiveDetailLoadingContainerRl = (RelativeLayout) findViewById(R.id.rl_live_detail_loading_container);
        mLiveDetailContentContainerLl = (LinearLayout) findViewById(R.id.ll_live_detail_content_container);

        mPromgramXlv.setXListViewListener(this);

        mCommonLiveListAdapter = new CommonLiveListAdapter(CommonLiveDetailActivity.this,
                mChannelProgramItemlist, mTypeList);
        // Pull-down triggers onRefresh and pull-up triggers onLoadMore.
        mPromgramXlv.setPullLoadEnable(true);
        mPromgramXlv.setPullRefreshEnable(true);

        // Portrait finishes the activity. Landscape requests portrait and sets mClick with
        // mClickPort false, so the sensor listener leaves the forced portrait in place while the
        // device is still held sideways.
        mLiveDetailBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    CommonLiveDetailActivity.this.finish();
                } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mClick = true;
                    CommonLiveDetailActivity.this
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mIsLand = false;
                    mClickPort = false;
                }
            }
        });

        // Updates the date label above the list from the programme at the top of the visible area.
        mPromgramXlv.setOnScrollListener(new XListView.OnXScrollListener() {

            @Override
            public void onXScrolling(View view) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Skips the date label when the schedule is empty.
                if (mChannelProgramItemlist.size() > 0) {
                    Log.i("zp", "zp:" + mChannelProgramItemlist.get((firstVisibleItem))
                            .getBeginTime() + " " + CommonTools.getTodayMorning() + " " + CommonTools.getTodayNight() + " " + CommonTools.getTomorrowNight());
                    // Position 0 and position 1 both read data index 0, because positions past 0
                    // map to firstVisibleItem - 1.
                    if (firstVisibleItem == 0) {
                        // Begin time between today's morning and night bounds from CommonTools
                        // shows today; between tonight and tomorrow night shows tomorrow; anything
                        // else shows month and day.
                        if (mChannelProgramItemlist.get((firstVisibleItem)).getBeginTime() >= CommonTools
                                .getTodayMorning()
                                && mChannelProgramItemlist.get((firstVisibleItem))
                                .getBeginTime() <= CommonTools.getTodayNight()) {
                            mProgramDateTv.setText("今天");
                        } else if (mChannelProgramItemlist.get((firstVisibleItem))
                                .getBeginTime() >= CommonTools.getTodayNight()
                                && mChannelProgramItemlist.get((firstVisibleItem))
                                .getBeginTime() <= CommonTools
                                .getTomorrowNight()) {
                            mProgramDateTv.setText("明天");
                        } else {
                            Date date = new Date(mChannelProgramItemlist.get(
                                    (firstVisibleItem)).getBeginTime());
                            SimpleDateFormat sdf = new SimpleDateFormat(
                                    "yyyy年MM月dd日HH:mm:ss");
                            // In the yyyy年MM月dd日 pattern, characters 5 to 10 are MM月dd日, so the
                            // label shows only month and day.
                            mProgramDateTv.setText(sdf.format(date).substring(
                                    5, 11));
                        }
                    } else {
                        if (mChannelProgramItemlist.get((firstVisibleItem) - 1)
                                .getBeginTime() >= CommonTools.getTodayMorning()
                                && mChannelProgramItemlist.get((firstVisibleItem) - 1)
                                .getBeginTime() <= CommonTools
                                .getTodayNight()) {
                            mProgramDateTv.setText("今天");
                        } else if (mChannelProgramItemlist.get((firstVisibleItem) - 1)
                                .getBeginTime() >= CommonTools.getTodayNight()
                                && mChannelProgramItemlist.get((firstVisibleItem) - 1)
                                .getBeginTime() <= CommonTools
                                .getTomorrowNight()) {
                            mProgramDateTv.setText("明天");
                        } else {
                            Date date = new Date(mChannelProgramItemlist.get(
                                    (firstVisibleItem) - 1).getBeginTime());
                            SimpleDateFormat sdf = new SimpleDateFormat(
                                    "yyyy年MM月dd日HH:mm:ss");
                            mProgramDateTv.setText(sdf.format(date).substring(
                                    5, 11));
                        }
                    }
                }
            }
        });
    }

    /**
     * Fills the schedule with ten sample programmes, each 12 hours long and starting now plus i
     * times 43,200,000 ms; the largest product is 432,000,000, which fits in an int. Row 0 is
     * marked on air.
     */
    private void initDatas() {

        for (int i = 0; i < 10; i++) {

            ChannelProgram cp = new ChannelProgram();
            cp.setProgramsId(i + 1L);
            cp.setBeginTime(System.currentTimeMillis() + i * 12 * 60 * 60
                    * 1000);
            cp.setEndTime(System.currentTimeMillis() + (i + 1) * 12 * 60 * 60
                    * 1000);
            cp.setName("新闻联播" + (i + 1));

            mChannelProgramItemlist.add(cp);

            mTypeList.add(2);
        }

        mTypeList.set(0, 1);

        mCommonLiveListAdapter = new CommonLiveListAdapter(CommonLiveDetailActivity.this,
                mChannelProgramItemlist, mTypeList);
        mPromgramXlv.setAdapter(mCommonLiveListAdapter);

        mProgramTitleTv.setText("CNC中文台");

        mCommonLiveListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * A back press with repeat count 0 behaves like the back image: finish in portrait, force
     * portrait in landscape. Every path returns false and super.onKeyDown is not called.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        CommonLiveDetailActivity.this.finish();
                    } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        mClick = true;
                        CommonLiveDetailActivity.this
                                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        mIsLand = false;
                        mClickPort = false;
                    }
                }

                return false;
        }
        return false;
    }

    /**
     * 设置播放、暂停、停止控制接口和进度条控制接口
     */
    private void registerCallbackForControl() {
        mPlaybtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button shows the action it will perform next: a play icon while paused, a
                // stop icon while playing.
                if (mVV.isPlaying()) {
                    mPlaybtn.setImageResource(R.drawable.ic_play_media);

                    Log.e("Main", "暂停播放");
                    mVV.pause();
                } else {
                    mPlaybtn.setImageResource(R.drawable.ic_stop_media);
                    mVV.start();
                    Log.e("Main", "继续播放");
                }

            }

        });

        SeekBar.OnSeekBarChangeListener osbc1 = new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int iseekPos = seekBar.getProgress();
                mVV.seekTo(iseekPos);
                mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);

                Log.e("Main", "seekBar=" + iseekPos);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Without this, the 500 ms poll would move the thumb back under the user's finger.
                mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // The current-time label follows the thumb during a drag, before any seek happens.
                updateTextViewWithTimeFormat(mCurrPostion, progress);
            }
        };
        mProgress.setOnSeekBarChangeListener(osbc1);

    }

    /**
     * Formats milliseconds as HH:MM:SS when there is at least one hour, else MM:SS: 3,725,000
     * gives 01:02:05 and 125,000 gives 02:05. Values are truncated to whole seconds.
     */
    private void updateTextViewWithTimeFormat(TextView view, int millis) {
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
     * Undoes onCreate's setup: stops the poll chain, unregisters both receivers, which would throw
     * if either had never been registered, disables the sensor listener, cancels pending Timer
     * tasks and stops the pool from taking new work.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);

        // 取消监听网络器
        unregisterReceiver(mNetworkStateReceiver);

        unregisterReceiver(receiver);
        mOrientationListener.disable();
        timer.cancel();
        executorService.shutdown();
    }

    /**
     * 初始化参数
     */
    private void initEvent() {

        mNetworkStateReceiver = new NetWorkStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // 注册网络监听器
        registerReceiver(mNetworkStateReceiver, filter);

        Display disp = this.getWindowManager().getDefaultDisplay();
        screen_width = disp.getWidth();
        screen_height = disp.getHeight();
        // Portrait gesture width; onConfigurationChanged switches it between the display's width
        // and height.
        gestWidth = screen_width;
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Highest step of the music stream; volume fractions and percentages are scaled against
        // it.
        mMaxVolume = mAudioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // 初始化操作音量百分比和背景图片
        mOperationPercent = (ImageView) findViewById(R.id.operation_percent);
        mVolumeBrightnessLayout = findViewById(R.id.operation_volume_brightness);
        mOperationBg = (ImageView) findViewById(R.id.operation_bg);
        speedTV = (TextView) findViewById(R.id.speed_tv);
        path = getIntent().getStringExtra("path");

        isLive = getIntent().getBooleanExtra("isLive", false);
        if (!TextUtils.isEmpty(path)) {
            // Keeps everything up to and including the last slash: dir/sub/file gives dir/sub/.
            // Without a slash, lastIndexOf is -1 and the result is empty.
            root_path = path.substring(0, path.lastIndexOf("/") + 1);
            Log.e("Main", "root=" + root_path);
            // The speed label starts at 0 KB/s only for non-live paths that do not start with "/";
            // otherwise it is hidden.
            if (!path.startsWith("/") && isLive != true) {
                speedTV.setVisibility(View.VISIBLE);
                speedTV.setText("缓冲速度：" + "0" + "KB/s");
            } else {
                speedTV.setVisibility(View.GONE);
            }
            mVideoSource = path;
            Log.e("Main", "Path=" + mVideoSource);
        }

        // Only created here; onResume acquires it and onPause releases it.
        mWakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE))
                .newWakeLock((PowerManager.FULL_WAKE_LOCK | 0x20000000),
                        POWER_LOCK);
    }

    // 获取目前使用的下载流量总和(KB为单位)
    private long getTotalRxBytes() {
        return TrafficStats.getUidRxBytes(getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0
                : (TrafficStats.getUidRxBytes(getApplicationInfo().uid) / 1024);// 转为KB
    }

    /**
     * Attaches the player callbacks to this activity and installs the touch handler that drives
     * taps, volume drags and release seeks.
     */
    private void initVideo() {
        mVV = (CustomVideoView) findViewById(R.id.video_demo);
        // The window flag and setKeepScreenOn both keep the display on while the video is on
        // screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mVV.setKeepScreenOn(true);
        mVV.setOnErrorListener(this);
        mVV.setOnCompletionListener(this);
        mVV.setOnPreparedListener(this);

        // With no network the events are ignored but still consumed, because every path returns
        // true.
        mVV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 网络连接情况下才能触摸视频区域
                if (CommonTools.checkNetStatus(CommonLiveDetailActivity.this)) {
                    float x = event.getX();
                    float y = event.getY();
                    boolean isAdjustAudio = false;
                    switch (event.getAction()) {
                        // Records where and when the touch began; ACTION_MOVE measures its steps
                        // from here.
                        case MotionEvent.ACTION_DOWN:
                            mLastMotionX = x;
                            mLastMotionY = y;
                            startX = (int) x;

                            startY = (int) y;
                            mTouchTime = System.currentTimeMillis();
                            break;
                        case MotionEvent.ACTION_UP:
                            // On release the side volume panel is hidden, then in landscape shown
                            // again when the control bar is visible.
                            rl_live_voice_choose.setVisibility(View.GONE);
                            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                if (mController.getVisibility() == View.GONE) {
                                    rl_live_voice_choose.setVisibility(View.GONE);
                                } else if (mController.getVisibility() == View.VISIBLE) {
                                    rl_live_voice_choose.setVisibility(View.VISIBLE);
                                }
                            }
                            long time = System.currentTimeMillis() - mTouchTime;
                            mVolumeBrightnessLayout.setVisibility(View.GONE);
                            // A press under 100 ms is a tap and flips the control bar.
                            if (time < 100) {
                                updateControlBar(!barShow);
                            }
                            // Seeks to currentTime only when it is positive and the finger moved
                            // horizontally since the last accepted move step.
                            if (!isAdjustAudio
                                    && Math.abs(x - mLastMotionX) > 0
                                    && currentTime > 0) {
                                mVV.seekTo(currentTime);
                                mProgress.setProgress(currentTime);
                                mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
                            }
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Each step is classified by its distance from the last accepted
                            // point. Both axes over threshold: the larger axis wins. Only vertical
                            // over: volume. Only horizontal over: seek. Anything else, including a
                            // distance of exactly 54, returns without moving the reference point,
                            // so small moves add up until one axis passes the threshold.
                            float deltaX = x - mLastMotionX;
                            float deltaY = y - mLastMotionY;
                            float absDeltaX = Math.abs(deltaX);
                            float absDeltaY = Math.abs(deltaY);
                            if (absDeltaX > threshold && absDeltaY > threshold) {
                                if (absDeltaX < absDeltaY) {
                                    isAdjustAudio = true;
                                } else {
                                    isAdjustAudio = false;
                                }
                            } else if (absDeltaX < threshold
                                    && absDeltaY > threshold) {
                                isAdjustAudio = true;
                            } else if (absDeltaX > threshold
                                    && absDeltaY < threshold) {
                                isAdjustAudio = false;
                            } else {
                                return true;
                            }
                            if (isAdjustAudio) {
                                // Dragging down (positive Y) lowers the volume and dragging up
                                // raises it, scaled by the vertical distance.
                                if (deltaY > 0) {
                                    volumeDown(absDeltaY);
                                } else if (deltaY < 0) {
                                    volumeUp(absDeltaY);
                                }
                            } else {
                                // Horizontal steps must also exceed 80 px in one direction before
                                // they count.
                                if (deltaX > 80) {
                                    forward(absDeltaX);
                                } else if (deltaX < -80) {
                                    backward(absDeltaX);
                                }
                            }
                            // The reference point advances only after a step is acted on, so each
                            // change uses the distance since the previous accepted step.
                            mLastMotionX = x;
                            mLastMotionY = y;
                            break;
                        default:
                            break;
                    }
                }
                return true;
            }
        });

    }

    /**
     * Shows or hides the control bar; the side volume panel appears with it only in landscape.
     * barShow records the new state so the next tap flips it.
     */
    public void updateControlBar(boolean show) {
        if (show) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                rl_live_voice_choose.setVisibility(View.VISIBLE);
            } else {
                rl_live_voice_choose.setVisibility(View.GONE);
            }
            mController.setVisibility(View.VISIBLE);

            if (path != null && !path.startsWith("/") && isLive != true) {
                speedTV.setVisibility(View.GONE);
            }
        } else {
            rl_live_voice_choose.setVisibility(View.GONE);
            mController.setVisibility(View.GONE);
            speedTV.setVisibility(View.GONE);
        }

        barShow = show;
    }

    /**
     * Replaces the player controls with the network-failure layout; onResume calls it when
     * CommonTools reports no network.
     */
    public void showFailNetRelayout() {
        rl_common_live_detail_netfail.setVisibility(View.VISIBLE);
        bufferLayout.setVisibility(View.GONE);
        mController.setVisibility(View.GONE);
        mVolumeBrightnessLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the buffering indicator and the control bar again; the first poll tick after
     * preparation hides the indicator.
     */
    public void hideFailNetRelayout() {
        rl_common_live_detail_netfail.setVisibility(View.GONE);
        bufferLayout.setVisibility(View.VISIBLE);
        mVolumeBrightnessLayout.setVisibility(View.GONE);
        mController.setVisibility(View.VISIBLE);
    }

    /**
     * 开始手机朝向监听
     */
    private final void startListener() {
        mOrientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (((rotation >= 0) && (rotation <= 30)) || (rotation >= 330)) {
                    // After a forced rotation, this clears mClick once the device is held upright.
                    // Sensor-driven rotation then resumes.
                    if (mClick) {
                        if (!mIsLand || mClickLand) {
                            mClickPort = true;
                            mClick = false;
                            mIsLand = false;
                        }
                    } else {
                        // Without a forced rotation, the sensor requests portrait only when
                        // landscape is current, so repeated readings do not re-request it.
                        if (mIsLand) {
                            CommonLiveDetailActivity.this
                                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            mIsLand = false;
                            mClick = false;
                        }
                    }
                } else if (((rotation >= 230) && (rotation <= 310))) {
                    // After a forced rotation, this clears mClick once the device is turned
                    // sideways. Sensor control then resumes with landscape recorded as current.
                    if (mClick) {
                        if (mIsLand || mClickPort) {
                            mClickLand = true;
                            mClick = false;
                            mIsLand = true;
                        }
                    } else {
                        if (!mIsLand) {
                            CommonLiveDetailActivity.this
                                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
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
     * 初始化界面
     */
    private void initUI() {
        // PixelUtil needs this context before getWidthInPx is called below.
        PixelUtil.initContext(this);
        rl_common_live_detail_netfail = (RelativeLayout) findViewById(R.id.rl_common_live_detail_netfail);
        tv_live_detail_netfail = (TextView) findViewById(R.id.tv_live_detail_netfail);
        tv_live_detail_reload = (TextView) findViewById(R.id.tv_live_detail_reload);
        // When online, reloads the schedule and resolves the current path again for playback;
        // otherwise shows a toast.
        tv_live_detail_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonTools.checkNetStatus(CommonLiveDetailActivity.this)) {
                    hideFailNetRelayout();
                    showContentLoadingPrompt();
                    new RefreshTask().execute();
                    resetVideoValue(path);
                } else {
                    CommonTools.showToast(CommonLiveDetailActivity.this, "当前无网络链接");
                }
            }
        });
        volume_horizontal = (ImageView) findViewById(R.id.volume_horizontal);
        rl_live_voice_choose = (RelativeLayout) findViewById(R.id.rl_live_voice_choose);
        volume_live_seek_horizontal = (VerticalSeekBar) findViewById(R.id.volume_live_seek_horizontal);
        rl_live_voice_choose.setVisibility(View.GONE);
        // 初始化操作音量百分比和背景图片
        mOperationPercent = (ImageView) findViewById(R.id.operation_percent);
        mVolumeBrightnessLayout = findViewById(R.id.operation_volume_brightness);
        mOperationBg = (ImageView) findViewById(R.id.operation_bg);
        speedTV = (TextView) findViewById(R.id.speed_tv);
        // 计算相关控件的宽高
        real_layout = (RelativeLayout) findViewById(R.id.real_layout);
        // Portrait size of the video area, kept so onConfigurationChanged can restore it when
        // leaving landscape.
        width_rl = PixelUtil.getWidthInPx(this);
        height_rl = PixelUtil.getheightInPx(width_rl);
        setLayoutScale(width_rl, height_rl);
        volume_seek = (SeekBar) findViewById(R.id.volume_seek);
        mPlaybtn = (ImageView) this.findViewById(R.id.pause);
        mController = (LinearLayout) this.findViewById(R.id.controlbar);
        mProgress = (SeekBar) this.findViewById(R.id.seekBar);
        mDuration = (TextView) this.findViewById(R.id.time_total);
        mCurrPostion = (TextView) this.findViewById(R.id.time_current);
        bufferLayout = (LinearLayout) findViewById(R.id.buffer_layout);
        buffer_tv = (TextView) findViewById(R.id.buffer_tv);
        bufferLayout.setVisibility(View.VISIBLE);
        volume = (ImageView) findViewById(R.id.volume);
        screen = (ImageView) findViewById(R.id.screen);
        // Maps the side bar's 0-100 progress onto the music stream: with a maximum of 15, progress
        // 50 sets 7 (7.5 truncated). At 5 or less the mute icon is shown.
        volume_live_seek_horizontal
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {
                        if (progress <= 5) {
                            volume_horizontal
                                    .setImageResource(R.mipmap.mute);
                        } else {
                            volume_horizontal
                                    .setImageResource(R.mipmap.play_voice_video);
                        }

                        float tran = (float) progress / 100;
                        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        int volume = (int) ((float) max * tran);
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);

                    }
                });
        // Live streams cannot seek or pause, so the position controls and play button are hidden.
        if (isLive) {
            mProgress.setVisibility(View.GONE);
            mCurrPostion.setVisibility(View.GONE);
            mDuration.setVisibility(View.GONE);
            mPlaybtn.setVisibility(View.GONE);
        }

        // Forces the other orientation and sets mClick; clearing mClickLand or mClickPort stops
        // the sensor listener from treating the device's current angle as agreement.
        screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClick = true;
                if (!mIsLand) {
                    CommonLiveDetailActivity.this
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    mIsLand = true;
                    mClickLand = false;
                } else {

                    CommonLiveDetailActivity.this
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mIsLand = false;
                    mClickPort = false;
                }
            }
        });
        registerCallbackForControl();

        LightnessController.startAutoBrightness(CommonLiveDetailActivity.this);
        int max = mAudioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = mAudioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);

        // Converts the stream level to a percent: current 7 of 15 gives 46.
        volume_seek.setProgress((int) ((float) current / max * 100));

        LightnessController.startAutoBrightness(CommonLiveDetailActivity.this);
        int max2 = mAudioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current2 = mAudioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);

        volume_seek.setProgress((int) ((float) current2 / max2 * 100));
        volume_live_seek_horizontal.setProgress((int) ((float) current2 / max2 * 100));
        // At 5 percent or less the side panel shows the mute icon, matching the drag and side-bar
        // handlers.
        if ((int) ((float) current2 / max2 * 100) <= 5) {
            volume_horizontal
                    .setImageResource(R.mipmap.mute);
        } else {
            volume_horizontal
                    .setImageResource(R.mipmap.play_voice_video);
        }
    }

    /**
     * 调暗屏幕亮度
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
        float down = (delatY / screen_height / 3.0f);
        WindowManager.LayoutParams lpa = getWindow().getAttributes();
        mBrightness = mBrightness - down;
        lpa.screenBrightness = mBrightness;
        if (lpa.screenBrightness > 1.0f) {
            lpa.screenBrightness = 1.0f;
        } else if (lpa.screenBrightness < 0.01f) {
            lpa.screenBrightness = 0.01f;
        }
        getWindow().setAttributes(lpa);

        mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams lp = mOperationPercent.getLayoutParams();
        lp.width = (int) (findViewById(R.id.operation_full).getLayoutParams().width * mBrightness
                - down);
        mOperationPercent.setLayoutParams(lp);

    }

    /**
     * 调亮屏幕亮度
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
        float up = delatY / screen_height / 3.0f;
        mBrightness = mBrightness + up;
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
        lp.width = (int) (findViewById(R.id.operation_full).getLayoutParams().width * mBrightness
                + up);
        mOperationPercent.setLayoutParams(lp);
    }

    /**
     * 设置声音
     */
    private void volumeDown(float delatY) {
        int max = mAudioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = mAudioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        int down = (int) (delatY / screen_height * max * 3);
        int volume = Math.max(current - down, 0);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                volume, 0);
        float transformatVolume = (float) volume / max;

        mOperationBg.setImageResource(R.mipmap.video_volumn_bg);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mVolumeBrightnessLayout.setVisibility(View.GONE);
            rl_live_voice_choose.setVisibility(View.VISIBLE);
        } else {
            mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
        }

        ViewGroup.LayoutParams lp = mOperationPercent.getLayoutParams();
        lp.width = (int) (findViewById(R.id.operation_full)
                .getLayoutParams().width * transformatVolume);

        mOperationPercent.setLayoutParams(lp);
        volume_seek.setProgress((int) (transformatVolume * 100));
        volume_live_seek_horizontal.setProgress((int) (transformatVolume * 100));
        if ((int) (transformatVolume * 100) <= 5) {
            volume_horizontal
                    .setImageResource(R.mipmap.mute);
        } else {
            volume_horizontal
                    .setImageResource(R.mipmap.play_voice_video);
        }
    }

    /**
     * 设置声音
     */
    private void volumeUp(float delatY) {
        int max = mAudioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = mAudioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);

        int up = (int) (delatY / screen_height * max * 3);
        int volume = Math.min(current + up, max);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                volume, 0);
        float transformatVolume = (float) volume / max;
        mOperationBg.setImageResource(R.mipmap.video_volumn_bg);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mVolumeBrightnessLayout.setVisibility(View.GONE);
            rl_live_voice_choose.setVisibility(View.VISIBLE);
        } else {
            mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
        }

        ViewGroup.LayoutParams lp = mOperationPercent.getLayoutParams();
        lp.width = (int) (findViewById(R.id.operation_full)
                .getLayoutParams().width * transformatVolume);

        mOperationPercent.setLayoutParams(lp);
        volume_seek.setProgress((int) (transformatVolume * 100));
        volume_live_seek_horizontal.setProgress((int) (transformatVolume * 100));
        if ((int) (transformatVolume * 100) <= 5) {
            volume_horizontal
                    .setImageResource(R.mipmap.mute);
        } else {
            volume_horizontal
                    .setImageResource(R.mipmap.play_voice_video);
        }
    }

    /**
     * 快退
     *
     * @param delataX
     */
    private void backward(float delataX) {
    }

    /**
     * 快进
     *
     * @param delataX
     */
    private void forward(float delataX) {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Ends the analytics page, saves the position only when the player is PREPARED, stops playback
     * and releases the wake lock. onResume then starts playback again from the stream address.
     */
    @Override
    public void onPause() {
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);
        if (mPlayerStatus == PLAYER_STATUS.PLAYER_PREPARED) {
            mLastPos = mVV.getCurrentPosition();
            Log.e("Main", "最小化停止");
        }
        mVV.stopPlayback();
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }

        super.onPause();
    }

    /**
     * Starts the analytics page, takes the wake lock and starts playback. Live paths are resolved
     * through redirects on the pool; other paths are posted directly. Also shows or hides the
     * failure layout and schedules the control bar to hide after 5 s.
     */
    @Override
    public void onResume() {
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);
        // New TimerTask objects are built on every resume because a task cannot be scheduled
        // twice.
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
        if ((mWakeLock != null) && (mWakeLock.isHeld() == false)) {
            mWakeLock.acquire();
        }
        if (isLive) {
            executorService.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        String serverURL = path;
                        Log.i("jx", "serverURL:" + serverURL);
                        // The redirect handler records the address the request ends at. When it
                        // has one, that address is played; the Location header value is replaced
                        // by it before sending.
                        SpaceRedirectHandler customRedirectHandler = new SpaceRedirectHandler();
                        HttpGet httpRequest = new HttpGet(serverURL);
                        AbstractHttpClient httpclient = new DefaultHttpClient();
                        HttpContext httpContext = new BasicHttpContext();

                        HttpResponse httpResponse;
                        Message msg = new Message();
                        httpclient.setRedirectHandler(customRedirectHandler);
                        httpResponse = httpclient.execute(httpRequest,
                                httpContext);
                        if (customRedirectHandler.getUrl() != null) {
                            Header[] header = httpResponse
                                    .getHeaders("Location");
                            if (header != null && header.length > 0) {
                                Header locHeader = header[0];
                                System.out.println("Name:" + locHeader.getName()
                                        + "|Value:" + locHeader.getValue());
                                msg.obj = locHeader.getValue();
                            }
                            msg.obj = customRedirectHandler.getUrl();
                            Log.e("Main", "RealPath666="
                                    + customRedirectHandler.getUrl());
                            msg.what = EVENT_PLAY;
                            mEventHandler.sendMessage(msg);
                        } else {
                            Message message = mEventHandler.obtainMessage();
                            message.obj = path;
                            Log.i("jx", "path:" + path);
                            message.what = EVENT_PLAY;
                            mEventHandler.sendMessage(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Any failure during resolution falls back to the unresolved path; an
                        // empty path posts nothing, so playback does not start.
                        if (!TextUtils.isEmpty(path)) {
                            mEventHandler.sendMessage(mEventHandler.obtainMessage(EVENT_PLAY, path));
                        }
                    }
                }
            });
        } else {
            Message message = mEventHandler.obtainMessage();
            // The second assignment wins, so the field path is played, which after a refresh may
            // differ from the launch extra.
            message.obj = getIntent().getStringExtra("path");
            message.obj = path;
            message.what = EVENT_PLAY;
            mEventHandler.sendMessage(message);
        }

        if (CommonTools.checkNetStatus(CommonLiveDetailActivity.this)) {
            hideFailNetRelayout();
        } else {
            showFailNetRelayout();
        }

        // Hides the control bar 5 s after resume. The Timer is cancelled only in onDestroy, so
        // scheduling here is still allowed.
        timer.schedule(task, 5000);
        super.onResume();
    }

    /**
     * Re-runs the live redirect resolution for the current path; RefreshTask calls it after
     * swapping in the channel URL. The isShutdown check stops work from being submitted after
     * onDestroy, where submit would be rejected.
     */
    private void resetVideoPath() {
        if (isLive && !executorService.isShutdown()) {
            executorService.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        String serverURL = path;
                        Log.i("jx", "serverURL:" + serverURL);
                        SpaceRedirectHandler customRedirectHandler = new SpaceRedirectHandler();
                        HttpGet httpRequest = new HttpGet(serverURL);
                        AbstractHttpClient httpclient = new DefaultHttpClient();
                        HttpContext httpContext = new BasicHttpContext();

                        HttpResponse httpResponse;
                        Message msg = new Message();
                        httpclient.setRedirectHandler(customRedirectHandler);
                        httpResponse = httpclient.execute(httpRequest,
                                httpContext);
                        if (customRedirectHandler.getUrl() != null) {
                            Header[] header = httpResponse
                                    .getHeaders("Location");
                            if (header != null && header.length > 0) {
                                Header locHeader = header[0];
                                System.out.println("Name:" + locHeader.getName()
                                        + "|Value:" + locHeader.getValue());
                                msg.obj = locHeader.getValue();
                            }
                            msg.obj = customRedirectHandler.getUrl();
                            Log.e("Main", "RealPath666="
                                    + customRedirectHandler.getUrl());
                            msg.what = EVENT_PLAY;
                            mEventHandler.sendMessage(msg);
                        } else {
                            Message message = mEventHandler.obtainMessage();
                            message.obj = path;
                            Log.i("jx", "path:" + path);
                            message.what = EVENT_PLAY;
                            mEventHandler.sendMessage(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (!TextUtils.isEmpty(path)) {
                            mEventHandler.sendMessage(mEventHandler.obtainMessage(EVENT_PLAY, path));
                        }
                    }
                }
            });
        }
    }


    @Override
    public boolean onError(MediaPlayer player, int arg1, int arg2) {
        return false;
    }

    /**
     * Wakes any thread waiting on SYNC_Playing, marks the player idle and stops the position poll.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        synchronized (SYNC_Playing) {
            SYNC_Playing.notify();
        }
        mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
        mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
    }

    /**
     * Removes any queued tick before sending one, so only a single 500 ms poll chain runs after a
     * new preparation.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.e("Main", "准备就绪");
        mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARED;
        mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
        mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
    }

    /**
     * Sets the video view's size; called with FILL_PARENT in landscape and the stored portrait
     * size otherwise.
     */
    public void setVideoScale(int width, int height) {
        ViewGroup.LayoutParams lp = mVV.getLayoutParams();
        lp.height = height;
        lp.width = width;
        mVV.setLayoutParams(lp);
    }

    /**
     * Sets the size of the container around the video, in the same two cases as setVideoScale.
     */
    public void setLayoutScale(int width, int height) {
        ViewGroup.LayoutParams lp = real_layout.getLayoutParams();
        lp.height = height;
        lp.width = width;
        real_layout.setLayoutParams(lp);
    }

    /**
     * Called only when the activity handles rotation itself instead of being recreated. Landscape
     * makes the video fill the window in full-screen mode; portrait restores the stored size and
     * window flags. Both hide the control bar and overlay.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // task2 is built in onResume and can be scheduled once, so only the first landscape
            // switch shows the side panel and hides it after 3 s.
            if (first) {
                rl_live_voice_choose
                        .setVisibility(View.VISIBLE);
                timer.schedule(task2, 3000);
                first = false;
            }
            barShow = false;
            setLayoutScale(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);
            setVideoScale(ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT);
            Log.e("Main", "当前为横屏");
            gestWidth = screen_height;
            mController.setVisibility(View.GONE);
            mVolumeBrightnessLayout.setVisibility(View.GONE);
            volume.setVisibility(View.GONE);
            volume_seek.setVisibility(View.GONE);
            screen.setImageResource(R.mipmap.esc_screen);
            isFull = true;
            // The two full-screen window flags are swapped so exactly one is set for each
            // orientation.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            barShow = false;
            mController.setVisibility(View.GONE);
            screen.setImageResource(R.mipmap.fullscreen);
            mVolumeBrightnessLayout.setVisibility(View.GONE);
            volume.setVisibility(View.GONE);
            volume_seek.setVisibility(View.GONE);
            rl_live_voice_choose.setVisibility(View.GONE);
            setLayoutScale(width_rl, height_rl);
            setVideoScale(width_rl, height_rl);
            Log.e("Main", "当前为竖屏");
            gestWidth = screen_width;
            isFull = false;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        }
    }

    /**
     * Stops XListView's pull-refresh and load-more indicators.
     */
    private void onLoad() {
        mPromgramXlv.stopRefresh();
        mPromgramXlv.stopLoadMore();
    }

    @Override
    public void onRefresh() {
        new RefreshTask().execute();
    }

    @Override
    public void onLoadMore() {
        new GetMoreTask().execute();
    }

    /**
     * 更新节目单
     *
     */
    private class RefreshTask extends AsyncTask<Void, Void, String[]> {
        @Override
        protected String[] doInBackground(Void... params) {

            String result = null;

            mTempChannelPrograms.clear();

            mPageIndex = 1;

            String url = "https://tv.example/portal-webApp/phone/live/"
                    + mLiveId + "/list";

            RequestBody formBody = new FormEncodingBuilder().
                    add("pageIndex", mPageIndex + "").
                    add("token", XinHuaPortalConstants.mToken).
                    build();

            Request request = new Request.Builder().
                    url(url).
                    post(formBody).
                    build();

            Response response = null;

            try {
                response = OKHttpUtil.mOkHttpClient.newCall(request)
                        .execute();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The body is read only for a successful response; otherwise the response is passed to
            // OKHttpUtil.close and the result stays null.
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
                Log.d("zp111", "result received");

                try {
                    JSONObject object = new JSONObject(result);

                    int code = object.getInt("code");

                    if (code == 200) {
                        mPageIndex++;
                        Log.d("zp", "code:" + code);

                        // optBoolean returns a primitive that is false when the key is absent, so
                        // the boxed value is never null and a missing flag is stored as false.
                        Boolean logout = object.optBoolean("logout");

                        if (logout != null) {
                            XinHuaPortalConstants.mIsLogout = logout;
                            SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
                            editor.putBoolean("logout", XinHuaPortalConstants.mIsLogout);
                            editor.commit();
                        }

                        // optString gives "" for an absent key, so the stored token is replaced
                        // only when the reply carries a non-empty one.
                        String token = object.optString("token");

                        if (!token.equals("")) {
                            XinHuaPortalConstants.mToken = token;
                            Log.i("zp111", "Token updated");

                            SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
                            editor.putString("token", XinHuaPortalConstants.mToken);
                            editor.commit();
                        }


                        String data = object.optString("data");
                        Log.d("zp", "data:" + data);
                        // An absent or non-object data field makes this constructor throw; the
                        // catch below then leaves both the channel and the programme list
                        // unchanged.
                        JSONObject dataObject = new JSONObject(data);
                        String liveChannel = dataObject.optString("liveChannel");
                        Log.d("zp", "liveChannel!=null:" + liveChannel);
                        // The literal "{}" means no channel, and mLiveChannel keeps its previous
                        // value.
                        if (!liveChannel.equals("{}")) {
                            Gson contentGson = new Gson();
                            mLiveChannel = contentGson.fromJson(liveChannel,
                                    new TypeToken<LiveChannel>() {
                                    }.getType());
                        }

                        String channelProgramStr = dataObject.optString("channelPrograms");
                        // An empty "[]" undoes the page increment: the index goes from 1 to 2 and
                        // back to 1.
                        if (!channelProgramStr.equals("[]")) {
                            Gson contentGson = new Gson();
                            mTempChannelPrograms = contentGson.fromJson(channelProgramStr,
                                    new TypeToken<List<ChannelProgram>>() {
                                    }.getType());
                        } else {
                            mPageIndex--;
                        }


                        // Success depends only on whether a channel object arrived, not on whether
                        // programmes did.
                        if (!liveChannel.equals("{}")) {
                            mRefreshSuceess = true;
                        } else {
                            mRefreshSuceess = false;

                        }
                    } else {
                        mRefreshSuceess = false;
                    }
                } catch (Exception e) {
                    Log.d("zp", "e:" + e.getMessage());
                    e.printStackTrace();
                }
            } else {
                mRefreshSuceess = false;
            }

            return null;
        }

        /**
         * An empty programme list shows the placeholder and a fixed title for ids 0 and 1, leaving
         * the current rows and adapter alone. Otherwise the rows are replaced, a new adapter is
         * attached and the channel URL, if any, is resolved for playback.
         */
        @Override
        protected void onPostExecute(String[] result) {

            showContent();

            if (mTempChannelPrograms.size() == 0) {
                mLiveProgramRl.setVisibility(View.VISIBLE);
                mPromgramXlv.setVisibility(View.GONE);
                mProgramDateTv.setText("今天");


                if (mLiveId == 1) {
                    mProgramTitleTv.setText("CNC 中文台");
                } else if (mLiveId == 0) {
                    mProgramTitleTv.setText("CNC World");
                }
            } else {
                mLiveProgramRl.setVisibility(View.GONE);
                mPromgramXlv.setVisibility(View.VISIBLE);
                // Both lists are rebuilt together so indexes stay aligned; row 0 is marked on air
                // until the next time tick works it out from the clock.
                mChannelProgramItemlist.clear();
                mTypeList.clear();
                for (int i = 0; i < mTempChannelPrograms.size(); i++) {
                    mChannelProgramItemlist.add(mTempChannelPrograms.get(i));
                    mTypeList.add(2);
                }

                if (mTempChannelPrograms.size() > 0) {
                    mTypeList.set(0, 1);
                }
                mCommonLiveListAdapter = new CommonLiveListAdapter(CommonLiveDetailActivity.this,
                        mChannelProgramItemlist, mTypeList);
                mPromgramXlv.setAdapter(mCommonLiveListAdapter);

                // The channel's URL becomes the stream address and goes through live redirect
                // resolution.
                if (mLiveChannel != null) {
                    mProgramTitleTv.setText(mLiveChannel.getName());
                    path = mLiveChannel.getChannelUrl();
                    resetVideoPath();

                }

                mCommonLiveListAdapter.notifyDataSetChanged();

                onLoad();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * 获取更多
     *
     */
    private class GetMoreTask extends AsyncTask<Void, Void, String[]> {
        @Override
        protected String[] doInBackground(Void... params) {
            String result = null;

            mTempChannelPrograms.clear();

            String url = "https://tv.example/portal-webApp/phone/live/"
                    + mLiveId + "/list";

            RequestBody formBody = new FormEncodingBuilder().
                    add("pageIndex", mPageIndex + "").
                    add("token", XinHuaPortalConstants.mToken).
                    build();

            Request request = new Request.Builder().
                    url(url).
                    post(formBody).
                    build();

            Response response = null;

            try {
                response = OKHttpUtil.mOkHttpClient.newCall(request)
                        .execute();
            } catch (Exception e) {
                e.printStackTrace();
            }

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
                Log.d("zp111", "result received");

                try {
                    JSONObject object = new JSONObject(result);

                    int code = object.getInt("code");

                    if (code == 200) {
                        mPageIndex++;
                        Log.d("zp", "code:" + code);

                        Boolean logout = object.optBoolean("logout");

                        if (logout != null) {
                            XinHuaPortalConstants.mIsLogout = logout;
                            SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
                            editor.putBoolean("logout", XinHuaPortalConstants.mIsLogout);
                            editor.commit();
                        }

                        String token = object.optString("token");

                        if (!token.equals("")) {
                            XinHuaPortalConstants.mToken = token;
                            Log.i("zp111", "Token updated");

                            SharedPreferences.Editor editor = sharedPreferences.edit();// 获取编辑器
                            editor.putString("token", XinHuaPortalConstants.mToken);
                            editor.commit();
                        }

                        String data = object.optString("data");
                        Log.d("zp", "data:" + data);
                        JSONObject dataObject = new JSONObject(data);

                        String channelProgramStr = dataObject.optString("channelPrograms");
                        if (!channelProgramStr.equals("[]")) {
                            Gson contentGson = new Gson();
                            mTempChannelPrograms = contentGson.fromJson(channelProgramStr,
                                    new TypeToken<List<ChannelProgram>>() {
                                    }.getType());
                        } else {
                            mPageIndex--;
                        }
                    }
                } catch (Exception e) {
                    Log.d("zp", "e:" + e.getMessage());
                    e.printStackTrace();
                }
            }


            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {


            // New rows are appended as type 2 in step with mTypeList; the time tick decides later
            // whether any of them is on air.
            for (int i = 0; i < mTempChannelPrograms.size(); i++) {
                mChannelProgramItemlist.add(mTempChannelPrograms.get(i));
                mTypeList.add(2);
            }

            mCommonLiveListAdapter.notifyDataSetChanged();

            onLoad();

            super.onPostExecute(result);
        }
    }

    /**
     * Resolves the given address through redirects on the pool whether or not the stream is live,
     * then posts EVENT_PLAY. It plays the redirect target when one was recorded, else the address
     * itself. The parameter hides the path field of the same name.
     */
    private void resetVideoValue(final String path) {
        executorService.submit(new Runnable() {

            @Override
            public void run() {
                try {
                    String serverURL = path;
                    SpaceRedirectHandler customRedirectHandler = new SpaceRedirectHandler();
                    HttpGet httpRequest = new HttpGet(serverURL);
                    AbstractHttpClient httpclient = new DefaultHttpClient();
                    HttpContext httpContext = new BasicHttpContext();

                    HttpResponse httpResponse;
                    Message msg = new Message();
                    httpclient.setRedirectHandler(customRedirectHandler);
                    httpResponse = httpclient.execute(httpRequest, httpContext);
                    Header[] header = httpResponse.getHeaders("Location");
                    if (header != null && header.length > 0) {
                        Header locHeader = header[0];
                        System.out.println("Name:" + locHeader.getName()
                                + "|Value:" + locHeader.getValue());
                        msg.obj = locHeader.getValue();
                    }
                    // The redirect target wins over the Location header value read above; with no
                    // redirect the original address is used.
                    msg.obj = customRedirectHandler.getUrl() != null ? customRedirectHandler.getUrl() : path;
                    Log.e("Main", "RealPath=" + customRedirectHandler.getUrl());
                    msg.what = EVENT_PLAY;
                    mEventHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (!TextUtils.isEmpty(path)) {
                        mEventHandler.sendMessage(mEventHandler.obtainMessage(EVENT_PLAY, path));
                    }
                }
            }
        });
    }

    // 监听网络状态改变的广播接收器
    private class NetWorkStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            Log.e("VideoViewActivity", "网络状态改变");
            boolean success = false;
            // 获取连接管理器
            ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo.State state = wifiInfo != null ? wifiInfo.getState() : null;
            if (NetworkInfo.State.CONNECTED == state) {
                success = true;
                isMobile = false;
            }
            NetworkInfo mobileWorkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo.State mobileNetState = null;
            if (mobileWorkInfo != null)
                mobileNetState = mobileWorkInfo.getState();
            // This is checked after Wi-Fi, so when both report connected the mobile branch still
            // runs and isMobile ends up true.
            if (mobileNetState != null && NetworkInfo.State.CONNECTED == mobileNetState) { // 3g网络已连接
                success = true;
                isMobile = true;
                // 网络状态为手机网络时对用户进行提示
                mVV.pause();
                mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
                AlertDialog.Builder builder = new AlertDialog.Builder(CommonLiveDetailActivity.this);
                builder.setTitle("友情提醒");
                builder.setMessage("当前正处于移动网络状态，继续播放会消耗您的流量，请问是否继续播放？");
                builder.setIcon(R.mipmap.ic_launcher);
                // The negative button restarts the position poll and resumes playback.
                builder.setNegativeButton("有钱就是任性",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
                                mVV.start();
                            }
                        });
                // The positive button closes the activity.
                builder.setPositiveButton("容我三思",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                CommonLiveDetailActivity.this.finish();
                            }
                        });
                // A new dialog is shown on each broadcast that finds mobile data connected.
                builder.show();
            }
            // No connected Wi-Fi or mobile network leaves playback as it is and shows a long
            // toast.
            if (!success) {
                isMobile = true;
                Toast.makeText(CommonLiveDetailActivity.this, "您的网络连接已中断",
                        Toast.LENGTH_LONG).show();
            }

        }
    }
}
