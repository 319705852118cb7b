/*
 * Plays the video named by the launching intent's "path" extra in a custom video view, and fetches
 * the video's details and related items from a server in the background. Playback starts in
 * onResume. A live source is first resolved through a redirect-following HTTP request on a thread
 * pool, and other sources go straight to mEventHandler, which sets the path and starts the player.
 * Once onPrepared fires, mUIHandler re-posts itself every 500 ms to refresh position, duration and
 * a download-speed label. Vertical drags change brightness on the left half of the screen and
 * music volume on the right half. A connectivity receiver pauses playback on mobile data and asks
 * whether to continue. GetDataTask maps each related item's content type to a list row type
 * according to mChannelListStyle and hands the result to a shared list adapter.
 */
package com.dalvotra.portal.demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvotra.portal.R;
import com.dalvotra.portal.common.adapter.CommonListAdapter;
import com.dalvotra.portal.common.entity.Content;
import com.dalvotra.portal.common.entity.PostParameter;
import com.dalvotra.portal.common.entity.Promotion;
import com.dalvotra.portal.common.entity.PromotionItem;
import com.dalvotra.portal.common.tools.CommonTools;
import com.dalvotra.portal.common.views.CommonChannelsListView;
import com.dalvotra.portal.video.entity.VideoEntity;
import com.dalvotra.portallibrary.internet.OKHttpUtil;
import com.dalvotra.portallibrary.pulltorefresh.library.PullToRefreshScrollView;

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
 * initVideo registers the activity itself as the video view's error, completion and prepared
 * listener, so the three callbacks below drive mPlayerStatus and the refresh loop.
 */
