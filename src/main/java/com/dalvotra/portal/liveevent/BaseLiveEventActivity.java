/*
 * Plays a live stream or a recorded video in a resizable player and binds the tab, pay and teacher
 * views as protected fields. onCreate reads the "path" and "isLive" extras, then runs initEvent,
 * initUI, initVideo, startListener and findViews in that order; initUI depends on the AudioManager
 * that initEvent sets. mEventHandler starts a URL on the main thread, and the MediaPlayer
 * callbacks move the player status. mUIHandler polls the position and download speed every 500 ms.
 * A sensor listener and the fullscreen button share the mIsLand/mClick flags to switch
 * orientation, while two Timers post auto-hide messages to handler.
 */
package com.dalvotra.portal.liveevent;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvotra.portal.R;
import com.dalvotra.portal.common.tools.CommonTools;
import com.dalvotra.portal.common.util.LogUtil;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portal.liveevent.fragment.ActivityDescFragment;
import com.dalvotra.portal.liveevent.fragment.RecommendFragment;
import com.dalvotra.portal.liveevent.fragment.TalkFragment;
import com.dalvotra.portal.liveevent.view.CustomViewPager;
import com.dalvotra.portal.liveevent.view.MyScrollView;
import com.dalvotra.portal.musicvideo.VerticalSeekBar;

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

import dalvotra.video_library.CustomVideoView;
import dalvotra.video_library.LightnessController;
import dalvotra.video_library.PixelUtil;
import dalvotra.video_library.SpaceRedirectHandler;

