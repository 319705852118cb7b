/*
 * Runs the detail page for one live event: a three-page pager (description, talk, recommendations)
 * with two copies of its tab strip, a header, and a video area whose state depends on the event's
 * status and price. LiveEventCtrl fetches the data and reports back through the LiveEventInterface
 * callbacks here. Playback starts by posting an EVENT_PLAY message with a URL to mEventHandler.
 * Payment runs PayTask on a worker thread and sends its result string back to mHandler.
 * currentIndex records the chosen tab and drives both the tab indicator's offset and what the
 * refresh button reloads.
 */
package com.dalvotra.portal.liveevent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.umeng.analytics.MobclickAgent;
import com.dalvotra.portal.R;
import com.dalvotra.portal.common.share.ShareHelper;
import com.dalvotra.portal.common.tools.CommonTools;
import com.dalvotra.portal.common.tools.ToastTools;
import com.dalvotra.portal.common.util.LogUtil;
import com.dalvotra.portal.liveevent.entity.Comment;
import com.dalvotra.portal.liveevent.entity.LiveEvent;
import com.dalvotra.portal.liveevent.entity.PayResult;
import com.dalvotra.portal.liveevent.fragment.ActivityDescFragment;
import com.dalvotra.portal.liveevent.fragment.FragmentAdapter;
import com.dalvotra.portal.liveevent.fragment.RecommendFragment;
import com.dalvotra.portal.liveevent.fragment.TalkFragment;
import com.dalvotra.portal.liveevent.view.MyScrollView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 直播事件详情页
 */
