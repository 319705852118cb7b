/*
 * Plays a video from the "path" intent extra in a landscape screen, with a control bar, a seek bar
 * and swipe gestures that change window brightness and music-stream volume. onCreate registers a
 * connectivity receiver, reads the extras and builds the views. onResume then sends an EVENT_PLAY
 * message to mEventHandler, either directly with the path or, for live sources, after an HTTP
 * request on the thread pool resolves the URL. mEventHandler sets the source, seeks to any saved
 * position and starts playback, and onPrepared starts a 500 ms mUIHandler loop that refreshes the
 * times, the seek bar and a speed label. Pausing, completing or declining the mobile-network
 * prompt all end the activity.
 */
package com.dalvotra.portal.demo;

import android.annotation.SuppressLint;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvotra.portal.R;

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

public class DemoVideoActivity extends Activity implements
		MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener {

	/**
	 * Playback states kept in mPlayerStatus: IDLE at start and after completion, PREPARING once
	 * EVENT_PLAY has called start, and PREPARED once onPrepared runs; onPause saves the position
	 * only in PREPARED.
	 */
	private enum PLAYER_STATUS {
		/**
		 * 没有处于播放无准备状态
		 */
		PLAYER_IDLE, PLAYER_PREPARING, PLAYER_PREPARED
	}

	private int mPositionWhenPaused = -1;

	private final String TAG = "VideoViewActivity";

	private String netdata;

	private String mVideoSource = "";

	private ImageView mPlaybtn = null;
	private ImageView screen;
	private LinearLayout mController = null;
	private SeekBar mProgress = null;

	private TextView mDuration = null;
	private TextView mCurrPostion = null;
	private int limit, limit2, limit3 = 0;
	private int netspeed;
	/**
	 * Position in ms saved by onPause while prepared; EVENT_PLAY seeks to it for non-live sources
	 * and then resets it to 0, so it is applied at most once.
	 */
	private int mLastPos = 0;
	private ImageView volume;
	private PLAYER_STATUS mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;

	/**
	 * If EVENT_PLAY arrives while mPlayerStatus is not IDLE, the handler waits on this monitor
	 * until onCompletion calls notify.
	 */
	private final Object SYNC_Playing = new Object();

	private PowerManager.WakeLock mWakeLock = null;

	private boolean mIsHwDecode = false;

	/**
	 * What value for mEventHandler messages; msg.obj carries the source to play.
	 */
	private final int EVENT_PLAY = 0;

	/**
	 * What value of the self-reposting refresh message on mUIHandler.
	 */
	private final int UI_EVENT_UPDATE_CURRPOSITION = 1;

	private static final String POWER_LOCK = "VideoViewPlayingActivity";

	private CustomVideoView mVV;

	private final String mActivityName = "VideoActivity";

	private ImageView mOperationPercent;

	private ImageView mOperationBg;

	private View mVolumeBrightnessLayout;

	private ImageView banner;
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

	private HandlerThread mHandlerThread;

	private TextView buffer_tv;
	private LinearLayout bufferLayout;
	private SeekBar volume_seek;
	private MediaController mMediaController;
	private Uri mUri;
	private Uri uriPath;
	private int download_count = 0;// 已下载个数
	private int download_index = 0;// 下载完成索引
	private String path;
	private int video_duration = 0;// 视频时间
	private int currentTime = 0;
	private float mLastMotionX;
	private float mLastMotionY;
	private int startX;
	private int startY;
	private int screen_width;
	private int screen_height;
	/**
	 * Time of ACTION_DOWN in ms; ACTION_UP treats a touch shorter than 100 ms as a tap that
	 * toggles the control bar.
	 */
	private long mTouchTime;
	/**
	 * Set by onConfigurationChanged, true in landscape and false in portrait; the screen button
	 * reads it to request the other orientation.
	 */
	private boolean isFull = false;
	private RelativeLayout real_layout;
	private String fileName;
	NetWorkStateReceiver mNetworkStateReceiver;
	private boolean isMobile = false;
	private long lastTotalRxBytes = 0;
	private long lastTimeStamp = 0;
	private long nowTotalRxBytes = 0;
	private long nowTimeStamp = 0;
	/**
	 * Minimum movement in pixels on an axis, measured from the last handled move, before a drag
	 * counts on that axis.
	 */
	private int threshold = 54;
	/**
	 * Reassigned to a screen dimension in initEvent and on each orientation change.
	 */
	private int gestWidth = screen_height;
	/**
	 * Last value passed to updateControlBar; a tap passes its negation, so taps alternate showing
	 * and hiding.
	 */
	private boolean barShow = true;
	private String root_path;
	private TextView speedTV;
	/**
	 * Read from the "isLive" extra. Live sources hide the seek controls, skip the resume seek and
	 * the speed label, and resolve their URL over HTTP before playing.
	 */
	private boolean isLive;
	/**
	 * Used only for live URL resolution in onResume; shut down in onDestroy.
	 */
	private ExecutorService executorService = Executors.newFixedThreadPool(10);
	private int cache_position;
	private String download_path;

	Handler mEventHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case EVENT_PLAY: {
				// Concatenating with "" turns msg.obj into a String, so a null obj becomes the
				// text "null".
				mVideoSource = msg.obj + "";

				// Blocks this handler's thread until onCompletion notifies when a previous source
				// is still preparing or prepared.
				if (mPlayerStatus != PLAYER_STATUS.PLAYER_IDLE) {
					synchronized (SYNC_Playing) {
						try {
							SYNC_Playing.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}

				mVV.setVideoPath(mVideoSource);

				Log.e("Main", "Source=" + mVideoSource);
				// The saved position is applied only to non-live sources.
				if (!isLive) {
					if (mLastPos > 0) {
						mVV.seekTo(mLastPos);
						mLastPos = 0;
					}
				}
				Log.e("Main", "开始播放");
				mVV.start();
				// onPrepared later moves the status to PREPARED.
				mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARING;
			}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Received-data total in KB from the previous tick; 0 means no sample yet, so the first tick
	 * only records a baseline.
	 */
	private float oldData = 0;
	private float newData;
	Handler mUIHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case UI_EVENT_UPDATE_CURRPOSITION:
				// Any tick hides the loading overlay that initUI shows.
				bufferLayout.setVisibility(View.GONE);
				int currPosition = mVV.getCurrentPosition();
				int duration = mVV.getDuration();
				if (oldData == 0) {
					oldData = getTotalRxBytes();
				} else {
					newData = getTotalRxBytes();
					Log.e("Main", "olddata=" + oldData + " newData=" + newData);
					// Ticks are 500 ms apart, so the KB difference times 2 is KB per second; e.g.
					// samples of 300 and 450 KB give (450-300)*2 = 300 KB/s.
					speedTV.setText("缓冲速度：" + (int) ((newData - oldData) * 2)
							+ "KB/s");
					oldData = getTotalRxBytes();
				}

				updateTextViewWithTimeFormat(mCurrPostion, currPosition);
				updateTextViewWithTimeFormat(mDuration, duration);

				// The seek bar range is the duration in ms, so its progress is a position that
				// seekTo can take directly.
				mProgress.setMax(duration);
				mProgress.setProgress(currPosition);
				// Re-posts itself every 500 ms. onDestroy, onCompletion, a seek-bar drag and the
				// mobile prompt remove it; onPrepared, seek release and the prompt's continue
				// button start it again.
				mUIHandler.sendEmptyMessageDelayed(
						UI_EVENT_UPDATE_CURRPOSITION, 500);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo_video_activity);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		initEvent();
		initUI();
		initVideo();
	}

	private void registerCallbackForControl() {
		// The icon is switched to play_btn_style on pause and to pause_btn_style on resume.
		mPlaybtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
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

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// While dragging, the current-time label follows the thumb; progress is in ms
				// because the bar's max is the duration.
				updateTextViewWithTimeFormat(mCurrPostion, progress);

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

				// 拖拽的时候应该移除更新进度
				mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Seeks once on release, then restarts the refresh loop that onStartTrackingTouch
				// removed.
				int iseekPos = seekBar.getProgress();
				mVV.seekTo(iseekPos);

				mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
				Log.e("Main", "seekBar=" + iseekPos);
			}
		};
		mProgress.setOnSeekBarChangeListener(osbc1);

	}

	/**
	 * Takes milliseconds despite the parameter name and shows hours only when nonzero; e.g.
	 * 3725000 ms gives 3725 s, hh=1, mm=125/60=2, ss=5, so "01:02:05", while 65000 ms gives
	 * "01:05".
	 */
	private void updateTextViewWithTimeFormat(TextView view, int second) {
		second /= 1000;// 转化成秒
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

	@Override
	protected void onDestroy() {
		// Stops the refresh loop, unregisters the receiver added in initEvent and shuts down the
		// pool.
		super.onDestroy();
		mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
		unregisterReceiver(mNetworkStateReceiver);
		executorService.shutdown();
	}

	/**
	 * Runs before initUI and initVideo. initUI reads isLive and mAudioManager from here, and the
	 * gesture methods divide by screen_height set here.
	 */
	private void initEvent() {
		mNetworkStateReceiver = new NetWorkStateReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mNetworkStateReceiver, filter);
		Display disp = getWindowManager().getDefaultDisplay();
		screen_width = disp.getWidth();
		screen_height = disp.getHeight();
		gestWidth = screen_width;
		mAudioManager = (AudioManager) this
				.getSystemService(Context.AUDIO_SERVICE);
		mMaxVolume = mAudioManager
				.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		mOperationPercent = (ImageView) findViewById(R.id.operation_percent);
		mVolumeBrightnessLayout = findViewById(R.id.operation_volume_brightness);
		mOperationBg = (ImageView) findViewById(R.id.operation_bg);
		speedTV = (TextView) findViewById(R.id.speed_tv);
		path = getIntent().getStringExtra("path");
		isLive = getIntent().getBooleanExtra("isLive", false);
		if (!TextUtils.isEmpty(path)) {
			// Keeps everything up to and including the last '/', e.g. "/sdcard/v/a.mp4" gives
			// "/sdcard/v/"; a path without '/' gives an empty string.
			root_path = path.substring(0, path.lastIndexOf("/") + 1);
			Log.e("Main", "root=" + root_path);
			// A path starting with "/" counts as local, so the speed label appears only for
			// non-live sources that do not start with "/".
			if (!path.startsWith("/") && !isLive) {
				speedTV.setVisibility(View.VISIBLE);
				speedTV.setText("缓冲速度：0KB/s");
			} else {
				speedTV.setVisibility(View.GONE);
			}
			mVideoSource = path;
			Log.e("Main", "Path=" + mVideoSource);
		}

		PowerManager pMgr = (PowerManager) this
				.getSystemService(Context.POWER_SERVICE);
		// Acquired in onResume and released in onPause when held.
		mWakeLock = pMgr.newWakeLock(
				PowerManager.FULL_WAKE_LOCK
						| PowerManager.ON_AFTER_RELEASE,
				POWER_LOCK);
	}

	/**
	 * Bytes received by this app's uid, converted to KB by integer division by 1024. Returns 0
	 * where the platform reports UNSUPPORTED, which keeps oldData at 0, so the speed label never
	 * updates.
	 */
	private long getTotalRxBytes() {
		return TrafficStats.getUidRxBytes(getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0
				: (TrafficStats.getUidRxBytes(getApplicationInfo().uid) / 1024);// 转为KB
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initVideo() {
		// The activity itself receives the error, completion and prepared callbacks.
		mVV = (CustomVideoView) findViewById(R.id.video_demo);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mVV.setKeepScreenOn(true);
		mMediaController = new MediaController(this);
		mVV.setMediaController(mMediaController);
		mVV.setOnErrorListener(this);
		mVV.setOnCompletionListener(this);
		mVV.setOnPreparedListener(this);
		mVV.setOnTouchListener(new OnTouchListener() {
			@SuppressWarnings("deprecation")

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				float x = event.getX();
				float y = event.getY();
				boolean isAdjustAudio = false;
				// DOWN records the start point and time, MOVE adjusts brightness, volume or
				// position, and UP ends the gesture or handles a tap.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mLastMotionX = x;
					mLastMotionY = y;
					startX = (int) event.getX();
					startY = (int) event.getY();
					mTouchTime = System.currentTimeMillis();
					break;
				case MotionEvent.ACTION_MOVE:
					// Deltas are taken from the last handled event. A move under the threshold on
					// both axes breaks out before the last point is updated, so small moves add up
					// until one axis passes.
					float deltaX = x - mLastMotionX;
					float deltaY = y - mLastMotionY;
					float absDeltaX = Math.abs(deltaX);
					float absDeltaY = Math.abs(deltaY);
					// Picks the axis: vertical drags adjust brightness or volume, horizontal ones
					// go to forward or backward. E.g. dx=60 and dy=100 against 54 both pass, and
					// dy is larger, so the drag is vertical.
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
					if (isAdjustAudio) {
						// Left half of the view controls brightness, right half volume; a downward
						// drag (deltaY > 0) lowers the value.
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
					} else {
						// deltaX is compared with 80, not 0: above 80 goes to forward, below 80 to
						// backward, and exactly 80 to neither.
						if (deltaX > 80) {
							forward(absDeltaX);
						} else if (deltaX < 80) {
							backward(absDeltaX);
						}
					}
					mLastMotionX = x;
					mLastMotionY = y;
					break;
				case MotionEvent.ACTION_UP:
					// Elapsed time since DOWN; under 100 ms the touch is a tap that toggles the
					// control bar.
					long time = System.currentTimeMillis() - mTouchTime;
					mVolumeBrightnessLayout.setVisibility(View.GONE);
					if (time < 100) {
						updateControlBar(!barShow);
					}
					// isAdjustAudio is a fresh local false on UP, so this depends only on x
					// differing from the last recorded x and on currentTime being positive.
					if (!isAdjustAudio && Math.abs(x - mLastMotionX) > 0) {
						if (currentTime > 0) {
							mVV.seekTo(currentTime);
							mProgress.setProgress(currentTime);
							mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
						}
					}
					break;

				default:
					break;
				}
				// Consumes every event, so the view keeps receiving the rest of each gesture.
				return true;
			}
		});
	}

	/**
	 * 显示或隐藏控制栏。
	 * 
	 * @param isShow
	 *            是否显示控制栏。
	 */
	public void updateControlBar(boolean isShow) {
		// With an empty path no views change, but barShow is still recorded. Showing restores the
		// speed label only under the same condition initEvent uses.
		if (!TextUtils.isEmpty(path)) {
			if (isShow) {
				mController.setVisibility(View.VISIBLE); // 显示控制栏
				if (!path.startsWith("/") && !isLive) {
					speedTV.setVisibility(View.VISIBLE);
				}
			} else {
				mController.setVisibility(View.INVISIBLE);
				speedTV.setVisibility(View.GONE);
			}
		}
		barShow = isShow;
	}

	private void initUI() {
		PixelUtil.initContext(this);

		mOperationPercent = (ImageView) findViewById(R.id.operation_percent);
		mVolumeBrightnessLayout = findViewById(R.id.operation_volume_brightness);
		mOperationBg = (ImageView) findViewById(R.id.operation_bg);
		speedTV = (TextView) findViewById(R.id.speed_tv);
		real_layout = (RelativeLayout) findViewById(R.id.real_layout);
		volume_seek = (SeekBar) findViewById(R.id.volume_seek);
		mPlaybtn = (ImageView)findViewById(R.id.pause);
		mController = (LinearLayout) findViewById(R.id.controlbar);
		mProgress = (SeekBar) findViewById(R.id.seekBar);
		mDuration = (TextView) findViewById(R.id.time_total);
		mCurrPostion = (TextView) findViewById(R.id.time_current);
		bufferLayout = (LinearLayout) findViewById(R.id.buffer_layout);
		buffer_tv = (TextView) findViewById(R.id.buffer_tv);
		bufferLayout.setVisibility(View.VISIBLE);
		buffer_tv.setText("正在载入视频...");
		volume = (ImageView) findViewById(R.id.volume);
		screen = (ImageView) findViewById(R.id.screen);

		// Live sources get no seek bar, time labels or play button.
		if (isLive) {
			mProgress.setVisibility(View.GONE);
			mCurrPostion.setVisibility(View.GONE);
			mDuration.setVisibility(View.GONE);
			mPlaybtn.setVisibility(View.GONE);
		}
		screen.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Requests landscape when not full screen and portrait otherwise; isFull is
				// updated in onConfigurationChanged, not here.
				if (!isFull) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
			}
		});

		registerCallbackForControl();

		LightnessController.startAutoBrightness(this);

		// Shows the current music volume as a percentage, e.g. 6 of a maximum of 15 gives 0.4 and
		// progress 40.
		int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int current = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		float max_f = (float) max;
		float current_f = (float) current;
		float finaldata = current_f / max_f;
		volume_seek.setProgress((int) (finaldata * 100f));

		LightnessController.startAutoBrightness(this);

		int max1 = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int current1 = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		float max_f1 = (float) max1;
		float current_f1 = (float) current1;
		float finaldata1 = current_f1 / max_f1;
		volume_seek.setProgress((int) (finaldata1 * 100f));

	}

	private void lightDown(float delatY) {// 降低亮度
		// A negative mBrightness means not yet read. A window value of 0 or below, including the
		// -1 that means no override, starts at 0.5.
		if (mBrightness < 0) {
			mBrightness = getWindow().getAttributes().screenBrightness;
			if (mBrightness <= 0.00f)
				mBrightness = 0.50f;
			if (mBrightness < 0.01f)
				mBrightness = 0.01f;

		}
		mOperationBg.setImageResource(R.mipmap.video_brightness_bg);
		// A drag the full screen height changes brightness by one third; e.g. 360 px on a 1080 px
		// high screen gives 360/1080/3 ≈ 0.111.
		delatY = delatY / screen_height / 3;
		WindowManager.LayoutParams lpa = getWindow().getAttributes();
		mBrightness -= delatY;
		lpa.screenBrightness = mBrightness;

		// Only the applied window value is clamped to 0.01..1.0.
		if (lpa.screenBrightness > 1.0f)
			lpa.screenBrightness = 1.0f;
		else if (lpa.screenBrightness < 0.01f)
			lpa.screenBrightness = 0.01f;
		getWindow().setAttributes(lpa);

		mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams lp = mOperationPercent.getLayoutParams();
		// The indicator bar's width is the full bar's width scaled by the brightness.
		lp.width = (int) (findViewById(R.id.operation_full).getLayoutParams().width * mBrightness - delatY);
		mOperationPercent.setLayoutParams(lp);
	}

	private void lightUp(float delatY) {// 增加亮度
		if (mBrightness < 0) {
			mBrightness = getWindow().getAttributes().screenBrightness;
			if (mBrightness <= 0.00f)
				mBrightness = 0.50f;
			if (mBrightness < 0.01f)
				mBrightness = 0.01f;

		}
		mOperationBg.setImageResource(R.mipmap.video_brightness_bg);
		delatY = delatY / screen_height / 3;
		// Caps the stored brightness at 1.0 before applying it.
		mBrightness = Math.min(mBrightness + delatY, 1.0f);
		WindowManager.LayoutParams lpa = getWindow().getAttributes();
		lpa.screenBrightness = mBrightness;
		if (lpa.screenBrightness > 1.0f)
			lpa.screenBrightness = 1.0f;
		else if (lpa.screenBrightness < 0.01f)
			lpa.screenBrightness = 0.01f;
		getWindow().setAttributes(lpa);

		mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams lp = mOperationPercent.getLayoutParams();

		lp.width = (int) (findViewById(R.id.operation_full).getLayoutParams().width * mBrightness + delatY);

		mOperationPercent.setLayoutParams(lp);
	}

	private void volumeDown(float delatY) {
		int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int current = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);

		// A full-height drag moves three times the maximum steps; e.g. max 15 and a 72 px drag on
		// a 1080 px screen give 72/1080*15*3 = 3 steps. The int cast truncates, so short drags may
		// change nothing.
		delatY = delatY / screen_height * max * 3;
		int volume = Math.max(current - (int) delatY, 0);
		// Flags 0 change the volume without showing system volume UI; the result is floored at 0.
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		float transformatVolume = (float) volume / max;

		mOperationBg.setImageResource(R.mipmap.video_volumn_bg);
		mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams lp = mOperationPercent.getLayoutParams();
		// The overlay bar and the volume seek bar both show volume/max, the seek bar as a
		// percentage.
		lp.width = (int) (findViewById(R.id.operation_full).getLayoutParams().width * transformatVolume);
		mOperationPercent.setLayoutParams(lp);

		volume_seek.setProgress((int) (transformatVolume * 100));
	}

	private void volumeUp(float delatY) {
		int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		int current = mAudioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);

		delatY = delatY / screen_height * max * 3;
		// Same scaling as volumeDown, capped at the stream maximum.
		int volume = Math.min(current + (int) delatY, max);
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
		float transformatVolume = (float) volume / max;

		mOperationBg.setImageResource(R.mipmap.video_volumn_bg);
		mVolumeBrightnessLayout.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams lp = mOperationPercent.getLayoutParams();
		lp.width = (int) (findViewById(R.id.operation_full).getLayoutParams().width * transformatVolume);
		mOperationPercent.setLayoutParams(lp);
		volume_seek.setProgress((int) (transformatVolume * 100));
	}

	private void backward(float delataX) {

	}

	/** 快进 */
	private void forward(float delataX) {

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onPause() {
		// Saves the position only once prepared. The activity is then finished, so leaving the
		// screen ends playback for good.
		if (mPlayerStatus == PLAYER_STATUS.PLAYER_PREPARED) {
			mLastPos = mVV.getCurrentPosition();
			Log.e("Main", "最小化停止");
		}
		mVV.stopPlayback();
		finish();
		if (mWakeLock != null && mWakeLock.isHeld()) {
			mWakeLock.release();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		// Holds the screen wake lock while in the foreground.
		if (mWakeLock != null && !mWakeLock.isHeld()) {
			mWakeLock.acquire();
		}
		// Live sources are first resolved through SpaceRedirectHandler on the pool. The play event
		// carries the handler's final URL, which overwrites any Location header value. If the
		// request throws, the original path is sent as the play event instead.
		if (isLive) {
			executorService.submit(new Runnable() {
				public void run() {
					try {
						String serverURL = path;
						SpaceRedirectHandler customRedirectHandler = new SpaceRedirectHandler();

						HttpGet httpRequest = new HttpGet(serverURL);// 提交get请求

						AbstractHttpClient httpclient = new DefaultHttpClient();

						HttpContext httpContext = new BasicHttpContext();

						Message msg = new Message();
						httpclient.setRedirectHandler(customRedirectHandler);
						HttpResponse httpResponse = httpclient.execute(
								httpRequest, httpContext);
						Header[] header = httpResponse
								.getHeaders("Location");
						Header locHeader;
						if (header != null && header.length > 0) {
							locHeader = header[0];
							System.out.println("Name:" + locHeader.getName()
									+ "|Value:" + locHeader.getValue());
							msg.obj = locHeader.getValue();
						}
						msg.obj = customRedirectHandler.getUrl();
						// Closes the client's connections after the single request.
						httpclient.getConnectionManager().shutdown();
						Log.e("Main", "RealPath="
								+ customRedirectHandler.getUrl());
						msg.what = EVENT_PLAY;
						mEventHandler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
						mEventHandler.sendMessage(mEventHandler.obtainMessage(
								EVENT_PLAY, path));
					}
				}
			});
		} else {
			// Non-live sources are sent straight to the handler, reading the path extra again from
			// the intent.
			Message message = mEventHandler.obtainMessage();
			message.obj = getIntent().getStringExtra("path");
			message.what = EVENT_PLAY;
			mEventHandler.sendMessage(message);
		}
		super.onResume();
	}

	@Override
	public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
		// Returns false, reporting the error as not handled.
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer arg0) {
		// Wakes an EVENT_PLAY that is waiting for the previous source to finish, resets the
		// status, stops the refresh loop and closes the activity.
		synchronized (SYNC_Playing) {
			SYNC_Playing.notify();
		}
		mPlayerStatus = PLAYER_STATUS.PLAYER_IDLE;
		mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
		finish();
	}

	@Override
	public void onPrepared(MediaPlayer arg0) {
		Log.e("Main", "准备就绪");
		mPlayerStatus = PLAYER_STATUS.PLAYER_PREPARED;
		// Removing before sending ensures that only one refresh chain runs.
		mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
		mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
	}

	public void setVideoScale(int width, int height) {
		// width and height are pixel sizes or the MATCH_PARENT constant.
		ViewGroup.LayoutParams lp = mVV.getLayoutParams();
		lp.height = height;
		lp.width = width;
		mVV.setLayoutParams(lp);
	}

	public void setLayoutScale(int width, int height) {
		ViewGroup.LayoutParams lp2 = real_layout.getLayoutParams();
		lp2.height = height;
		lp2.width = width;
		real_layout.setLayoutParams(lp2);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape fills the parent, shows the volume controls and hides the status bar. Portrait
		// uses the screen width captured in initEvent and a height of PixelUtil.dp2px(240), and
		// hides the volume controls.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setVideoScale(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			setLayoutScale(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			Log.e("Main", "当前为横屏");
			gestWidth = screen_height;
			volume.setVisibility(View.VISIBLE);
			volume_seek.setVisibility(View.VISIBLE);
			isFull = true;

			getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow()
					.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置隐藏通知栏
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			volume.setVisibility(View.GONE);
			volume_seek.setVisibility(View.GONE);
			setVideoScale(screen_width,
					PixelUtil.dp2px(240));
			setLayoutScale(screen_width,
					PixelUtil.dp2px(240));
			Log.e("Main", "当前为竖屏");
			gestWidth = screen_width;
			isFull = false;
			// 显示状态栏
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}

	}

	/**
	 * On each connectivity broadcast it checks Wi-Fi and then mobile; success is true if either is
	 * connected.
	 */
	private class NetWorkStateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e(TAG, "网络状态改变");
			boolean success = false;

			// 获得网络连接服务
			ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo.State state = connManager.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI).getState();
			if (NetworkInfo.State.CONNECTED == state) {
				success = true;
				isMobile = false;
			}
			NetworkInfo mobileInfo = connManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			state = mobileInfo == null ? NetworkInfo.State.UNKNOWN
					: mobileInfo.getState();
			// A connected mobile network pauses playback and stops the refresh loop even when
			// Wi-Fi is also connected. The negative button resumes and restarts the loop; the
			// positive one finishes the activity.
			if (NetworkInfo.State.CONNECTED == state) {
				// 提示使用了运营商网络，将继续使用流量
				success = true;
				isMobile = true;

				mVV.pause();
				mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
				AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
						DemoVideoActivity.this);
				builder.setTitle("友情提醒");
				builder.setMessage("当前正处于移动网络状态，继续播放会消耗您的流量，请问是否继续播放？");
				builder.setIcon(R.mipmap.ic_launcher);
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

			// With neither network connected, a toast reports the lost connection and isMobile is
			// set to true.
			if (!success) {
				isMobile = true;
				Toast.makeText(DemoVideoActivity.this, "您的网络连接已中断",
						Toast.LENGTH_LONG).show();
			}
		}
	}

}