/**
 * The suppressed lint warning covers the three Handler fields, which are anonymous inner
 * subclasses holding a reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class BaseLiveEventActivity extends FragmentActivity implements MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    private final String TAG = BaseLiveEventActivity.class.toString();
    protected CustomVideoView mVV;
    private String mVideoSource = "";
    protected ImageView mPlaybtn = null;
    protected RelativeLayout mController = null;
    protected SeekBar mProgress = null;
    protected TextView mDuration = null;
    /**
     * Cleared after the first switch to landscape so task2 is scheduled only once, since Timer
     * rejects a TimerTask scheduled a second time.
     */
    private boolean first = true;
    protected TextView mCurrPostion = null;
    private boolean isFull = false;
    private boolean isMobile = false;
    /**
     * Index into mLiveEventRecodeUrls of the recording now playing; onCompletion advances it by
     * one for each finished part.
     */
    private int backUrlTime = 0;
    /**
     * Any value other than -1 lets layout_bottom reappear when returning to portrait, while -1
     * keeps it hidden.
     */
    protected int mPosiShow = -2;

    /**
     * Only PLAYER_PREPARED lets onPause save the position and onResume restore it; EVENT_PLAY sets
     * PREPARING and onCompletion sets IDLE.
     */
    private enum PLAYER_STATUS {
        PLAYER_IDLE, PLAYER_PREPARING, PLAYER_PREPARED
    }

    private PLAYER_STATUS mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
    /**
     * Position in ms that onPause saves for prepared playback; EVENT_PLAY seeks to it once for
     * recorded video and then resets it to 0.
     */
    private int mLastPos = 0;
    private static final String POWER_LOCK = "BaseLiveEventActivity";
    /**
     * Monitor that onCompletion notifies, waking one thread waiting on it, if any.
     */
    private final Object SYNC_Playing = new Object();
    private PowerManager.WakeLock mWakeLock = null;
    protected final int EVENT_PLAY = 0;
    /**
     * Polling code for mUIHandler. Each handled message reposts itself 500 ms later, so the loop
     * runs until removeMessages stops it; NetworkRetryListener sends the literal 1 to restart it.
     */
    private final int UI_EVENT_UPDATE_CURRPOSITION = 1;
    protected LinearLayout layoutTop;
    protected LinearLayout layoutTopTitle;
    protected LinearLayout id_tab_desc_ll;
    protected LinearLayout id_tab_desc_ll_copy;
    protected LinearLayout id_tab_talk_ll;
    protected LinearLayout id_tab_talk_ll_copy;
    protected LinearLayout id_tab_recommend_ll;
    protected LinearLayout id_tab_recommend_ll_copy;
    protected TextView mTabRecommendTv;
    protected TextView mTabRecommendTv1;
    protected TextView mTabDescTv1;
    protected TextView mTabTalkTv1;
    protected TextView mTabDescTv;
    protected TextView mTabTalkTv;
    protected ImageView mTabLineIv;
    protected ImageView mTabLineIv1;
    protected TextView tvYugaoTag;
    protected TextView tv_not_living_begin;
    protected ImageButton btn_img_refresh;
    protected TextView tv_ing_endtime;
    protected TextView tvPeopleNum;
    protected TextView tvLiveEventTitle;
    protected TextView tvTeacher;
    protected ImageButton btnShowTeacherDesc;
    protected WebView wbTeahcerdesc;
    protected TextView tvLivePayDesc;
    /**
     * Replaced in onCreate by the "path" extra before initEvent reads it, so a missing extra
     * leaves it null.
     */
    protected String path = "http://203.0.113.10:8888/Assets/1.mp4";
    protected RelativeLayout layout_top_pay;
    protected LinearLayout layout_top_content;
    protected RelativeLayout layout_top_teacher;
    protected LinearLayout lay_begin_end_time;
    protected TextView tv_not_living_end;
    protected MyScrollView myScrollView;
    /**
     * Static, so all instances share one reference; onResume re-points it at this instance's view,
     * and onDestroy clears it only if it still holds this activity's pager.
     */
    public static CustomViewPager mPageVp;
    private RelativeLayout real_layout;
    private SeekBar volume_seek;
    protected boolean isLive = true;
    private ImageView volume;
    private ImageView screen;
    private int width_rl;
    private int height_rl;
    /**
     * mIsLand records the orientation the code last requested. mClick marks a switch started by
     * the button, back key or back icon, and mClickLand or mClickPort set false makes the sensor
     * listener hold that choice until the device is physically turned to match.
     */
    private boolean mIsLand = false;
    private boolean mClick = false;
    private boolean mClickLand = true;
    private boolean mClickPort = true;
    private int currentTime = 0;
    protected LinearLayout bufferLayout;
    protected Button btn_boyugao;
    protected TextView buffer_tv;
    private LinearLayout mLiveDetailContentContainerLl;
    private RelativeLayout mLiveDetailLoadingContainerRl;
    private ImageView mLiveDetailBackIv;
    /**
     * Minimum pixel travel on an axis before a move gesture counts; below it on both axes the move
     * is ignored and keeps adding up.
     */
    private int threshold = 54;
    /**
     * Last state passed to updateControlBar; a short tap toggles from it.
     */
    private boolean barShow = true;
    private ImageView mOperationBg;

    private int screen_width;
    private int screen_height;
    private ImageView mOperationPercent;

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
    private View mVolumeBrightnessLayout;

    /**
     * Rebuilt in each onResume, but scheduled only on the first landscape switch in
     * onConfigurationChanged.
     */
    private TimerTask task2;
    protected String mLiveEventId;
    protected String mThumbPicUrl;
    private float mLastMotionX;
    private float mLastMotionY;
    private long mTouchTime;
    /**
     * Starts at 0 because screen_height is still 0 when field initializers run; initEvent and
     * onConfigurationChanged later set it from the display size.
     */
    private int gestWidth = screen_height;
    private String root_path;

    /**
     * KB total received at the previous poll; 0 means no sample yet, so the first poll only
     * records a baseline.
     */
    private float oldData = 0;
    private float newData;
    private int startX;
    private int startY;
    private TextView speedTV;

    protected List<String> mLiveEventRecodeUrls;
    protected ImageButton btn_save;
    protected ImageButton btn_good;
    protected ImageButton btn_share;
    protected Button btn_pay_button;
    protected TextView tv_good;
    protected LinearLayout layoutTopCopy;
    protected LinearLayout layout_bottom;
    protected ActivityDescFragment mDescFg;
    protected RecommendFragment mRecommendFg;
    protected TalkFragment mTalkFg;
    private ImageView volume_horizontal;
    private RelativeLayout rl_live_voice_choose;
    private VerticalSeekBar volume_live_seek_horizontal;

    /**
     * 直播详情获取数据失败的RelativeLayout
     */
    private RelativeLayout rl_common_live_detail_netfail;
    /**
     * 直播详情获取数据失败的textView
     */
    protected TextView tv_live_detail_netfail;
    /**
     * 直播详情获取数据失败的重新加载textView
     */
    protected TextView tv_live_detail_reload;

    /**
     * 更新播放进度信息
     *
     * @param view 相应的TextView
     * @param postion 播放进度
     */
    private void updateTextViewWithTimeFormat(TextView view, int postion) {
        // Milliseconds become whole seconds, which are then split into hours, minutes and seconds;
        // e.g. 3725000 ms gives 3725 s, hh 1, mm 2, ss 5 and "01:02:05", while 65000 ms has hh 0
        // and shows "01:05".
        int second = postion / 1000;
        int hh = second / 3600;
        int mm = second % 3600 / 60;
        int ss = second % 60;
        String strTemp = null;
        if (0 != hh) {
            strTemp = String.format("%02d:%02d:%02d", hh, mm, ss);
        } else {
            strTemp = String.format("%02d:%02d", mm, ss);
        }
        view.setText(strTemp);
    }

    /**
     * Runs on the main thread, so a URL resolved on a worker reaches mVV only through this
     * handler. Codes 206 and 500 hide loading, which findViews binds last in onCreate, and show a
     * toast.
     */
    protected Handler mEventHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_PLAY:
                    // Concatenating with "" turns a null obj into the text "null" instead of
                    // throwing.
                    mVideoSource = "" + msg.obj;

                    mVV.setVideoPath(mVideoSource);
                    // Clearing mLastPos makes the restore happen only once; the status then waits
                    // for onPrepared to become PLAYER_PREPARED.
                    if (!isLive && 0 < mLastPos) { // 非直播时，再次进入需要恢复播放位置
                        mVV.seekTo(mLastPos);
                        mLastPos = 0;
                    }

                    mVV.start();
                    mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARING;
                    break;

                case 206:
                    loading.setVisibility(View.GONE);
                    Toast.makeText(BaseLiveEventActivity.this, "节目已下线", Toast.LENGTH_LONG).show();
                    break;

                case 500:
                    loading.setVisibility(View.GONE);
                    Toast.makeText(BaseLiveEventActivity.this, "服务器连接失败", Toast.LENGTH_LONG).show();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Wakes any waiter, then plays the next recording when there are several. With 3 URLs,
     * completions raise backUrlTime to 1 and 2 and post EVENT_PLAY; the third raises it to 3, past
     * the last index 2, so playback goes idle and message 4 rewinds the display.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        synchronized (SYNC_Playing) {
            SYNC_Playing.notify();
        }

        if (null != mLiveEventRecodeUrls) {
            if (1 < mLiveEventRecodeUrls.size()) {
                backUrlTime++;
                if (mLiveEventRecodeUrls.size() - 1 >= backUrlTime) { // 集合的长度
                    Message msg = new Message();
                    msg.obj = mLiveEventRecodeUrls.get(backUrlTime);
                    msg.what = EVENT_PLAY;
                    mEventHandler.sendMessage(msg);

                    return;
                }
            }
        }

        // Stopping the poll before message 4 keeps a pending update from overwriting the rewound
        // position; message 4 restarts polling itself.
        mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
        mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
        mUIHandler.sendEmptyMessage(4);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false reports the error to the player as not handled.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        LogUtil.error("Main", "准备就绪");
        mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARED;
        // Starts the 500 ms polling loop in mUIHandler now that position and duration can be read.
        mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
    }

    protected ProgressBar progressBar;
    protected ProgressBar loading;

    /**
     * Runs last in onCreate, so handler messages that touch loading must not arrive before then.
     * The tab labels and indicator lines are looked up inside both layout_top_title and
     * layout_top_copy, because the two containers hold children with the same ids. The plain
     * id_tab_* fields come from findViewById on the whole window, which returns the first match.
     */
    public void findViews() {
        progressBar = (ProgressBar) findViewById(R.id.pro_loading);
        loading = (ProgressBar) findViewById(R.id.loading);
        tvYugaoTag = (TextView) findViewById(R.id.tv_yugao_tag);
        tv_good = (TextView) findViewById(R.id.tv_good);
        layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
        btn_boyugao = (Button) findViewById(R.id.btn_boyugao);
        btn_save = (ImageButton) findViewById(R.id.btn_save);

        btn_good = (ImageButton) findViewById(R.id.btn_good);
        btn_share = (ImageButton) findViewById(R.id.btn_share);

        layoutTopTitle = (LinearLayout) findViewById(R.id.layout_top_title);
        id_tab_desc_ll = (LinearLayout) findViewById(R.id.id_tab_desc_ll);
        id_tab_desc_ll_copy = (LinearLayout) layoutTopTitle.findViewById(R.id.id_tab_desc_ll);
        id_tab_talk_ll = (LinearLayout) findViewById(R.id.id_tab_talk_ll);
        id_tab_talk_ll_copy = (LinearLayout) layoutTopTitle.findViewById(R.id.id_tab_talk_ll);
        id_tab_recommend_ll = (LinearLayout) findViewById(R.id.id_tab_recommend_ll);
        id_tab_recommend_ll_copy = (LinearLayout) layoutTopTitle.findViewById(R.id.id_tab_recommend_ll);
        mTabRecommendTv = (TextView) layoutTopTitle.findViewById(R.id.id_recommend_tv);
        mTabDescTv = (TextView) layoutTopTitle.findViewById(R.id.id_desc_tv);
        mTabTalkTv = (TextView) layoutTopTitle.findViewById(R.id.id_talk_tv);
        mTabLineIv = (ImageView) layoutTopTitle.findViewById(R.id.id_tab_line_iv);

        tv_ing_endtime = (TextView) findViewById(R.id.tv_ing_endtime);
        tvPeopleNum = (TextView) findViewById(R.id.tv_people_num);
        tvLiveEventTitle = (TextView) findViewById(R.id.tv_live_event_title);
        tvTeacher = (TextView) findViewById(R.id.tv_teacher);
        btnShowTeacherDesc = (ImageButton) findViewById(R.id.btn_show_teacher_desc);
        wbTeahcerdesc = (WebView) findViewById(R.id.wv_teahcer_desc);
        tvLivePayDesc = (TextView) findViewById(R.id.tv_live_pay_desc);
        layout_top_pay = (RelativeLayout) findViewById(R.id.layout_top_pay);
        layout_top_content = (LinearLayout) findViewById(R.id.layout_top_content);
        layout_top_teacher = (RelativeLayout) findViewById(R.id.layout_top_teacher);
        lay_begin_end_time = (LinearLayout) findViewById(R.id.lay_begin_end_time);
        tv_not_living_end = (TextView) findViewById(R.id.tv_not_living_end);
        myScrollView = (MyScrollView) findViewById(R.id.myScrollView);
        btn_img_refresh = (ImageButton) findViewById(R.id.btn_img_refresh);

        layoutTop = (LinearLayout) findViewById(R.id.layout_top);
        mPageVp = (CustomViewPager) findViewById(R.id.id_page_vp);
        tv_not_living_begin = (TextView) findViewById(R.id.tv_not_living_begin);

        layoutTopCopy = (LinearLayout) findViewById(R.id.layout_top_copy);
        mTabRecommendTv1 = (TextView) layoutTopCopy.findViewById(R.id.id_recommend_tv);
        mTabDescTv1 = (TextView) layoutTopCopy.findViewById(R.id.id_desc_tv);
        mTabTalkTv1 = (TextView) layoutTopCopy.findViewById(R.id.id_talk_tv);
        mTabLineIv1 = (ImageView) layoutTopCopy.findViewById(R.id.id_tab_line_iv);

        btn_pay_button = (Button) findViewById(R.id.btn_pay_button);

    }

    public long getTotalRxBytes() {
        // Reads this app's UID receive counter and converts bytes to KB by integer division; when
        // the platform reports UNSUPPORTED it returns 0, which the speed display treats as no
        // baseline.
        return TrafficStats.getUidRxBytes(getApplicationInfo().uid) == TrafficStats.UNSUPPORTED
                ? 0
                : (TrafficStats.getUidRxBytes(getApplicationInfo().uid) / 1024);// 转为KB
    }

    /**
     * Message 1 is the playback poll. Message 4, sent by onCompletion, shows the finished video
     * rewound to 0 with the play icon and then resumes the poll.
     */
    Handler mUIHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UI_EVENT_UPDATE_CURRPOSITION:
                    bufferLayout.setVisibility(View.GONE);

                    int currPosition = mVV.getCurrentPosition();
                    int duration = mVV.getDuration();
                    if (oldData == 0) {
                        oldData = getTotalRxBytes();
                    } else {
                        newData = getTotalRxBytes();
                        LogUtil.error("Main", "olddata=" + oldData + " newData="
                                + newData);
                        // Received KB between two polls 500 ms apart, doubled, gives KB per
                        // second; e.g. 100 KB between polls shows 200KB/s.
                        speedTV.setText("缓冲速度：" + (int) ((newData - oldData) * 2)
                                + "KB/s");
                        oldData = getTotalRxBytes();

                    }

                    updateTextViewWithTimeFormat(mCurrPostion, currPosition);
                    updateTextViewWithTimeFormat(mDuration, duration);

                    // Setting the bar's max to the duration in ms makes its progress a position in
                    // ms, which onStopTrackingTouch relies on.
                    mProgress.setMax(duration);
                    mProgress.setProgress(currPosition);

                    mUIHandler.sendEmptyMessageDelayed(
                            UI_EVENT_UPDATE_CURRPOSITION, 500);
                    break;
                case 4:
                    int currPosition3 = 0;
                    // Seeking to 0 after completion lets the play button restart from the
                    // beginning.
                    mVV.seekTo(currPosition3);
                    bufferLayout.setVisibility(View.GONE);
                    int duration2 = mVV.getDuration();
                    if (oldData == 0) {
                        oldData = getTotalRxBytes();
                    } else {
                        newData = getTotalRxBytes();
                        speedTV.setText("缓冲速度：" + (int) ((newData - oldData) * 2)
                                + "KB/s");
                        oldData = getTotalRxBytes();

                    }
                    mPlaybtn.setImageResource(R.drawable.ic_play_media);
                    updateTextViewWithTimeFormat(mCurrPostion, currPosition3);
                    updateTextViewWithTimeFormat(mDuration, duration2);

                    mProgress.setMax(duration2);
                    mProgress.setProgress(currPosition3);

                    mUIHandler.sendEmptyMessageDelayed(
                            UI_EVENT_UPDATE_CURRPOSITION, 500);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The play button toggles pause and start, with the matching icon, based on isPlaying. The
     * seek bar stops the poll while it is dragged so updates do not fight the thumb.
     */
    private void registerCallbackForControl() {
        mPlaybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVV.isPlaying()) {
                    mPlaybtn.setImageResource(R.drawable.ic_play_media);
                    mVV.pause();
                } else {
                    mPlaybtn.setImageResource(R.drawable.ic_stop_media);
                    mVV.start();
                }
            }
        });

        SeekBar.OnSeekBarChangeListener osbc1 = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Only the time label follows the drag; the actual seek waits for
                // onStopTrackingTouch.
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
            }
        };

        mProgress.setOnSeekBarChangeListener(osbc1);
    }

    NetWorkStateReceiver mNetworkStateReceiver;

    /**
     * Undoes what onCreate and onResume set up: the connectivity receiver, the sensor listener,
     * both timers and handler's queue. A cancelled Timer cannot be reused, which fits the activity
     * ending.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
        unregisterReceiver(mNetworkStateReceiver);
        mOrientationListener.disable();
        timer.cancel();
        timer2.cancel();
        handler.removeCallbacksAndMessages(null);
        // The static pager is cleared only when it still points at this activity's view, so a
        // newer instance that reassigned it keeps its own.
        if (mPageVp == findViewById(R.id.id_page_vp)) {
            mPageVp = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in portrait closes the activity. In landscape it requests portrait and sets mClick
        // with mClickPort false, so the sensor listener does not flip back until the device itself
        // is upright. Every path returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                finish();
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mClick = true;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mIsLand = false;
                mClickPort = false;

            }

        }

        return false;

    }

    /**
     * Must run before initUI, which reads mAudioManager. It registers the receiver that onDestroy
     * unregisters, caches the display size used by the volume gestures and reads the live event id
     * and thumbnail extras.
     */
    protected void initEvent() {
        mNetworkStateReceiver = new NetWorkStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetworkStateReceiver, filter);

        // 横竖屏切换需要
        Display disp = getWindowManager().getDefaultDisplay();
        // The deprecated Display getters give the size for the orientation the activity has at
        // this moment.
        screen_width = disp.getWidth();
        screen_height = disp.getHeight();
        gestWidth = screen_width;
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mOperationPercent = (ImageView) findViewById(R.id.operation_percent);
        mVolumeBrightnessLayout = findViewById(R.id.operation_volume_brightness);
        mOperationBg = (ImageView) findViewById(R.id.operation_bg);
        speedTV = (TextView) findViewById(R.id.speed_tv);

        mLiveEventId = getIntent().getStringExtra("liveEventId");
        mThumbPicUrl = getIntent().getStringExtra("thumbPicUrl");
        // 获取控制条相关数据
        if (!TextUtils.isEmpty(path)) {
            // Keeps everything up to and including the last slash; e.g. a path ending in
            // /Assets/1.mp4 yields a prefix ending in /Assets/.
            root_path = path.substring(0, path.lastIndexOf("/") + 1);
            // The speed label appears only for non-live sources that are not absolute local paths.
            if (!path.startsWith("/") && !isLive) {
                speedTV.setVisibility(View.VISIBLE);
                speedTV.setText("缓冲速度：0KB/s");
            } else {
                speedTV.setVisibility(View.GONE);
            }
            mVideoSource = path;
        }
        // 实例化WakeLock

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

        mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, POWER_LOCK);

    }

    /**
     * Binds the player, keeps the screen on and routes the player's prepared, completion and error
     * callbacks to this activity. It also installs the gesture handler, which skips all handling
     * when there is no network but still consumes the touch.
     */
    protected void initVideo() {
        mVV = (CustomVideoView) findViewById(R.id.video_demo);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 防止锁屏
        mVV.setKeepScreenOn(true);
        mVV.setOnErrorListener(this);
        mVV.setOnCompletionListener(this);
        mVV.setOnPreparedListener(this);

        mVV.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (CommonTools.checkNetStatus(BaseLiveEventActivity.this)) {
                    float x = event.getX();
                    float y = event.getY();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            mLastMotionX = x;
                            mLastMotionY = y;
                            startX = (int) x;
                            startY = (int) y;
                            mTouchTime = System.currentTimeMillis();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            boolean isAdjustAudio = false;
                            float detaX = x - mLastMotionX;
                            float detaY = y - mLastMotionY;
                            float absDeltaX = Math.abs(x - mLastMotionX);
                            float absDeltaY = Math.abs(y - mLastMotionY);
                            // Picks the axis: both past threshold means the larger one wins (e.g.
                            // dx 60, dy 70 adjusts volume), only y past it means volume, and only
                            // x past it means seeking.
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
                                // Returning here skips the update of mLastMotionX/Y, so small
                                // moves add up until an axis passes threshold. Because the
                                // comparisons are strict, exactly 54 px on x with 60 px on y
                                // matches no branch and also lands here.
                                return true;
                            }
                            if (isAdjustAudio) {
                                // Dragging down lowers the volume and dragging up raises it; a
                                // detaY of exactly 0 changes nothing.
                                if (detaY > 0) {
                                    // 声音减小
                                    volumeDown(absDeltaY);
                                } else if (detaY < 0) {
                                    volumeUp(absDeltaY);
                                }
                            } else {
                                // Horizontal drags reach forward or backward only beyond 80 px
                                // either way, yet smaller ones still reset the last motion point
                                // below.
                                if (detaX > 80) {
                                    forward(absDeltaX);
                                } else if (detaX < -80) {
                                    backward(absDeltaX);
                                }
                            }
                            mLastMotionX = x;
                            mLastMotionY = y;
                            break;
                        case MotionEvent.ACTION_UP:
                            // A touch shorter than 100 ms counts as a tap and toggles the control
                            // bar, and every release hides both volume overlays.
                            long spaceTime = System.currentTimeMillis() - mTouchTime;
                            mVolumeBrightnessLayout.setVisibility(View.GONE);
                            rl_live_voice_choose.setVisibility(View.GONE);
                            // 短按切换控制条的显示
                            if (spaceTime < 100) {
                                updateControlBar(!barShow);
                            }
                            break;
                    }
                }
                return true;
            }

        });
    }

    /**
     * Scales the drag to volume steps at three full ranges per screen height; e.g. with
     * screen_height 1920 and max 15, a 64 px drag gives 64/1920*15*3 = 1.5, truncated to 1 step.
     * The result is clamped at 0 and then shown in the portrait percent bar or the landscape
     * panel, in both seek bars as a percentage, and as the mute icon at 5% or below.
     */
    private void volumeDown(float delatY) {
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int down = (int) (delatY / screen_height * max * 3);
        int volume = Math.max(current - down, 0);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        // 变更进度条
        float transformatVolume = (float) volume / max;
        mOperationBg.setImageResource(R.mipmap.video_volumn_bg);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mVolumeBrightnessLayout.setVisibility(View.GONE);
            rl_live_voice_choose.setVisibility(View.VISIBLE);
        } else {
            mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
        }
        ViewGroup.LayoutParams lp = mOperationPercent.getLayoutParams();
        // The percent image is the full bar's width times the volume fraction; e.g. volume 6 of 15
        // draws 40% of it.
        lp.width = (int) (findViewById(R.id.operation_full).getLayoutParams().width * transformatVolume);
        mOperationPercent.setLayoutParams(lp);
        volume_seek.setProgress((int) (transformatVolume * 100));
        volume_live_seek_horizontal.setProgress((int) (transformatVolume * 100));
        if ((int) (transformatVolume * 100) <= 5) {
            volume_horizontal.setImageResource(R.mipmap.mute);
        } else {
            volume_horizontal.setImageResource(R.mipmap.play_voice_video);
        }
    }

    /**
     * Uses the same scaling as volumeDown but is clamped at the stream maximum instead of 0; e.g.
     * current 14 of 15 plus 3 steps stays at 15.
     */
    private void volumeUp(float delatY) {
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        int up = (int) (delatY / screen_height * max * 3);
        int volume = Math.min(current + up, max);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        // 变更进度条
        float transformatVolume = (float) volume / max;
        mOperationBg.setImageResource(R.mipmap.video_volumn_bg);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mVolumeBrightnessLayout.setVisibility(View.GONE);
            rl_live_voice_choose.setVisibility(View.VISIBLE);
        } else {
            mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
        }
        ViewGroup.LayoutParams lp = mOperationPercent.getLayoutParams();
        lp.width = (int) (findViewById(R.id.operation_full).getLayoutParams().width * transformatVolume);
        mOperationPercent.setLayoutParams(lp);
        volume_seek.setProgress((int) (transformatVolume * 100));
        volume_live_seek_horizontal.setProgress((int) (transformatVolume * 100));
        if ((int) (transformatVolume * 100) <= 5) {
            volume_horizontal.setImageResource(R.mipmap.mute);
        } else {
            volume_horizontal.setImageResource(R.mipmap.play_voice_video);
        }
    }

    private void forward(float delataX) {

    }

    private void backward(float delataX) {

    }

    /**
     * Only a connected Wi-Fi network counts as success, and the mobile-data check has no effect.
     * So with only mobile data up, isMobile becomes true and the interruption toast still appears.
     */
    private class NetWorkStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            boolean success = false;
            NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // getNetworkInfo returns null when the device has no network of that type, hence the
            // null guards here and for mobile.
            NetworkInfo.State wifiState = wifiInfo != null ? wifiInfo.getState() : null;
            if (NetworkInfo.State.CONNECTED == wifiState) {
                success = true;
                isMobile = false;
            }
            NetworkInfo mobileWorkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo.State mobileNetState = null;
            if (mobileWorkInfo != null) {
                mobileNetState = mobileWorkInfo.getState();
            }
            if (mobileNetState != null && NetworkInfo.State.CONNECTED == mobileNetState) {
                // 忽略 2/3/4G 网络状态

            }

            if (!success) {
                isMobile = true;
                Toast.makeText(BaseLiveEventActivity.this, "您的网络连接已中断", Toast.LENGTH_LONG).show();

            }
            return;
        }

    }

    /**
     * For recorded video, showing brings back the controller and, in landscape only, the volume
     * panel; hiding removes both and the speed label. For live streams the seek bar, time labels
     * and play button stay hidden, the controller background is made transparent and the
     * fullscreen button stays visible. barShow is stored last so the next tap toggles from it.
     */
    public void updateControlBar(boolean show) {
        if (!isLive) {
            if (show) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    rl_live_voice_choose.setVisibility(View.VISIBLE);
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        rl_live_voice_choose.setVisibility(View.VISIBLE);
                    }
                } else {
                    rl_live_voice_choose.setVisibility(View.GONE);
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        rl_live_voice_choose.setVisibility(View.GONE);
                    }
                }
                mController.setVisibility(View.VISIBLE);
            } else {
                rl_live_voice_choose.setVisibility(View.GONE);
                mController.setVisibility(View.GONE);
                speedTV.setVisibility(View.GONE);
            }
        } else {
            if (!show) {
                mController.setVisibility(View.VISIBLE);
            } else {
                mController.setVisibility(View.GONE);
            }
            mProgress.setVisibility(View.GONE);
            mCurrPostion.setVisibility(View.GONE);
            mDuration.setVisibility(View.GONE);
            mPlaybtn.setVisibility(View.GONE);
            if (null != mController.getBackground()) {
                mController.getBackground().setAlpha(0);
            }
            screen.setVisibility(View.VISIBLE);
        }
        barShow = show;
    }

    /**
     * Message 1 hides the controller, and message 2 hides the volume panel, posted once by task2.
     * Message 3 is the repeating 6 s auto-hide and acts only while the controller is visible.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                mController.setVisibility(View.GONE);
                barShow = false;
            } else if (msg.what == 2) {
                rl_live_voice_choose.setVisibility(View.GONE);

            } else if (msg.what == 3) {
                if (mController.getVisibility() == View.VISIBLE) {
                    rl_live_voice_choose.setVisibility(View.GONE);
                    mController.setVisibility(View.GONE);
                    speedTV.setVisibility(View.GONE);
                }

            }
            super.handleMessage(msg);
        }

    };
    private OrientationEventListener mOrientationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_event);
        // Both extras must be read before initEvent and initUI use them; absent extras give a null
        // path and isLive false.
        path = getIntent().getStringExtra("path");
        isLive = getIntent().getBooleanExtra("isLive", false);
        initEvent();
        initUI();
        initVideo();
        startListener();
        findViews();

    }

    /**
     * 隐藏加载失败的容器
     */
    public void hideFailNetRelayout() {
        // Swaps the failure panel for the buffering indicator and shows the controller while
        // content reloads.
        rl_common_live_detail_netfail.setVisibility(View.GONE);
        bufferLayout.setVisibility(View.VISIBLE);
        mVolumeBrightnessLayout.setVisibility(View.GONE);
        mController.setVisibility(View.VISIBLE);
    }

    protected final void startListener() {
        // Sensor angles 0–30 and 330 and up count as upright, and 230–310 as landscape; other
        // angles, including the unknown value -1, change nothing. After a manual switch, mClick
        // stays set until the device matches. For example, tapping fullscreen while upright sets
        // mIsLand true and mClickLand false, so upright readings return early, and only a reading
        // near 270 clears mClick, after which the sensor drives the orientation again.
        mOrientationListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int rotation) {
                if ((rotation >= 0) && (rotation <= 30) || (rotation >= 330)) {
                    if (mClick) {
                        if (!mIsLand || mClickLand) {
                            mClickPort = true;
                            mClick = false;
                            mIsLand = false;
                        }
                        return;
                    }
                    if (mIsLand) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        mIsLand = false;
                        mClick = false;
                    }
                } else if (((rotation >= 230) && (rotation <= 310))) {
                    if (mClick) {
                        if (mIsLand || mClickPort) {
                            mClickLand = true;
                            mClick = false;
                            mIsLand = true;
                        }
                        return;
                    }
                    if (!mIsLand) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        mIsLand = true;
                        mClick = false;
                    }
                }
            }
        };
        mOrientationListener.enable();
    }

    /**
     * 显示内容加载中的容器，隐藏内容容器
     */

    @SuppressWarnings("deprecation")
    private void showContentLoadingPrompt() {
        mLiveDetailLoadingContainerRl.setVisibility(View.VISIBLE);
        mLiveDetailContentContainerLl.setVisibility(View.GONE);

    }

    /**
     * Needs mAudioManager from initEvent. Sizes the player container with PixelUtil, binds the
     * controls, hides the seek controls for live streams, and syncs both volume bars and the mute
     * icon to the current stream volume.
     */
    protected void initUI() {
        PixelUtil.initContext(this);
        mLiveDetailBackIv = (ImageView) findViewById(R.id.iv_live_detail_back);
        mLiveDetailBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the back key: portrait closes the activity, landscape returns to
                // portrait with the flags that hold it against the sensor.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    finish();
                } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mClick = true;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mIsLand = false;
                    mClickPort = false;

                }
            }
        });

        rl_common_live_detail_netfail = (RelativeLayout) findViewById(R.id.rl_common_live_detail_netfail);
        tv_live_detail_netfail = (TextView) findViewById(R.id.tv_live_detail_netfail);
        tv_live_detail_reload = (TextView) findViewById(R.id.tv_live_detail_reload);
        tv_live_detail_reload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reload goes ahead only with a network: it hides the failure panel and shows the
                // loading container; otherwise it shows a toast.
                if (CommonTools.checkNetStatus(BaseLiveEventActivity.this)) {
                    hideFailNetRelayout();
                    BaseLiveEventActivity.this.showContentLoadingPrompt();
                } else {
                    CommonTools.showToast(BaseLiveEventActivity.this, "当前无网络链接");
                }

            }
        });

        // 横屏拖拽音量控件
        volume_horizontal = (ImageView) findViewById(R.id.volume_horizontal);
        rl_live_voice_choose = (RelativeLayout) findViewById(R.id.rl_live_voice_choose);
        volume_live_seek_horizontal = (VerticalSeekBar) findViewById(R.id.volume_live_seek_horizontal);
        rl_live_voice_choose.setVisibility(View.GONE);

        mOperationPercent = (ImageView) findViewById(R.id.operation_percent);
        mVolumeBrightnessLayout = findViewById(R.id.operation_volume_brightness);
        mOperationBg = (ImageView) findViewById(R.id.operation_bg);
        speedTV = (TextView) findViewById(R.id.speed_tv);

        real_layout = (RelativeLayout) findViewById(R.id.real_layout);
        width_rl = PixelUtil.getWidthInPx(this);
        // Portrait size of the player area, kept in width_rl/height_rl so onConfigurationChanged
        // can restore it after fullscreen.
        height_rl = PixelUtil.getheightInPx(width_rl);
        setLayoutScale(width_rl, height_rl);
        volume_seek = (SeekBar) findViewById(R.id.volume_seek);
        mPlaybtn = (ImageView) findViewById(R.id.pause);
        mController = (RelativeLayout) findViewById(R.id.controlbar);
        mProgress = (SeekBar) findViewById(R.id.seekBar);
        mDuration = (TextView) findViewById(R.id.time_total);
        mCurrPostion = (TextView) findViewById(R.id.time_current);
        bufferLayout = (LinearLayout) findViewById(R.id.buffer_layout);
        buffer_tv = (TextView) findViewById(R.id.buffer_tv);
        bufferLayout.setVisibility(View.GONE);

        volume = (ImageView) findViewById(R.id.volume);
        screen = (ImageView) findViewById(R.id.screen);
        volume_live_seek_horizontal.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // 按进度更新音量图标和音量
                if (progress <= 5) {
                    volume_horizontal.setImageResource(R.mipmap.mute);
                } else {
                    volume_horizontal.setImageResource(R.mipmap.play_voice_video);
                }
                // Progress 0–100 maps to stream volume by truncation; e.g. 40 with max 15 sets
                // volume 6.
                float transformatVolume = (float) progress / 100;
                int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int volume = (int) (max * transformatVolume);
                mAudioManager.setStreamVolume(
                        AudioManager.STREAM_MUSIC,
                        volume,
                        0);
            }
        });

        if (isLive) {
            mProgress.setVisibility(View.GONE);
            mCurrPostion.setVisibility(View.GONE);
            mDuration.setVisibility(View.GONE);
            mPlaybtn.setVisibility(View.GONE);

        }

        screen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sets mClick first so the sensor listener treats the coming rotation as manual;
                // setting mClickLand or mClickPort false then holds the chosen orientation until
                // the device is turned to match.
                mClick = true;
                if (!mIsLand) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    mIsLand = true;
                    layout_bottom.setVisibility(LinearLayout.GONE);
                    mClickLand = false;
                } else {
                    if (mPosiShow != -1) {
                        layout_bottom.setVisibility(LinearLayout.VISIBLE);
                    }
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mIsLand = false;
                    mClickPort = false;
                }

            }
        });

        registerCallbackForControl();
        LightnessController.startAutoBrightness(this);
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Casting to float before dividing matters, because integer division would give 0 for any
        // volume below max.
        volume_seek.setProgress((int) (((float) current / max) * 100));
        LightnessController.startAutoBrightness(this);
        int max_ = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current_ = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volume_seek.setProgress((int) (((float) current_ / max_) * 100));
        volume_live_seek_horizontal.setProgress((int) (((float) current_ / max_) * 100));

        if ((int) ((float) current_ / max_ * 100) <= 5) {
            volume_horizontal.setImageResource(R.mipmap.mute);
        } else {
            volume_horizontal.setImageResource(R.mipmap.play_voice_video);
        }
    }

    /**
     * Resolves a redirecting URL on the executor, off the main thread, with SpaceRedirectHandler
     * following the redirect. The URL it records is sent as EVENT_PLAY so playback starts on the
     * main thread; on an exception the stack trace is printed and nothing is posted.
     */
    private void resetVideoValue(final String path) {
        executorService.submit(new Runnable() {

            @Override
            public void run() {
                try {
                    String serverURL = path;
                    SpaceRedirectHandler customRedirectHandler = new SpaceRedirectHandler();
                    HttpGet httpRequest = null;
                    httpRequest = new HttpGet(serverURL);
                    AbstractHttpClient httpclient = new DefaultHttpClient();
                    HttpContext httpContext = new BasicHttpContext();
                    Message msg = new Message();
                    httpclient.setRedirectHandler(customRedirectHandler);

                    HttpResponse httpResponse = httpclient.execute(httpRequest, httpContext);
                    Header[] header = httpResponse.getHeaders("Location");
                    if (header != null && header.length > 0) {
                        Header locHeader = header[0];
                        System.out.println("Name:" + locHeader.getName() + "|Value:" + locHeader.getValue());
                        msg.obj = locHeader.getValue();
                    }
                    // This assignment replaces any Location value set above, so the redirect
                    // handler's URL is the one posted.
                    msg.obj = customRedirectHandler.getUrl();
                    msg.what = EVENT_PLAY;
                    mEventHandler.sendMessage(msg);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Pool of ten worker threads that runs resetVideoValue requests.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(10);

    @Override
    public void onResume() {
        // Re-points the static pager at this instance's view, since another instance may have
        // reassigned it.
        mPageVp = (CustomViewPager) findViewById(R.id.id_page_vp);
        if (!isLive) {
            // A prepared recorded video returns to mLastPos and then plays or pauses according to
            // the shared mIsPlaying flag, with the matching icon; a live stream simply restarts.
            if (mPlayerStatus == PLAYER_STATUS.PLAYER_PREPARED) {
                mVV.seekTo(mLastPos);
                if (XinHuaPortalConstants.mIsPlaying) {
                    mVV.start();
                    mPlaybtn.setImageResource(R.drawable.ic_stop_media);
                } else {
                    mVV.pause();
                    mPlaybtn.setImageResource(R.drawable.ic_play_media);
                }
            }
        } else {
            mVV.start();
        }

        task2 = new TimerTask() {

            @Override
            public void run() {
                Message message = new Message();
                message.what = 2;
                handler.sendMessage(message);
            }
        };
        TimerTask task3 = new TimerTask() {

            @Override
            public void run() {
                Message message = new Message();
                message.what = 3;
                handler.sendMessage(message);
            }
        };

        // A fresh task3 repeats every 6 s on timer2 and is kept in mAutoHideTask so onPause can
        // cancel it; a new one is needed each time because a cancelled TimerTask cannot be
        // rescheduled.
        mAutoHideTask = task3;
        timer2.schedule(task3, 6000, 6000);

        super.onResume();
    }

    private String updateTextViewWithTimeFormat2(int postion) {
        // Uses the same formatting as updateTextViewWithTimeFormat but returns the text instead of
        // setting a view; e.g. 59999 ms gives "00:59".
        int second = postion / 1000;
        int hh = second / 3600;
        int mm = second % 3600 / 60;
        int ss = second % 60;
        String strTemp = null;
        if (0 != hh) {
            strTemp = String.format("%02d:%02d:%02d", hh, mm, ss);
        } else {
            strTemp = String.format("%02d:%02d", mm, ss);
        }
        return strTemp;
    }

    /**
     * timer2 runs the repeating auto-hide, and timer runs the one-shot volume-panel hide; both
     * live until onDestroy cancels them.
     */
    private final Timer timer2 = new Timer();
    private TimerTask mAutoHideTask;
    private final Timer timer = new Timer();

    @Override
    public void onPause() {
        // Saves the position only once prepared, then stops playback and the auto-hide task;
        // timer2 itself survives for the next onResume.
        if (mPlayerStatus == PLAYER_STATUS.PLAYER_PREPARED) {
            mLastPos = mVV.getCurrentPosition();
        }
        mVV.stopPlayback();
        if (mAutoHideTask != null) {
            mAutoHideTask.cancel();
        }
        super.onPause();
    }

    /**
     * Edits the view's existing LayoutParams and sets them back so the view lays out again;
     * MATCH_PARENT is accepted as well as pixel sizes.
     */
    public void setVideoScale(int width, int height) {
        ViewGroup.LayoutParams lp = mVV.getLayoutParams();
        lp.height = height;
        lp.width = width;
        mVV.setLayoutParams(lp);
    }

    /**
     * Same approach as setVideoScale, applied to the player container real_layout.
     */
    public void setLayoutScale(int width, int height) {
        ViewGroup.LayoutParams lp = real_layout.getLayoutParams();
        lp.height = height;
        lp.width = width;
        real_layout.setLayoutParams(lp);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape stretches container and video to fill the window, hides the bottom bar,
        // refresh button and volume widgets, shows the exit-fullscreen icon and sets the
        // fullscreen window flag. Portrait restores the saved width_rl/height_rl size and the
        // non-fullscreen flag.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            layout_bottom.setVisibility(LinearLayout.GONE);
            btn_img_refresh.setVisibility(View.GONE);
            {
                if (first) {
                    rl_live_voice_choose.setVisibility(View.VISIBLE);
                    // task2 comes from onResume, so this relies on onResume having run; the first
                    // flag keeps it from being scheduled twice.
                    timer.schedule(task2, 3000);
                    first = false;
                }
                barShow = false;
                // The video fills the window.
                setLayoutScale(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                setVideoScale(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                LogUtil.error("Main", "当前为横屏");
                gestWidth = screen_height;
                if (isLive) {
                    mController.setVisibility(View.GONE);
                }
                mVolumeBrightnessLayout.setVisibility(View.GONE);
                volume.setVisibility(View.GONE);
                volume_seek.setVisibility(View.GONE);

                screen.setVisibility(View.VISIBLE);
                screen.setImageResource(R.mipmap.esc_screen);
                isFull = true;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            {

                if (mPosiShow != -1) {
                    layout_bottom.setVisibility(LinearLayout.VISIBLE);
                }
                btn_img_refresh.setVisibility(View.VISIBLE);
                barShow = false;
                mController.setVisibility(View.GONE);
                screen.setImageResource(R.mipmap.fullscreen);
                mVolumeBrightnessLayout.setVisibility(View.GONE);
                volume.setVisibility(View.GONE);
                volume_seek.setVisibility(View.GONE);
                rl_live_voice_choose.setVisibility(View.GONE);
                setLayoutScale(width_rl, height_rl);
                setVideoScale(width_rl, height_rl);
                gestWidth = screen_width;
                isFull = false;
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            }
        }
    }

}
