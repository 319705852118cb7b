/*
 * Shows the detail page of a temporary live broadcast and plays its stream in an embedded
 * CustomVideoView. onCreate registers a connectivity receiver, binds the player and detail views,
 * starts an orientation listener and then runs RefreshTask, which posts a form request and parses
 * the returned channel into mLiveChannel. When the channel is live, onPostExecute stores its URL
 * in path and calls resetVideoPath. That method resolves redirects on the thread pool and sends
 * EVENT_PLAY to mEventHandler, which starts playback on the main thread. From onPrepared onward,
 * mUIHandler refreshes the progress and buffer speed every 500 ms, while the flags mIsLand,
 * mClick, mClickLand and mClickPort are shared by the sensor listener, the full-screen button, the
 * back icon and the back key.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.umeng.analytics.MobclickAgent;
import com.dalvotra.portal.R;
import com.dalvotra.portal.common.collect.CollectContentHelper;
import com.dalvotra.portal.common.db.HistoryDB;
import com.dalvotra.portal.common.entity.LiveChannel;
import com.dalvotra.portal.common.share.ShareHelper;
import com.dalvotra.portal.common.tools.CommonTools;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portal.musicvideo.VerticalSeekBar;
import com.dalvotra.portallibrary.internet.OKHttpUtil;

import java.text.SimpleDateFormat;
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
 * The activity registers itself as the error, completion and prepared listener of mVV in
 * initVideo, so those three callbacks drive mPlayerStatus and the progress refresh loop.
 */