public class LiveEventActivity extends BaseLiveEventActivity implements
		MyScrollView.ScrollViewListener, LiveEventInterface {
	/**
	 * Tags the message the payment thread posts, so mHandler's switch routes it to the pay-result
	 * branch.
	 */
	private static final int SDK_PAY_FLAG = 1;

	// 直播事件控制器
	private LiveEventCtrl mLiveEventCtrl;
	// 当前选中标签时的位置
	private int currentIndex;
	// Fragment数组
	private List<Fragment> mFragmentList = new ArrayList<Fragment>();
	// ViewPage的适配器
	private FragmentAdapter mFragmentAdapter;
	// 页面名称
	private String mPageName = "直播事件详情页";
	// 直播事件对象
	private LiveEvent mLiveEvent;
	// 广播接收者
	private BroadcastReceiver alarmReceiver;
	// 距直播开始的时间
	private long timeToPlay = 0;
	// ScrollView是否滑动过
	private boolean isScoll = false;
	// 屏幕宽度
	private int screenWidth;
	/**
	 * Built in onCreate with the page name and used only by the share button set up in
	 * refreshDtailOfMain.
	 */
	private ShareHelper mShareHelper;
	int height = 0;
	// 判断是否是向上滑动
	boolean up = false;
	// 记录课件
	private String mUrl = null;
	/**
	 * Private preferences file read for the login state (userId, loginStatus) and the profile
	 * fields copied onto a locally built comment.
	 */
	private SharedPreferences sharedPreferences;
	// 记录分钟
	long time = 0;
	/**
	 * Built with no Looper argument, so it binds to the thread that creates the activity, the main
	 * thread. The payment thread can hand its result here and the view changes below run on the UI
	 * thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// The raw string is the return value of PayTask.pay, posted by alipay().
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					// A successful payment runs the same steps as the free-event branch of
					// refreshDtailOfMain: hide the pay layer, show the buffering spinner, then
					// post EVENT_PLAY with the channel URL. mLiveEvent is set here because
					// alipay() only starts when it is non-null.
					layout_top_pay.setVisibility(View.GONE);
					bufferLayout.setVisibility(View.VISIBLE);
					progressBar.setVisibility(View.VISIBLE);
					buffer_tv.setText("");
					Message msg1=new Message();
					msg1.obj=mLiveEvent.getChannelUrl();;
					msg1.what=EVENT_PLAY;
					mEventHandler.sendMessage(msg1);
				} else {
					// A pending result only shows a toast and leaves the pay layer visible, so the
					// user can still pay again.
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(LiveEventActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						// 判断resultStatus 为非“9000”则代表可能支付失败
						// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
						Toast.makeText(LiveEventActivity.this, "支付失败,请检查您的网络连接和支付宝是否正常",
								Toast.LENGTH_SHORT).show();

					}
				}
				break;
			}
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTabLineWidth();
		initViewPager();
		mShareHelper = new ShareHelper(LiveEventActivity.this, mPageName);
		myScrollView.setScrollViewListener(this);
		sharedPreferences = getSharedPreferences("dalvotra", Context.MODE_PRIVATE);
		// The loading view stays up and the scroll content stays hidden until refreshDtailOfMain
		// reverses both once data arrives.
		loading.setVisibility(View.VISIBLE);
		myScrollView.setVisibility(View.GONE);
		btn_img_refresh.setVisibility(View.GONE);
		// Created last, after the fragments, listeners and preferences exist, because its results
		// come back through this activity's interface methods.
		mLiveEventCtrl = new LiveEventCtrl(this,
				LiveEventActivity.this, mLiveEventId);
		initCommentSendPart();
	}

	/**
	 * Wires the comment send button. A user counts as logged in only when a userId other than -1
	 * and a non-zero loginStatus are both stored. Otherwise the talk fragment handles the login
	 * check.
	 */
	private void initCommentSendPart() {
		Button btnSend = (Button) this.findViewById(R.id.btn_send);
		final EditText mEditComment = (EditText) this.findViewById(R.id.edit_comment);
		btnSend.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				long mUserId = sharedPreferences.getLong("userId", -1);
				// 判断是否登录
				int loginStatus = sharedPreferences.getInt("loginStatus", 0);
				if (mUserId != -1 && loginStatus != 0) {
					// 用户已登录,则评论
					String strComment = mEditComment.getText().toString();
					// Only empty text is rejected; text of only spaces is sent.
					if (strComment == null || "".equals(strComment)) {
						ToastTools.showToast(Toast.makeText(LiveEventActivity.this, "请输入评论信息", Toast.LENGTH_SHORT));
					}else{
						// After the comment is submitted, a matching Comment is built from local
						// data and handed to the fragment, so it shows without reloading the list.
						mTalkFg.addComment(strComment,mUserId + "");
						//美化评论信息
						Comment commentNew = new Comment();
						commentNew.setContent(strComment);
						// Creation time in epoch milliseconds from the device clock, not from the
						// server.
						commentNew.setCreateTime(new Date().getTime());
						commentNew.setCreateUserId(mUserId);
						commentNew.setCreateUserName(sharedPreferences.getString(
								"nickName", "CNC视频用户"));
						commentNew.setPortraitFilePath(sharedPreferences.getString(
								"portraitFilePath", ""));
						mTalkFg.setComment(commentNew);
						mEditComment.setText("");
						// Scrolls to the bottom so the comment just added is in view.
						myScrollView.fullScroll(ScrollView.FOCUS_DOWN);
					}
				} else {
					// 用户未登录，则跳转登录
					mTalkFg.checkLoginStatus();
				}
			}
		});
	}

	/**
	 * 初始化标签动画移动的宽度
	 */
	private void initTabLineWidth() {
		// Sizes the tab indicator to one third of the screen width, e.g. 1080 px gives 360 px. The
		// same LayoutParams object is given to both indicator views, so any later margin change to
		// it moves both.
		DisplayMetrics dpMetrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(dpMetrics);
		screenWidth = dpMetrics.widthPixels;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv
				.getLayoutParams();
		lp.width = screenWidth / 3;
		mTabLineIv.setLayoutParams(lp);
		mTabLineIv1.setLayoutParams(lp);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver only exists if the event was not yet started when it loaded. Reminder
		// cleanup and unregistering are therefore limited to the case where both were set up.
		if (alarmReceiver != null) {
			mLiveEventCtrl.stopRemind(this);
			unregisterReceiver(alarmReceiver);
		}
	}

	/**
	 * Rebinds refresh to page 0, resizes the pager for that page and sets currentIndex before
	 * changing the page. If the page really changes, onPageSelected then also recolors the tabs.
	 * The other two select methods differ only in index and in whether the comment layer shows.
	 */
	public void selectDescTab() {
		btn_img_refresh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshData(0);

			}
		});
		mPageVp.resetHeight(0);
		currentIndex = 0;
		mPageVp.setCurrentItem(currentIndex);
		// 切标签时隐藏评论输入层
		hideCommentLayer();
	}

	public void selectTalkTab() {
		btn_img_refresh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshData(1);

			}
		});
		mPageVp.resetHeight(1);
		currentIndex = 1;
		mPageVp.setCurrentItem(currentIndex);
		// 切到评论标签时显示评论输入层
		showCommentLayer();
	}

	public void selectRecommendTab() {
		btn_img_refresh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshData(2);

			}
		});
		mPageVp.resetHeight(2);
		currentIndex = 2;
		mPageVp.setCurrentItem(currentIndex);
		// 切标签时隐藏评论输入层
		hideCommentLayer();
	}

	/**
	 * The order of the fragments added to the list fixes the page indexes used everywhere else: 0
	 * description, 1 talk, 2 recommendations. Each tab has several click targets (main strip, copy
	 * strip and label text), all routed to the same select method.
	 */
	private void initViewPager() {
		mDescFg = new ActivityDescFragment();
		mTalkFg = new TalkFragment();
		mTalkFg.setmLiveEventId(mLiveEventId,this);
		mRecommendFg = new RecommendFragment();
		mRecommendFg.setLiveEventId(this, mLiveEventId);
		mFragmentList.add(mDescFg);
		mFragmentList.add(mTalkFg);
		mFragmentList.add(mRecommendFg);
		mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),
				mFragmentList);
		mPageVp.setAdapter(mFragmentAdapter);
		mPageVp.setCurrentItem(0);
		mPageVp.resetHeight(0);
		// 切标签时隐藏评论输入层
		hideCommentLayer();
		id_tab_desc_ll_copy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectDescTab();

			}
		});
		id_tab_desc_ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectDescTab();

			}
		});
		id_tab_talk_ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectTalkTab();

			}
		});
		id_tab_talk_ll_copy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectTalkTab();
			}
		});
		mTabTalkTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectTalkTab();

			}
		});
		id_tab_recommend_ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectRecommendTab();

			}
		});
		id_tab_recommend_ll_copy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectRecommendTab();
			}
		});
		mTabRecommendTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectRecommendTab();

			}
		});
		mTabDescTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectDescTab();

			}
		});
		mPageVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float offset,
					int offsetPixels) {
				// Moves the indicator while a drag is in progress. leftMargin is currentIndex
				// times a third of the width, plus or minus the drag fraction of a third. With a
				// 1080 px screen, currentIndex 1 and position 0 at offset 0.25, the margin is
				// -(0.75)*360 + 360 = 90. Pairs not listed, such as currentIndex 2 with position
				// 2, leave the margin unchanged.
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLineIv
						.getLayoutParams();
				LogUtil.error("offset:", offset + "");
				if (currentIndex == 0 && position == 0) {
					lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 3) + currentIndex
							* (screenWidth / 3));
				} else if (currentIndex == 1 && position == 0) {
					lp.leftMargin = (int) (-(1 - offset)
							* (screenWidth * 1.0 / 3) + currentIndex
							* (screenWidth / 3));
				} else if (currentIndex == 1 && position == 1) {
					lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 3) + currentIndex
							* (screenWidth / 3));
				} else if (currentIndex == 2 && position == 1) {
					lp.leftMargin = (int) (-(1 - offset)
							* (screenWidth * 1.0 / 3) + currentIndex
							* (screenWidth / 3));
				}

				mTabLineIv.setLayoutParams(lp);
				mTabLineIv1.setLayoutParams(lp);
			}

			@Override
			public void onPageSelected(int position) {
				// resetTextView greys all six labels and hides the comment layer, so it must run
				// before the switch. The switch then highlights both copies of the selected label
				// and, for page 1, shows the layer again.
				mPageVp.resetHeight(position);
				resetTextView();
				switch (position) {
				case 0:
					mTabDescTv.setTextColor(getResources().getColor(
							R.color.event_title_light_color));
					mTabDescTv1.setTextColor(getResources().getColor(
							R.color.event_title_light_color));
					// 切标签时隐藏评论输入层
					hideCommentLayer();
					break;
				case 1:
					mTabTalkTv.setTextColor(getResources().getColor(
							R.color.event_title_light_color));
					mTabTalkTv1.setTextColor(getResources().getColor(
							R.color.event_title_light_color));
					// 切到评论标签时显示评论输入层
					showCommentLayer();
					break;
				case 2:
					mTabRecommendTv.setTextColor(getResources().getColor(
							R.color.event_title_light_color));
					mTabRecommendTv1.setTextColor(getResources().getColor(
							R.color.event_title_light_color));
					// 切标签时隐藏评论输入层
					hideCommentLayer();
					break;
				default:
					break;
				}
				currentIndex = position;
				// The new refresh listener reads currentIndex when clicked rather than capturing
				// position, so it follows later tab changes too.
				btn_img_refresh.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						refreshData(currentIndex);
					}
				});
			}
		});
		mPageVp.resetHeight(0);
		// The initial refresh binding targets page 0 to match the page set above.
		btn_img_refresh.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshData(0);

			}
		});

	}

	/**
	 * 重置标签显示状态
	 */
	private void resetTextView() {
		mTabDescTv.setTextColor(getResources().getColor(R.color.nf_item));
		mTabTalkTv.setTextColor(getResources().getColor(R.color.nf_item));
		mTabRecommendTv.setTextColor(getResources().getColor(R.color.nf_item));
		mTabDescTv1.setTextColor(getResources().getColor(R.color.nf_item));
		mTabTalkTv1.setTextColor(getResources().getColor(R.color.nf_item));
		mTabRecommendTv1.setTextColor(getResources().getColor(R.color.nf_item));
		// 切标签时隐藏评论输入层
		hideCommentLayer();
	}

	@Override
	public void onScrollChanged(int x, int y, int oldx, int oldy) {
		// Shows or hides layoutTopCopy, the duplicate tab strip, from screen positions. It
		// compares layout_top_content's screen y with layoutTop's screen y plus the scroll offset.
		int location[] = new int[2];
		layoutTopCopy.getLocationOnScreen(location);
		int location1[] = new int[2];
		layoutTop.getLocationOnScreen(location1);
		int location2[] = new int[2];
		layout_top_content.getLocationOnScreen(location2);
		// An increasing scroll offset counts as moving up.
		if (oldy < y) {
			up = true;
		} else {
			up = false;
		}
		int a = location1[1] + y;
		int b = location2[1] + 14;
		int c = location2[1] + 145 - 6;

		LogUtil.error("分割线", "-----------------------------------");
		if (up) {
			LogUtil.error("滑动", "向上滑动");
			LogUtil.error("location2[1]+14", "" + b);
			LogUtil.error("location1[1]+y", "" + a);
			LogUtil.error("结果显示", "location2[1]+14 < (location1[1]+y) ");

			// While moving up, the copy appears once content y + 20 is less than layoutTop y +
			// scroll. While moving down, it hides once content y + 145 is greater. The gap between
			// these two thresholds keeps the copy from flickering near one edge. For example, with
			// layoutTop at 200 and scroll 300, the copy shows once the content's y drops below
			// 480.
			if (location2[1] + 14 + 6 < (location1[1] + y)) {
				if (layoutTopCopy.getVisibility() == View.GONE) {
					layoutTopCopy.setVisibility(View.VISIBLE);
					LogUtil.error("操作", "执行了显示 ");
				}
			} else {
				layoutTopCopy.setVisibility(View.GONE);
			}
		} else {
			LogUtil.error("滑动", "向下滑动");
			LogUtil.error("location2[1]+145", "" + c);
			LogUtil.error("location1[1]+y", "" + a);
			LogUtil.error("结果隐藏", "location2[1]+145 > (location1[1]+y) ");
			if (location2[1] + 145 > (location1[1] + y)) {
				if (layoutTopCopy.getVisibility() == View.VISIBLE) {
					layoutTopCopy.setVisibility(View.GONE);
					LogUtil.error("操作", "执行了隐藏 ");
				}
			} else {
				layoutTopCopy.setVisibility(View.VISIBLE);
			}

		}
		LogUtil.error("分割线", "=====================================");
	}

	/**
	 * Page 0 reloads the cached description URL only after refreshDetailOfDesc has supplied one.
	 * Pages 1 and 2 scroll to the top first, then ask their fragment for fresh data.
	 */
	public void refreshData(int position) {

		if (position == 0) {
			if (mUrl != null) {
				mDescFg.loadUrl(mUrl);
			}
		} else if (position == 1) {
			myScrollView.fullScroll(ScrollView.FOCUS_UP);
			mTalkFg.loadNew();
		} else if (position == 2) {
			myScrollView.fullScroll(ScrollView.FOCUS_UP);
			mRecommendFg.loadNew();
		}

	}

	@Override
	public void refreshDetailOfDesc(String url) {
		// Cached so the refresh button can reload the description later.
		mUrl = url;
		mDescFg.loadUrl(url);

	}

	@SuppressWarnings("deprecation")
	@Override
	public void refreshDtailOfMain(final LiveEvent liveEvent) {

		btn_img_refresh.setVisibility(View.VISIBLE);
		myScrollView.setVisibility(View.VISIBLE);
		loading.setVisibility(View.GONE);
		/**
		 * 刷新区域的属性获取
		 */
		mLiveEvent = liveEvent;
		// 人数显示
		tvPeopleNum.setText(liveEvent.getViewCountName() + "参与");
		// 标题
		tvLiveEventTitle.setText(liveEvent.getName());
		// 点赞数量
		tv_good.setText(liveEvent.getClickLikeCount());
		// 教师设置
		tvTeacher.setText(liveEvent.getSpeakerName());
		tvLivePayDesc.setText("观看直播需要"
				+ liveEvent.getPrice().toString() + "元");
		// Only sets the selected icon; a non-favorite leaves whatever icon is already shown.
		if (liveEvent.isFavorite()) {
			btn_save.setImageResource(R.mipmap.ic_common_collect_select);
		}
		// r is 0 for a free event. BigDecimal.compareTo ignores scale, so a price of 0.00 also
		// counts as free.
		int r=liveEvent.getPrice().compareTo(BigDecimal.ZERO);
		// 判断当前直播事件状态
		if (liveEvent.getLiveEventStatus() == 0) {
			// 视频区默认“缓冲布局”可见
			bufferLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			// 设置默认提示文本信息
			buffer_tv.setText("直播尚未开始");
			// Status 0: the trailer button appears only when a trailer file URL exists. It then
			// plays the CDN URL if present and the file URL if not.
			if (liveEvent.getTrailerFileHttpUrl() != null
					&& !"".equals(liveEvent.getTrailerFileHttpUrl())) {
				btn_boyugao.setVisibility(View.VISIBLE);
				btn_boyugao.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						layout_top_pay.setVisibility(View.GONE);
						bufferLayout.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.VISIBLE);
						buffer_tv.setText("");
						mProgress.setVisibility(View.VISIBLE);
						mCurrPostion.setVisibility(View.VISIBLE);
						mDuration.setVisibility(View.VISIBLE);
						mPlaybtn.setVisibility(View.VISIBLE);
						Message msg = new Message();
						//设置播放地址，优先播放CDN地址
						if(liveEvent.getTrailerCdnUrl() != null && !"".equals(liveEvent.getTrailerCdnUrl())) {
							msg.obj = liveEvent.getTrailerCdnUrl();
						}else {
							msg.obj = liveEvent.getTrailerFileHttpUrl();
						}
						msg.what=EVENT_PLAY;
						// Marks the coming playback as not live, unlike the channel stream.
						isLive = false;
						mEventHandler.sendMessage(msg);

					}
				});
			} else {
				btn_boyugao.setVisibility(View.GONE);
			}
			tvYugaoTag.setBackgroundResource(R.mipmap.img_live_begin);
			tv_not_living_end
					.setText(CommonTools.formatTimeAll(liveEvent.getBeginTime())
							+ " — " + CommonTools.formatTimeAll(liveEvent.getEndTime()));
			tvPeopleNum.setVisibility(View.VISIBLE);
			tv_ing_endtime.setVisibility(View.GONE);
			// ACTION_TIME_TICK arrives once a minute, and time counts the ticks from 0. When the
			// count equals timeToPlay, the event is switched to status 1 and redrawn. For example,
			// timeToPlay 3 fires on the fourth tick. Incrementing afterwards stops it firing
			// again, and the status-1 redraw registers no new receiver.
			timeToPlay = mLiveEventCtrl.getFast(liveEvent.getBeginTime());
			alarmReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (time == timeToPlay) {
						liveEvent.setLiveEventStatus(1);
						refreshDtailOfMain(liveEvent);
						isLive = true;
						time++;
					} else {
						time++;
					}
				}
			};
			IntentFilter mIntentFilter = new IntentFilter();
			mIntentFilter.addAction(Intent.ACTION_TIME_TICK);
			registerReceiver(alarmReceiver, mIntentFilter);
			// 启动提醒
			mLiveEventCtrl.startRemind(this, liveEvent);
			
			//价格为0时隐藏付费层
			if(r==0){
				layout_top_pay.setVisibility(View.GONE);
			}else{
				layout_top_pay.setVisibility(View.VISIBLE);
			}
		} else if (liveEvent.getLiveEventStatus() == 1) {

			tvYugaoTag.setBackgroundResource(R.mipmap.img_live_ing);
			tvPeopleNum.setVisibility(View.VISIBLE);
			tv_ing_endtime.setVisibility(View.GONE);
			tv_not_living_end.setText(CommonTools.formatTimeAll(liveEvent.getBeginTime()) + " — "
					+ CommonTools.formatTimeAll(liveEvent.getEndTime()));
			lay_begin_end_time.setVisibility(View.GONE);
			btn_boyugao.setVisibility(View.GONE);
			//观看价格为0，直接播放
			if(r==0){
				layout_top_pay.setVisibility(View.GONE);
				bufferLayout.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.VISIBLE);
				if (mController.getBackground() != null) {
					mController.getBackground().setAlpha(0);
				}
				buffer_tv.setText("");

				Message msg1=new Message();
				msg1.obj=liveEvent.getChannelUrl();
				msg1.what=EVENT_PLAY;
				mEventHandler.sendMessage(msg1);
			}else{
				// 视频区默认“缓冲布局”可见
				bufferLayout.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				layout_top_pay.setVisibility(View.VISIBLE);
				// 设置默认提示文本信息
				buffer_tv.setText("付费直播");
			}
		} else if (liveEvent.getLiveEventStatus() == 2 || liveEvent.getLiveEventStatus() == 3) {
			
			progressBar.setVisibility(View.GONE);
			buffer_tv.setText("直播已经结束");
			tv_ing_endtime.setVisibility(View.GONE);
			//回顾直播
			if (liveEvent.getLiveEventStatus() == 3) {
				tvYugaoTag.setBackgroundResource(R.mipmap.img_live_back);
			}
			//结束直播
			if (liveEvent.getLiveEventStatus() == 2) {
				tvYugaoTag.setBackgroundResource(R.mipmap.img_live_end);
			}
			btn_boyugao.setVisibility(View.GONE);
			tvPeopleNum.setVisibility(View.VISIBLE);
			layout_top_pay.setVisibility(View.GONE);
			bufferLayout.setVisibility(View.VISIBLE);

			// 有录播地址则播放回放
			if (liveEvent.getLiveEventRecodeUrls() != null
					&& liveEvent.getLiveEventRecodeUrls().size() != 0) {	
					bufferLayout.setVisibility(View.GONE);				
					mProgress.setVisibility(View.VISIBLE);
					mCurrPostion.setVisibility(View.VISIBLE);
					mDuration.setVisibility(View.VISIBLE);
					mPlaybtn.setVisibility(View.VISIBLE);	
				isLive = false;
				mLiveEventRecodeUrls = liveEvent.getLiveEventRecodeUrls();
				Message msg = new Message();
				msg.obj = liveEvent.getLiveEventRecodeUrls().get(0);
				msg.what=EVENT_PLAY;
				mEventHandler.sendMessage(msg);
			}
			
			tv_not_living_end
					.setText(CommonTools.formatTimeAll(liveEvent.getBeginTime())
							+ " — " + CommonTools.formatTimeAll(liveEvent.getEndTime()));
			//价格为0时隐藏付费层
			if(r==0){
				layout_top_pay.setVisibility(View.GONE);
			}else{
				layout_top_pay.setVisibility(View.VISIBLE);
			}
		}
		// 收藏
		btn_save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mLiveEventCtrl.save(LiveEventActivity.this,liveEvent, btn_save);
			}
		});
		// 点赞
		btn_good.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The icon only changes when the controller reports back through good().
				mLiveEventCtrl.good(liveEvent.getLiveEventId());

			}
		});
		// 分享
		btn_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sharing needs a non-empty introduction; without one a toast explains the share
				// cannot be made.
				if(liveEvent != null) {
					if(liveEvent.getIntroduce() != null && !"".equals(liveEvent.getIntroduce())) {
						MobclickAgent.onEvent(LiveEventActivity.this,
								"videoShareCount");
						mShareHelper.startToShareInfo(30007, liveEvent.getLiveEventId(), liveEvent.getName(),liveEvent.getIntroduce() , mThumbPicUrl);
					}else {
						ToastTools.showToast(Toast.makeText(LiveEventActivity.this, "抱歉，数据异常，您无法分享该内容", Toast.LENGTH_SHORT));
					}
				}else {
					MobclickAgent.onEvent(LiveEventActivity.this,
							"videoShareCount");
					mShareHelper.startToShareInfo(30007, 0, "", liveEvent.getIntroduce(), mThumbPicUrl);
				}
				
			}
		});

		// 教师信息
		if (liveEvent.getSpeakerName() == null
				|| "".equals(liveEvent.getSpeakerName())) {
			layout_top_teacher.setVisibility(View.GONE);
		}
		btnShowTeacherDesc.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap toggles the speaker page. Every time it opens, the URL is loaded again,
				// and the WebViewClient keeps followed links inside this WebView.
				if (wbTeahcerdesc.getVisibility() == View.GONE) {
					wbTeahcerdesc.setVisibility(View.VISIBLE);
					wbTeahcerdesc.loadUrl(liveEvent.getSpeakerFileHttpUrl());
					wbTeahcerdesc.setWebViewClient(new WebViewClient() {
						@Override
						public boolean shouldOverrideUrlLoading(WebView view,
								String url) {
							// 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
							view.loadUrl(url);
							return true;
						}
					});
				} else {
					wbTeahcerdesc.setVisibility(View.GONE);
				}

			}
		});
		layout_top_teacher.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (wbTeahcerdesc.getVisibility() == View.GONE) {
					wbTeahcerdesc.setVisibility(View.VISIBLE);
					wbTeahcerdesc.loadUrl(liveEvent.getSpeakerFileHttpUrl());
					wbTeahcerdesc.setWebViewClient(new WebViewClient() {
						@Override
						public boolean shouldOverrideUrlLoading(WebView view,
								String url) {
							// 返回值是true的时候控制去WebView打开，为false调用系统浏览器或第三方浏览器
							view.loadUrl(url);
							return true;
						}
					});
				} else {
					wbTeahcerdesc.setVisibility(View.GONE);
				}
			}
		});
		// 支付
		btn_pay_button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no stored user the id sent is "-1". The controller answers through pay(),
				// which starts the Alipay flow.
				Long mUserId =  sharedPreferences.getLong("userId", -1) ;
				mLiveEventCtrl.pay(mUserId + "",
						liveEvent.getLiveEventId(), 14);
			}
		});

	}

	@Override
	public void refreshDtailOfError(int code) {
		// Only 206 and 500 are forwarded, as message codes for mEventHandler; any other code is
		// ignored.
		if (code == 206) {
			Message msg1 = new Message();
			msg1.what = 206;
			mEventHandler.sendMessage(msg1);
		}
		if (code == 500) {
				Message msg1 = new Message();
				msg1.what = 500;
				mEventHandler.sendMessage(msg1);

		}
	}

	@Override
	public void pay(String payOrder) {
		alipay(payOrder);
	}

	@Override
	public void good(boolean result) {
		// Only a true result updates the icon; false leaves it as it was.
		if (result) {
			btn_good.setImageResource(R.mipmap.icon_good_yes);
		}
	}

	/**
	 * PayTask.pay blocks until the payment flow ends, so it runs on a new thread, and its result
	 * reaches the UI only through mHandler. Nothing happens if no event has been loaded yet.
	 */
	private void alipay(final String payInfo) {
		if (mLiveEvent != null) {
			Runnable payRunnable = new Runnable() {

				@Override
				public void run() {
					PayTask alipay = new PayTask(LiveEventActivity.this);
					String result = alipay.pay(payInfo, true);
					Message msg = new Message();
					msg.what = SDK_PAY_FLAG;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			};
			Thread payThread = new Thread(payRunnable);
			payThread.start();
		}
	}

	// 隐藏顶栏下方的评论输入层
	public void hideCommentLayer() {
		// mPosiShow is kept in step with the input layer's visibility: -1 hidden, 1 shown.
		mPosiShow = -1;
		layout_bottom.setVisibility(View.GONE);
	}

	// 显示顶栏下方的评论输入层
	public void showCommentLayer() {
		mPosiShow = 1;
		layout_bottom.setVisibility(View.VISIBLE);
		
	}
}
