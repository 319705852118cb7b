/*
 * Plays one video full screen, starting from a position and play state passed in by the launching
 * screen. onCreate binds the views and posts an EVENT_PLAY message; its handler sets the path,
 * seeks once and starts or pauses, and after onPrepared a self-repeating message refreshes the
 * seek bar, time labels and a receive-rate reading every 500 ms. Touches on the video split into
 * vertical drags that change the music-stream volume, horizontal drags that seek, and quick taps
 * that toggle the control bar, while timers post messages that hide it again. Position and play
 * state are shared through static fields on the constants class and through SharedPreferences keys
 * written, together with a "move" broadcast, on the back key, the back icon and the screen icon. A
 * connectivity receiver shows a reload panel when no network is connected and asks before playing
 * on mobile data.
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
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.dalvotra.portal.R;
import com.dalvotra.portal.common.entity.Content;
import com.dalvotra.portal.common.tools.CommonTools;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portal.home.activities.MainActivity;
import com.dalvotra.portal.musicvideo.VerticalSeekBar;
import com.dalvotra.portal.welcome.WelcomeActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import dalvotra.video_library.CustomVideoView;
import dalvotra.video_library.LightnessController;
import dalvotra.video_library.PixelUtil;
import dalvotra.video_library.SpaceRedirectHandler;

/**
 * 类介绍: 全屏播放器[Portal简单版本]
 */