public class TestActivity extends Activity implements
		MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener {

	/**
	 * Tag given to the full wake lock built in initEvent; onResume acquires the lock and onPause
	 * releases it.
	 */
	private static final String POWER_LOCK = "VideoViewPlayingActivity"; // 唤醒锁标签
	private int netspeed;

	private ImageView banner;
	private LinearLayout bufferLayout; // 视频缓冲布局文件
	private TextView buffer_tv; // 网速，缓冲的annotation
	private String path; // 视频路径
	private boolean isLive; // 是否为直播视频
	private String netdata; // 网速
	/**
	 * Samples of the app's received kilobytes from getTotalRxBytes. An oldData of 0 means no
	 * sample has been taken yet.
	 */
	private float newData, oldData;
	private boolean isMobile; // 是否为移动网络，isMobile默认false
	private int cache_position;
	long nowTotalRxBytes = 0;
	long nowTimeStamp = 0;
	private String root_path; // 视频文件夹路径

	// 与播放器画面控制有关的成员变量
	private TextView mVideoDetailTitle;
	private TextView mVideoDetailDescription;
	private VideoEntity mVideoEntity;
	private ImageView mOperationBg;
	private ImageView mOperationPercent;
	private AudioManager mAudioManager;
	private View mVolumeBrightnessLayout;
	private float mLastMotionX;
	private float mLastMotionY;
	/**
	 * Pixel distance that a drag must exceed on an axis, measured from the last handled move,
	 * before ACTION_MOVE acts on it.
	 */
	private int threshold = 54; // 判定滑动方向的最小距离
	private int mMaxVolume;
	private long mTouchTime;
	private int startX;
	/**
	 * Set to the width or the height captured in initEvent, depending on the orientation reported
	 * to onConfigurationChanged.
	 */
	private int gestWidth;
	private int startY;
	private ImageView volume; // 音量暂停按钮
	private int screen_width; // 屏幕宽度
	private int screen_height; // 屏幕高度
	private SeekBar volume_seek; // 横屏音量控制
	private ImageView mPlaybtn = null; // 播放暂停按钮
	private RelativeLayout mController = null; // 控制栏
	private SeekBar mProgress = null; // 视频控制栏
	private TextView mDuration = null; // 视频时长
	private TextView mCurrPostion = null; // 现在位置
	private ImageView screen; // 屏幕旋转按钮
	private Uri uriPath;
	private Uri mUri;
	private CustomVideoView mVV; // 视频播放控件
	private MediaController mMediaController;
	private boolean isFull; // 播放器是否为全屏
	private int limit;
	private int limit2;
	private int limit3;
	private int mLastPos = 0;
	/**
	 * Goes IDLE, then PREPARING once EVENT_PLAY starts the player, then PREPARED in onPrepared,
	 * and back to IDLE in onCompletion.
	 */
	private PLAYER_STATUS mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
	/**
	 * Monitor shared by EVENT_PLAY, which waits on it while a playback is not idle, and
	 * onCompletion, which notifies it.
	 */
	private final Object SYNC_Playing = new Object();
	private PowerManager.WakeLock mWakeLock = null; // 保持屏幕常亮
	private boolean mIsHwDecode = false;
	/**
	 * Message code handled by mEventHandler; UI_EVENT_UPDATE_CURRPOSITION below is handled by
	 * mUIHandler.
	 */
	private final int EVENT_PLAY = 0;
	private final int UI_EVENT_UPDATE_CURRPOSITION = 1;
	private final String mActivityName = "VideoActivity";
	private String mPageName;
	/**
	 * A value of -1 means brightness has not been read yet; the first brightness gesture loads it
	 * from the window attributes.
	 */
	private int mVolume = -1;
	private float mBrightness = -1f;
	private RelativeLayout real_layout; // 播放器外控件
	private int download_count = 0;
	private int download_index = 0;
	private String fileName; // 视频文件名字
	private int video_duration = 0;
	/**
	 * ACTION_UP seeks to this position and moves the seek bar to it, but only when the value is
	 * greater than 0.
	 */
	private int currentTime = 0;
	private String download_path;
	/**
	 * Tracks whether the control bar is shown, so that a short tap can flip it through
	 * updateControlBar(!barShow).
	 */
	private boolean barShow = true;
	private int mVideoId = -1;
	private List<Content> tempContentlist = new ArrayList<Content>();
	/**
	 * Raw list filled by CommonTools.dataProcess in onPostExecute. The adapter and
	 * ReferencesClickListener both read this same instance.
	 */
	private List mContentlist = new ArrayList();
	List<Promotion> mPromotionlist = new ArrayList<Promotion>();
	List<PromotionItem> mCarouselPromotionItemlist = new ArrayList<PromotionItem>();
	List<PromotionItem> mImagePromotionItemlist = new ArrayList<PromotionItem>();
	List<PromotionItem> mTextImagePromotionItemlist = new ArrayList<PromotionItem>();
	private PullToRefreshScrollView mCommonVideoSv;
	private CommonListAdapter mCommonListAdapter;
	private ListView mEntertainmentDatasLv;
	private List<Integer> mTypelist = new ArrayList<Integer>();
	/**
	 * Chooses which content-type-to-row-type mapping GetDataTask applies; with value 2 the third
	 * mapping branch runs.
	 */
	private int mChannelListStyle = 2;
	private ReferencesClickListener mReferencesClickListener = new ReferencesClickListener();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_video_detail);
		// initEvent must run before initUI, because it reads isLive, which initUI uses to hide the
		// time controls, and it sets mAudioManager, which initUI reads.
		initEvent();
		initUI();
		initVideo();
		// initViews reads mVideoId from the intent, so it has to run before GetDataTask is started
		// on the next line.
		initViews();
		new GetDataTask().execute();
	}

	/**
	 * The adapter wraps mContentlist and mTypelist while they are still empty; onPostExecute fills
	 * them and then notifies the adapter.
	 */
	private void initViews() {
		mVideoDetailTitle = (TextView) findViewById(R.id.tv_video_detail_title);
		mVideoDetailDescription = (TextView) findViewById(R.id.tv_video_detail_description);

		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Falls back to 0 when the intent has no "videoId" extra, and GetDataTask then requests
		// the item with that id.
		mVideoId =getIntent().getIntExtra("videoId", 0);
		mEntertainmentDatasLv = (ListView) findViewById(R.id.lv_video_detail_relevance_videos);
		mCommonListAdapter = new CommonListAdapter(this, this, mContentlist, mTypelist, mPageName, null);
	}

	private int mPositionWhenPaused = -1;
	private final String TAG = "VideoViewActivity";
	private String mVideoSource = "";

	// 注册单击事件
	private void registerCallbackForControl() {
		// The button image shows the action the next tap will perform: the play image while
		// paused, the pause image while playing.
		mPlaybtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mVV.isPlaying()) {
					mPlaybtn.setImageResource(R.drawable.play_btn_style);
					Log.e("Main", "暂停播放");
					mVV.pause();
				} else {
					mPlaybtn.setImageResource(R.drawable.pause_btn_style);
					mVV.start();
					Log.e("Main", "继续播放");
				}
			}
		});

		SeekBar.OnSeekBarChangeListener osbc1 = new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Progress is in milliseconds, because mUIHandler sets the bar's max to the video
				// duration.
				updateTextViewWithTimeFormat(mCurrPostion, progress);
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
				// Stops the periodic refresh during a drag so that the loop does not move the
				// thumb back to the playing position.
				mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
				// The video seeks to the dropped position before the refresh loop is restarted, so
				// the next tick reads the new position.
				int iseekPos = seekBar.getProgress();
				mVV.seekTo(iseekPos);
				mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
				Log.e("Main", "seekBar=" + iseekPos);

			}
		};
		mProgress.setOnSeekBarChangeListener(osbc1);
	}

	/**
	 * The argument is milliseconds. Hours appear only when non-zero: 3,725,000 ms
	 * gives "01:02:05" and 125,000 ms gives "02:05".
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

	private HandlerThread mHandlerThread = null;

	/**
	 * Ten worker threads run the live-source redirect lookups submitted in onResume; onDestroy
	 * shuts the pool down.
	 */
	private ExecutorService executorService = Executors.newFixedThreadPool(10);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the 500 ms refresh chain, then unregisters the receiver that initEvent registered.
		mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
		unregisterReceiver(mNetworkStateReceiver);
		executorService.shutdown();
	}

	NetWorkStateReceiver mNetworkStateReceiver;

	/**
	 * Checks Wi-Fi first and mobile second. If both are connected, the mobile branch still runs,
	 * so isMobile ends up true and the dialog appears.
	 */
	private class NetWorkStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e(TAG, "网络状态改变");
			boolean success = false;
			ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo.State state = connManager.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI).getState();
			if (NetworkInfo.State.CONNECTED == state) {
				success = true;
				isMobile = false;
			}
			NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// getNetworkInfo can return null on a device with no mobile radio; the state is then
			// null and the CONNECTED comparison fails.
			state = mobileInfo != null ? mobileInfo.getState() : null;
			if (NetworkInfo.State.CONNECTED == state) {
				success = true;
				isMobile = true;
				// Playback and the position refresh are both stopped before the dialog asks
				// whether to spend mobile data.
				mVV.pause();
				mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						TestActivity.this);
				builder.setTitle("友情提醒");
				builder.setMessage("当前正处于移动网络状态，继续播放会消耗您的流量，请问是否继续播放？");
				builder.setIcon(R.mipmap.ic_launcher);
				// This button continues playback: it restarts the refresh chain and resumes the
				// video. The other button closes the activity.
				builder.setNegativeButton("有钱就是任性",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								mUIHandler
										.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
								mVV.resume();
							}
						});
				builder.setPositiveButton("容我三思",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						});
				builder.show();
			}
			// Reached only when neither Wi-Fi nor mobile is connected; isMobile is set true and a
			// disconnection toast is shown.
			if (!success) {
				isMobile = true;
				Toast.makeText(TestActivity.this, "您的网络连接已中断",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	private class ReferencesClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// isFastDoubleClick filters out rapid repeat taps; the item at position in
			// mContentlist is then opened.
			if (!CommonTools.isFastDoubleClick())
				CommonTools.toActivity(TestActivity.this, mContentlist,
						position, true, mPageName, 0);
		}
	}

	/**
	 * Registers for connectivity changes and captures the screen size, maximum music volume,
	 * source path, live flag and wake lock that later steps rely on.
	 */
	private void initEvent() {
		mNetworkStateReceiver = new NetWorkStateReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mNetworkStateReceiver, filter);

		Display disp = getWindowManager().getDefaultDisplay();
		// The pixel size is read once here. Brightness and volume steps are scaled by
		// screen_height, and portrait layout uses screen_width.
		screen_width = disp.getWidth();
		screen_height = disp.getHeight();
		gestWidth = screen_width;
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		mMaxVolume = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		// init
		mOperationPercent = (ImageView) findViewById(R.id.operation_percent);
		mVolumeBrightnessLayout = findViewById(R.id.operation_volume_brightness);
		mOperationBg = (ImageView) findViewById(R.id.operation_bg);
		speedTV = (TextView) findViewById(R.id.speed_tv);
		path = getIntent().getStringExtra("path");
		isLive = getIntent().getBooleanExtra("isLive", false);
		if (!TextUtils.isEmpty(path)) {
			// Keeps everything up to and including the last "/", so "/sdcard/v/a.mp4" gives
			// "/sdcard/v/". A path with no "/" gives an empty string, because lastIndexOf returns
			// -1.
			root_path = path.substring(0, path.lastIndexOf("/") + 1);
			Log.e("Main", "root=" + root_path);
			// The speed label is shown only for sources that are not live and do not start with
			// "/"; local absolute paths hide it.
			if (!path.startsWith("/") && !isLive) {
				speedTV.setVisibility(View.VISIBLE);
				speedTV.setText("缓冲速度：0KB/s");
			} else {
				speedTV.setVisibility(View.GONE);
			}
			mVideoSource = path; // path初始赋值mVideoSource；
			Log.e("Main", "Path=" + mVideoSource);
		}
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// The lock is only created here; onResume acquires it and onPause releases it.
		mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
				| PowerManager.ON_AFTER_RELEASE, POWER_LOCK);
	}

	private long lastTotalRxBytes = 0;
	private long lastTimeStamp = 0;
	private TextView speedTV;

	// 获取本应用累计接收的数据量
	private long getTotalRxBytes() {
		// UNSUPPORTED is mapped to 0, which also keeps mUIHandler from ever taking a first sample.
		// Otherwise bytes are divided by 1024 with integer division, so 5,000,000 bytes gives 4882
		// KB.
		return TrafficStats.getUidRxBytes(getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0
				: (TrafficStats.getUidRxBytes(getApplicationInfo().uid) / 1024);// 转为KB
	}

	/**
	 * EVENT_PLAY carries the source in msg.obj. The message comes from onResume, either directly
	 * or from the live redirect lookup.
	 */
	Handler mEventHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case EVENT_PLAY:
				// String concatenation turns msg.obj into a String, whatever its type.
				mVideoSource = msg.obj + "";
				// While another playback is not idle, this waits on SYNC_Playing until
				// onCompletion calls notify.
				if (mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE) { // 将线程放入等待队列
					synchronized (SYNC_Playing) {
						try {
							SYNC_Playing.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				mVV.setVideoPath(mVideoSource); // 设置视频路径
				Log.e("Main", "Source=" + mVideoSource);
				if (!isLive) {
					// A saved position is restored once for non-live sources and then cleared, so
					// a later EVENT_PLAY starts from the beginning.
					if (mLastPos > 0) {
						mVV.seekTo(mLastPos);
						mLastPos = 0; // 将最后的位置为0
					}
				}
				Log.e("Main", "开始播放");
				mVV.start(); // 视频播放开始
				mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARING; // 改变状态
			default:
				break;
			}
		}
	};

	private void initVideo() { // 初始化视频
		mVV = (CustomVideoView) findViewById(R.id.video_demo);
		// The screen is kept on through both the window flag and the view flag, in addition to the
		// wake lock.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 保持屏幕常亮
		mVV.setKeepScreenOn(true);
		mMediaController = new MediaController(this);// 视频控制条
		mVV.setMediaController(mMediaController);

		mVV.setOnErrorListener(this); // 为媒体播放器对象添加错误监听器
		mVV.setOnCompletionListener(this); // 为媒体播放器对象添加完成监听器
		mVV.setOnPreparedListener(this); // 为媒体播放器对象添加准备监听器

		// ACTION_DOWN records the start point and time, ACTION_MOVE turns drags into brightness,
		// volume or horizontal actions, and ACTION_UP hides the overlay and treats a short press
		// as a tap.
		mVV.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float x = event.getX();
				float y = event.getY();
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
					// When both axes pass the threshold, the larger one decides; deltaX 60 and
					// deltaY 90 select the vertical branch. If neither axis passes, the event is
					// ignored and the last point is kept, so small moves add up across events.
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
						break;
					}

					if (isAdjustAudio) { // 调节音量与亮度
						// The left half of the view controls brightness and the right half
						// controls volume. A downward drag (positive deltaY) lowers the value.
						if (x < v.getWidth() / 2) {
							if (deltaY > 0) {
								lightDown(absDeltaY);
							} else if (deltaY < 0) {
								lightUp(absDeltaY);
							}
						} else {
							if (deltaY > 0) {
								volumeDown(absDeltaY);
							} else if (deltaY < 0) {
								volumeUp(absDeltaY);
							}
						}
					} else {// 调整进度
						// A horizontal step with deltaX greater than 80 calls forward, and any
						// other value calls backward.
						if (deltaX > 80) {
							forward(absDeltaX);
						} else if (deltaX < 80) {
							backward(absDeltaX);
						}
					}

					// The reference point moves only after a move has been acted on, so the next
					// delta is measured from here.
					mLastMotionX = x;
					mLastMotionY = y;
					break;
				case MotionEvent.ACTION_UP:
					long time = System.currentTimeMillis() - mTouchTime;
					mVolumeBrightnessLayout.setVisibility(View.GONE);
					// A press shorter than 100 ms since ACTION_DOWN counts as a tap and toggles
					// the control bar.
					if (time < 100) {
						updateControlBar(!barShow);
					}
					// isAdjustAudio is a local that starts false on every event. On ACTION_UP this
					// therefore seeks whenever x differs from the last handled move and
					// currentTime is positive.
					if (!isAdjustAudio && Math.abs(x - mLastMotionX) > 0) {
						if (currentTime > 0) {
							mVV.seekTo(currentTime);
							mProgress.setProgress(currentTime);
							mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
						}
					}
					break;
				}
				// Returning true consumes every touch, so the view's own touch handling does not
				// receive these events.
				return true;
			}
		});
	}

	/**
	 * With an empty path only barShow changes. Hiding the bar always hides the speed label, while
	 * showing it restores the label only for non-live sources that do not start with "/".
	 */
	public void updateControlBar(boolean show) {
		if (!TextUtils.isEmpty(path)) {
			if (show) {
				mController.setVisibility(View.VISIBLE);
				if (!path.startsWith("/") && !isLive) {
					speedTV.setVisibility(View.VISIBLE);
				}
			} else {
				mController.setVisibility(View.INVISIBLE);
				speedTV.setVisibility(View.GONE);
			}
		}
		barShow = show;
	}

	private void initUI() {
		PixelUtil.initContext(this);
		mOperationPercent = (ImageView) findViewById(R.id.operation_percent);
		mVolumeBrightnessLayout = findViewById(R.id.operation_volume_brightness);
		mOperationBg = (ImageView) findViewById(R.id.operation_bg);
		speedTV = (TextView) findViewById(R.id.speed_tv);
		real_layout = (RelativeLayout) findViewById(R.id.real_layout);
		volume_seek = (SeekBar) findViewById(R.id.volume_seek);

		mPlaybtn = (ImageView) findViewById(R.id.pause);
		mController = (RelativeLayout) findViewById(R.id.controlbar);
		mProgress = (SeekBar) findViewById(R.id.seekBar);
		mDuration = (TextView) findViewById(R.id.time_total);
		mCurrPostion = (TextView) findViewById(R.id.time_current);
		bufferLayout = (LinearLayout) findViewById(R.id.buffer_layout);
		buffer_tv = (TextView) findViewById(R.id.buffer_tv);
		// The loading overlay stays visible until the first mUIHandler tick hides it.
		bufferLayout.setVisibility(View.VISIBLE);
		buffer_tv.setText("正在载入视频...");
		volume = (ImageView) findViewById(R.id.volume);
		screen = (ImageView) findViewById(R.id.screen); // 屏幕旋转按钮

		// A live stream has no seekable timeline, so the seek bar, both time labels and the play
		// button are hidden.
		if (isLive) {
			mProgress.setVisibility(View.GONE);
			mCurrPostion.setVisibility(View.GONE);
			mDuration.setVisibility(View.GONE);
			mPlaybtn.setVisibility(View.GONE);
		}

		screen.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only the orientation is requested here; onConfigurationChanged resizes the views
				// and updates isFull.
				if (!isFull) { // 当为竖屏时，点击全屏，屏幕将要旋转
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} else { // 当点击取消全屏时，将竖屏
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			}
		});

		registerCallbackForControl();// 控制条上的按钮及竖屏滚动条
		LightnessController.startAutoBrightness(TestActivity.this);
		int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int current = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Converts volume to a percentage, so a current volume of 7 with a maximum of 15 gives
		// (int) 46.67 = 46.
		volume_seek.setProgress((int) ((float) (current) / (float) max * 100));
		LightnessController.startAutoBrightness(TestActivity.this);
		int max2 = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int current2 = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		volume_seek.setProgress((int) ((float) (current2) / (float) max2 * 100));
	}

	private void lightDown(float delatY) { // 降低亮度
		// The window's default brightness is negative (no override), so the first read falls back
		// to 0.5.
		if (mBrightness < 0) {
			mBrightness = getWindow().getAttributes().screenBrightness;
			if (mBrightness <= 0.00f)
				mBrightness = 0.50f;
			if (mBrightness < 0.01f)
				mBrightness = 0.01f;
		}

		mOperationBg.setImageResource(R.mipmap.video_brightness_bg);
		// A drag across the full screen height lowers brightness by one third; on a 1920 px
		// screen, a 96 px drag lowers it by 0.0167.
		float down = delatY / screen_height / 3;
		WindowManager.LayoutParams lpa = getWindow().getAttributes();
		mBrightness -= down;
		lpa.screenBrightness = mBrightness;
		// The clamp to the 0.01 to 1.0 range applies to the value written to the window, not to
		// mBrightness.
		if (lpa.screenBrightness > 1.0f)
			lpa.screenBrightness = 1.0f;
		else if (lpa.screenBrightness < 0.01f)
			lpa.screenBrightness = 0.01f;
		getWindow().setAttributes(lpa);

		mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams lp = mOperationPercent.getLayoutParams();
		// The indicator width is the full bar width scaled by brightness, so a 200 px bar at 0.5
		// is about 100 px.
		lp.width = (int) (findViewById(R.id.operation_full).getLayoutParams().width * mBrightness - down);
		mOperationPercent.setLayoutParams(lp);
	}

	private void lightUp(float delatY) { // 增加亮度
		if (mBrightness < 0) {
			mBrightness = getWindow().getAttributes().screenBrightness;
			if (mBrightness <= 0.00f)
				mBrightness = 0.50f;
			if (mBrightness < 0.01f)
				mBrightness = 0.01f;
		}

		mOperationBg.setImageResource(R.mipmap.video_brightness_bg);
		float up = delatY / screen_height / 3;
		// Capped at 1.0 before it is written, unlike the decrease path.
		mBrightness = Math.min(mBrightness + up, 1.0f);
		WindowManager.LayoutParams lpa = getWindow().getAttributes();
		lpa.screenBrightness = mBrightness;
		if (lpa.screenBrightness > 1.0f)
			lpa.screenBrightness = 1.0f;
		else if (lpa.screenBrightness < 0.01f)
			lpa.screenBrightness = 0.01f;
		getWindow().setAttributes(lpa);

		mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams lp = mOperationPercent.getLayoutParams();
		lp.width = (int) (findViewById(R.id.operation_full).getLayoutParams().width * mBrightness + up);
		mOperationPercent.setLayoutParams(lp);
	}

	private void volumeDown(float delatY) { // 减小音量
		int max = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int current = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Steps are truncated to whole volume units. With a 1920 px screen and a maximum of 15, a
		// 128 px drag gives 128/1920*15*3 = 3 steps, and the 54 px threshold gives at least 1
		// step.
		int down = (int) (delatY / screen_height * max * 3);
		int volume = Math.max(current - down, 0);
		// Flags 0 changes the volume without the system volume panel appearing.
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);

		// The new volume as a fraction sizes the overlay bar and drives the 0 to 100 landscape
		// volume seek bar.
		float transformatVolume = (float) volume / max;
		mOperationBg.setImageResource(R.mipmap.video_volumn_bg);
		mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams lp = mOperationPercent.getLayoutParams();
		lp.width = (int) (findViewById(R.id.operation_full).getLayoutParams().width * transformatVolume);
		mOperationPercent.setLayoutParams(lp);
		volume_seek.setProgress((int) (transformatVolume * 100));
	}

	private void volumeUp(float delatY) { // 增大音量
		int max = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int current = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		int up = (int) (delatY / screen_height * max * 3);
		// Capped at the stream maximum, just as volumeDown floors at 0.
		int volume = Math.min(current + up, max);
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);

		float transformatVolume = (float) volume / max;
		mOperationBg.setImageResource(R.mipmap.video_volumn_bg);
		mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams lp = mOperationPercent.getLayoutParams();
		lp.width = (int) (findViewById(R.id.operation_full).getLayoutParams().width * transformatVolume);
		mOperationPercent.setLayoutParams(lp);
		volume_seek.setProgress((int) (transformatVolume * 100));
	}

	private void forward(float delataX) {

	}

	private void backward(float delataX) {

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		// The position is saved only once the player is prepared; a source that is still preparing
		// has no meaningful position.
		if (mPlayerStatus == PLAYER_STATUS.PLAYER_PREPARED) {
			mLastPos = mVV.getCurrentPosition();
			Log.e("Main", "最小化停止");
		}
		if (mWakeLock != null && mWakeLock.isHeld()) {
			mWakeLock.release();
		}
		// Playback is stopped and the activity finishes on every pause, so leaving the screen ends
		// this instance.
		mVV.stopPlayback();
		finish();
		super.onPause();
	}

	@Override
	public void onResume() { // 用于将播放画面置于前台
		if (mWakeLock != null) {
			if (!mWakeLock.isHeld()) {
				mWakeLock.acquire();
			}
		}
		if (isLive) {
			executorService.submit(new Runnable() {

				@Override
				public void run() {
					String serverURL;
					try {
						serverURL = path;
						// 通过自定义的重定向处理获取真实地址
						SpaceRedirectHandler customRedirectHandler = new SpaceRedirectHandler();
						HttpGet httpRequest = new HttpGet(serverURL);
						AbstractHttpClient httpclient = new DefaultHttpClient();
						HttpContext httpContext = new BasicHttpContext();
						Message msg = new Message();
						httpclient.setRedirectHandler(customRedirectHandler);
						HttpResponse response = httpclient.execute(httpRequest,
								httpContext);
						// 读取返回的头信息
						Header header[] = response.getHeaders("Location");
						if ((header != null) && (header.length > 0)) {
							Header locHeader = header[0];
							System.out.println("Name:" + locHeader.getName()
									+ "|Value:" + locHeader.getValue());
							msg.obj = locHeader.getValue();

						}
						// msg.obj ends up as the URL the redirect handler recorded; the Location
						// header value above is only printed.
						msg.obj = customRedirectHandler.getUrl();
						// Releases the client's connections once the URL has been read.
						httpclient.getConnectionManager().shutdown();
						Log.e("Main", "RealPath=" + customRedirectHandler.getUrl());
						msg.what = EVENT_PLAY;
						mEventHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
						// On any failure, the unresolved path is played instead.
						mEventHandler.sendMessage(mEventHandler.obtainMessage(EVENT_PLAY, path));
					}
				}
			});
		} else {
			// Non-live sources skip the lookup; the intent's path extra is posted straight to
			// mEventHandler.
			Message message = mEventHandler.obtainMessage();
			message.obj = getIntent().getStringExtra("path");
			message.what = EVENT_PLAY;
			mEventHandler.sendMessage(message);
		}
		super.onResume();
	}

	@Override
	public boolean onError(MediaPlayer player, int arg1, int arg2) {
		// Returning false reports the error as not handled by this listener.
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		synchronized (SYNC_Playing) {
			// Wakes an EVENT_PLAY that is waiting for this playback to finish, before the status
			// returns to idle.
			SYNC_Playing.notify();
		}
		mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
		mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
		finish();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Log.e("Main", "准备就绪");
		mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARED;
		// Removing any pending tick before sending a new one keeps a single refresh chain running.
		mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
		mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
	}

	Handler mUIHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UI_EVENT_UPDATE_CURRPOSITION: // 每隔0.5s向UI传一次主线程消息；
				// Each tick hides the loading overlay, updates both time labels and the seek bar,
				// and refreshes the speed label.
				bufferLayout.setVisibility(View.GONE); // 加载完成时，隐藏
				int currPosition = mVV.getCurrentPosition();
				int duration = mVV.getDuration();
				// The first tick only takes a sample. Later ticks take the KB received over 0.5 s
				// and double it, so oldData 1000 and newData 1150 show 300 KB/s.
				if (oldData == 0) { // 当缓冲时，每隔0.5秒运行一次，计算网速
					oldData = getTotalRxBytes();
				} else {
					newData = getTotalRxBytes();
					Log.e("Main", "olddata=" + oldData + " newData=" + newData);
					speedTV.setText("缓冲速度：" + (int) ((newData - oldData) * 2)
							+ "KB/s");
					oldData = getTotalRxBytes();
				}
				updateTextViewWithTimeFormat(mCurrPostion, currPosition);
				updateTextViewWithTimeFormat(mDuration, duration);
				// Setting the max to the duration keeps progress in the same milliseconds that
				// seekTo expects.
				mProgress.setMax(duration);
				mProgress.setProgress(currPosition);
				// The chain continues until some code removes UI_EVENT_UPDATE_CURRPOSITION from
				// the handler.
				mUIHandler.sendEmptyMessageDelayed(
						UI_EVENT_UPDATE_CURRPOSITION, 500);
				break;
			default:
				break;
			}
		}
	};

	public void setVideoScale(int width, int height) { // 重置VideoView大小
		ViewGroup.LayoutParams lp = mVV.getLayoutParams();
		lp.height = height;
		lp.width = width;
		mVV.setLayoutParams(lp);
	}

	public void setLayoutScale(int width, int height) { // 重置播放器外布局的大小
		ViewGroup.LayoutParams lp = real_layout.getLayoutParams();
		lp.height = height;
		lp.width = width;
		real_layout.setLayoutParams(lp);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) { // 屏幕方向发生改变的处理方法
		super.onConfigurationChanged(newConfig);
		// Landscape fills the parent with both the video and its container, shows the volume
		// controls and switches the window to full screen.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏
			setVideoScale(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			setLayoutScale(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			Log.e("Main", "当前为横屏");
			gestWidth = screen_height;
			volume.setVisibility(View.VISIBLE);
			volume_seek.setVisibility(View.VISIBLE);
			isFull = true;
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
			// Portrait hides the volume controls and sets both the video and its container to
			// screen_width by 240 dp.
			volume.setVisibility(View.GONE);
			volume_seek.setVisibility(View.GONE);
			setVideoScale(screen_width, PixelUtil.dp2px(240));
			setLayoutScale(screen_width, PixelUtil.dp2px(240));
			Log.e("Main", "当前为竖屏");
			gestWidth = screen_width;
			isFull = false;
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
	}

	private enum PLAYER_STATUS {
		PLAYER_IDLE, PLAYER_PREPARING, PLAYER_PREPARED
	}

	/**
	 * Fetches the video entity and related items for mVideoId; a null result means no related list
	 * was produced.
	 */
	private class GetDataTask extends
			AsyncTask<Void, Void, List<Content>> {

		@Override
		protected List<Content> doInBackground(Void... params) {
			String url = "https://video.example/portal-webApp/phone/video/"
					+ mVideoId + "/get";
			PostParameter[] p = { new PostParameter("token", "TOKEN_PLACEHOLDER") };
			// A null response skips parsing, and the method returns null.
			String result = OKHttpUtil.getRequest(CommonTools.get(url, p));
			if (result != null) {
				Log.d("wl", "result received");
				try {
					JSONObject object = new JSONObject(result);

					int code = object.getInt("code");
					// Any code other than 200 leaves mVideoEntity unchanged and returns null.
					if(code==200){
						Log.d("wl", "code:" + code);
						String dataStr = object.optString("data");
						Log.d("wl", "data:" + dataStr);
						JSONObject dataObj = new JSONObject(dataStr);
						String videoContentStr = dataObj.getString("video");
						// An empty object "{}" leaves mVideoEntity null, so onPostExecute does not
						// set the title or summary.
						if (!videoContentStr.equals("{}")) {
							Gson contentGson = new Gson();
							mVideoEntity = contentGson.fromJson(videoContentStr,
									new TypeToken<VideoEntity>() {}.getType());

			
						}
						String relevanceContentStr = dataObj.getString("relevanceList");
						// An empty array "[]" also leads to a null return, even though the video
						// entity may have been parsed.
						if (!relevanceContentStr.equals("[]")) {
							Gson contentGson = new Gson();
							tempContentlist = contentGson.fromJson(relevanceContentStr,
									new TypeToken<List<Content>>() {}.getType());
							// Style 1 gives row type 5 to every item except content type 7, which
							// keeps its parsed type.
							if (mChannelListStyle == 1) {
								for(int i=0;i<tempContentlist.size();i++){
									if(tempContentlist.get(i).getContentType()!=7){
									tempContentlist.get(i).setType(5);
									}
								}
							} else if (mChannelListStyle == 3) {
								// Style 3 maps content types 6, 1 and 4 to rows 11, 3 and 12, and
								// leaves other types unchanged.
								for(int i=0;i<tempContentlist.size();i++){
									if(tempContentlist.get(i).getContentType()==6){
										tempContentlist.get(i).setType(11);
										}else if(tempContentlist.get(i).getContentType()==1){
										tempContentlist.get(i).setType(3);
											}else if(tempContentlist.get(i).getContentType()==4){
											tempContentlist.get(i).setType(12);
												}
								}
							} else if(mChannelListStyle == 2){
								// Style 2 maps 6 to 4, 1 to 1, 4 to 6, 2 to 14 and 5 to 16.
								// Content type 3 becomes 7 when it has a picture URL and 2 when it
								// does not.
								for(int i=0;i<tempContentlist.size();i++){
									if(tempContentlist.get(i).getContentType()==6){
								tempContentlist.get(i).setType(4);
								}else if(tempContentlist.get(i).getContentType()==1){
								tempContentlist.get(i).setType(1);
									}else if(tempContentlist.get(i).getContentType()==4){
									tempContentlist.get(i).setType(6);
										}
									else if(tempContentlist.get(i).getContentType()==3
											&&tempContentlist.get(i).getPicture01HttpUrl()!=null){
											tempContentlist.get(i).setType(7);
												}
									else if(tempContentlist.get(i).getContentType()==3
											&&tempContentlist.get(i).getPicture01HttpUrl()==null){
											tempContentlist.get(i).setType(2);
												}
									else if(tempContentlist.get(i).getContentType()==2){
											tempContentlist.get(i).setType(14);
												}
									else if(tempContentlist.get(i).getContentType()==5){
											tempContentlist.get(i).setType(16);
												}
								}
							} 
							return tempContentlist;
							}
						}

				} catch (Exception e) {
					// Any parsing exception is logged and results in null.
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<Content> list) {
			if (list!=null) {

				// The parsed list is copied into mContentlist and mTypelist, which the adapter and
				// click listener read.
				CommonTools.dataProcess(list, mContentlist, mTypelist,100);
			}
			
			// The adapter and click handler are attached even when list is null; the list view
			// then shows the empty lists.
			mEntertainmentDatasLv.setAdapter(mCommonListAdapter);
			mEntertainmentDatasLv.setOnItemClickListener(mReferencesClickListener);
			mCommonListAdapter.notifyDataSetChanged();
			// mVideoEntity was filled on the background thread and is read here on the main thread
			// after the task completes.
			if (mVideoEntity!=null) {
				mVideoDetailTitle.setText(mVideoEntity.getTitle());
				mVideoDetailDescription.setText(mVideoEntity.getSummary());
				}
			super.onPostExecute(list);
		}

	}

}