public class CommonTempLiveDetailActivity extends Activity implements
		View.OnClickListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener  {
	/**
	 * Used as the analytics page name in onResume and onPause, and handed to ShareHelper.
	 */
	public static final String mPageName = "临时直播详情页";
	private RelativeLayout mLiveDetailLoadingContainerRl;
	private LinearLayout mLiveDetailContentContainerLl;
	private LinearLayout ll_common_live_detail_netfail;
	private TextView mNostartTv;
	private TextView mProgramTitleTv;
	private TextView mProgramIntroduceTv;
	private TextView mNodataTv;
	private SharedPreferences sharedPreferences;

	private TextView mProgramTimeTv;
	private TextView mProgramDateTv;
	private ImageView mLiveDetailBackIv;
	private ImageView mLiveDetailShareIv;
	private ImageView mLiveDetailCollectionIv;
	private RelativeLayout mLiveProgramRl;
	private ImageView banner;
	private CollectContentHelper mCollectContentHelper;
	private ShareHelper mShareHelper;
	/**
	 * Read from the "userId" preference right before each collect request, so a login made after
	 * the page opened is picked up.
	 */
	private Long mUserId = -1L;
	private int position = 0;      //正在播放视频的位置
	/**
	 * Taken from the "liveId" extra, with -1 when it is missing; it forms the path segment of the
	 * request URL and part of the history key deleted for offline content.
	 */
	private long mLiveId = -1;

	/**
	 * Set from mLiveChannel.getLive() in onPostExecute. onResume resolves the live stream and
	 * hides the network-error overlay only while this is true.
	 */
	private boolean isstart = false;
	private String mLivingPath = "";
	private String mTitle = "";
	private String mIntroduce = "";
	private String mThumbPicUrl;

	/**
	 * Reset to 1 at the start of every request and raised only after a 200 response, so each
	 * request sends pageIndex 1.
	 */
	private int mPageIndex = 1;
	/**
	 * Written on the RefreshTask worker thread and read in onPostExecute. It becomes true only on
	 * code 200 with a non-empty liveChannel.
	 */
	private boolean mRefreshSuceess = false;
	/**
	 * Null until the first successful parse; the share and collect handlers check for null before
	 * using it.
	 */
	private LiveChannel mLiveChannel;
	/**
	 * One Timer runs the delayed hide tasks from onResume and onConfigurationChanged. It is
	 * cancelled in onDestroy, and Timer rejects any schedule call after cancel.
	 */
	private final Timer timer = new Timer();
	/**
	 * 0 means the entranceId form field is left out of the request.
	 */
	private int mChannelId = 0;

	/**
	 * The call order matters. initEvent reads isLive from the intent before initUI uses it to hide
	 * the seek controls, and all views must be bound before RefreshTask's onPostExecute touches
	 * them.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_templive_detail);
		this.mPageIndex = 1;
		// Holds the userId, token and logout values that RefreshTask and the collect button read
		// and write.
		sharedPreferences= this.getSharedPreferences("dalvotra",
				Context.MODE_PRIVATE);
		initEvent();  //注册接受网络变化的广播
		initUI();
		initVideo();
		initViews();
		startListener();
		// Started last because onPostExecute uses views bound by initUI as well as by initViews.
		new RefreshTask().execute();
	}
	//显示加载数据资源
	private void showContentLoadingPrompt() {
		mLiveDetailLoadingContainerRl.setVisibility(View.VISIBLE);
		mLiveDetailContentContainerLl.setVisibility(View.GONE);
		ll_common_live_detail_netfail.setVisibility(View.GONE);
	}
	//如果请求到了相应的资源的话  那么就显示相应的资源数据
	private void showContent() {
		// Also hides the not-started overlay drawn over the player, so a successful reload clears
		// an earlier offline state.
		rl_common_live_detail_nostart.setVisibility(View.GONE);
		mLiveDetailLoadingContainerRl.setVisibility(View.GONE);
		mLiveDetailContentContainerLl.setVisibility(View.VISIBLE);
		ll_common_live_detail_netfail.setVisibility(View.GONE);
	}
//如果网络请求不到的话，那么就显示相应的网络错误
	private void showNoContent() {
		mLiveDetailLoadingContainerRl.setVisibility(View.GONE);
		mLiveDetailContentContainerLl.setVisibility(View.GONE);
		ll_common_live_detail_netfail.setVisibility(View.VISIBLE);
	}
	//初始化详情页的控件
	private void initViews() {
		//获取相应的资源数据
		mLiveId = getIntent().getLongExtra("liveId", -1);
		// Passed unchanged to the share call as its image URL.
		mThumbPicUrl = getIntent().getStringExtra("thumbPicUrl");
		// Defaults to 0, which RefreshTask reads as "no entrance id".
		mChannelId = getIntent().getIntExtra("channelId", 0);

		ll_common_live_detail_netfail = (LinearLayout) findViewById(R.id.ll_live_detail_netfail);
		mNostartTv = (TextView) findViewById(R.id.tv_live_detail_nostart);
		mProgramTitleTv = (TextView) findViewById(R.id.tv_live_title);
		mProgramIntroduceTv = (TextView) findViewById(R.id.tv_live_introduce);
		mNodataTv = (TextView) findViewById(R.id.tv_live_program_nodata);
		mProgramTimeTv = (TextView) findViewById(R.id.tv_live_time_title);
		mProgramDateTv = (TextView) findViewById(R.id.tv_live_date);
		mLiveDetailBackIv = (ImageView) findViewById(R.id.iv_live_detail_back);
		mLiveDetailLoadingContainerRl = (RelativeLayout) findViewById(R.id.rl_live_detail_loading_container);
		mLiveDetailContentContainerLl = (LinearLayout) findViewById(R.id.ll_live_detail_content_container);
		mLiveDetailCollectionIv = (ImageView)findViewById(R.id.iv_live_collect);
		mLiveDetailShareIv = (ImageView)findViewById(R.id.iv_live_share);

		// In portrait the back icon closes the page. In landscape it forces portrait and sets
		// mClick, so the sensor listener does not rotate the page straight back while the device
		// is still held sideways. mClickPort=false keeps the landscape sensor branch idle until
		// the device has been turned upright again.
		mLiveDetailBackIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT) {
					finish();
				}else if(getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE) {
					mLiveDetailBackIv.setVisibility(View.VISIBLE);
					mClick = true;
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					mIsLand = false;
					mClickPort = false;
				}
			}
		});

		//添加收藏与分享的操作
		mCollectContentHelper = new CollectContentHelper(this);
		mShareHelper = new ShareHelper(this,mPageName);
		// Does nothing until RefreshTask has loaded a channel; the first argument is passed
		// through as given.
		mLiveDetailShareIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mLiveChannel!=null) {
					mShareHelper.startToShareInfo(30006,mLiveChannel.getLiveChannelId(),mLiveChannel.getName(),mLiveChannel.getSummary(),mThumbPicUrl);
				}
			}
		});
		// Checks the network first and then login through CollectContentHelper. The favorite flag
		// and icon are flipped locally before the server call, which passes one number to cancel
		// and the other to add.
		mLiveDetailCollectionIv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
        //首先得检测当前的网络的状态.
				if(CommonTools.checkNetStatus(CommonTempLiveDetailActivity.this)) {
					mUserId = sharedPreferences.getLong("userId",-1);
					mCollectContentHelper.checkLoginStatus(CommonTempLiveDetailActivity.this, new CollectContentHelper.CheckLoginStatusCallback() {
						@Override
						public void checkCallBack(boolean hasLogin) {
							if (hasLogin) {
								// A null favorite counts as not collected, so the click adds it.
								// For example, favorite=true becomes false, shows the cancel toast
								// and sends 400001.
								if(mLiveChannel!=null&&mLiveChannel.getFavorite()!=null&&mLiveChannel.getFavorite()) {
									mLiveChannel.setFavorite(false);
									mLiveDetailCollectionIv.setImageResource(R.mipmap.ic_common_collect_unselect);
									CommonTools.showToast(CommonTempLiveDetailActivity.this, getResources().getString(R.string.common_cancel_collect_success));
									mCollectContentHelper.collectContent(mUserId,mLiveChannel.getLiveChannelId(),8,400001);
								}else if(mLiveChannel!=null){
									mLiveChannel.setFavorite(true);
									mLiveDetailCollectionIv.setImageResource(R.mipmap.ic_common_collect_select);
									CommonTools.showToast(CommonTempLiveDetailActivity.this, getResources().getString(R.string.common_collect_success));
									mCollectContentHelper.collectContent(mUserId,mLiveChannel.getLiveChannelId(),8,400002);
								}
							}
						}
					});
				}else {
					CommonTools.showToast(CommonTempLiveDetailActivity.this, getResources().getString(R.string.common_no_network_prompt));
				}

			}
		});
	}
	private LinearLayout bufferLayout;          //缓冲动画的布局
	private TextView buffer_tv;                 //缓冲多少百分比的显示
	/**
	 * Received traffic in KB, sampled on each 500 ms progress tick.
	 */
	private float newData;  //本次读取的累计接收流量（KB）
	/**
	 * A value of 0 means not sampled yet; the first tick only stores a sample and shows no speed.
	 */
	private float oldData= 0;  //最初是0
	private int download_index;  //最初下载的是0
	private int download_count;
	private int cache_position;
	//是否第一次切换到横屏
	private boolean first = true;
	private CustomVideoView mVV;
	private HandlerThread mHandlerThread;
	private Uri mUri;
	private Uri uriPath;

	private ImageView mOperationBg;  // 最最中间位置的显示图片的布局
	private ImageView volume; //竖屏时的音量按钮
	private ImageView screen; // 横竖屏切换按钮
	private ImageView volume_horizontal; //全屏时的音量按钮
	private ImageView mOperationPercent; //最中间的壁纸 中图片的进度显示块
	private View mVolumeBrightnessLayout; //音量与亮度的布局

	/**
	 * width_rl and height_rl hold the portrait player size computed in initUI;
	 * onConfigurationChanged restores them when the device returns to portrait.
	 */
	private int height_rl;
	private int width_rl;
	private RelativeLayout real_layout;
	private boolean isFull = false;
	private RelativeLayout rl_common_live_detail_nostart;  //当没有数据的时候的布局
	private RelativeLayout rl_common_live_detail_netfail;  //网络错误的布局
	private TextView tv_live_detail_nostart_reload;         //重新加载的数据
	private TextView tv_live_detail_netfail;              //网络错误的展示
	private TextView tv_live_detail_reload;				//点击重新加载

	private int mMaxVolume;  //音量的最大值
	/**
	 * -1 means the brightness has not been read yet; lightDown and lightUp load it from the window
	 * on first use.
	 */
	private float mBrightness = -1; //当前亮度
	/**
	 * Starts at -1 as an unset marker.
	 */
	private int mVolume = -1;       //当前音量
	private AudioManager mAudioManager;

	private OrientationEventListener mOrientationListener; // 屏幕方向改变监听器
	/**
	 * Timer tasks run on the Timer's background thread, so they post here to change views on the
	 * main thread. what=1 hides the control bar and what=2 hides the volume panel.
	 */
	private Handler handler = new Handler() {   //UI操作必须要放在主线程中做去
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1){
				mController.setVisibility(View.GONE);
				barShow =false;
			}else if(msg.what==2) {
				rl_live_voice_choose.setVisibility(View.GONE);
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Updated only after a move is classified, so each volume step measures from the last point
	 * that was applied.
	 */
	private float mLastMotionX, mLastMotionY;   //上一次触摸点的坐标
	private int startX, startY;     //在OnTouch事件中按下时的初始坐标
	private TextView speedTV;   //显示缓冲速度
	/**
	 * True while the page is forced to landscape. The sensor listener, the full-screen button, the
	 * back icon and the back key all write it.
	 */
	private boolean mIsLand = false;   //当前是否处于横屏的状态
	/**
	 * True while a rotation was requested by a button or key rather than by the sensor. The sensor
	 * listener clears it once the device reaches the matching orientation.
	 */
	private boolean mClick = false;    //当前是否有点击事件
	private boolean mClickLand = true;   //是否是点击播放横屏的 导致旋转屏幕
	private boolean mClickPort = true;   //是否点击的是竖屏导致的
	private boolean mDelete = false;
	/**
	 * Starts at -1.
	 */
	private int mPositionWhenPaused = -1; //如果被暂停了  ，那么就需要知道停止的位置  方便我们下来的对应的操作
	private final String TAG = "VideoViewActivity";
	private String mVideoSource = "";
	private ImageView mPlaybtn=null;
	private LinearLayout mController=null;
	private SeekBar mProgress=null;
	private TextView mDuration=null;
	private TextView mCurrPostion=null;
	private SeekBar volume_seek;                 //竖屏状态下的时候调节音量的
	private VerticalSeekBar volume_live_seek_horizontal;		  //横屏状态下的时候调节音量的
	private RelativeLayout rl_live_voice_choose;				//滑动的时候，调节音量的布局
	private int limit;
	private int limit2;
	private int limit3=0;
	/**
	 * Saved in onPause only when the player is prepared. EVENT_PLAY applies it once, for non-live
	 * sources only, and then clears it to 0.
	 */
	private int mLastPos = 0; //暂停时记录的播放位置，重新播放时从这里开始
	// 播放器状态
	private static enum PLAYER_STATUS {
		PLAYER_IDLE, PLAYER_PREPARING, PLAYER_PREPARED,
	};
	private PLAYER_STATUS mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
	/**
	 * onCompletion calls notify on this object for any thread waiting on it.
	 */
	private final Object SYNC_Playing = new Object(); //对象锁
	private static final String POWER_LOCK = "VideoViewPlayingActivity";
	/**
	 * Created in initEvent, acquired in onResume and released in onPause, so it keeps the screen
	 * on only while the page is in the foreground.
	 */
	private PowerManager.WakeLock mWakeLock = null;
	private boolean mIsHwDecode = false;
	/**
	 * EVENT_PLAY (0) and UI_EVENT_UPDATE_CURRPOSITION (1) go to different handlers, so their
	 * values cannot clash.
	 */
	private final int EVENT_PLAY = 0;
	private final int UI_EVENT_UPDATE_CURRPOSITION = 1; //更新相应的时间点数
	private final String mActivityName = "VideoActivity";
	//定义手势参数
	private int threshold = 54;
	private int screen_width;
	private int screen_height;
	/**
	 * Holds 0 when the object is created; initEvent sets it to the display width, and
	 * onConfigurationChanged switches it between width and height.
	 */
	private int gestWidth = screen_height;
	//控制条
	private boolean barShow = true;
	//网络状态广播接收者
	NetWorkStateReceiver mNetworkStateReceiver;
	//线程池
	private ExecutorService executorService = Executors.newFixedThreadPool(10);
	/**
	 * Created on the main thread, so EVENT_PLAY messages sent from pool threads run here, where
	 * the video view may be touched. msg.obj is turned into the source string by concatenation.
	 */
	Handler mEventHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case EVENT_PLAY:
					mVideoSource = "" + msg.obj;
					mVV.setVideoPath(mVideoSource);
					Log.e("Main", "Source=" + mVideoSource);
					// Live sources skip the seek. mLastPos is reset to 0 so a saved position is
					// used only once.
					if (!isLive && mLastPos > 0) {
						mVV.seekTo(mLastPos);
						mLastPos = 0;
					}
					Log.e("Main", "开始播放");
					mVV.start();
					// Stays PREPARING until onPrepared reports PREPARED.
					mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARING;
					break;
			}
		}
	};

	/**
	 * Empty until onPostExecute copies the channel URL into it; every resolve and play path reads
	 * this field.
	 */
	private String path = "";   //初次获取的path
	/**
	 * The default is replaced in initEvent by the "isLive" extra, which itself defaults to false.
	 */
	private boolean isLive = true;  //默认是Live的
	private void initEvent() {
		//注册一个广播接收者，接收网络变化   用来判断视频播放时的网络changing
		mNetworkStateReceiver = new NetWorkStateReceiver();
		// CONNECTIVITY_ACTION is a sticky broadcast, so the receiver is usually called once with
		// the current state right after registration.
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mNetworkStateReceiver, filter);
		Display disp = getWindowManager().getDefaultDisplay();
		screen_width = disp.getWidth();
		screen_height = disp.getHeight();
		// Portrait gestures span the screen width; landscape swaps this to the height.
		gestWidth = screen_width;

		// 最大音量
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// 显示百分比的图片布局
		mOperationPercent = (ImageView) findViewById(R.id.operation_percent);
		// 滑动音量与显示亮度的布局
		mVolumeBrightnessLayout = findViewById(R.id.operation_volume_brightness);
		// 布局的背景
		mOperationBg = (ImageView) findViewById(R.id.operation_bg);
		// 显示缓冲速度的大小
		speedTV = (TextView) findViewById(R.id.speed_tv);
		// Read here, before initUI, because initUI hides the timeline controls when isLive is
		// true.
		isLive = getIntent().getBooleanExtra("isLive",false);
		if (!TextUtils.isEmpty(path)) {
			// Keeps everything up to and including the last '/'; for example "/videos/a/b.mp4"
			// gives "/videos/a/".
			root_path = path.substring(0, path.lastIndexOf("/") + 1);   //得到当前的下载路径
			Log.e("Main", "root=" + root_path);
			// The buffer speed is shown only for a network on-demand source; local paths starting
			// with "/" and live streams hide it.
			if (path.startsWith("/") || isLive) {
				speedTV.setVisibility(View.GONE);
			} else {
				//只有在播放网络点播视频的时候才会显示缓冲速度
				speedTV.setVisibility(View.VISIBLE);
				speedTV.setText("缓冲速度：0KB/s");
			}
			mVideoSource=path;
			Log.e("Main", "Path=" + mVideoSource);
		}

		PowerManager pMgr = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// FULL_WAKE_LOCK keeps the screen on at full brightness, and ON_AFTER_RELEASE lets it stay
		// on for a while after release.
		mWakeLock = pMgr.newWakeLock(PowerManager.FULL_WAKE_LOCK
				| PowerManager.ON_AFTER_RELEASE, POWER_LOCK);
	}

	//初始化视频控件以及手势操作
	private void initVideo() {
		// Touches are handled only while a network is available, but they are always consumed
		// because the listener returns true.
		mVV = (CustomVideoView) findViewById(R.id.video_demo);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mVV.setKeepScreenOn(true);
		mVV.setOnErrorListener(this);
		mVV.setOnCompletionListener(this);
		mVV.setOnPreparedListener(this);
		mVV.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(CommonTools.checkNetStatus(CommonTempLiveDetailActivity.this)) {
					float x = event.getX();
					float y = event.getY();
					// Local to each event, so on ACTION_UP it is always false and the seek there
					// depends only on horizontal movement and currentTime.
					boolean isAdjustAudio = false;
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN: {
							mLastMotionX = x;
							mLastMotionY = y;
							startX = (int) x;
							startY = (int) y;
							mTouchTime = System.currentTimeMillis();
							break;
						}
						case MotionEvent.ACTION_UP: {
							rl_live_voice_choose.setVisibility(View.GONE);
							//横屏时音量调节布局跟随控制条显示
							if(getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE) {
								if(mController.getVisibility()==View.GONE) {
									rl_live_voice_choose.setVisibility(View.GONE);
								}else if(mController.getVisibility()==View.VISIBLE) {
									rl_live_voice_choose.setVisibility(View.VISIBLE);
								}
							}
							// A press shorter than 100 ms counts as a tap and toggles the control
							// bar.
							long time = System.currentTimeMillis() - mTouchTime;
							mVolumeBrightnessLayout.setVisibility(View.GONE);
							//短按时切换控制条的显示
							if(time < 100) {
								updateControlBar(!barShow);
							}
							// A seek happens only if the finger moved horizontally since the last
							// recorded point and a target time above 0 is set.
							if(!isAdjustAudio && Math.abs(x - mLastMotionX) > 0 && currentTime > 0) {
								mVV.seekTo(currentTime);
								mProgress.setProgress(currentTime);
								mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
							}
							break;
						}
						// The axis is chosen from the distance since the last applied point. With
						// deltaX=10 and deltaY=70 only Y passes 54, so the volume is adjusted, and
						// a positive deltaY (finger moving down) lowers it. When both axes pass 54
						// the larger one wins; when neither does, the break leaves the last point
						// in place, so small moves add up.
						case MotionEvent.ACTION_MOVE: {
							float deltaX = x - mLastMotionX;
							float deltaY = y - mLastMotionY;
							float absDeltaX = Math.abs(deltaX);
							float absDeltaY = Math.abs(deltaY);
							//根据滑动方向判断是调节音量还是快进快退
							if(absDeltaX > threshold && absDeltaY > threshold) {
								if(absDeltaX < absDeltaY) {
									isAdjustAudio = true;
								}else {
									isAdjustAudio = false;
								}
							}else if(absDeltaX < threshold && absDeltaY > threshold) {
								isAdjustAudio = true;
							}else if(absDeltaX > threshold && absDeltaY < threshold) {
								isAdjustAudio = false;
							}else {
								break;
							}
							if(isAdjustAudio) {
								if(deltaY > 0) {
									volumeDown(absDeltaY);
								}else if(deltaY < 0) {
									volumeUp(absDeltaY);
								}
							}else if(deltaX > 80) {
								forward(absDeltaX);
							}else if(deltaX < -80) {
								backward(absDeltaX);
							}
							mLastMotionX = x;
							mLastMotionY = y;
							break;
						}
						default:
							break;
					}
				}
				return true;
			}
		});
	}

	/**
	 * Each tick hides the buffer layout, samples traffic, updates the time labels and progress
	 * bar, and schedules the next tick 500 ms later. onPrepared starts the loop. onCompletion, a
	 * seek-bar drag, the mobile-network prompt and onDestroy stop it.
	 */
	Handler mUIHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case UI_EVENT_UPDATE_CURRPOSITION:
					bufferLayout.setVisibility(View.GONE); //不显示缓冲布局
					int currPosition=mVV.getCurrentPosition();
					int duration=mVV.getDuration();

					/**
					 * 每隔500毫秒更新一次缓冲速度
					 * 流量是以KB为单位的
					 */
					if (oldData == 0) { //当前的数据是 0
						oldData = getTotalRxBytes();
					} else {
						newData = getTotalRxBytes();
						//0.5秒是更新的那个速度
						Log.e("Main", "olddata=" + oldData + " newData=" + newData);
						speedTV.setText("缓冲速度："  + (int)((newData-oldData)*2)  + "KB/s");
						oldData = getTotalRxBytes();
					}

					updateTextViewWithTimeFormat(mCurrPostion,currPosition);
					updateTextViewWithTimeFormat(mDuration,duration);
					mProgress.setMax(duration);
					mProgress.setProgress(currPosition);

					/**
					 * 设置每500毫秒发送一次
					 */
					mUIHandler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION,500);
					break;
				default:
					break;
			}
		}
	};
	//注册播放控制的回调
	private void registerCallbackForControl() {
		mPlaybtn.setOnClickListener(
				//在这里注册我们的视图事件  是用来处理在我们在播放和暂停时候的UI操作的
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						//并且在播放控制条中设置背景
						if(mVV.isPlaying()==true){
							mPlaybtn.setImageResource(R.drawable.ic_play_media);
							mVV.pause();
							Log.e("Main","暂停播放");
						}else{
							mPlaybtn.setImageResource(R.drawable.ic_stop_media);
							mVV.start();
							Log.e("Main","继续播放");
						}
					}
				}
		);
		SeekBar.OnSeekBarChangeListener osbc1 = new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Fires for changes from code as well as from the user, so the current-time label
				// also follows the 500 ms refresh.
				updateTextViewWithTimeFormat(mCurrPostion,progress);  //显示当前进度对应的时间
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Stops the refresh loop so it cannot overwrite the position while the user is
				// dragging.
				mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);  //拖动时停止刷新进度
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Seeks to the released position, then restarts the loop that onStartTrackingTouch
				// stopped.
				int iseekPos=seekBar.getProgress();
				mVV.seekTo(iseekPos);  //移动操作拖拽条
				mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
				Log.e("Main", "seekBar=" + iseekPos);
			}
		};
		mProgress.setOnSeekBarChangeListener(osbc1);
	}
	private TimerTask task2;

	// 将毫秒数格式化为时间文本
	private void updateTextViewWithTimeFormat(TextView view,int millis){
		int hh=millis/1000/3600;
		int mm=millis/1000%3600/60;
		int ss=millis/1000%60;
		String strTemp=null;
		if(0!=hh){
			strTemp=String.format("%02d:%02d:%02d", hh,mm,ss);
		}else{
			strTemp=String.format("%02d:%02d", mm,ss);
		}
		view.setText(strTemp);
	}

	/**
	 * Stops the refresh loop, unregisters the receiver and share listener, turns off the sensor
	 * listener, cancels the timer and shuts down the pool, so no new lookups start once the page
	 * is gone.
	 */
	protected void onDestroy() {
		super.onDestroy();
		mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
		unregisterReceiver(mNetworkStateReceiver);
		if (mShareHelper!=null) {
			mShareHelper.unregisterListener();
		}
		mOrientationListener.disable();
		timer.cancel();
		executorService.shutdown();
	}

	/**
	 * A connected Wi-Fi marks the network as usable. A connected mobile network also marks it
	 * usable, pauses playback and asks before continuing. If neither is connected, a no-network
	 * toast is shown. The mobile branch runs whenever mobile is reported CONNECTED, even if Wi-Fi
	 * is also connected.
	 */
	private class NetWorkStateReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			Log.e(TAG, "网络状态改变");

			boolean success = false;

			ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo.State state = wifiInfo != null ? wifiInfo.getState() : null;
			if (NetworkInfo.State.CONNECTED == state) {
				success = true;
				isMobile = false;
			}

			//获取移动数据连接的信息
			NetworkInfo mobileWorkInfo= connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo.State mobileNetState=null;
			if (mobileWorkInfo != null) {
				mobileNetState = mobileWorkInfo.getState();
			}
			if(mobileNetState!=null&&NetworkInfo.State.CONNECTED == mobileNetState){
				success = true;
				isMobile = true;
				// Playback and the progress loop stop before the dialog, so no data is used while
				// the user decides.
				mVV.pause(); //直接暂停视频播放
				mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
				final AlertDialog.Builder builder = new AlertDialog.Builder(CommonTempLiveDetailActivity.this);
				builder.setTitle("友情提醒");
				builder.setMessage("当前正处于移动网络状态，继续播放会消耗您的流量，请问是否继续播放？");
				builder.setIcon(R.mipmap.ic_launcher);
				// One button restarts the progress loop and playback; the other closes the page.
				builder.setNegativeButton("有钱就是任性", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
						mVV.start();
					}
				});
				builder.setPositiveButton("容我三思", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish(); //结束这个activity
					}
				});
				builder.show();
			}

			if (!success) {
				isMobile = true;
				CommonTools.showToast(CommonTempLiveDetailActivity.this,getResources().getString(R.string.common_no_network_prompt));
			}
		}
	}
	/**
	 * Written by the network receiver.
	 */
	private boolean isMobile = false;
	private String netdata;
	private int netspeed;

	private String fileName;
	private String root_path;        // 由播放路径截取得到的目录
	private String download_path; //最终的路径
	private int video_duration;

	/**
	 * Required by View.OnClickListener; all clicks are handled by the anonymous listeners set in
	 * initViews and initUI.
	 */
	@Override
	public void onClick(View v) {
	}

	/**
	 * Follows the back icon's logic: portrait closes the page, landscape forces portrait and sets
	 * the flags that hold the sensor listener back. Only the first press of a held key (repeat
	 * count 0) is handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//返回键：竖屏时退出，横屏时切回竖屏
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT) {
				finish();
			}else if(getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE) {
				mClick = true;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				mIsLand = false;
				mClickPort = false;
			}
		}
		return false;
	}

	//更新控制栏的显示
	public void updateControlBar(boolean show) {
		if (show) {
			if(getResources().getConfiguration().orientation== Configuration.ORIENTATION_LANDSCAPE) {
				rl_live_voice_choose.setVisibility(View.VISIBLE);
			}else{
				rl_live_voice_choose.setVisibility(View.GONE);
			}
			mController.setVisibility(View.VISIBLE);
			//如果不是下载界面的数据，那么就不需要显示缓冲
			if ((path == null) || (path != null && !path.startsWith("/")&&!isLive)) {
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
	 * The network-failure and not-started overlays exclude each other; each hides the other along
	 * with the buffer view, control bar and gesture overlay.
	 */
	public void showFailNetRelayout() {  //网络错误的布局
		rl_common_live_detail_netfail.setVisibility(View.VISIBLE);
		bufferLayout.setVisibility(View.GONE);  //隐藏正在缓冲的布局
		mController.setVisibility(View.GONE);             //隐藏控制条的布局
		mVolumeBrightnessLayout.setVisibility(View.GONE); //隐藏滑动音量和调节亮度的布局
		rl_common_live_detail_nostart.setVisibility(View.GONE);
	}

	public void showNostartRelayout() {   //当没有数据的时候的布局
		rl_common_live_detail_nostart.setVisibility(View.VISIBLE);
		bufferLayout.setVisibility(View.GONE);  //隐藏正在缓冲的布局
		mController.setVisibility(View.GONE);  //隐藏控制条的布局
		mVolumeBrightnessLayout.setVisibility(View.GONE);  //隐藏滑动条
		rl_common_live_detail_netfail.setVisibility(View.GONE);

	}

	/**
	 * The hide variants show the buffer view and control bar on the assumption that playback is
	 * about to start.
	 */
	public void hideFailNetRelayout() {
		rl_common_live_detail_netfail.setVisibility(View.GONE);
		bufferLayout.setVisibility(View.VISIBLE);
		mVolumeBrightnessLayout.setVisibility(View.GONE);
		mController.setVisibility(View.VISIBLE);
		rl_common_live_detail_nostart.setVisibility(View.GONE);
	}

	public void hideNostartRelayout() {
		rl_common_live_detail_nostart.setVisibility(View.GONE);
		bufferLayout.setVisibility(View.VISIBLE);
		mVolumeBrightnessLayout.setVisibility(View.GONE);
		mController.setVisibility(View.VISIBLE);
		rl_common_live_detail_netfail.setVisibility(View.GONE);
	}
	private long mTouchTime;

	/**
	 * Rotation is in degrees. 0–30 or 330 and above counts as upright portrait, 230–310 as
	 * landscape, and any other angle is ignored. For example, after the full-screen button in
	 * portrait (mClick=true, mIsLand=true, mClickLand=false), upright readings change nothing. A
	 * reading of 270 sets mClickLand and clears mClick, after which the sensor controls rotation
	 * again.
	 */
	private void startListener() {
		mOrientationListener = new OrientationEventListener(this) {
			@Override
			public void onOrientationChanged(int rotation) {
				if (((rotation >= 0) && (rotation <= 30)) || (rotation >= 330)) {
					if (mClick) { // 人为转屏
						// A button-driven rotation is finished only once the device is physically
						// upright. Until then the flags keep the sensor from reversing the
						// request.
						if ((mIsLand == false) || (mClickLand)) { // 相反方向
							mClickPort = true;
							mClick = false;
							mIsLand = false;
						}
					} else if (mIsLand) {
						mLiveDetailBackIv.setVisibility(View.VISIBLE);
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
						mIsLand = false;
						mClick = false;
					}
				} else if (((rotation >= 230) && (rotation <= 310))) {
					if (mClick) { // 人为转屏
						if ((mIsLand) || (mClickPort)) { // 相反方向
							mClickLand = true;
							mClick = false;
							mIsLand = true;
						}
					} else if (!mIsLand) {
						mLiveDetailBackIv.setVisibility(View.VISIBLE);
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
	 * Binds the overlays, the volume controls and the player chrome; it runs before initViews, so
	 * the detail views are not available yet.
	 */
	private void initUI() {
		PixelUtil.initContext(this);
		rl_common_live_detail_nostart = (RelativeLayout)findViewById(R.id.rl_common_live_detail_nostart);
		rl_common_live_detail_nostart.setVisibility(View.GONE);
		rl_common_live_detail_netfail = (RelativeLayout)findViewById(R.id.rl_common_live_detail_netfail);
		tv_live_detail_nostart_reload = (TextView)findViewById(R.id.tv_live_detail_nostart_reload);
		tv_live_detail_netfail =(TextView) findViewById(R.id.tv_live_detail_netfail);
		tv_live_detail_reload = (TextView)findViewById(R.id.tv_live_detail_reload);
		// Retrying after a network failure reloads the details and also resolves path again, which
		// still holds the URL from the last successful load.
		tv_live_detail_reload.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(CommonTools.checkNetStatus(CommonTempLiveDetailActivity.this)) {
					hideFailNetRelayout(); //隐藏错误的布局
					showContentLoadingPrompt();  //显示数据加载的界面
					new RefreshTask().execute();
					resetVideoValue(path);  //重新初始化视频地址的布局
				}else {
					showNoContent();  //显示没有加载到数据的布局
					CommonTools.showToast(CommonTempLiveDetailActivity.this,"当前无网络链接");
				}
			};
		});
		// Retrying from the not-started overlay only reloads the details; onPostExecute starts
		// playback itself if the channel is now live.
		tv_live_detail_nostart_reload.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(CommonTools.checkNetStatus(CommonTempLiveDetailActivity.this)) {
					hideNostartRelayout();
					showContentLoadingPrompt();
					new RefreshTask().execute();
				}else {
					showFailNetRelayout();
					CommonTools.showToast(CommonTempLiveDetailActivity.this,"当前无网络链接");
				}
			};
		});
		volume_horizontal = (ImageView)findViewById(R.id.volume_horizontal);
		rl_live_voice_choose = (RelativeLayout)findViewById(R.id.rl_live_voice_choose);
		volume_live_seek_horizontal = (VerticalSeekBar)findViewById(R.id.volume_live_seek_horizontal);
		rl_live_voice_choose.setVisibility(View.GONE);
		mOperationPercent = (ImageView) findViewById(R.id.operation_percent);

		mVolumeBrightnessLayout = findViewById(R.id.operation_volume_brightness);


		mOperationBg = (ImageView) findViewById(R.id.operation_bg);

		speedTV = (TextView) findViewById(R.id.speed_tv);
		real_layout= (RelativeLayout)findViewById(R.id.real_layout);
		//将VIEW宽设为屏幕宽、高按比例  .在Activity中调用方法setLayoutScale;
		width_rl = PixelUtil.getWidthInPx(this);
		height_rl = PixelUtil.getheightInPx(width_rl);
		setLayoutScale(width_rl, height_rl);

		volume_seek = (SeekBar)findViewById(R.id.volume_seek);
		mPlaybtn = (ImageView)findViewById(R.id.pause);
		mController = (LinearLayout)findViewById(R.id.controlbar);
		mProgress = (SeekBar)findViewById(R.id.seekBar);
		mDuration = (TextView)findViewById(R.id.time_total);
		mCurrPostion = (TextView)findViewById(R.id.time_current);

		bufferLayout = (LinearLayout) findViewById(R.id.buffer_layout);
		buffer_tv = (TextView) findViewById(R.id.buffer_tv);

		//缓冲的布局

		bufferLayout.setVisibility(View.VISIBLE);

		volume = (ImageView)findViewById(R.id.volume);
		screen = (ImageView)findViewById(R.id.screen);
		//单独调节音量的进度条  这个还是留着  可以灵活调节音量
		volume_live_seek_horizontal.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				//横屏 调节音量的时候发现音量最小，那么就需要单独的改变音量的图标了
				if(progress<=5) {
					volume_horizontal.setImageResource(R.mipmap.mute);
				}else{
					volume_horizontal.setImageResource(R.mipmap.play_voice_video);
				}
				float tran = ((float)progress/(float)100);  //比率
				int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				int volume = (int)(max*tran);
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});


		// Live streams have no timeline, so the progress bar, time labels and play button are
		// hidden.
		if(isLive) {
			mProgress.setVisibility(View.GONE);
			mCurrPostion.setVisibility(View.GONE);
			mDuration.setVisibility(View.GONE);
			mPlaybtn.setVisibility(View.GONE);
		}
		// mClick tells the sensor listener that this rotation came from a button. mClickLand or
		// mClickPort is set to false to hold off the sensor until the device reaches the requested
		// orientation.
		screen.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				//设置标志为  在改变旋转屏幕的时候不会调用sendsensor事件
				mClick = true;
				//如果当前是是竖屏
				if(mIsLand==false){
					mLiveDetailBackIv.setVisibility(View.VISIBLE);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					mIsLand = true;
					mClickLand = false;
				}else{
					mLiveDetailBackIv.setVisibility(View.VISIBLE);
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					mIsLand = false;
					mClickPort = false;
				}
			}
		});


		registerCallbackForControl();
		LightnessController.startAutoBrightness(this);   //开启自动亮度调节
		int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// The current volume becomes a percentage; for example, volume 7 of 15 gives 46.
		volume_seek.setProgress((int)(((float)current/(float)max)*100));

		LightnessController.startAutoBrightness(this);   //开启自动亮度调节
		int current2 = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		volume_seek.setProgress((int)(((float)current2/(float)max)*100));

		volume_live_seek_horizontal.setProgress((int)(((float)current2/(float)max)*100));

		// The horizontal volume icon shows mute at 5 percent or below, matching the seek-bar
		// listener.
		if(((int)(((float)current2/(float)max)*100))<=5) {
			volume_horizontal.setImageResource(R.mipmap.mute);
		}else{
			volume_horizontal.setImageResource(R.mipmap.play_voice_video);
		}
	}
	/***********************************定义几个滑动方法******************************************************/
	//降低亮度
	private void lightDown(float delatY){
		if(mBrightness<0){
			mBrightness = getWindow().getAttributes().screenBrightness;
			if(mBrightness <= 0.00f)
				mBrightness = 0.50f;
			if(mBrightness < 0.01f)
				mBrightness = 0.01f;
		}
		mOperationBg.setImageResource(R.mipmap.video_brightness_bg);
		float down = (delatY/screen_height)/3f;
		WindowManager.LayoutParams lpa = getWindow().getAttributes();
		mBrightness -= down;
		lpa.screenBrightness = mBrightness;
		if(lpa.screenBrightness > 1.0f){
			lpa.screenBrightness = 1.0f;
		}else if(lpa.screenBrightness < 0.01f){
			lpa.screenBrightness = 0.01f;
		}
		getWindow().setAttributes(lpa);
		mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams lp = mOperationPercent.getLayoutParams();
		// The bar width is the full track width times the brightness.
		lp.width = (int) (findViewById(R.id.operation_full).getLayoutParams().width*mBrightness-down);
		mOperationPercent.setLayoutParams(lp);
	}
	//调高亮度
	private void lightUp(float delatY){
		if(mBrightness<0){
			mBrightness = getWindow().getAttributes().screenBrightness;
			if(mBrightness <= 0.00f)
				mBrightness = 0.50f;
			if(mBrightness < 0.01f)
				mBrightness = 0.01f;

		}
		mOperationBg.setImageResource(R.mipmap.video_brightness_bg);
		float up = (delatY/screen_height)/3f;
		mBrightness += up;
		WindowManager.LayoutParams lpa = getWindow().getAttributes();
		lpa.screenBrightness = mBrightness;
		if(lpa.screenBrightness > 1.0f){
			lpa.screenBrightness = 1.0f;
		}
		else if(lpa.screenBrightness < 0.01f){
			lpa.screenBrightness = 0.01f;
		}
		getWindow().setAttributes(lpa);
		mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams  lp = mOperationPercent.getLayoutParams();
		lp.width = (int) (findViewById(R.id.operation_full).getLayoutParams().width*mBrightness+up);
		mOperationPercent.setLayoutParams(lp);
	}
	//降低音量
	private void volumeDown(float delatY){
		int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		int down = (int)(delatY/screen_height*max*3);
		int volume = Math.max(current-down, 0);
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		float transformatVolume = (float) volume/max;
		mOperationBg.setImageResource(R.mipmap.video_volumn_bg);
		//音量调节条需要单独显示
		if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
			mVolumeBrightnessLayout.setVisibility(View.GONE);
			rl_live_voice_choose.setVisibility(View.VISIBLE);
		}else {
			mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
		}
		ViewGroup.LayoutParams  lp = mOperationPercent.getLayoutParams();
		lp.width = (int) (findViewById(R.id.operation_full).getLayoutParams().width*transformatVolume);
		mOperationPercent.setLayoutParams(lp);
		volume_seek.setProgress(((int)(transformatVolume*100)));
		volume_live_seek_horizontal.setProgress((int)(transformatVolume*100));
		if(((int)(transformatVolume*100))<=5) {
			volume_horizontal.setImageResource(R.mipmap.mute);
		}else{
			volume_horizontal.setImageResource(R.mipmap.play_voice_video);
		}
	}
	//调高音量
	private void volumeUp(float delatY){

		int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		int up = (int)(delatY/screen_height*max*3);
		int volume = Math.min(current+up, max);
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		float transformatVolume = (float) volume/max;
		mOperationBg.setImageResource(R.mipmap.video_volumn_bg);
		//音量调节条需要单独显示
		if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
			mVolumeBrightnessLayout.setVisibility(View.GONE);
			rl_live_voice_choose.setVisibility(View.VISIBLE);
		}else {
			mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
		}
		ViewGroup.LayoutParams lp = mOperationPercent.getLayoutParams();
		lp.width = (int) (findViewById(R.id.operation_full).getLayoutParams().width*transformatVolume);
		mOperationPercent.setLayoutParams(lp);
		volume_seek.setProgress(((int)(transformatVolume*100)));
		volume_live_seek_horizontal.setProgress((int)(transformatVolume*100));
		if(((int)(transformatVolume*100))<=5) {
			volume_horizontal.setImageResource(R.mipmap.mute);
		}else{
			volume_horizontal.setImageResource(R.mipmap.play_voice_video);
		}
	}
	//快退
	private void backward(float delataX){
	}
	/**
	 * The target time for a gesture seek, read on ACTION_UP; no seek happens unless it is above 0.
	 */
	private int currentTime;           //手势拖动到的目标时间
	//快进
	private void forward(float delataX){

	}

	@Override
	public void onStart() {
		super.onStart();

	}


	/**
	 * Only a prepared player's position is saved for resuming. stopPlayback tears down the
	 * playback, so onResume or onPostExecute must send EVENT_PLAY again.
	 */
	@Override
	public void onPause() {
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
		if(mPlayerStatus == PLAYER_STATUS.PLAYER_PREPARED) {
			mLastPos = mVV.getCurrentPosition(); //优先保存当前进度，退出时可以从这里开始播放
			Log.e("Main", "最小化停止");
		}
		mVV.stopPlayback(); //停止播放
		if(mWakeLock != null && mWakeLock.isHeld()) {
			mWakeLock.release();
		}
		super.onPause();
	}





	/**
	 * task hides the control bar after 5 s. task2 is kept in a field for the first landscape
	 * switch. On the first onResume, isstart is still false because onPostExecute is queued behind
	 * it on the main thread, so the first live start comes from resetVideoPath instead.
	 */
	@Override
	public void onResume() {
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
		//延迟隐藏控制条
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		};
		//延迟隐藏音量调节布局
		task2 = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 2;
				handler.sendMessage(message);
			}
		};
		if(mWakeLock != null && !mWakeLock.isHeld()) {
			mWakeLock.acquire();
		}

		if(isLive){
			//直播时先解析重定向后的真实播放地址
			if (isstart) {
				// SpaceRedirectHandler records the redirected URL, and getUrl() non-null means a
				// redirect happened. The Location header value stored in msg.obj is replaced by
				// getUrl() right after, so the recorded URL is what plays.
				executorService.submit(new Runnable() {
					@Override
					public void run() {
						try {
							String serverURL = path;
							Log.i("jx", "serverURL:" + serverURL);
							SpaceRedirectHandler customRedirectHandler = new SpaceRedirectHandler();    //自定义重定向的类
							HttpGet httpRequest = new HttpGet(serverURL);
							AbstractHttpClient httpclient = new DefaultHttpClient();
							HttpContext httpContext = new BasicHttpContext();
							Message msg = new Message();
							httpclient.setRedirectHandler(customRedirectHandler);
							HttpResponse httpResponse = httpclient.execute(httpRequest, httpContext);
							if (customRedirectHandler.getUrl() != null) {
								Header[] header = httpResponse.getHeaders("Location");  //获取location 就可以得到我们的
								if (header != null && header.length > 0) {
									Header locHeader = header[0];
									System.out.println("Name:" + locHeader.getName() + "|Value:" + locHeader.getValue());
									msg.obj = locHeader.getValue();
								}
								msg.obj = customRedirectHandler.getUrl(); //最终的定位
								Log.e("Main", "RealPath666=" + customRedirectHandler.getUrl());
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
							// Any failure during the lookup falls back to playing the unresolved
							// path, unless it is empty.
							e.printStackTrace();
							if (!TextUtils.isEmpty(path)) {
								mEventHandler.sendMessage(mEventHandler.obtainMessage(EVENT_PLAY, path));
							}
						}
					}
				});
			}
		}else {
			/**
			 * 创建消息并且通知事件处理器开始播放
			 */
			Message message = mEventHandler.obtainMessage();
			// The second assignment wins, so the field path is sent instead of the "path" extra.
			message.obj =getIntent().getStringExtra("path"); //表示地址
			message.obj =path; //表示地址
			message.what = EVENT_PLAY;  //表示要做操作的标志
			mEventHandler.sendMessage(message);
		}
		//获取当前网络状态
		if(CommonTools.checkNetStatus(CommonTempLiveDetailActivity.this)) {
			if(isstart)
				hideFailNetRelayout(); //隐藏网络错误的布局
		}else{
			showFailNetRelayout();
		}
		//延迟隐藏掉  我们的上面部分的东西 就不需要显示了
		timer.schedule(task, 5000);
		super.onResume();
	}

	/**
	 * Resolves the same way as onResume, without the isstart check; called from onPostExecute once
	 * the channel is known to be live. It is skipped once the pool is shut down, where submit
	 * would be rejected.
	 */
	private void resetVideoPath(){
		//直播时先解析重定向后的真实播放地址
		if(isLive && !executorService.isShutdown()) {
			executorService.submit(new Runnable() {
				@Override
				public void run() {
					try {
						String serverURL = path;
						Log.i("jx", "serverURL:" + serverURL);
						SpaceRedirectHandler customRedirectHandler = new SpaceRedirectHandler();    //自定义重定向的类
						HttpGet httpRequest = new HttpGet(serverURL);
						AbstractHttpClient httpclient = new DefaultHttpClient();
						HttpContext httpContext = new BasicHttpContext();
						Message msg = new Message();
						httpclient.setRedirectHandler(customRedirectHandler);
						HttpResponse httpResponse = httpclient.execute(httpRequest, httpContext);
						if (customRedirectHandler.getUrl() != null) {
							Header[] header = httpResponse.getHeaders("Location");  //获取location 就可以得到我们的
							if (header != null && header.length > 0) {
								Header locHeader = header[0];
								System.out.println("Name:" + locHeader.getName() + "|Value:" + locHeader.getValue());
								msg.obj = locHeader.getValue();
							}
							msg.obj = customRedirectHandler.getUrl(); //最终的定位
							Log.e("Main", "RealPath666=" + customRedirectHandler.getUrl());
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

	private long lastTotalRxBytes=0;
	private long lastTimeStamp=0;
	private long nowTotalRxBytes=0;
	private long nowTimeStamp=0;
	/**
	 * 获取当前应用已接收的流量（KB），不支持时返回0
	 */
	private long getTotalRxBytes() {
		return TrafficStats.getUidRxBytes(getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0
				: (TrafficStats.getUidRxBytes(getApplicationInfo().uid) / 1024);//转为KB
	}
	@Override
	public boolean onError(MediaPlayer player, int arg1, int arg2) {
		// Under the MediaPlayer contract, returning false leaves the error unhandled, so the
		// completion listener is called next.
		return false;
	}

	/**
	 * Wakes any thread waiting on SYNC_Playing, returns the status to idle and stops the refresh
	 * loop.
	 */
	public void onCompletion(MediaPlayer mp) {
		synchronized (SYNC_Playing) {
			SYNC_Playing.notify();
		}
		mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
		mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
	}

	public void onPrepared(MediaPlayer mp) {
		Log.e("Main","准备就绪");
		mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARED;
		// Removing pending ticks before sending one keeps a single refresh loop running even if
		// onPrepared fires more than once.
		mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
		mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
	}

	/******************************************************** 播放部分代码 ********************************************************/

	public void setVideoScale(int width, int height) {
		android.view.ViewGroup.LayoutParams lp = mVV.getLayoutParams();
		lp.height = height;
		lp.width = width;
		mVV.setLayoutParams(lp);
	}

	public void setLayoutScale(int width, int height) {
		android.view.ViewGroup.LayoutParams lp = real_layout.getLayoutParams();
		lp.height = height;
		lp.width = width;
		real_layout.setLayoutParams(lp);
	}
	/*--------------------------------------------- controller UI events---------------------------------------*/

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if( this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE )
		{
			// Shows the volume panel for 3 s on the first landscape switch only; scheduling the
			// same task2 again would throw IllegalStateException.
			if(first){
				rl_live_voice_choose.setVisibility(View.VISIBLE);//显示音量调节布局
				timer.schedule(task2,3000);
				first =false;
			}
			barShow = false;
			setLayoutScale(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
			setVideoScale(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			Log.e("Main","当前为横屏");
			// Gestures in landscape are measured against the screen height.
			gestWidth = screen_height;
			mController.setVisibility(View.GONE);
			mVolumeBrightnessLayout.setVisibility(View.GONE);
			volume.setVisibility(View.GONE);
			volume_seek.setVisibility(View.GONE);
			screen.setImageResource(R.mipmap.esc_screen);
			isFull = true;
			//删除强制非全屏的FLAG
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			//添加全屏的FLAG
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else if( this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT )
		{
			barShow = false;
			mController.setVisibility(View.GONE);
			screen.setImageResource(R.mipmap.fullscreen);
			mVolumeBrightnessLayout.setVisibility(View.GONE);
			volume.setVisibility(View.GONE);
			volume_seek.setVisibility(View.GONE);
			rl_live_voice_choose.setVisibility(View.GONE);
			setLayoutScale(width_rl, height_rl);
			setVideoScale(width_rl, height_rl);   //强制转化宽度与长度
			Log.e("Main","当前为竖屏");
			gestWidth = screen_width;
			isFull = false;
			//删除全屏的FLAG
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);// 两个都得改变
			//添加强制非全屏的FLAG
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
	}

	/**
	 * Like resetVideoPath, but it runs whether or not the source is live and takes the path as an
	 * argument. When no redirect is recorded it plays the path as given.
	 */
	private void resetVideoValue(final String path) {
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				try {
					String serverURL = path;
					SpaceRedirectHandler customRedirectHandler = new SpaceRedirectHandler();    //自定义重定向的类
					HttpGet httpRequest = new HttpGet(serverURL);
					AbstractHttpClient httpclient = new DefaultHttpClient();
					HttpContext httpContext = new BasicHttpContext();
					Message msg = new Message();
					httpclient.setRedirectHandler(customRedirectHandler);
					HttpResponse httpResponse = httpclient.execute(httpRequest, httpContext);
					Header[] header = httpResponse.getHeaders("Location");  //获取location 就可以得到我们的
					if (header != null && header.length > 0) {
						Header locHeader = header[0];
						System.out.println("Name:" + locHeader.getName() + "|Value:" + locHeader.getValue());
						msg.obj = locHeader.getValue();
					}
					//获取的重定向最终地址
					msg.obj = customRedirectHandler.getUrl() != null ? customRedirectHandler.getUrl() : path; //最终的定位，未重定向时即原地址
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

	/**
	 * doInBackground posts the request on a worker thread and writes mLiveChannel, mDelete,
	 * mRefreshSuceess, the token and the logout flag. onPostExecute reads those fields on the main
	 * thread to choose a layout. It always returns null.
	 */
	private class RefreshTask extends AsyncTask<Void, Void, String[]> {

		protected String[] doInBackground(Void... params) {
			mPageIndex = 1;
			String url = "https://live-portal.example/portal-webApp/phone/live/" + mLiveId + "/list";
			RequestBody formBody;
			// entranceId is sent only when an entrance channel came with the intent.
			if (mChannelId!=0) {
				formBody = new FormEncodingBuilder().add("token", XinHuaPortalConstants.mToken).add("pageIndex",""+mPageIndex).add("entranceId",""+mChannelId).build();
			}else {
				formBody = new FormEncodingBuilder().add("token", XinHuaPortalConstants.mToken).add("pageIndex",""+mPageIndex).build();
			}


			Request request = new Request.Builder().url(url).post(formBody).build();
			Response response = null;
			try {
				// Network exceptions are swallowed, so response stays null and the load counts as
				// a failure.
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
			}else {
				// Unsuccessful responses are closed here.
				OKHttpUtil.close(response);
				result = null;
			}
			if(result!=null)
			{
				Log.d("zp111","result received");
				try {
					JSONObject object = new JSONObject(result);
					int code = object.getInt("code");
					// 200 parses the channel, 206 marks the content as offline, and any other code
					// is a failure. mDelete is cleared only by a 200 response.
					if(code == 200)  //只有是这种状态
					{
						mDelete = false;
						mPageIndex++;
						Log.d("zp", "code:"+code);
						// optBoolean yields false when the key is missing, so the stored logout
						// flag is written on every 200 response.
						Boolean logout = object.optBoolean("logout");
						if(logout!=null) {
							XinHuaPortalConstants.mIsLogout = logout;
							SharedPreferences.Editor editor = sharedPreferences.edit();
							editor.putBoolean("logout",XinHuaPortalConstants.mIsLogout);
							editor.commit();
						}
						// optString returns "" for a missing token, so only a non-empty token
						// replaces the saved one.
						String token = object.optString("token");
						if(!token.equals("")){
							XinHuaPortalConstants.mToken = token;
							Log.i("zp111", "Token updated");
							SharedPreferences.Editor editor = sharedPreferences.edit();
							editor.putString("token", XinHuaPortalConstants.mToken);
							editor.commit();
						}
						String data = object.optString("data");
						Log.d("zp", "data:"+data);
						// A missing or malformed data field throws here. The catch only logs it,
						// leaving the flags as earlier requests left them.
						JSONObject dataObject = new JSONObject(data);
						String liveChannel = dataObject.optString("liveChannel");
						Log.i("zp", "liveChannel!=null:"+liveChannel);
						// "{}" means no channel. mLiveChannel then keeps any earlier value, and
						// the load counts as failed.
						if(!liveChannel.equals("{}")) {
							Gson contentGson = new Gson();
							mLiveChannel = contentGson.fromJson(liveChannel,new TypeToken<LiveChannel>(){}.getType());
						}
						if(!liveChannel.equals("{}")) {
							mRefreshSuceess = true;

						}else {
							mRefreshSuceess = false;
						}
					}else if(code == 206){
						mDelete = true;
					}else {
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

		@Override
		protected void onPostExecute(String[] result) {
			// 数据加载成功后,隐藏加载数据资源
			if(mDelete) {
				showNoContent();
				mNodataTv.setText("该内容已下线");
				rl_common_live_detail_nostart.setVisibility(View.VISIBLE);
				bufferLayout.setVisibility(View.GONE);  //隐藏正在缓冲的布局
				mController.setVisibility(View.GONE);  //隐藏控制条的布局
				mVolumeBrightnessLayout.setVisibility(View.GONE);  //隐藏滑动条
				mNostartTv.setText("该内容已下线");
				HistoryDB.getInstance(CommonTempLiveDetailActivity.this);
				mUserId = sharedPreferences.getLong("userId",0);
				if(HistoryDB.mHistoryDB.isExist(8 + "_" + mLiveId+"_"+String.valueOf(mUserId))) {
					HistoryDB.mHistoryDB.deleteHistoryByHistoryId(8 + "_" + mLiveId+"_"+String.valueOf(mUserId));
				}
			}else if (!mRefreshSuceess) {
				showNoContent();
				mNodataTv.setText("暂时无法获取相关介绍");
				mNostartTv.setText("直播还未开始或已经结束");
			} else {
				showContent();
				if(mLiveChannel!=null) {
					mProgramIntroduceTv.setText(mLiveChannel.getIntroduction());
					// Begin and end times are epoch milliseconds, formatted as month, day and
					// 24-hour time.
					SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日 HH:mm");
					String mBeginTime = sdf.format(mLiveChannel.getBeginTime());
					String mEndTime = sdf.format(mLiveChannel.getEndTime());
					mProgramTimeTv.setText("直播时间: " + mBeginTime +" - " + mEndTime);
					isstart = mLiveChannel.getLive();
					// path and isstart are set before resetVideoPath, which reads path on a pool
					// thread.
					path = mLiveChannel.getChannelUrl();
					if(isstart) {
						mProgramTitleTv.setText("正在播出：" + mLiveChannel.getName());
						resetVideoPath();
					}else {
						// A broadcast that is not live gets a prefix by comparing now with its
						// begin and end times. Between the two, the title text stays as it was,
						// and the not-started overlay is shown in every case.
						if(System.currentTimeMillis() < mLiveChannel.getBeginTime()){
							mProgramTitleTv.setText("即将播出：" + mLiveChannel.getName());
						}else if(System.currentTimeMillis() > mLiveChannel.getEndTime()) {
							mProgramTitleTv.setText("播出结束：" + mLiveChannel.getName());
						}
						showNostartRelayout();

					}

					// A null favorite shows the unselected icon.
					if(mLiveChannel.getFavorite()!=null&&mLiveChannel.getFavorite()) {
						mLiveDetailCollectionIv.setImageResource(R.mipmap.ic_common_collect_select);
					}else {
						mLiveDetailCollectionIv.setImageResource(R.mipmap.ic_common_collect_unselect);
					}
				}
			}
			super.onPostExecute(result);

		}
	}
}