public class CommonFullScreenVideoActivity extends Activity implements
        OnErrorListener, OnCompletionListener, OnPreparedListener
{
    private Long mUserId = -1L;
    private Long mVideoId = -1L;
    private Integer mContentType = -1;
    private List<Content> tempContentlist = new ArrayList<Content>();
    private List mContentlist = new ArrayList();
    private ReferencesClickListener mReferencesClickListener = new ReferencesClickListener();
    NetWorkStateReceiver mNetworkStateReceiver;
    /**
     * What-code that mPromptHandler treats as "content removed", swapping the player for the
     * failure panel with its own text.
     */
    private final int CONTENT_OFF_LINE = 10001;
    /**
     * While true, the reload button does nothing at all, even with a working connection.
     */
    private boolean mContentHasOffline = false;

    /**
     * Runs the one-shot task that onResume schedules 5 s out to hide the control bar; both timers
     * are cancelled in onDestroy, after which they accept no more tasks.
     */
    private final Timer timer = new Timer();
    private boolean first = true;
    /**
     * Runs the repeating auto-hide task (every 5 s) built in onResume and cancelled through
     * mAutoHideTask in onPause.
     */
    private final Timer timer2 = new Timer();
    private TimerTask mAutoHideTask;
    private TimerTask task2;
    private boolean mIsLand = false;
    private boolean mClick = false;
    private boolean mClickLand = true;
    private boolean mClickPort = true;
    private String mUrl = "";
    private int mCurrentTime = 0;
    /**
     * Initial play state from the "isplaying" extra, default true; onCreate copies it into the
     * static mIsPlaying flag, which is what the play path actually reads.
     */
    private boolean mPlaying = true;
    /**
     * Gate for forward drags: onCompletion clears it and the play button sets it again, so after
     * the end is reached dragging right does nothing until playback is restarted.
     */
    private boolean isfast = true;
    /**
     * Page name reported to the analytics page start/end calls and passed on when opening a
     * recommended item.
     */
    public static final String mPageName = "视频详情页";
    /**
     * Runs on the main thread, so it may touch views; what 2 hides the vertical volume panel just
     * like the same code on handler.
     */
    private Handler mPromptHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (msg.what == CONTENT_OFF_LINE)
            {
                // 内容已被删除，则隐藏掉正常的场景，展示本页内容信息被删除则提示
                showFailNetRelayout();
                mVideoDetailPlayerNetFailTv.setText("本页内容已被删除");
            } else if (msg.what == 2)
            {
                rl_voice_choose.setVisibility(View.GONE);
            }
        }
    };

    private TextView mVideoDetailPlayerNetFailTv; // 播放器网络异常时的提示信息
    private TextView tv_video_detail_reload;
    private RelativeLayout rl_common_video_net_fail;
    private int mPositionWhenPaused = -1;
    private final String TAG = "VideoViewActivity";

    private ImageView mOperationBg;
    private ImageView mOperationPercent;
    private ImageView volume;
    private ImageView screen;

    private RelativeLayout rl_voice_choose;
    private ImageView volume_horizontal;
    private VerticalSeekBar volume_seekz_horizontal;

    private RelativeLayout rl_play_fast_back;
    private TextView tv_play_fast_time;
    private ImageView iv_play_fast;
    private ImageView iv_back_video;

    private String download_path;

    private int height_rl;
    private int width_rl;
    private RelativeLayout real_layout;

    private SeekBar volume_seek;

    private LinearLayout bufferLayout;
    private TextView buffer_tv;

    private View mVolumeBrightnessLayout;
    private CustomVideoView mVV;
    private String mVideoSource = "";
    private ImageView mPlaybtn = null;
    private RelativeLayout mControllerLinear = null;
    private SeekBar mProgress = null;
    private TextView mDuration = null;
    private TextView mCurrPostion = null;

    private HandlerThread mHandlerThread;
    private int limit3 = 0;

    /**
     * Position in milliseconds to seek to the next time EVENT_PLAY runs; that handler zeroes it
     * after one use, and onPause/onResume save and reapply it while the player is prepared.
     */
    private int mLastPos = 0;
    /**
     * Goes IDLE to PREPARING when EVENT_PLAY starts playback, to PREPARED in onPrepared, and back
     * to IDLE in onCompletion; onPause and onResume save or restore position only in PREPARED.
     */
    private PLAYER_STATUS mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;

    private enum PLAYER_STATUS
    {
        PLAYER_IDLE, PLAYER_PREPARING, PLAYER_PREPARED
    }

    /**
     * Monitor that onCompletion notifies, waking any thread waiting on it when playback ends.
     */
    private final Object SYNC_Playing = new Object();
    private static final String POWER_LOCK = "VideoViewPlayingActivity";
    /**
     * Created in initEvent, acquired in onResume and released in onPause, so it is held only while
     * the screen is in the foreground.
     */
    private PowerManager.WakeLock mWakeLock = null;

    private boolean mIsHwDecode = false;

    /**
     * What-codes of two different handlers: EVENT_PLAY goes to mEventHandler,
     * UI_EVENT_UPDATE_CURRPOSITION to mUIHandler; handler's own codes 1 to 3 do not clash with
     * these because each handler sees only its own queue.
     */
    private final int EVENT_PLAY = 0;
    private final int UI_EVENT_UPDATE_CURRPOSITION = 1;

    private final String mActivityName = "VideoActivity";

    /**
     * Milliseconds last read from the player by mUIHandler; duration is also shown by onResume's
     * time label.
     */
    int currPosition, duration;

    private SharedPreferences sharedPreferences;
    /**
     * Pixels a drag must exceed along an axis before the touch listener treats it as a volume or
     * seek gesture.
     */
    private int threshold = 54;
    private int screen_width, screen_height;
    private int gestWidth = screen_height;
    private float mLastMotionX;
    private float mLastMotionY;
    private int startX;
    private int startY;
    private long mTouchTime;
    private boolean barShow = true;
    private AudioManager mAudioManager;
    /**
     * 最大声音
     */
    private int mMaxVolume;
    /**
     * 当前声音
     */
    private int mVolume = -1;
    /**
     * 当前亮度
     */
    private float mBrightness = -1f;
    private int limit;

    private String path = "";
    /**
     * From the "isLive" extra: live playback hides the seek controls, skips the initial seek and
     * resolves the address through a redirect request in onResume.
     */
    private boolean isLive = false;
    private TextView speedTV;
    private int download_count = 0;
    private int download_index = 0;
    private int video_duration = 0;
    private long lastTotalRxBytes = 0;
    private long lastTimeStamp = 0;

    private String root_path;
    private int currentTime = 0;
    private boolean isFull = false;
    private boolean isMobile = false;
    private Uri uriPath;
    private Uri mUri;
    private int limit2;
    private ImageView banner;
    private String fileName;
    private String mThumbPicUrl;
    private String netdata;
    private int netspeed;
    /**
     * Background threads for the live redirect request; shut down in onDestroy.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(10);
    private int cache_position;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById in the init methods below.
        setContentView(R.layout.activity_common_fullscreenvideo_detail);
        Intent inent = getIntent();
        mUrl = inent.getStringExtra("Url");
        mPlaying = inent.getBooleanExtra("isplaying", true);
        // onPause sets the static mIsBack flag, so a screen recreated after leaving resumes from
        // the static mLastPoa instead of the intent's "currentTime"; the flag is cleared so it is
        // used once.
        if (XinHuaPortalConstants.mIsBack)
        {
            XinHuaPortalConstants.mIsBack = false;
            mLastPos = XinHuaPortalConstants.mLastPoa;
        } else
        {
            mLastPos = inent.getIntExtra("currentTime", 0);
        }

        Log.i("zpzpzp", "mLastPos:" + mLastPos + " " + mPlaying);

        // EVENT_PLAY, the play button and all exit paths read and write this static flag rather
        // than mPlaying.
        XinHuaPortalConstants.mIsPlaying = mPlaying;

        sharedPreferences = getSharedPreferences("dalvotra", MODE_PRIVATE);
        // Order matters: initEvent sets mAudioManager and isLive, which initUI reads, and
        // initVideo must run before setVideoScale below touches mVV.
        initEvent();
        initUI();
        initVideo();
        initViews();
        startListener();

        // The play message is posted only when a connection exists; it is queued on the main
        // thread and handled after onCreate returns. Without a connection the reload button posts
        // it later, because mVideoSource is still empty.
        if (CommonTools.checkNetStatus(CommonFullScreenVideoActivity.this))
        {
            // 共通方法映射，先传一个空，在onResume的时候再次传值，播放地址
            resetVideoValue(mUrl);
        }

        /**
         * 设置默认的视频尺寸：这里可以根据视频的尺寸来动态设定
         */
        setVideoScale(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // These MATCH_PARENT sizes replace the width-derived size that initUI gave the container.
        setLayoutScale(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private final void startListener()
    {

    }

    private void initViews()
    {
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    /** 注册UI控制按键回调 */
    private void registerCallbackForControl()
    {
        OnTouchListener otl = new OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_UP:
                        if (mVV.isPlaying())
                        {
                            mPlaybtn.setImageResource(R.drawable.ic_play_media);
                            XinHuaPortalConstants.mIsPlaying = false;
                            Log.e("Main", "暂停播放");
                            mVV.pause();
                        } else
                        {
                            isfast = true;
                            XinHuaPortalConstants.mIsPlaying = true;
                            mPlaybtn.setImageResource(R.drawable.ic_stop_media);
                            mVV.start();
                            Log.e("Main", "继续播放");
                        }
                        break;
                }

                return true;
            }
        };

        mPlaybtn.setOnTouchListener(otl);

        // The seek bar's max is the duration, so progress is in milliseconds; the label follows
        // every change, including those made by the 500 ms refresh.
        OnSeekBarChangeListener osbc1 = new OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                    boolean fromUser)
            {
                updateTextViewWithTimeFormat(mCurrPostion, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
                // Stops the refresh loop while dragging so it does not pull the thumb back to the
                // playing position.
                mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                int iseekPos = seekBar.getProgress();
                // Seeks only when the finger is lifted, then restarts the refresh loop that
                // onStartTrackingTouch stopped.
                mVV.seekTo(iseekPos);
                mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);

                Log.e("Main", "seekBar=" + iseekPos);
            }
        };

        mProgress.setOnSeekBarChangeListener(osbc1);
    }

    private void updateTextViewWithTimeFormat(TextView view, int millis)
    {
        // The argument is milliseconds. 3,725,000 gives 01:02:05, while 125,000
        // gives 02:05 because the hour field is dropped when it is zero.
        int i = millis / 1000;
        int hh = i / 3600;
        int mm = (i % 3600) / 60;
        int ss = (i % 60);
        String strTemp = null;
        if (0 != hh)
        {
            strTemp = String.format("%02d:%02d:%02d", hh, mm, ss);
        } else
        {
            strTemp = String.format("%02d:%02d", mm, ss);
        }
        view.setText(strTemp);
    }

    @Override
    protected void onDestroy()
    {
        // The receiver was registered in initEvent and must be unregistered here; removing the
        // pending update stops the 500 ms loop from touching the player after destruction.
        super.onDestroy();
        mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
        unregisterReceiver(mNetworkStateReceiver);
        timer.cancel();
        timer2.cancel();
        executorService.shutdown();
    }

    /**
     * Handles EVENT_PLAY on the main thread, whether posted from onCreate, the reload button or
     * the live redirect thread.
     */
    Handler mEventHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {

            switch (msg.what)
            {
                case EVENT_PLAY:
                {
                    // The message object is turned into text before being used as the player path.
                    mVideoSource = "" + msg.obj;
                    mVV.setVideoPath(mVideoSource);

                    Log.e("Main", "Source=" + mVideoSource);

                    // Live streams skip the seek; for files, the saved position is applied once
                    // and cleared so a later EVENT_PLAY starts from the beginning.
                    if (!isLive)
                    {

                        if (mLastPos > 0)
                        {
                            mVV.seekTo(mLastPos);
                            mLastPos = 0;
                        }
                    }
                    Log.e("Main", "开始播放");
                    // If the saved state is paused, the player is loaded and left paused with the
                    // play icon shown; the status then stays IDLE until onPrepared.
                    if (XinHuaPortalConstants.mIsPlaying)
                    {
                        mVV.start();
                        mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARING;
                    } else
                    {
                        mPlaybtn.setImageResource(R.drawable.ic_play_media);
                        mVV.pause();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /***
     * 发送播放消息，按指定地址开始播放
     * 
     * @param path
     */
    private void resetVideoValue(String path)
    {
        Message msg = new Message();
        msg.obj = path;
        msg.what = EVENT_PLAY;
        mEventHandler.sendMessage(msg);
    }

    /** 更新时间进度条-SeekBar **/
    Handler mUIHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case UI_EVENT_UPDATE_CURRPOSITION:
                {
                    bufferLayout.setVisibility(View.GONE);
                    currPosition = mVV.getCurrentPosition();
                    duration = mVV.getDuration();
                    // Receive rate: getTotalRxBytes gives KB, and doubling the change over one 500
                    // ms tick gives KB/s, e.g. 1200 then 1450 gives 2 × 250 = 500 KB/s. The first
                    // tick only stores a baseline; if the count is unsupported it stays 0 and the
                    // rate is never shown.
                    if (oldData == 0)
                    {
                        oldData = getTotalRxBytes();
                    } else
                    {
                        newData = getTotalRxBytes();
                        Log.e("Main", "olddata=" + oldData + " newData="
                                + newData);
                        speedTV.setText("缓冲速度："
                                + (int) (2 * (newData - oldData)) + "KB/s");
                        oldData = getTotalRxBytes();
                    }
                    updateTextViewWithTimeFormat(mCurrPostion, currPosition);
                    updateTextViewWithTimeFormat(mDuration, duration);
                    mProgress.setMax(duration);
                    mProgress.setProgress(currPosition);
                    mUIHandler.sendEmptyMessageDelayed(
                            UI_EVENT_UPDATE_CURRPOSITION, 500);
                    break;
                }
                // Posted by onCompletion: rewinds to 0, shows the play icon, resets the labels and
                // restarts the refresh loop that onCompletion removed.
                case 4:
                {
                    mVV.seekTo(0);
                    bufferLayout.setVisibility(View.GONE);
                    currPosition = 0;
                    duration = mVV.getDuration();
                    if (oldData == 0)
                    {
                        oldData = getTotalRxBytes();
                    } else
                    {
                        newData = getTotalRxBytes();
                        Log.e("Main", "olddata=" + oldData + " newData="
                                + newData);
                        speedTV.setText("缓冲速度："
                                + (int) (2 * (newData - oldData)) + "KB/s");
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
                }
                default:
                    break;
            }
        }
    };

    /**
     * Timer callbacks run on timer threads, so they post here to change views on the main thread:
     * 1 hides the bar once after 5 s, 3 hides bar and volume panel on each repeating 5 s tick if
     * the bar is visible.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            if (msg.what == 1)
            {
                mControllerLinear.setVisibility(View.GONE);
                // Recorded so the next quick tap on the video shows the bar again.
                barShow = false;
            } else if (msg.what == 2)
            {
                rl_voice_choose.setVisibility(View.GONE);
            } else if (msg.what == 3)
            {
                if (mControllerLinear.getVisibility() == View.VISIBLE)
                {
                    rl_voice_choose.setVisibility(View.GONE);
                    mControllerLinear.setVisibility(View.GONE);
                }
            }

            super.handleMessage(msg);
        }
    };

    private float newData;
    /**
     * A value of 0 means no baseline has been taken yet; both update cases test it.
     */
    private float oldData = 0;

    private void initEvent()
    {
        // The receiver reacts to every connectivity change and is unregistered in onDestroy.
        mNetworkStateReceiver = new NetWorkStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetworkStateReceiver, filter);

        // 获取屏幕宽高值
        Display disp = getWindowManager().getDefaultDisplay();
        // Display size at creation; screen_height is the scale for volume and brightness drags.
        screen_width = disp.getWidth();
        screen_height = disp.getHeight();
        gestWidth = screen_width;

        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mOperationPercent = (ImageView) findViewById(R.id.operation_percent);
        mVolumeBrightnessLayout = findViewById(R.id.operation_volume_brightness);
        mOperationBg = (ImageView) findViewById(R.id.operation_bg);
        speedTV = (TextView) findViewById(R.id.speed_tv);

        // Read here because initUI, which runs next, hides the seek controls for live playback.
        isLive = getIntent().getBooleanExtra("isLive", false);

        if (!TextUtils.isEmpty(path))
        {
            root_path = path.substring(0, path.lastIndexOf("/") + 1);
            Log.e("Main", "root=" + root_path);

            if (path.startsWith("/") || isLive)
            {
                speedTV.setVisibility(View.GONE);
            } else
            {
                speedTV.setVisibility(View.GONE);
                speedTV.setText("缓冲速度：" + 0 + "KB/s");
            }
            mVideoSource = path;
            Log.e("Main", "Path=" + mVideoSource);
        }

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen on at full brightness while held; it is acquired only in
        // onResume.
        mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, POWER_LOCK);
    }

    private long nowTotalRxBytes;
    private long nowTimeStamp;

    /**
     * Bytes received by this app's uid, divided by 1024 into KB (2,097,152 bytes gives 2048); it
     * counts all of the app's traffic, and returns 0 when the platform reports UNSUPPORTED.
     */
    private long getTotalRxBytes()
    {
        return TrafficStats.getUidRxBytes(getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0
                : (TrafficStats.getUidRxBytes(getApplicationInfo().uid) / 1024);// 转为KB
    }

    /**
     * Registers this activity as the player's error, completion and prepared listener and installs
     * the gesture handler on the video surface.
     */
    private void initVideo()
    {
        // 初始化视频设置
        mVV = (CustomVideoView) findViewById(R.id.video_demo);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mVV.setKeepScreenOn(true);
        mVV.setOnErrorListener(this);
        mVV.setOnCompletionListener(this);
        mVV.setOnPreparedListener(this);
        mVV.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Gestures work only with a connection; otherwise every touch is consumed with no
                // effect.
                if (CommonTools.checkNetStatus(CommonFullScreenVideoActivity.this))
                {
                    final float x = event.getX();
                    final float y = event.getY();
                    boolean isAdjustAudio = false;

                    switch (event.getAction())
                    {
                        // ACTION_DOWN 滑动过程中获取起始位置
                        case MotionEvent.ACTION_DOWN:
                            mLastMotionX = x;
                            mLastMotionY = y;
                            startX = (int) x;
                            startY = (int) y;
                            // 记录系统time，匹配单击显示/隐藏控制条功能
                            mTouchTime = System.currentTimeMillis();
                            break;
                        // ACTION_MOVE 滑动过程中 ,可以进行事件处理
                        case MotionEvent.ACTION_MOVE:

                            // The last position is updated only after a gesture acts, so small
                            // moves add up until one axis passes the threshold.
                            float deltaX = x - mLastMotionX;
                            float deltaY = y - mLastMotionY;
                            float absDeltaX = Math.abs(deltaX);
                            float absDeltaY = Math.abs(deltaY);

                            // 判断左右滑动
                            if (absDeltaX > threshold
                                    && absDeltaY > threshold)
                            {
                                if (absDeltaX < absDeltaY)
                                {
                                    isAdjustAudio = true;
                                } else
                                {
                                    isAdjustAudio = false;
                                }
                            } else if (absDeltaX < threshold
                                    && absDeltaY > threshold)
                            {
                                isAdjustAudio = true;
                            } else if (absDeltaX > threshold
                                    && absDeltaY < threshold)
                            {
                                isAdjustAudio = false;
                            } else
                            {
                                return true;
                            }

                            // 判断上下滑动
                            if (isAdjustAudio)
                            {
                                // Screen y grows downward, so a positive deltaY is a downward drag
                                // and lowers the volume.
                                if (deltaY > 0)
                                {
                                    volumeDown(absDeltaY);
                                } else if (deltaY < 0)
                                {
                                    volumeUp(absDeltaY);
                                }
                            } else
                            {
                                if (deltaX > 10)
                                {
                                    forward(absDeltaX);
                                } else if (deltaX < -10)
                                {
                                    backward(absDeltaX);
                                }
                            }
                            mLastMotionX = x;
                            mLastMotionY = y;

                            break;
                        // ACTION_UP 移动过程中，手指放开事件
                        case MotionEvent.ACTION_UP:
                            // Time since ACTION_DOWN; under 100 ms counts as a tap.
                            long time = System.currentTimeMillis()
                                    - mTouchTime;
                            /** 按下不足100毫秒视为单击，切换控制条的显示 **/
                            if (getResources()
                                    .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                            {
                                if (mControllerLinear.getVisibility() == View.GONE)
                                {
                                    rl_voice_choose.setVisibility(View.GONE);
                                } else if (mControllerLinear
                                        .getVisibility() == View.VISIBLE)
                                {
                                    rl_voice_choose.setVisibility(View.VISIBLE);
                                }
                            }
                            // Any release hides the seek-time and volume/brightness overlays shown
                            // during the drag.
                            rl_play_fast_back.setVisibility(View.GONE);
                            mVolumeBrightnessLayout.setVisibility(View.GONE);
                            if (time < 100)
                            {
                                updateControlBar(!barShow);
                            }

                            break;
                    }
                }
                // 返回true，该事件结果后将消费，上层容器不再处理该事件
                return true;
            }
        });
    }

    /**
     * Toggles from the bar's current visibility: in landscape the volume panel is shown and hidden
     * with the bar, in portrait the panel is always hidden.
     */
    public void updateControlBar(boolean show)
    {
        if (getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            if (mControllerLinear.getVisibility() == View.VISIBLE)
            {
                rl_voice_choose.setVisibility(View.GONE);
                mControllerLinear.setVisibility(View.GONE);
            } else
            {
                rl_voice_choose.setVisibility(View.VISIBLE);
                mControllerLinear.setVisibility(View.VISIBLE);
            }
        } else
        {
            rl_voice_choose.setVisibility(View.GONE);
            if (mControllerLinear.getVisibility() == View.VISIBLE)
            {
                mControllerLinear.setVisibility(View.GONE);
            } else
            {
                mControllerLinear.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 主界面不在运行的任务中时，启动欢迎页
     */
    protected void startAndExit()
    {
        Log.i(TAG, "---startAndExit---");
        Intent intent = new Intent(this, MainActivity.class);
        ComponentName cmpName = intent.resolveActivity(getPackageManager());
        boolean bIsExist = false;
        if (cmpName != null)
        {
            ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfoList = am.getRunningTasks(10);
            Log.i(TAG, "---startAndExit---taskInfoList.size:" + taskInfoList.size());
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList)
            {
                if (taskInfo.baseActivity.equals(cmpName))
                {
                    bIsExist = true;
                    break;
                }
            }
        }
        if (!bIsExist)
        {
            Intent welcomeIntent = new Intent(this, WelcomeActivity.class);
            startActivity(welcomeIntent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first press counts, so a held key does not save and finish repeatedly.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0)
        {

            // The position is read before finish; "bigvideo" holds it in milliseconds,
            // "bigvideo_1" the play state and "refresh" tells the other screen to reload. commit
            // writes synchronously, so the values are stored before this screen closes.
            currentTime = mVV.getCurrentPosition();
            Intent intent = new Intent("move");
            sendBroadcast(intent);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("bigvideo", currentTime);
            editor.putBoolean("bigvideo_1", XinHuaPortalConstants.mIsPlaying);
            editor.putBoolean("refresh", true);
            editor.commit();
            finish();
        }
        // Returns false for every key, the back key included.
        return false;
    }

    private void lightDown(float delatY)
    {
        // The first call seeds the value from the window; a window brightness of 0 or less,
        // including the default override of -1, starts from 0.5.
        if (mBrightness < 0)
        {
            mBrightness = getWindow().getAttributes().screenBrightness;
            if (mBrightness <= 0.00f)
            {
                mBrightness = 0.50f;
            }
            if (mBrightness < 0.01f)
            {
                mBrightness = 0.01f;
            }
        }

        mOperationBg.setImageResource(R.mipmap.video_brightness_bg);
        // The step is a third of the drag as a share of the screen height: 300 px on a 1800 px
        // screen gives 0.0556.
        final float down = delatY / screen_height / 3;
        WindowManager.LayoutParams lpa = getWindow().getAttributes();
        mBrightness = mBrightness - down;
        lpa.screenBrightness = mBrightness;
        // The value applied to the window is held within 0.01 to 1.0.
        if (lpa.screenBrightness > 1.0f)
        {
            lpa.screenBrightness = 1.0f;

        } else if (lpa.screenBrightness < 0.01f)
        {
            lpa.screenBrightness = 0.01f;
        }
        getWindow().setAttributes(lpa);
        mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
        LayoutParams lp = mOperationPercent.getLayoutParams();
        lp.width = (int) (findViewById(R.id.operation_full)
                .getLayoutParams().width * mBrightness - down);
        mOperationPercent.setLayoutParams(lp);
    }

    private void lightUp(float delatY)
    {
        if (mBrightness < 0)
        {
            mBrightness = getWindow().getAttributes().screenBrightness;
            if (mBrightness <= 0.00f)
            {
                mBrightness = 0.50f;
            }
            if (mBrightness < 0.01f)
            {
                mBrightness = 0.01f;
            }
        }

        mOperationBg.setImageResource(R.mipmap.video_brightness_bg);
        final float up = delatY / screen_height / 3;
        mBrightness = mBrightness + up;
        WindowManager.LayoutParams lpa = getWindow().getAttributes();
        lpa.screenBrightness = mBrightness;
        if (lpa.screenBrightness > 1.0f)
        {
            lpa.screenBrightness = 1.0f;
        } else if (lpa.screenBrightness < 0.01f)
        {
            lpa.screenBrightness = 0.01f;
        }
        getWindow().setAttributes(lpa);
        mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
        LayoutParams lp = mOperationPercent.getLayoutParams();
        lp.width = (int) (findViewById(R.id.operation_full)
                .getLayoutParams().width * mBrightness + up);
        mOperationPercent.setLayoutParams(lp);
    }

    /**
     * Volume steps = drag ÷ screen height × max × 3, truncated: 100 px on a 1920 px screen with
     * max 15 gives 2.34, so 2 steps; the result is floored at 0, and flag 0 shows no system volume
     * UI.
     */
    private void volumeDown(float delatY)
    {

        int max = mAudioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = mAudioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        final int down = (int) (delatY / screen_height * max * 3);
        int volume = Math.max(current - down, 0);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                volume, 0);

        float transformatVolume = (float) volume / (float) max;

        mOperationBg.setImageResource(R.mipmap.video_volumn_bg);
        // Landscape shows the vertical volume panel instead of the central overlay; portrait shows
        // the overlay.
        if (getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            mVolumeBrightnessLayout.setVisibility(View.GONE);
            rl_voice_choose.setVisibility(View.VISIBLE);
        } else
        {
            mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
        }

        LayoutParams lp = mOperationPercent.getLayoutParams();
        lp.width = (int) (findViewById(R.id.operation_full)
                .getLayoutParams().width * transformatVolume);
        mOperationPercent.setLayoutParams(lp);
        // The panel's seek bar is kept in percent, e.g. 6 of 15 gives 40; at 5 or below the mute
        // icon is shown.
        volume_seekz_horizontal
                .setProgress((int) (transformatVolume * 100));

        if ((int) (transformatVolume * 100) <= 5)
        {
            volume_horizontal.setImageResource(R.mipmap.mute);
        } else
        {
            volume_horizontal.setImageResource(R.mipmap.play_voice_video);
        }
    }

    /**
     * Mirror of volumeDown: same step formula, capped at the stream maximum instead of floored at
     * 0.
     */
    private void volumeUp(float delatY)
    {
        int max = mAudioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = mAudioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        final int up = (int) (delatY / screen_height * max * 3);
        int volume = Math.min(current + up, max);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                volume, 0);
        float transformatVolume = (float) volume / (float) max;
        mOperationBg.setImageResource(R.mipmap.video_volumn_bg);

        if (getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            mVolumeBrightnessLayout.setVisibility(View.GONE);
            rl_voice_choose.setVisibility(View.VISIBLE);
        } else
        {
            mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
        }
        LayoutParams lp = mOperationPercent.getLayoutParams();
        lp.width = (int) (findViewById(R.id.operation_full)
                .getLayoutParams().width * transformatVolume);
        mOperationPercent.setLayoutParams(lp);
        volume_seekz_horizontal
                .setProgress((int) (transformatVolume * 100));

        if ((int) (transformatVolume * 100) <= 5)
        {
            volume_horizontal.setImageResource(R.mipmap.mute);
        } else
        {
            volume_horizontal.setImageResource(R.mipmap.play_voice_video);
        }
    }

    /**
     * Every 10 px of drag moves 1 s: a 60 px drag goes back 6000 ms, clamped to 0. Nothing happens
     * while the duration is not positive.
     */
    private void backward(float delataX)
    {
        if (mVV.getDuration() > 0)
        {
            rl_play_fast_back.setVisibility(View.VISIBLE);
            iv_play_fast.setImageResource(R.mipmap.play_back);
            currentTime = mVV.getCurrentPosition();
            float backwardTime = (float) (delataX / 10.0 * 1000.0);

            Log.e("Main11", "backwardTime=" + backwardTime);
            currentTime = currentTime - (int) backwardTime;
            if (currentTime <= 0)
            {
                currentTime = 0;
            }
            if (currentTime > mVV.getDuration())
            {
                currentTime = mVV.getDuration();
            }
            mVV.seekTo(currentTime);
            String currentString = updateTextViewWithTimeFormat2(currentTime);
            String duration = updateTextViewWithTimeFormat2(mVV
                    .getDuration());
            tv_play_fast_time.setText(currentString + "/" + duration);
        }
    }

    /**
     * Also needs isfast. Past the end it lands 2000 ms before the end: at 58,000 of 60,000 ms, an
     * 80 px drag gives 66,000, which becomes 58,000.
     */
    private void forward(float delataX)
    {
        if (mVV.getDuration() > 0 && isfast)
        {
            rl_play_fast_back.setVisibility(View.VISIBLE);
            iv_play_fast.setImageResource(R.mipmap.play_fast);
            currentTime = mVV.getCurrentPosition();
            float forwardTime = (float) (delataX / 10.0 * 1000.0);

            Log.e("Main", "current=" + currentTime + "forwardTime="
                    + forwardTime + "X=" + delataX);

            currentTime = (int) (currentTime + forwardTime);
            if (currentTime > mVV.getDuration())
            {
                currentTime = mVV.getDuration() - 2000;
            }
            mVV.seekTo(currentTime);
            String currentString = updateTextViewWithTimeFormat2(currentTime);
            String duration = updateTextViewWithTimeFormat2(mVV
                    .getDuration());
            tv_play_fast_time.setText(currentString + "/" + duration);
        }
    }

    private void initUI()
    {

        // PixelUtil needs this context before getWidthInPx below.
        PixelUtil.initContext(this);

        mVideoDetailPlayerNetFailTv = (TextView) this
                .findViewById(R.id.tv_video_detail_netfail);
        tv_video_detail_reload = (TextView) this
                .findViewById(R.id.tv_video_detail_reload);
        rl_common_video_net_fail = (RelativeLayout) this
                .findViewById(R.id.rl_common_video_detail_netfail);

        rl_voice_choose = (RelativeLayout) this
                .findViewById(R.id.rl_voice_choose);

        rl_play_fast_back = (RelativeLayout) this
                .findViewById(R.id.rl_play_fast_back);
        iv_play_fast = (ImageView) this.findViewById(R.id.iv_play_fast);
        tv_play_fast_time = (TextView) this
                .findViewById(R.id.tv_play_fast_time);
        volume_horizontal = (ImageView) this
                .findViewById(R.id.volume_horizontal);
        // The volume panel starts hidden and appears only in landscape through taps, drags or the
        // bar toggle.
        rl_voice_choose.setVisibility(View.GONE);

        volume_seekz_horizontal = (VerticalSeekBar) this
                .findViewById(R.id.volume_seekz_horizontal);
        volume_seekz_horizontal
                .setOnSeekBarChangeListener(verticalSeekBarChangeListener);

        iv_back_video = (ImageView) this.findViewById(R.id.iv_back_video);
        // Back icon: same save and exit as the back key, with the broadcast sent before the
        // position is read.
        iv_back_video.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                Intent intent = new Intent("move");
                sendBroadcast(intent);
                currentTime = mVV.getCurrentPosition();
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("bigvideo", currentTime);
                editor.putBoolean("bigvideo_1",
                        XinHuaPortalConstants.mIsPlaying);
                editor.putBoolean("refresh", true);
                editor.commit();
                finish();
            }
        });

        mOperationPercent = (ImageView) findViewById(R.id.operation_percent);
        mVolumeBrightnessLayout = findViewById(R.id.operation_volume_brightness);
        mOperationBg = (ImageView) findViewById(R.id.operation_bg);
        speedTV = (TextView) findViewById(R.id.speed_tv);

        real_layout = (RelativeLayout) this.findViewById(R.id.real_layout);
        width_rl = PixelUtil.getWidthInPx(this);
        // The container height is derived from the screen width; onCreate later replaces this with
        // MATCH_PARENT.
        height_rl = PixelUtil.getheightInPx(width_rl);
        setLayoutScale(width_rl, height_rl);

        volume_seek = (SeekBar) this.findViewById(R.id.volume_seek);
        mPlaybtn = (ImageView) this.findViewById(R.id.pause);
        mControllerLinear = (RelativeLayout) this
                .findViewById(R.id.controlbar);
        mProgress = (SeekBar) this.findViewById(R.id.seekBar);
        mDuration = (TextView) this.findViewById(R.id.time_total);
        mCurrPostion = (TextView) this.findViewById(R.id.time_current);

        bufferLayout = (LinearLayout) this
                .findViewById(R.id.buffer_layout);
        buffer_tv = (TextView) this.findViewById(R.id.buffer_tv);
        // The buffering area is shown until the first progress update hides it; its text line
        // itself stays hidden.
        bufferLayout.setVisibility(View.VISIBLE);
        buffer_tv.setText("正在载入视频...");
        buffer_tv.setVisibility(View.GONE);

        volume = (ImageView) this.findViewById(R.id.volume);
        screen = (ImageView) this.findViewById(R.id.screen);

        if (isLive)
        {
            mProgress.setVisibility(View.GONE);
            mCurrPostion.setVisibility(View.GONE);
            mDuration.setVisibility(View.GONE);
            mPlaybtn.setVisibility(View.GONE);
        }

        // 点击退出全屏
        screen.setOnTouchListener(new OnTouchListener()
        {

            @Override
            public boolean onTouch(View arg0, MotionEvent event)
            {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_UP:
                        Intent intent = new Intent("move");
                        sendBroadcast(intent);
                        currentTime = mVV.getCurrentPosition();
                        SharedPreferences.Editor editor = sharedPreferences
                                .edit();
                        editor.putInt("bigvideo", currentTime);
                        editor.putBoolean("bigvideo_1",
                                XinHuaPortalConstants.mIsPlaying);
                        editor.putBoolean("refresh", true);
                        editor.commit();
                        finish();
                        break;
                    case MotionEvent.ACTION_DOWN:

                        break;
                }
                return true;
            }
        });

        // 刷新
        tv_video_detail_reload.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // 获取当前网络状态，以防用户在网络异常时再此刷新
                if (!mContentHasOffline)
                {
                    if (CommonTools.checkNetStatus(CommonFullScreenVideoActivity.this))
                    {
                        // 置状态展现
                        hideFailNetRelayout();
                        // onCreate posts no play message without a connection: post it now
                        if (TextUtils.isEmpty(mVideoSource))
                        {
                            resetVideoValue(mUrl);
                        }
                    } else
                    {
                        CommonTools.showToast(CommonFullScreenVideoActivity.this, "当前无网络链接");
                    }
                }
            }
        });

        // 注册控制按键回调
        registerCallbackForControl();

        LightnessController.startAutoBrightness(this);

        mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        LightnessController.startAutoBrightness(this);
        // 按当前音量设置seekbar的相应值
        int max2 = mAudioManager
                .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current2 = mAudioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        volume_seekz_horizontal
                .setProgress((int) (((float) current2 / (float) max2) * 100));

        if ((int) (((float) current2 / (float) max2) * 100) <= 5)
        {
            volume_horizontal.setImageResource(R.mipmap.mute);
        } else
        {
            volume_horizontal.setImageResource(R.mipmap.play_voice_video);
        }
    }

    private OnSeekBarChangeListener verticalSeekBarChangeListener = new OnSeekBarChangeListener()
    {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {
        }

        // Treats progress as a percent of the stream maximum, truncated: 47 with max 15 gives
        // 7.05, so 7. A SeekBar also reports programmatic setProgress calls here, so volumeUp and
        // volumeDown run this too.
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                boolean fromUser)
        {
            // 滑动调节音量大小
            if (progress <= 5)
            {
                volume_horizontal.setImageResource(R.mipmap.mute);
            } else
            {
                volume_horizontal.setImageResource(R.mipmap.play_voice_video);
            }
            float transformatVolume = (float) progress / (float) 100;
            int max = mAudioManager
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int volume = (int) (max * transformatVolume);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    volume, 0);

            android.view.ViewGroup.LayoutParams lp = mOperationPercent
                    .getLayoutParams();
            lp.width = (int) (findViewById(R.id.operation_full)
                    .getLayoutParams().width * transformatVolume);
            mOperationPercent.setLayoutParams(lp);
        }
    };

    /**
     * Sizes the video view itself; setLayoutScale sizes its container real_layout.
     */
    public void setVideoScale(int width, int height)
    {
        LayoutParams lp = mVV.getLayoutParams();
        lp.height = height;
        lp.width = width;
        mVV.setLayoutParams(lp);
    }

    public void setLayoutScale(int width, int height)
    {
        LayoutParams lp = real_layout.getLayoutParams();
        lp.height = height;
        lp.width = width;
        real_layout.setLayoutParams(lp);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onPause()
    {
        // Ends the analytics page before pausing.
        MobclickAgent.onPageEnd(mPageName);
        MobclickAgent.onPause(this);

        // Tells the next instance created for this screen to resume from the static mLastPoa.
        XinHuaPortalConstants.mIsBack = true;

        // Position is saved and playback paused only once prepared; the static play flag is left
        // as it is, so onResume can restore the earlier state.
        if (mPlayerStatus == PLAYER_STATUS.PLAYER_PREPARED)
        {
            mLastPos = mVV.getCurrentPosition();
            XinHuaPortalConstants.mLastPoa = mVV.getCurrentPosition();

            mPlaybtn.setImageResource(R.drawable.ic_play_media);

            mVV.pause();
            Log.e("Main", "最小化停止");
        }
        // Cancels the repeating auto-hide task; onResume creates and schedules a new one each
        // time.
        if (mAutoHideTask != null)
        {
            mAutoHideTask.cancel();
        }
        if (mWakeLock != null && mWakeLock.isHeld())
        {
            mWakeLock.release();
        }
        super.onPause();
    }

    @Override
    public void onResume()
    {
        MobclickAgent.onPageStart(mPageName);
        MobclickAgent.onResume(this);

        // One-shot: hides the bar 5 s after each resume.
        TimerTask task = new TimerTask()
        {

            @Override
            public void run()
            {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };

        task2 = new TimerTask()
        {

            @Override
            public void run()
            {
                Message message = new Message();
                message.what = 2;
                handler.sendMessage(message);
            }
        };

        TimerTask task3 = new TimerTask()
        {

            @Override
            public void run()
            {
                Message message = new Message();
                message.what = 3;
                handler.sendMessage(message);
            }
        };
        // Kept so onPause can cancel this repeating task; the first run is 5 s after resume, then
        // every 5 s.
        mAutoHideTask = task3;
        timer2.schedule(task3, 5000, 5000);

        if (mWakeLock != null && !mWakeLock.isHeld())
        {
            mWakeLock.acquire();
        }

        // For live playback the address is requested on a pool thread on each resume, and the
        // resulting address is posted as a new EVENT_PLAY, so a live stream restarts every time
        // the screen returns.
        if (isLive)
        {
            executorService.submit(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        String serverURL = mUrl;
                        // 自定义重定向控制
                        SpaceRedirectHandler customRedirectHandler = new SpaceRedirectHandler();
                        HttpGet httpRequest = new HttpGet(serverURL);
                        AbstractHttpClient httpclient = new DefaultHttpClient();
                        // 开始网络连接
                        HttpContext httpContext = new BasicHttpContext();
                        Message msg = new Message();
                        httpclient.setRedirectHandler(customRedirectHandler);
                        org.apache.http.Header[] header = httpclient.execute(httpRequest, httpContext)
                                .getHeaders("Location");
                        if (header != null && header.length > 0)
                        {
                            Header locHeader = header[0];
                            System.out.println("Name:" + locHeader.getName()
                                    + "|Value:" + locHeader.getValue());
                            msg.obj = locHeader.getValue();
                        }
                        // Replaces the Location value set above, so the URL recorded by
                        // SpaceRedirectHandler is the one played and the header is only logged; an
                        // address that is not redirected is played as it is. On any exception no
                        // play message is sent.
                        msg.obj = customRedirectHandler.getUrl() != null ? customRedirectHandler.getUrl() : serverURL;
                        Log.e("Main", "RealPath=" + customRedirectHandler.getUrl());

                        msg.what = EVENT_PLAY;
                        mEventHandler.sendMessage(msg);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
        } else if (mPlayerStatus == PLAYER_STATUS.PLAYER_PREPARED)
        {
            Log.i("jxx", "mLastPos:" + mLastPos);
            mVV.seekTo(mLastPos);
            if (XinHuaPortalConstants.mIsPlaying)
            {
                mVV.start();

                mPlaybtn.setImageResource(R.drawable.ic_stop_media);
            } else
            {
                mVV.pause();
                mPlaybtn.setImageResource(R.drawable.ic_play_media);
            }

            String currentString = updateTextViewWithTimeFormat2(mLastPos);
            tv_play_fast_time.setText(currentString + "/" + duration);
        }
        // 判断当前网络状态是否正常，异常则展现相应的异常界面并阻止用户对应的操作
        if (CommonTools.checkNetStatus(CommonFullScreenVideoActivity.this))
        {
            hideFailNetRelayout();
        } else
        {
            showFailNetRelayout();
        }

        // Scheduled on the one-shot timer after the repeating task was set up on the other one.
        timer.schedule(task, 5000);

        super.onResume();
    }

    /**
     * Same formatting as updateTextViewWithTimeFormat, but returns the text; the argument is in
     * milliseconds, so 59,999 gives 00:59.
     */
    private String updateTextViewWithTimeFormat2(int second)
    {
        int i = second / 1000;
        int hh = i / 3600;
        int mm = (i % 3600) / 60;
        int ss = (i % 60);
        String strTemp = null;
        if (0 != hh)
        {
            strTemp = String.format("%02d:%02d:%02d", hh, mm, ss);
        } else
        {
            strTemp = String.format("%02d:%02d", mm, ss);
        }
        return strTemp;

    }

    @Override
    public boolean onError(MediaPlayer player, int arg1, int arg2)
    {
        // Returning false means the platform player then calls onCompletion, so an error rewinds
        // to 0 and shows the play icon like a normal end.
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {

        synchronized (SYNC_Playing)
        {
            // notify needs the monitor held, so it is done inside the synchronized block.
            SYNC_Playing.notify();
        }
        isfast = false;
        // IDLE makes onPause and onResume skip their save and restore after the end; message 4
        // then rewinds and restarts the refresh loop.
        mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
        mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
        mUIHandler.sendEmptyMessage(4);

    }

    @Override
    public void onPrepared(MediaPlayer mp)
    {
        // 设置视频分辨率
        Log.e("Main", "准备就绪");
        // Hands the stream's pixel size to the custom view.
        mVV.setVideoWidth(mp.getVideoWidth());
        mVV.setVideoHeight(mp.getVideoHeight());

        mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARED;
        // 首次播放进度更新
        mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
        mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 显示网络异常Reload界面
     */
    public void showFailNetRelayout()
    {
        rl_common_video_net_fail.setVisibility(View.VISIBLE);
        bufferLayout.setVisibility(View.GONE);
        mControllerLinear.setVisibility(View.GONE);
        mVolumeBrightnessLayout.setVisibility(View.GONE);
    }

    /**
     * 隐藏网络异常Reload界面
     */
    public void hideFailNetRelayout()
    {
        // The buffering area shown here is hidden again by the next progress tick.
        rl_common_video_net_fail.setVisibility(View.GONE);
        bufferLayout.setVisibility(View.VISIBLE);
        mControllerLinear.setVisibility(View.VISIBLE);
    }

    /**
     * 视频列表选择回调
     */
    private class ReferencesClickListener implements
            AdapterView.OnItemClickListener
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id)
        {

            MobclickAgent.onEvent(CommonFullScreenVideoActivity.this, "videoRecommendClickCount");
            if (position == 0 || position == 1)
                return;
            // 停止播放当前视频
            mVV.stopPlayback();
            mVV.pause();
            mVV.destroyDrawingCache();
            mVV.clearFocus();
            CommonTools.toActivity(
                    CommonFullScreenVideoActivity.this,
                    mContentlist,
                    position - 2, true, mPageName, 0);

        }
    }

    /**
     * Checks Wi-Fi and mobile independently on every connectivity change, so when both report
     * connected the mobile-data prompt still appears.
     */
    private class NetWorkStateReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Log.e(TAG, "网络状态改变");
            boolean success = false;
            /** 获取连接管理器 **/
            ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            State state = wifiInfo != null ? wifiInfo.getState() : null;
            if (NetworkInfo.State.CONNECTED == state)
            {// WIFI已连接
                success = true;
                isMobile = false;
            }
            State mobileState = null;
            NetworkInfo mobileWorkInfo = connManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobileWorkInfo != null)
            {
                mobileState = mobileWorkInfo.getState();
            }

            // On mobile data the player is paused and the refresh loop stopped before asking; the
            // dialog appears again on each later change while mobile stays connected.
            if ((mobileState != null)
                    && NetworkInfo.State.CONNECTED == mobileState)
            {// 移动网络已连接，提示用户是否继续播放
                success = true;
                isMobile = true;
                mVV.pause();
                mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
                AlertDialog.Builder builder = new AlertDialog.Builder(CommonFullScreenVideoActivity.this);
                builder.setTitle("友情提醒");
                builder.setMessage("当前正处于移动网络状态，继续播放会消耗您的流量，请问是否继续播放？");
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setNegativeButton("有钱就是任性", new
                        DialogInterface.OnClickListener()
                {

                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // 第一步：恢复进度更新
                        mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
                        // 第二步：恢复播放
                        mVV.start();
                    }
                });
                builder.setPositiveButton("容我三思", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // like every other exit, the list page goes back to portrait
                        sendBroadcast(new Intent("move"));
                        finish();
                    }
                });
                builder.show();
            }

            // Neither Wi-Fi nor mobile is connected: shows the reload panel, pauses and shows a
            // long toast.
            if (!success)
            {// 无可用网络
                isMobile = true;
                showFailNetRelayout();
                mVV.pause();
                Toast.makeText(CommonFullScreenVideoActivity.this, "您的网络连接已中断",
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
