/*
 * Shows one program's content list with a header above it that can hold an image carousel and a
 * strip of live-channel cards. On start it fetches the first page through RefreshTask, which also
 * saves the raw JSON reply in CacheDB; with no network it replays that saved reply through
 * GetCacheTask instead. Both tasks map each item's content type to a row type for the list style
 * and fill the carousel and live lists. Scrolling to the end runs GetMoreTask, which appends the
 * next page. A tap on a live card that needs checking runs checkPermission, which opens the live
 * screen, a login dialog or a notice.
 */
package com.dalvotra.portal.common.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.dalvotra.portal.R;
import com.dalvotra.portal.common.adapter.CommonListAdapter;
import com.dalvotra.portal.common.adapter.CommonProgramListAdapter;
import com.dalvotra.portal.common.db.CacheDB;
import com.dalvotra.portal.common.dialog.CommonDialog;
import com.dalvotra.portal.common.entity.Cache;
import com.dalvotra.portal.common.entity.CheckPermission;
import com.dalvotra.portal.common.entity.Content;
import com.dalvotra.portal.common.entity.LiveChannel;
import com.dalvotra.portal.common.entity.Promotion;
import com.dalvotra.portal.common.entity.PromotionItem;
import com.dalvotra.portal.common.share.ShareHelper;
import com.dalvotra.portal.common.tools.CommonTools;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portal.registerLogin.activities.LoginActivity;
import com.dalvotra.portal.search.activity.SearchActivity;
import com.dalvotra.portallibrary.carousel.Carousel;
import com.dalvotra.portallibrary.carousel.CarouselImageAdapter;
import com.dalvotra.portallibrary.internet.OKHttpUtil;
import com.dalvotra.portallibrary.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements the XListView refresh and load-more callbacks and its scroll listener, so this one
 * object drives paging and also the pause check in onScroll.
 */
public class CommonProgramDetailActivity extends Activity implements
		XListView.IXListViewListener, XListView.OnXScrollListener {

	/**
	 * Passed to the adapter, the share helper and analytics, and sent as mPageName + "_1" with
	 * carousel clicks; MyReceiver compares a broadcast's pageName against the same literal text.
	 */
	public static final String mPageName = "栏目详情页";

    /**
     * Parse buffer for the latest page. RefreshTask and GetCacheTask replace it with the Gson
     * result, and the delayed runnable in their onPostExecute reads whatever it holds when that
     * runnable runs 1500 ms later.
     */
    private List<Content> tempContentlist = new ArrayList<Content>();
	/**
	 * Rows shown by the list. This same instance is handed to every CommonProgramListAdapter built
	 * here, so it is cleared and refilled in place by CommonTools.dataProcess rather than
	 * replaced; MyReceiver casts its items to Content.
	 */
	private List mContentlist = new ArrayList();
	/**
	 * Filled by dataProcess together with mContentlist and shared with each adapter in the same
	 * way.
	 */
	private List<Integer> mTypelist = new ArrayList<Integer>();

	private XListView mProgramDetailXlv;
	private CommonProgramListAdapter mCommonListAdapter;

	private RelativeLayout mCommonLoadingRl;
	private RelativeLayout mProgramDetailBackBarRl;
	private TextView mProgramDetailTitleTv;
	private TextView mProgramDetailNoDataTv;
	private RelativeLayout mCommonNodataRl;
	private View mCommonChannelHeaderview;

	/**
	 * Read from the entranceId extra (default 0) and used in every request URL and in the cache
	 * key, for example id 42 gives key 42_1.
	 */
	private int mProgramId = -1;
	/**
	 * Next page to request. RefreshTask resets it to 1, posts 1, and raises it to 2 on a code-200
	 * reply, but drops it back to 1 when content is an empty array. GetMoreTask posts the current
	 * value and follows the same up-then-down rule, so an empty page is asked for again next time.
	 */
	private int mPageIndex = 1;
	/**
	 * Taken from data.timestamp of the first page, whether live or cached, and posted unchanged
	 * with every GetMoreTask request.
	 */
	private long mTimestamp = 0;
	/**
	 * Expected page size from the listPageSize extra, also passed to dataProcess. A page shorter
	 * than this clears mLoadMore; with the default 0 only an empty page does, because no size is
	 * below 0.
	 */
	private int mProgramListPageSize = 0;
	/**
	 * List style from the listStyle extra. Styles 1, 2 and 3 each have their own content-type to
	 * row-type mapping in the three tasks; any other value leaves the types as Gson parsed them.
	 * Style 1 also makes MyReceiver ignore favorite updates.
	 */
	private int mProgramListStyle = 0;
	/**
	 * Cleared once a page comes back short or empty; after that, each GetMoreTask that finishes
	 * shows the end-of-list toast.
	 */
	private boolean mLoadMore = true;
	/**
	 * Written in the background by RefreshTask and GetCacheTask and read in their onPostExecute.
	 * It is true only for a code-200 reply whose content or promotion is not an empty array.
	 */
	private boolean mRefreshSuceess = false;
	private boolean mNetStatus = false;
	private String mProgramTitle;
	private int visibleLastIndex = 0; // 最后的可视项索引
	private int visibleItemCount; // 当前窗口可见项总数
	private ArrayList<String> mDateTag = new ArrayList<String>(); // 时间戳标识
	private LinearLayout mCommonTempLivingPromotionContainerLl;

	private LinearLayout mCommonCarouselContainerLl;
	private CarouselImageAdapter mCarouselImageAdapter;

	/**
	 * The Content returned by the last dataProcess call. GetMoreTask puts it at index 0 of the
	 * next page before mapping types, and every full reload resets it.
	 */
	private Content lastContext = null;
	/**
	 * Live channels taken from the promotion with styleType 7; they drive the card strip in the
	 * header.
	 */
	List<LiveChannel> mTempLiveChannelPromotionItemlist = new ArrayList<LiveChannel>();
	/**
	 * All promotions from the last reply whose promotion field was not an empty array. Only
	 * styleType 1 (carousel) and styleType 7 (live) are read.
	 */
	List<Promotion> mPromotionlist = new ArrayList<Promotion>();
	/**
	 * Items of the styleType 1 promotion. Index i lines up with mImgList, mCarouselTitle,
	 * mCarouselTitle2 and mCarouselTag, and carousel clicks pass this list with the wrapped index
	 * to CommonTools.toActivity.
	 */
	List<PromotionItem> mCarouselPromotionItemlist = new ArrayList<PromotionItem>();

	private LayoutInflater inflater;
	private ShareHelper mShareHelper;

	private Carousel mCarousel = null;
	private TextView mCarouselTitleTv, mCarouselTitleTv2, mCarouselTagTv;
	/**
	 * Carousel image URLs. This list is the carousel adapter's data and also sets how many
	 * indicator dots there are.
	 */
	private ArrayList<String> mImgList = new ArrayList<String>();
	private ArrayList<String> mCarouselTitle = new ArrayList<String>();
	private ArrayList<String> mCarouselTitle2 = new ArrayList<String>();
	private ArrayList<String> mCarouselTag = new ArrayList<String>();
	/**
	 * One indicator ImageView per image, rebuilt by InitFocusIndicatorContainer and indexed by the
	 * wrapped carousel position.
	 */
	private ArrayList<ImageView> mPortImg = new ArrayList<ImageView>();
	private LinearLayout mFocusIndicatorContainerLl = null,mCarouselTagLl;
	/**
	 * Dot currently highlighted, so the selection listener can restore it before highlighting the
	 * new one; it goes back to 0 whenever the dots are rebuilt.
	 */
	private int mPreSelImgIndex = 0;

	/**
	 * Id, picture and channel of the tapped live card, stored just before checkPermission starts.
	 * Its URL and its onPostExecute read these fields, so a later tap replaces what a running
	 * check will use.
	 */
	private long mLiveId = -1L;
	private String mLivePic = "";
	private LiveChannel mLiveChannel;

	/**
	 * Set when the server answers code 206. The onPostExecute of both network tasks then hides the
	 * list and shows the no-data panel with the offline text.
	 */
	private boolean mDelete = false;

	/**
	 * Private preferences that hold the token, the logout flag, loginStatus, hideSlidingMenu and
	 * the stored window width.
	 */
	private SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLoadMore = true;
		// Creates the CacheDB singleton before any task runs; RefreshTask and GetCacheTask then
		// use the static CacheDB.mCacheDB.
		CacheDB.getInstance(this);
		mRefreshSuceess = false;

		setContentView(R.layout.activity_program_detail);

		sharedPreferences = getSharedPreferences("dalvotra",
				Context.MODE_PRIVATE);

		// initViews has to come before the receiver and the tasks, because they read mProgramId,
		// mProgramListStyle and the views it looks up.
		initViews();

		// Registered here and unregistered in onDestroy; it handles favorite updates and the move
		// action.
		mReceiver=new MyReceiver();
		IntentFilter myIntentFilter=new IntentFilter();
		myIntentFilter.addAction("com.xhsx.android.USER_ACTION");
		myIntentFilter.addAction("move");
		registerReceiver(mReceiver, myIntentFilter);

		// With a network, the first page is fetched and cached; without one, the last cached reply
		// for this program is shown together with a no-network toast. Pull-to-load is off in both
		// branches, and reaching the end of the list calls onLoadMore from onScrollStateChanged
		// instead.
		mNetStatus = CommonTools.checkNetStatus(CommonProgramDetailActivity.this);
		if (mNetStatus) {
			mProgramDetailXlv.setPullLoadEnable(false);
			new RefreshTask().execute();
		} else {
			mProgramDetailXlv.setPullLoadEnable(false);
			new GetCacheTask().execute();
			Toast.makeText(CommonProgramDetailActivity.this, "网络没有连接", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Reads the launch extras, looks up the views, sets a first, empty adapter over mContentlist
	 * and mTypelist, and wires the back bar, the retry panel and the list listeners. The channel
	 * header is inflated with no parent and attached through addHeaderView, so its child views are
	 * found through mCommonChannelHeaderview rather than findViewById.
	 */
	private void initViews() {
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mCommonChannelHeaderview = inflater.inflate(
				R.layout.headerview_common_channel_content, null);

		mShareHelper = new ShareHelper(CommonProgramDetailActivity.this,
				mPageName);

		mProgramId = getIntent().getIntExtra("entranceId", 0);
		mProgramListStyle = getIntent().getIntExtra("listStyle", 0);
		mProgramTitle = getIntent().getStringExtra("programTitle");
		mProgramListPageSize = getIntent().getIntExtra("listPageSize", 0);

		mCommonLoadingRl = (RelativeLayout) findViewById(R.id.rl_program_detail_loading);
		mCommonLoadingRl.setVisibility(View.VISIBLE);

		mProgramDetailXlv = (XListView) findViewById(R.id.xlv_program_detail_content);

		mCommonNodataRl = (RelativeLayout) findViewById(R.id.rl_program_detail_nodata);
		mProgramDetailNoDataTv = (TextView) findViewById(R.id.tv_program_detail_nodata);

		// Turns on the list's search entry, which opens SearchActivity.
		mProgramDetailXlv.showSearch();
		mProgramDetailXlv.onSearch(CommonProgramDetailActivity.this,
				SearchActivity.class);

		mProgramDetailTitleTv = (TextView) findViewById(R.id.tv_program_activity_title);
		mProgramDetailTitleTv.setText(mProgramTitle);
		mProgramDetailBackBarRl = (RelativeLayout) findViewById(R.id.rl_program_activity_back_bar);
		mCommonListAdapter = new CommonProgramListAdapter(
				CommonProgramDetailActivity.this,
				CommonProgramDetailActivity.this, mContentlist, mTypelist,
				mPageName, mShareHelper, mProgramDetailXlv, mProgramId);
		mCommonListAdapter.setProgramTitle(mProgramTitle);
		mProgramDetailXlv.setAdapter(mCommonListAdapter);

		// Item clicks go to ListClickListener, which turns the list position into an index of
		// mContentlist.
		ListClickListener mListClickListener = new ListClickListener();
		mProgramDetailXlv.setOnItemClickListener(mListClickListener);

		mProgramDetailXlv.setPullRefreshEnable(true);
		mProgramDetailXlv.setPullLoadEnable(false);
		mProgramDetailXlv.setOnScrollListener(this);
		mProgramDetailXlv.setDividerHeight(1);

		mProgramDetailXlv.setXListViewListener(this);

		// Writes hideSlidingMenu=false to preferences before the screen closes.
		mProgramDetailBackBarRl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Editor editor = sharedPreferences.edit();
				editor.putBoolean("hideSlidingMenu", false);
				editor.commit();
				CommonProgramDetailActivity.this.finish();
			}
		});

		// Tapping the no-data panel shows the loading panel again and retries the network load.
		mCommonNodataRl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mCommonLoadingRl.setVisibility(View.VISIBLE);
				mCommonNodataRl.setVisibility(View.GONE);
				new RefreshTask().execute();
			}
		});

		mCommonTempLivingPromotionContainerLl = (LinearLayout) mCommonChannelHeaderview
				.findViewById(R.id.ll_temp_living);

		mFocusIndicatorContainerLl = (LinearLayout) mCommonChannelHeaderview
				.findViewById(R.id.ll_common_focus_indicator_container);
		mCommonCarouselContainerLl = (LinearLayout) mCommonChannelHeaderview
				.findViewById(R.id.ll_common_carousel_container);

		// The header view with the carousel and live strip is added here, once, ahead of the
		// content rows.
		mProgramDetailXlv.addHeaderView(mCommonChannelHeaderview);
	}

	/**
	 * 创建焦点指示器列表布局
	 */
	private void InitFocusIndicatorContainer() {
		// Rebuilds the dot row from scratch. It clears mPortImg and the container, resets
		// mPreSelImgIndex to 0, then adds one unselected dot per image with the image index as the
		// view id. The row is shown only for two or more images; with one or none it is INVISIBLE,
		// which keeps its space in the layout. An exception is printed, and the row stays as far
		// as it was built.
		try {
			mPortImg.clear();
			mPreSelImgIndex = 0;
			mFocusIndicatorContainerLl.removeAllViews();
			for (int i = 0; i < mImgList.size(); i++) {
				ImageView localImageView = new ImageView(this);
				localImageView.setId(i);
				ImageView.ScaleType localScaleType = ImageView.ScaleType.FIT_XY;
				localImageView.setScaleType(localScaleType);
				// -2 is WRAP_CONTENT for both sides; the 15 px right padding spaces out the dots.
				LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-2, -2);
				localImageView.setLayoutParams(localLayoutParams);
				localImageView.setPadding(0, 0, 15, 0);
				localImageView.setImageResource(R.mipmap.ic_carousel);
				mPortImg.add(localImageView);
				mFocusIndicatorContainerLl.addView(localImageView);
			}
			if (mImgList.size() > 1) {
				mFocusIndicatorContainerLl.setVisibility(View.VISIBLE);
			} else {
				mFocusIndicatorContainerLl.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wires the header carousel to mImgList and its parallel title, summary and tag lists, so it
	 * runs only after a task has filled them. The adapter and the dots are recreated on each call.
	 * The listeners set here read the lists and mCarouselPromotionItemlist when an event arrives,
	 * not when they are set.
	 */
	private void initCarousel() {
		mCarouselImageAdapter = new CarouselImageAdapter(
				CommonProgramDetailActivity.this, mImgList);
		mCarouselTitleTv = (TextView) mCommonChannelHeaderview
				.findViewById(R.id.tv_common_carousel_title);
		mCarouselTitleTv2 = (TextView) mCommonChannelHeaderview
				.findViewById(R.id.tv_common_carousel_title2);
		mCarouselTagTv = (TextView) mCommonChannelHeaderview
				.findViewById(R.id.tv_common_carousel_tag);
		mCarouselTagLl = (LinearLayout) mCommonChannelHeaderview
				.findViewById(R.id.ll_common_carousel_tag);
		InitFocusIndicatorContainer();
		mCarousel = (Carousel) mCommonChannelHeaderview
				.findViewById(R.id.common_carousel);

		ViewGroup.LayoutParams params = mCarousel
				.getLayoutParams();
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) params;

		for (int i = 0; i < mPromotionlist.size(); i++) {
			// Only the first styleType 1 promotion sets the height. Its width-to-height ratio
			// scales the screen width, so width 1080 with ratio 16:9 gives 1080/16*9 = 607 px.
			// Without a ratio the height is 690/1080 of the width, which is 460 px on a 720 px
			// screen.
			if (mPromotionlist.get(i).getStyleType() == 1) {
				 {
					// The screen width is kept in a shared static. While it is 0, the stored
					// WindowsWidth preference is used, or 1080 if none was saved.
					if (XinHuaPortalConstants.mWindowsWidth == 0) {
						XinHuaPortalConstants.mWindowsWidth = sharedPreferences.getInt("WindowsWidth", 1080);
					}

					if (mPromotionlist.get(i).getPictureNormalWidthRatio() != null && mPromotionlist.get(i).getPictureNormalHeightRatio() != null)  {
						float mWidth = mPromotionlist.get(i).getPictureNormalWidthRatio() *1.0f;
						float mHeight = mPromotionlist.get(i).getPictureNormalHeightRatio() *1.0f;
						linearParams.height = (int)(XinHuaPortalConstants.mWindowsWidth/mWidth*mHeight);
					} else {
						linearParams.height = (int) (XinHuaPortalConstants.mWindowsWidth / 1080.0 * 690);
					}
				}
				break;
			}
		}

		// With no styleType 1 promotion, the carousel keeps the height it already had.
		mCarousel.setLayoutParams(linearParams);
		mCarousel.setAdapter(mCarouselImageAdapter);

		// Carousel.timer is static, so a timer that is already running is not started again.
		// Auto-advance every 4000 ms starts only when mPromotionlist holds more than one
		// promotion.
		if (Carousel.timer == null && mPromotionlist.size() > 1) {
			mCarousel.startCarousel(true, 4000, 4000);
		}

		mCarousel.setFocusable(true);

		if (mPromotionlist.size() > 1) {
			// A finger going down or moving stops auto-advance, and release restarts it when no
			// timer exists. Returning false leaves the touch for the carousel itself to handle.
			mCarousel.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {// 抬起
						if (Carousel.timer == null) {
							mCarousel.startCarousel(true, 4000, 4000);
						}
					} else if (event.getAction() == MotionEvent.ACTION_DOWN) {// 按下
						Carousel.stopCarousel();
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						Carousel.stopCarousel();
					}
					return false;
				}
			});
		}

		mCarousel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is wrapped by the image count, so position 7 with 3 images gives
				// item 1. A tap for which isFastDoubleClick returns true is ignored.
				int mCurrentItem = position % mImgList.size();
				if (!CommonTools.isFastDoubleClick()) {
					CommonTools.toActivity(CommonProgramDetailActivity.this,
							mCarouselPromotionItemlist, mCurrentItem, false, mPageName + "_1", mProgramId);
				}
			}
		});

		mCarousel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int selIndex, long arg3) {

				// Does nothing until both the dots and the images exist. Otherwise it restores the
				// previous dot, highlights the wrapped index, shows that item's title, and
				// remembers the index for the next selection.
				if (mPortImg.size() != 0 && mImgList.size() != 0) {
					int mCurrentItem = selIndex % mImgList.size();

					mPortImg.get(mPreSelImgIndex).setImageResource(
							R.mipmap.ic_carousel);
					mPortImg.get(mCurrentItem).setImageResource(
							R.mipmap.ic_carousel_foucs);

					mCarouselTitleTv.setText(mCarouselTitle
							.get(mCurrentItem));

					// A non-empty summary becomes a second title at 17 sp, with 6 px under the
					// first title. Otherwise the summary's text size drops to 0 and the padding
					// goes, so that line shows nothing.
					if (mCarouselTitle2.get(mCurrentItem) != null && !mCarouselTitle2.get(mCurrentItem).equals("")) {
						mCarouselTitleTv.setPadding(0,0,0, 6);
						mCarouselTitleTv2.setTextSize(17);
						mCarouselTitleTv2.setText(mCarouselTitle2
								.get(mCurrentItem));
					} else  {
						mCarouselTitleTv.setPadding(0,0,0, 0);
						mCarouselTitleTv2.setTextSize(0);
					}

					// The tag box and its text are shown only when the item's tips text is
					// non-empty; otherwise both are GONE.
					if (mCarouselTag.get(mCurrentItem) != null && !mCarouselTag.get(mCurrentItem).equals("")) {
						mCarouselTagLl.setVisibility(View.VISIBLE);
						mCarouselTagTv.setVisibility(View.VISIBLE);
						mCarouselTagTv.setText(mCarouselTag
								.get(mCurrentItem));
					} else  {
						mCarouselTagLl.setVisibility(View.GONE);
						mCarouselTagTv.setVisibility(View.GONE);
					}

					mPreSelImgIndex = mCurrentItem;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		mCarouselImageAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_special_detail, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Pull-to-refresh callback. With a network it reloads page 1 through RefreshTask; without one
	 * it shows the no-network toast and onLoad ends the pull indicator at once.
	 */
	@Override
	public void onRefresh() {
		mNetStatus = CommonTools.checkNetStatus(CommonProgramDetailActivity.this);
		if (mNetStatus) {
			mProgramDetailXlv.setPullLoadEnable(false);
			new RefreshTask().execute();
		} else {
			Toast.makeText(CommonProgramDetailActivity.this, "网络没有连接",
					Toast.LENGTH_SHORT).show();
			onLoad();
		}
	}

	/**
	 * Reached from onScrollStateChanged to fetch the next page. Without a network it shows a toast
	 * and stops the indicators.
	 */
	@Override
	public void onLoadMore() {
		mNetStatus = CommonTools.checkNetStatus(CommonProgramDetailActivity.this);
		if (mNetStatus) {
			new GetMoreTask().execute();
		} else {
			Toast.makeText(CommonProgramDetailActivity.this, "网络没有连接",
					Toast.LENGTH_SHORT).show();
			onLoad();
		}
	}

	/**
	 * Ends both the refresh and the load-more indicator; it is called when a load finishes
	 * successfully or cannot start.
	 */
	private void onLoad() {
		mProgramDetailXlv.stopRefresh();
		mProgramDetailXlv.stopLoadMore();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	/**
	 * Calls the adapter's saveTime on every pause and ends the analytics page session that
	 * onResume began.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mCommonListAdapter.saveTime();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	/**
	 * Counts the click in analytics under the program title, then opens the content unless
	 * isFastDoubleClick returns true. position - 2 turns the list position into an index of
	 * mContentlist, so position 2 maps to entry 0; the header view from initViews is among the
	 * rows ahead of the content.
	 */
	class ListClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("programName", mProgramTitle);
			MobclickAgent.onEvent(CommonProgramDetailActivity.this, "ProgramContentCount",
					map);

			if (!CommonTools.isFastDoubleClick()) {
				CommonTools.toActivity(CommonProgramDetailActivity.this,
						mContentlist, position - 2, false, mPageName,
						mProgramId);
			}
		}
	}

	/**
	 * Loads page 1 from the network. doInBackground writes the parsed results into the activity's
	 * fields (page index, timestamp, content, promotions, flags) instead of returning them, and
	 * onPostExecute reads them back on the main thread. The String[] result is always null.
	 */
	private class RefreshTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			// Each refresh starts again from page 1 with an emptied parse buffer.
			mPageIndex = 1;

			tempContentlist.clear();

			String url = "https://portal-server.example/portal-webApp/phone/content_link/" + mProgramId + "/tablist";

			// The form carries the page index and the current shared token.
			RequestBody formBody = new FormEncodingBuilder()
					.add("pageIndex", mPageIndex + "").add("token", XinHuaPortalConstants.mToken)
					.build();
			Request request = new Request.Builder().url(url).post(formBody).build();
			Response response = null;
			// A network exception leaves response null. A non-success reply has its body closed.
			// In both cases result stays null, which ends in the no-data panel.
			try {
				response = OKHttpUtil.mOkHttpClient.newCall(request).execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
			String result = null;
			if (null != response && response.isSuccessful()) {
				try {
					result = response.body().string();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				result = null;
				if (null != response) {
					try {
						response.body().close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			if (result != null) {
				Log.i("zp111", "result received");

				try {
					JSONObject mainJsonObject = new JSONObject(result);
					// 200 is success, 206 means the program was taken down, and any other code
					// counts as a failed refresh.
					int code = mainJsonObject.getInt("code");
					if (code == 200) {

						mDelete = false;

						mPageIndex = mPageIndex + 1;
						Log.d("zp", "code:" + code);

						// optBoolean gives false when the key is absent, so on every code-200
						// reply the stored logout flag takes the reply's value or false.
						Boolean logout = mainJsonObject.optBoolean("logout");
						if (logout != null) {
							XinHuaPortalConstants.mIsLogout = logout;
							Editor editor = sharedPreferences.edit();
							editor.putBoolean("logout", XinHuaPortalConstants.mIsLogout);
							editor.commit();
						}

						// A non-empty token in the reply replaces the shared token and is saved to
						// preferences for later requests.
						String token = mainJsonObject.optString("token");
						if (!token.equals("")) {
							XinHuaPortalConstants.mToken = token;
							Log.i("zp111", "Token updated");
							Editor editor = sharedPreferences.edit();
							editor.putString("token", XinHuaPortalConstants.mToken);
							editor.commit();
						}

						// 解析data
						String data = mainJsonObject.optString("data");
						Log.d("zp", "data:" + data);
						// The data field is parsed as an object. A missing timestamp in it makes
						// getLong throw, which lands in the catch and marks the refresh failed.
						JSONObject dataJsonObject = new JSONObject(data);

						// 解析timestamp
						mTimestamp = dataJsonObject.getLong("timestamp");
						Log.d("zp", "mTimestamp:" + mTimestamp);

						String content = dataJsonObject.optString("content");

						Log.d("zp", "content!=null:" + content);

						// Emptiness is tested against the literal text "[]". When it matches, no
						// types are mapped and the page index goes back to 1.
						if (!content.equals("[]")) {
							// 解析content
							Gson mGson = new Gson();

							tempContentlist = mGson
									.fromJson(
											content,
											new TypeToken<List<Content>>() {
											}.getType());

							Log.d("zp", "content1111!=null:" + tempContentlist.size());

							// Date-row de-duplication starts over on each refresh. GetMoreTask
							// keeps adding to the same list, so a date title already seen on an
							// earlier page gets -1 later.
							mDateTag.clear();

							// Style 1: content type 7 becomes row type 10, 14 becomes 20, and
							// anything other than 7, 13 and 14 becomes 5. Type 13 is keyed by
							// programId_title. Its first occurrence gets 18, or 19 at index 0, and
							// repeats get -1. For example, type-13 rows titled A, B, A at indexes
							// 0, 3 and 5 get 19, 18 and -1.
							if (mProgramListStyle == 1) {
								for (int i = 0; i < tempContentlist.size(); i++) {
									if (tempContentlist.get(i).getContentType() == 7 || tempContentlist.get(i).getContentType() == 13 || tempContentlist.get(i).getContentType() == 14) {
										if (tempContentlist.get(i).getContentType() == 7) {
											tempContentlist.get(i).setType(10);
										} else if (tempContentlist.get(i).getContentType() == 14) {
											tempContentlist.get(i).setType(20);
										} else if (tempContentlist.get(i).getContentType() == 13) {
											if (!mDateTag.contains(mProgramId+"_"+tempContentlist.get(i).getTitle())) {
												mDateTag.add(mProgramId+"_"+tempContentlist.get(i).getTitle());
												tempContentlist.get(i).setType(18);
												if (i == 0) {
													tempContentlist.get(i).setType(19);
												}
											} else {
												tempContentlist.get(i).setType(-1);
											}
										}
									} else {
										tempContentlist.get(i).setType(5);
									}
								}
							} else if (mProgramListStyle == 3) {
								for (int i = 0; i < tempContentlist.size(); i++) {
									if (tempContentlist.get(i).getContentType() == 6 || tempContentlist.get(i).getContentType() == 5) {
										tempContentlist.get(i).setType(11);
									} else if (tempContentlist.get(i).getContentType() == 1) {
										tempContentlist.get(i).setType(3);
									} else if (tempContentlist.get(i).getContentType() == 14) {
										tempContentlist.get(i).setType(20);
									} else if (tempContentlist.get(i).getContentType() == 4) {
										tempContentlist.get(i).setType(12);
									} else if (tempContentlist.get(i).getContentType() == 2) {
										tempContentlist.get(i).setType(15);
									} else if (tempContentlist.get(i).getContentType() == 7) {
										tempContentlist.get(i).setType(10);
									} else if (tempContentlist.get(i).getContentType() == 13) {
										if (!mDateTag.contains(mProgramId+"_"+tempContentlist.get(i).getTitle())) {
											mDateTag.add(mProgramId+"_"+tempContentlist.get(i).getTitle());
											tempContentlist.get(i).setType(19);
										} else {
											tempContentlist.get(i).setType(-1);
										}
									}
								}
							} else if (mProgramListStyle == 2) {
								for (int i = 0; i < tempContentlist.size(); i++) {
									if (tempContentlist.get(i).getContentType() == 6) {
										tempContentlist.get(i).setType(4);
									} else if (tempContentlist.get(i).getContentType() == 1) {
										tempContentlist.get(i).setType(1);
									} else if (tempContentlist.get(i).getContentType() == 4) {
										tempContentlist.get(i).setType(6);
									} else if (tempContentlist.get(i).getContentType() == 14) {
										tempContentlist.get(i).setType(20);
									} else if ((tempContentlist.get(i).getContentType() == 3 || tempContentlist.get(i).getContentType() == 5) && tempContentlist.get(i).getPicture01HttpUrl() != null) {
										tempContentlist.get(i).setType(7);
									} else if ((tempContentlist.get(i).getContentType() == 3 || tempContentlist.get(i).getContentType() == 5) && tempContentlist.get(i).getPicture01HttpUrl() == null) {
										tempContentlist.get(i).setType(2);
									} else if (tempContentlist.get(i).getContentType() == 2) {
										tempContentlist.get(i).setType(14);
									} else if (tempContentlist.get(i).getContentType() == 7) {
										tempContentlist.get(i).setType(10);
									} else if (tempContentlist.get(i).getContentType() == 13) {
										if (!mDateTag.contains(mProgramId+"_"+tempContentlist.get(i).getTitle())) {
											mDateTag.add(mProgramId+"_"+tempContentlist.get(i).getTitle());
											tempContentlist.get(i).setType(18);
											if (i == 0) {
												tempContentlist.get(i).setType(19);
											}
										} else {
											tempContentlist.get(i).setType(-1);
										}
 									}
 								}
							}
						} else {
							mPageIndex = mPageIndex - 1;
						}

						// A page shorter than the expected size ends paging, for example 7 items
						// with a page size of 10. An empty page ends it too, even when the page
						// size is 0.
						if (tempContentlist.size() < mProgramListPageSize || tempContentlist.size() == 0) {
							mLoadMore = false;
						}
						
						// 解析promotion
						String promotion = dataJsonObject
								.optString("promotion");

						Log.d("zp", "mPromotionlist:" + promotion.toString());

						// When promotions exist, the carousel item, dot and image lists are
						// emptied before the loop; the title lists are cleared inside it. Each
						// styleType 1 promotion overwrites the four carousel lists, so the last
						// one wins, and a styleType 7 promotion replaces the live-channel list.
						if (!promotion.equals("[]")) {
							// 解析mPromotionlist
							Gson mGson2 = new Gson();

							mPromotionlist = mGson2
									.fromJson(
											promotion,
											new TypeToken<List<Promotion>>() {
											}.getType());

							if (mPromotionlist != null && mPromotionlist.size() > 0) {
								mCarouselPromotionItemlist.clear();
								mPortImg.clear();
								mImgList.clear();
							}

							Log.d("zp", "mPromotionlist:" + mPromotionlist.size());

//							解析mCarouselPromotionItemlist
							for (int i = 0; i < mPromotionlist.size(); i++) {
								if (mPromotionlist.get(i).getStyleType() == 1) {

									mCarouselPromotionItemlist = mPromotionlist.get(i).getPromotionItems();

									Log.i("jx", "mCarouselPromotionItemlist111:" + mCarouselPromotionItemlist.size());

									mCarouselTitle.clear();
									mCarouselTitle2.clear();
									mCarouselTag.clear();
									mImgList.clear();

									for (int n = 0; n < mCarouselPromotionItemlist
                                            .size(); n++) {
										mCarouselTitle
												.add(mCarouselPromotionItemlist
														.get(n).getTitle());
										mCarouselTitle2
												.add(mCarouselPromotionItemlist
														.get(n).getSummary());

										mCarouselTag.add(
												mCarouselPromotionItemlist.get(n).getTips());

										mImgList.add(mCarouselPromotionItemlist
												.get(n).getPictureHttpUrl());
									}
								} else if (mPromotionlist.get(i).getStyleType() == 7) {
									mTempLiveChannelPromotionItemlist.clear();

									mTempLiveChannelPromotionItemlist = mPromotionlist
											.get(i).getLiveChannels();
								}
							}
						}

						// A reply counts as success and is cached only when content or promotion
						// is non-empty. The raw reply is stored under programId_1, updating the
						// row when it exists and inserting it otherwise, so GetCacheTask can
						// replay it offline.
						if (promotion.equals("[]") && content.equals("[]")) {
							mRefreshSuceess = false;
						} else {
							Cache mCache = new Cache();
							mCache.setCacheId(mProgramId + "_1");
							mCache.setContent(result);
							if (CacheDB.mCacheDB.isExist(mProgramId + "_1")) {
								CacheDB.mCacheDB.updateCache(mCache);
								Log.i("zp", "update=" + mCache.getCacheId());
							} else {
								CacheDB.mCacheDB.insertCache(mCache);
								Log.i("zp", "save=" + mCache.getCacheId());
							}
							mRefreshSuceess = true;
						}
					} else if (code == 206) {
						// Code 206 sets mDelete and leaves mRefreshSuceess unchanged;
						// onPostExecute checks mDelete first.
						mDelete = true;
					} else {
						mRefreshSuceess = false;
					}
				} catch (Exception e) {
					mRefreshSuceess = false;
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
			// Three outcomes. A taken-down program shows the no-data panel with the offline text.
			// A failed refresh shows the plain no-data panel, which retries when tapped. Success
			// fills the list and the header.
			if (mDelete) {
				mCommonLoadingRl.setVisibility(View.GONE);
				mCommonNodataRl.setVisibility(View.VISIBLE);
				mProgramDetailXlv.setVisibility(View.GONE);
				mProgramDetailNoDataTv.setText("该频道内容已下线");
			} else {
				if (!mRefreshSuceess) {
					mCommonLoadingRl.setVisibility(View.GONE);
					mCommonNodataRl.setVisibility(View.VISIBLE);
					mProgramDetailXlv.setVisibility(View.GONE);
				} else {
					// The list is rebuilt 1500 ms later. The shared lists are cleared and refilled
					// by dataProcess from tempContentlist, then a new adapter is set, while the
					// header below is filled at once. The item dataProcess returns goes to
					// lastContext for the next GetMoreTask.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							if (tempContentlist != null) {
								mContentlist.clear();
								mTypelist.clear();
								lastContext = null;
								lastContext = CommonTools.dataProcess(tempContentlist,
										mContentlist, mTypelist, mProgramListPageSize);
								mCommonListAdapter = new CommonProgramListAdapter(
										CommonProgramDetailActivity.this, CommonProgramDetailActivity.this,
										mContentlist, mTypelist, mPageName, mShareHelper,
										mProgramDetailXlv, mProgramId);
								mCommonListAdapter.setProgramTitle(mProgramTitle);
								mProgramDetailXlv.setAdapter(mCommonListAdapter);
							}
						}
					}, 1500);

					// Runs only when mPromotionlist is non-empty; that list keeps its last parsed
					// value when a reply's promotion is an empty array.
					if (mPromotionlist.size() != 0) {
						if (mCarouselPromotionItemlist.size() != 0) {
							mCommonCarouselContainerLl.setVisibility(View.VISIBLE);
							initCarousel();
						} else {
							mCommonCarouselContainerLl.setVisibility(View.GONE);
						}

						// The strip is emptied first so that a refresh does not add a second set
						// of cards, then one card is inflated per live channel.
						if (mTempLiveChannelPromotionItemlist.size() != 0) {
							mCommonTempLivingPromotionContainerLl.setVisibility(View.VISIBLE);
							mCommonTempLivingPromotionContainerLl.removeAllViews();

							for (int i = 0; i < mTempLiveChannelPromotionItemlist.size(); i++) {

								View v = inflater.inflate(R.layout.listitem_common_temp_living, null, false);

								ImageView mImageView= (ImageView) v.findViewById(R.id.iv_temp_living_thumbnail);
								ImageView mImageView1 = (ImageView) v.findViewById(R.id.iv_temp_living_thumbnail_shadow);
								ImageView mImageView2 = (ImageView) v.findViewById(R.id.iv_temp_living_tag);
								TextView mTextView = (TextView) v.findViewById(R.id.tv_temp_living_title);
								TextView mTextView1 = (TextView) v.findViewById(R.id.tv_temp_living_time1);
								TextView mTextView2 = (TextView) v.findViewById(R.id.tv_temp_living_time2);

								RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();

								// Card height follows the picture ratio scaled to the screen
								// width. A 1280x720 picture on a 1080 px screen gives
								// 1080/1280*720 = 607 px; without sizes the height is 669/1080 of
								// the width. The shadow image is 0.4 of the same height, 243 px in
								// that example.
								if (XinHuaPortalConstants.mWindowsWidth == 0) {
									SharedPreferences sharedPreferences = getSharedPreferences("dalvotra",
											Context.MODE_PRIVATE);
									XinHuaPortalConstants.mWindowsWidth = sharedPreferences.getInt("WindowsWidth", 1080);
								}

								linearParams.height = (int) (XinHuaPortalConstants.mWindowsWidth / 1080.0 * 669);

								if (mTempLiveChannelPromotionItemlist.get(i).getPictureWidth() != null && mTempLiveChannelPromotionItemlist.get(i).getPictureHeight() != null)  {
									float mWidth = mTempLiveChannelPromotionItemlist.get(i).getPictureWidth() *1.0f;
									float mHeight = mTempLiveChannelPromotionItemlist.get(i).getPictureHeight() *1.0f;
									linearParams.height = (int)(XinHuaPortalConstants.mWindowsWidth/mWidth*mHeight);
								} else {
									linearParams.height = (int)(XinHuaPortalConstants.mWindowsWidth/1080.0*669);
								}

								mImageView.setLayoutParams(linearParams);

								// liveStatus 1 and 2 each get their own badge, and any other value
								// shows the third badge.
								if (mTempLiveChannelPromotionItemlist.get(i).getLiveStatus() == 1) {
									Picasso.with(CommonProgramDetailActivity.this)
											.load(R.mipmap.ic_start).into(mImageView2);
								} else if (mTempLiveChannelPromotionItemlist.get(i).getLiveStatus() == 2) {
									Picasso.with(CommonProgramDetailActivity.this)
											.load(R.mipmap.ic_nowlive).into(mImageView2);
								} else {
									Picasso.with(CommonProgramDetailActivity.this)
											.load(R.mipmap.ic_end).into(mImageView2);
								}

								RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) mImageView1.getLayoutParams();

								if (mTempLiveChannelPromotionItemlist.get(i).getPictureWidth() != null && mTempLiveChannelPromotionItemlist.get(i).getPictureHeight() != null)  {
									float mWidth = mTempLiveChannelPromotionItemlist.get(i).getPictureWidth() *1.0f;
									float mHeight = mTempLiveChannelPromotionItemlist.get(i).getPictureHeight() *1.0f;
									linearParams1.height = (int)((XinHuaPortalConstants.mWindowsWidth/mWidth*mHeight)*0.4);
								} else {
									linearParams1.height = (int)((XinHuaPortalConstants.mWindowsWidth/1080.0*669)*0.4);
								}

								mImageView1.setLayoutParams(linearParams1);

								Picasso.with(CommonProgramDetailActivity.this)
	                                    .load(mTempLiveChannelPromotionItemlist.get(i).getPictureHttpUrl())
	                                    .fit()
	                                    .error(R.mipmap.bg_common_large_loading)
	                                    .placeholder(R.mipmap.bg_common_large_loading)
	                                    .into (mImageView);

								// Begin and end times are formatted with this pattern in the
								// device's default time zone.
								final SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
								String mBeginTime = sdf.format(mTempLiveChannelPromotionItemlist.get(i).getBeginTime());
								String mEndTime = sdf.format(mTempLiveChannelPromotionItemlist.get(i).getEndTime());

								mTextView1.setText("开始时间：" + mBeginTime);
								mTextView2.setText("结束时间：" + mEndTime);

								mTextView.setText(mTempLiveChannelPromotionItemlist.get(i).getName());

								// The index is captured as a final local; the listener reads the
								// channel from mTempLiveChannelPromotionItemlist at tap time.
								final int itemIndex = i;

								v.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										// Calls the adapter's static setPause first. A channel
										// with needCheck 1 goes through checkPermission, which
										// needs the network and reads the mLiveId, mLivePic and
										// mLiveChannel set here. Any other channel is saved to
										// live history and opened directly, with the program id as
										// channelId.
										CommonProgramListAdapter.setPause();
										if (mTempLiveChannelPromotionItemlist.get(itemIndex).getNeedCheck() == 1) {
											mNetStatus = CommonTools.checkNetStatus(CommonProgramDetailActivity.this);
											if (mNetStatus) {
												mLiveId = mTempLiveChannelPromotionItemlist.get(itemIndex).getLiveChannelId();
												mLivePic = mTempLiveChannelPromotionItemlist.get(itemIndex).getPictureHttpUrl();
												mLiveChannel = mTempLiveChannelPromotionItemlist.get(itemIndex);
												new checkPermission().execute();
											} else {
												Toast.makeText(CommonProgramDetailActivity.this, "网络没有连接",
														Toast.LENGTH_SHORT).show();
											}
										} else {
											CommonTools.saveLiveHistory(CommonProgramDetailActivity.this, mTempLiveChannelPromotionItemlist.get(itemIndex));
											Intent intent = new Intent(CommonProgramDetailActivity.this, CommonTempLiveDetailActivity.class);
											intent.putExtra("liveId", mTempLiveChannelPromotionItemlist.get(itemIndex).getLiveChannelId());
											intent.putExtra("thumbPicUrl", mTempLiveChannelPromotionItemlist.get(itemIndex).getPictureHttpUrl());
											intent.putExtra("isLive", true);
											intent.putExtra("channelId", mProgramId);
											startActivity(intent);
										}
									}
								});

								mCommonTempLivingPromotionContainerLl.addView(v);
							}
						} else {
							mCommonTempLivingPromotionContainerLl.setVisibility(View.GONE);
						}
					}

					// Animating alpha to 1 acts as a 1300 ms delay; the listener hides the loading
					// panel when the animation ends.
					mCommonLoadingRl.animate().alpha(1).setDuration(1300).setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							mCommonLoadingRl.setVisibility(View.GONE);
						}
					});

					mCommonNodataRl.setVisibility(View.GONE);

					if (mLoadMore) {
						mProgramDetailXlv.setPullLoadEnable(false);

					} else {
						mProgramDetailXlv.setPullLoadEnable(false);
					}

					onLoad();
				}
				super.onPostExecute(result);
			}
		}
	}

	/**
	 * Fetches the next page with the current mPageIndex and the first page's mTimestamp and
	 * appends it to the shown list. It does not cache and does not read promotions. A failed
	 * request leaves no panel change: onPostExecute gets whatever tempContentlist holds, usually
	 * the empty list made at the start.
	 */
	private class GetMoreTask extends AsyncTask<Void, Void, String[]> {
		/**
		 * Carries the page from doInBackground to onPostExecute.
		 */
		private List<Content> mPageList = new ArrayList<Content>();

		@Override
		protected String[] doInBackground(Void... params) {
			// A fresh empty list, so a failed or unparsable reply hands onPostExecute an empty
			// page.
			tempContentlist = new ArrayList<Content>();
			String url = "https://portal-server.example/portal-webApp/phone/content_link/" + mProgramId + "/tablist";
			RequestBody formBody = new FormEncodingBuilder()
					.add("pageIndex", mPageIndex + "")
					.add("token", XinHuaPortalConstants.mToken)
					.add("timestamp", mTimestamp + "").build();
			Request request = new Request.Builder().url(url).post(formBody).build();
			Response response = null;
			try {
				response = OKHttpUtil.mOkHttpClient.newCall(request).execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
			String result = null;
			if (null != response && response.isSuccessful()) {
				try {
					result = response.body().string();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				result = null;
				if (null != response) {
					try {
						response.body().close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			if (result != null) {
				Log.d("zp111", "result received");

				try {
					JSONObject mainJsonObject = new JSONObject(result);
					int code = mainJsonObject.getInt("code");
					if (code == 200) {
						mDelete = false;

						mPageIndex = mPageIndex + 1;
						Log.d("zp", "code:" + code);

						Boolean logout = mainJsonObject.optBoolean("logout");
						if (logout != null) {
							XinHuaPortalConstants.mIsLogout = logout;
							Editor editor = sharedPreferences.edit();
							editor.putBoolean("logout", XinHuaPortalConstants.mIsLogout);
							editor.commit();
						}

						String token = mainJsonObject.optString("token");
						if (!token.equals("")) {
							XinHuaPortalConstants.mToken = token;
							Log.i("zp111", "Token updated");
							Editor editor = sharedPreferences.edit();
							editor.putString("token", XinHuaPortalConstants.mToken);
							editor.commit();
						}

						// 解析data
						String data = mainJsonObject.optString("data");

						Log.d("zp", "data:" + data);

						JSONObject dataJsonObject = new JSONObject(data);

						String content = dataJsonObject.optString("content");

						Log.d("zp", "content!=null:" + content);

						if (!content.equals("[]")) {
							// 解析content
							Gson mGson = new Gson();

							tempContentlist = mGson
									.fromJson(
											content,
											new TypeToken<List<Content>>() {}
													.getType());

							Log.d("zp", "content1111!=null:" + tempContentlist.size());

							// The item that dataProcess returned last time is put back at the
							// front, so it is typed and processed together with this page.
							if (lastContext != null) {
								tempContentlist.add(0, lastContext);
							}

							// Uses the same mappings as RefreshTask, except that styles 1 and 2
							// give each first date row 18 and never 19. Titles already in mDateTag
							// from earlier pages get -1.
							if (mProgramListStyle == 1) {
								for (int i=0;i<tempContentlist.size();i++) {
									if (tempContentlist.get(i).getContentType() == 7 || tempContentlist.get(i).getContentType() == 13 || tempContentlist.get(i).getContentType() == 14) {
										if (tempContentlist.get(i).getContentType() == 7) {
											tempContentlist.get(i).setType(10);
										} else if (tempContentlist.get(i).getContentType() == 14) {
											tempContentlist.get(i).setType(20);
										} else if (tempContentlist.get(i).getContentType() == 13) {
											if (!mDateTag.contains(mProgramId+"_"+tempContentlist.get(i).getTitle())) {
												mDateTag.add(mProgramId+"_"+tempContentlist.get(i).getTitle());
												tempContentlist.get(i).setType(18);
											} else {
												tempContentlist.get(i).setType(-1);
											}
										}
									} else {
										tempContentlist.get(i).setType(5);
									}
								}
							} else if (mProgramListStyle == 3) {
								for (int i=0;i<tempContentlist.size();i++) {
									if (tempContentlist.get(i).getContentType() == 6 || tempContentlist.get(i).getContentType() == 5) {
										tempContentlist.get(i).setType(11);
									} else if (tempContentlist.get(i).getContentType() == 1) {
										tempContentlist.get(i).setType(3);
									} else if (tempContentlist.get(i).getContentType() == 4) {
										tempContentlist.get(i).setType(12);
									} else if (tempContentlist.get(i).getContentType() == 2) {
										tempContentlist.get(i).setType(15);
									} else if (tempContentlist.get(i).getContentType() == 14) {
										tempContentlist.get(i).setType(20);
									} else if (tempContentlist.get(i).getContentType() == 7) {
										tempContentlist.get(i).setType(10);
									} else if (tempContentlist.get(i).getContentType() == 13) {
										if (!mDateTag.contains(mProgramId+"_"+tempContentlist.get(i).getTitle())) {
											mDateTag.add(mProgramId+"_"+tempContentlist.get(i).getTitle());
											tempContentlist.get(i).setType(19);
										} else {
											tempContentlist.get(i).setType(-1);
										}
									}
								}
							} else if (mProgramListStyle == 2) {
								for (int i=0;i<tempContentlist.size();i++) {
									if (tempContentlist.get(i).getContentType() == 6) {
										tempContentlist.get(i).setType(4);
									} else if (tempContentlist.get(i).getContentType() == 1) {
										tempContentlist.get(i).setType(1);
									} else if (tempContentlist.get(i).getContentType() == 4) {
										tempContentlist.get(i).setType(6);
									} else if (tempContentlist.get(i).getContentType() == 14) {
										tempContentlist.get(i).setType(20);
									} else if ((tempContentlist.get(i).getContentType() == 3 || tempContentlist.get(i).getContentType() == 5) && tempContentlist.get(i).getPicture01HttpUrl() != null) {
										tempContentlist.get(i).setType(7);
									} else if ((tempContentlist.get(i).getContentType() == 3 || tempContentlist.get(i).getContentType() == 5) && tempContentlist.get(i).getPicture01HttpUrl() == null) {
										tempContentlist.get(i).setType(2);
									} else if (tempContentlist.get(i).getContentType() == 2) {
										tempContentlist.get(i).setType(14);
									} else  if (tempContentlist.get(i).getContentType() == 7) {
										tempContentlist.get(i).setType(10);
									} else if (tempContentlist.get(i).getContentType() == 13) {
										if (!mDateTag.contains(mProgramId+"_"+tempContentlist.get(i).getTitle())) {
											mDateTag.add(mProgramId+"_"+tempContentlist.get(i).getTitle());
											tempContentlist.get(i).setType(18);
										} else {
											tempContentlist.get(i).setType(-1);
										}
									}
								}
							}
						} else {
							// An empty page undoes the increment so that the same index is
							// requested next time, and the length check below then clears
							// mLoadMore.
							mPageIndex = mPageIndex - 1;
						}

						if (tempContentlist.size() < mProgramListPageSize || tempContentlist.size() == 0) {
							mLoadMore = false;
						}
					} else if (code == 206) {
						mDelete = true;
					}
				} catch (Exception e) {
					Log.d("zp", "e:" + e.getMessage());
					e.printStackTrace();
				}
			}

			mPageList = tempContentlist;
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// Code 206 hides the list as RefreshTask does. Otherwise the page is appended through
			// dataProcess into the shared lists and the adapter is refreshed, and once mLoadMore
			// is cleared the end-of-list toast appears.
			if (mDelete) {
				mCommonLoadingRl.setVisibility(View.GONE);
				mCommonNodataRl.setVisibility(View.VISIBLE);
				mProgramDetailXlv.setVisibility(View.GONE);
				mProgramDetailNoDataTv.setText("该频道内容已下线");
			} else {
				if (mPageList != null) {
					lastContext = null;
					lastContext = CommonTools.dataProcess(mPageList,
							mContentlist, mTypelist, mProgramListPageSize);
				}

				mCommonListAdapter.notifyDataSetChanged();

				if (mLoadMore) {
					mProgramDetailXlv.setPullLoadEnable(false);
				} else {
					mProgramDetailXlv.setPullLoadEnable(false);
					Toast.makeText(CommonProgramDetailActivity.this,
							"离你最近的天涯，后面没有了", Toast.LENGTH_SHORT).show();
				}

				onLoad();
				super.onPostExecute(result);
			}
		}
	}

	/**
	 * Replays the reply that RefreshTask cached under programId_1, with the same first-page
	 * parsing and no network. It also stores the cached token. On success it builds the list and
	 * header as RefreshTask does; code 206 has no branch here.
	 */
	private class GetCacheTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			tempContentlist.clear();
			String result = null;
			// With no cached row, or a row with no content, result stays null and the load counts
			// as failed.
			Cache c = CacheDB.mCacheDB.queryOneCache(mProgramId+"_1");
			Log.i("zp", "cacheread:" + c);
			if (c != null) {
				result = c.getContent();
			}

			if (result != null) {
				Log.d("zp111", "result received");

				try {
					JSONObject mainJsonObject = new JSONObject(result);
					int code = mainJsonObject.getInt("code");
					if (code == 200) {
						// mPageIndex starts at 1, so a cached first page leaves it at 2 like a
						// live refresh; an empty cached content array undoes the increment.
						mPageIndex = mPageIndex + 1;
						Log.d("zp", "code:" + code);

						String token = mainJsonObject.optString("token");
						if (!token.equals("")) {
							XinHuaPortalConstants.mToken = token;
							Log.i("zp111", "Token updated");
							Editor editor = sharedPreferences.edit();
							editor.putString("token", XinHuaPortalConstants.mToken);
							editor.commit();
						}

						// 解析data
						String data = mainJsonObject.optString("data");

						Log.d("zp", "data:" + data);

						JSONObject dataJsonObject = new JSONObject(data);

						// 解析timestamp
						mTimestamp = dataJsonObject.getLong("timestamp");
						Log.d("zp", "mTimestamp:" + mTimestamp);

						String content = dataJsonObject.optString("content");

						Log.d("zp", "content!=null:" + content);

						if (!content.equals("[]")) {
							// 解析content
							Gson mGson = new Gson();

							tempContentlist = mGson.fromJson(
									content,
									new TypeToken<List<Content>>() {
									}.getType());

							Log.d("zp", "content1111!=null:" + tempContentlist.size());

							mDateTag.clear();

							if (mProgramListStyle == 1) {
								for (int i=0;i<tempContentlist.size();i++) {
									if (tempContentlist.get(i).getContentType() == 7 || tempContentlist.get(i).getContentType() == 13 || tempContentlist.get(i).getContentType() == 14) {
										if (tempContentlist.get(i).getContentType() == 7) {
											tempContentlist.get(i).setType(10);
										} else if (tempContentlist.get(i).getContentType() == 14) {
											tempContentlist.get(i).setType(20);
										} else if (tempContentlist.get(i).getContentType() == 13) {
											if (!mDateTag.contains(mProgramId+"_"+tempContentlist.get(i).getTitle())) {
												mDateTag.add(mProgramId+"_"+tempContentlist.get(i).getTitle());
												tempContentlist.get(i).setType(18);
												if (i == 0) {
													tempContentlist.get(i).setType(19);
												}
											} else {
												tempContentlist.get(i).setType(-1);
											}
										}
									} else {
										tempContentlist.get(i).setType(5);
									}
								}
							} else if (mProgramListStyle == 3) {
								for (int i=0;i<tempContentlist.size();i++) {
									if (tempContentlist.get(i).getContentType() == 6 || tempContentlist.get(i).getContentType() == 5) {
										tempContentlist.get(i).setType(11);
									} else if (tempContentlist.get(i).getContentType() == 1) {
										tempContentlist.get(i).setType(3);
									} else if (tempContentlist.get(i).getContentType() == 14) {
										tempContentlist.get(i).setType(20);
									} else if (tempContentlist.get(i).getContentType() == 4) {
										tempContentlist.get(i).setType(12);
									} else if (tempContentlist.get(i).getContentType() == 2) {
										tempContentlist.get(i).setType(15);
									} else if (tempContentlist.get(i).getContentType() == 7) {
										tempContentlist.get(i).setType(10);
									} else if (tempContentlist.get(i).getContentType() == 13) {
										if (!mDateTag.contains(mProgramId+"_"+tempContentlist.get(i).getTitle())) {
											mDateTag.add(mProgramId+"_"+tempContentlist.get(i).getTitle());
											tempContentlist.get(i).setType(19);
										} else {
											tempContentlist.get(i).setType(-1);
										}
									}
								}
							} else if (mProgramListStyle == 2) {
								for (int i=0;i<tempContentlist.size();i++) {
									if (tempContentlist.get(i).getContentType() == 6) {
										tempContentlist.get(i).setType(4);
									} else if (tempContentlist.get(i).getContentType() == 1) {
										tempContentlist.get(i).setType(1);
									} else if (tempContentlist.get(i).getContentType() == 4) {
										tempContentlist.get(i).setType(6);
									} else if ((tempContentlist.get(i).getContentType() == 3 || tempContentlist.get(i).getContentType() == 5) && tempContentlist.get(i).getPicture01HttpUrl() != null) {
										tempContentlist.get(i).setType(7);
									} else if ((tempContentlist.get(i).getContentType() == 3 || tempContentlist.get(i).getContentType() == 5) && tempContentlist.get(i).getPicture01HttpUrl() == null) {
										tempContentlist.get(i).setType(2);
									} else if (tempContentlist.get(i).getContentType() == 14) {
										tempContentlist.get(i).setType(20);
									} else if (tempContentlist.get(i).getContentType() == 2) {
										tempContentlist.get(i).setType(14);
									} else  if (tempContentlist.get(i).getContentType() == 7) {
										tempContentlist.get(i).setType(10);
									} else if (tempContentlist.get(i).getContentType() == 13) {
										if (!mDateTag.contains(mProgramId+"_"+tempContentlist.get(i).getTitle())) {
											mDateTag.add(mProgramId+"_"+tempContentlist.get(i).getTitle());
											tempContentlist.get(i).setType(18);
											if (i == 0) {
												tempContentlist.get(i).setType(19);
											}
										} else {
											tempContentlist.get(i).setType(-1);
										}
									}
								}
							}
						} else {
							mPageIndex = mPageIndex - 1;
						}

						if (tempContentlist.size() < mProgramListPageSize || tempContentlist.size() == 0) {
							mLoadMore = false;
						}

						// 解析promotion
						String promotion = dataJsonObject.optString("promotion");

						Log.d("zp", "mPromotionlist:" + promotion.toString());

						if (!promotion.equals("[]")) {
							// 解析mPromotionlist
							Gson mGson2 = new Gson();

							mPromotionlist = mGson2.fromJson(
									promotion, new TypeToken<List<Promotion>>() {
									}.getType());

							// This branch also clears the two title lists up front; the loop then
							// rebuilds all four carousel lists from each styleType 1 promotion.
							if (mPromotionlist != null && mPromotionlist.size() > 0) {
								mCarouselTitle.clear();
								mCarouselTitle2.clear();
								mCarouselPromotionItemlist.clear();
								mPortImg.clear();
								mImgList.clear();
							}

							Log.d("zp", "mPromotionlist:" + mPromotionlist.size());

//						    解析mCarouselPromotionItemlist
							for (int i = 0; i < mPromotionlist.size(); i++) {
								if (mPromotionlist.get(i).getStyleType() == 1) {

									mCarouselPromotionItemlist = mPromotionlist.get(i).getPromotionItems();

									mCarouselTitle.clear();
									mCarouselTitle2.clear();
									mCarouselTag.clear();
									mImgList.clear();

									for (int n = 0; n < mCarouselPromotionItemlist.size(); n++) {
										mCarouselTitle.add(mCarouselPromotionItemlist.get(n).getTitle());
										mCarouselTitle2.add(mCarouselPromotionItemlist.get(n).getSummary());
										mCarouselTag.add(mCarouselPromotionItemlist.get(n).getTips());
										mImgList.add(mCarouselPromotionItemlist.get(n).getPictureHttpUrl());
									}

								} else if (mPromotionlist.get(i).getStyleType() == 7) {
									mTempLiveChannelPromotionItemlist.clear();

									mTempLiveChannelPromotionItemlist = mPromotionlist.get(i).getLiveChannels();
								}
							}
						}

						if (promotion.equals("[]") && content.equals("[]")) {
							mRefreshSuceess = false;
						} else {
							mRefreshSuceess = true;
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

		@Override
		protected void onPostExecute(String[] result) {
			// On failure the no-data panel appears only while the network is still down; when the
			// network has come back, the panels are left as they are.
			if (!mRefreshSuceess) {
				mNetStatus = CommonTools
						.checkNetStatus(CommonProgramDetailActivity.this);
				if (!mNetStatus) {
					mCommonLoadingRl.setVisibility(View.GONE);
					mCommonNodataRl.setVisibility(View.VISIBLE);
					mProgramDetailXlv.setVisibility(View.GONE);
				}
			} else {
				// Success follows RefreshTask: the list is rebuilt 1500 ms later, the loading
				// panel hides after the 1300 ms animation, and the carousel and live strip are
				// filled at once. These live cards set only the picture and the title, and the
				// direct open passes no channelId.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						if (tempContentlist != null) {
							mContentlist.clear();
							mTypelist.clear();
							lastContext = null;
							lastContext = CommonTools.dataProcess(
									tempContentlist, mContentlist, mTypelist,
									mProgramListPageSize);
							mCommonListAdapter = new CommonProgramListAdapter(
									CommonProgramDetailActivity.this,
									CommonProgramDetailActivity.this,
									mContentlist, mTypelist, mPageName,
									mShareHelper, mProgramDetailXlv, mProgramId);
							mCommonListAdapter.setProgramTitle(mProgramTitle);
							mProgramDetailXlv.setAdapter(mCommonListAdapter);
						}
					}
				}, 1500);

				mCommonLoadingRl.animate().alpha(1).setDuration(1300)
						.setListener(new AnimatorListenerAdapter() {
							@Override
							public void onAnimationEnd(Animator animation) {
								mCommonLoadingRl.setVisibility(View.GONE);
							}
						});

				mCommonNodataRl.setVisibility(View.GONE);

				if (mCarouselPromotionItemlist.size() != 0) {
					mCommonCarouselContainerLl.setVisibility(View.VISIBLE);
					initCarousel();
				} else {
					mCommonCarouselContainerLl.setVisibility(View.GONE);
				}

				if (mTempLiveChannelPromotionItemlist.size() != 0) {
					mCommonTempLivingPromotionContainerLl
							.setVisibility(View.VISIBLE);
					mCommonTempLivingPromotionContainerLl.removeAllViews();

					for (int i = 0; i < mTempLiveChannelPromotionItemlist
                            .size(); i++) {
						View v = inflater
								.inflate(
										R.layout.listitem_common_temp_living,
										null, false);
						ImageView mImageView = (ImageView) v
								.findViewById(R.id.iv_temp_living_thumbnail);
						TextView mTextView = (TextView) v
								.findViewById(R.id.tv_temp_living_title);

						RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mImageView
								.getLayoutParams();

						if (XinHuaPortalConstants.mWindowsWidth == 0) {
							XinHuaPortalConstants.mWindowsWidth = getSharedPreferences("dalvotra",
									Context.MODE_PRIVATE).getInt("WindowsWidth", 1080);
						}

						linearParams.height = (int) (XinHuaPortalConstants.mWindowsWidth / 1080.0 * 669);

						if (mTempLiveChannelPromotionItemlist.get(i)
								.getPictureWidth() != null
								&& mTempLiveChannelPromotionItemlist.get(i)
								.getPictureHeight() != null) {
							float mWidth = mTempLiveChannelPromotionItemlist
									.get(i).getPictureWidth() * 1.0f;
							float mHeight = mTempLiveChannelPromotionItemlist
									.get(i).getPictureHeight() * 1.0f;
							linearParams.height = (int) (XinHuaPortalConstants.mWindowsWidth / mWidth * mHeight);
						} else {
							linearParams.height = (int) (XinHuaPortalConstants.mWindowsWidth / 1080.0 * 669);
						}

						mImageView.setLayoutParams(linearParams);

						Picasso.with(CommonProgramDetailActivity.this)
								.load(mTempLiveChannelPromotionItemlist.get(i)
										.getPictureHttpUrl())
								.fit()
								.error(R.mipmap.bg_common_large_loading)
								.placeholder(R.mipmap.bg_common_large_loading)
								.into(mImageView);

						mTextView.setText(mTempLiveChannelPromotionItemlist
								.get(i).getName());

						final int itemIndex = i;

						v.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								CommonProgramListAdapter.setPause();
								if (mTempLiveChannelPromotionItemlist.get(
                                        itemIndex).getNeedCheck() == 1) {
									mNetStatus = CommonTools
											.checkNetStatus(CommonProgramDetailActivity.this);
									if (mNetStatus) {
										mLiveId = mTempLiveChannelPromotionItemlist
												.get(itemIndex)
												.getLiveChannelId();
										mLivePic = mTempLiveChannelPromotionItemlist
												.get(itemIndex)
												.getPictureHttpUrl();
										mLiveChannel = mTempLiveChannelPromotionItemlist
												.get(itemIndex);
										new checkPermission().execute();
									} else {
										Toast.makeText(
                                                CommonProgramDetailActivity.this,
                                                "网络没有连接", Toast.LENGTH_SHORT)
												.show();
									}
								} else {
									CommonTools
											.saveLiveHistory(
                                                    CommonProgramDetailActivity.this,
													mTempLiveChannelPromotionItemlist
															.get(itemIndex));
									Intent intent = new Intent(
											CommonProgramDetailActivity.this,
											CommonTempLiveDetailActivity.class);
									intent.putExtra(
											"liveId",
											mTempLiveChannelPromotionItemlist
													.get(itemIndex)
													.getLiveChannelId());
									intent.putExtra(
											"thumbPicUrl",
											mTempLiveChannelPromotionItemlist
													.get(itemIndex)
													.getPictureHttpUrl());
									intent.putExtra("isLive", true);
									startActivity(intent);
								}
							}
						});
						mCommonTempLivingPromotionContainerLl.addView(v);
					}
				} else {
					mCommonTempLivingPromotionContainerLl
							.setVisibility(View.GONE);
				}

				// Refreshes the adapter current at this moment; the adapter from the delayed
				// runnable replaces it 1500 ms later.
				mCommonListAdapter.notifyDataSetChanged();

				if (mLoadMore) {
					mProgramDetailXlv.setPullLoadEnable(false);
				} else {
					mProgramDetailXlv.setPullLoadEnable(false);
				}

				onLoad();

				mNetStatus = CommonTools
						.checkNetStatus(CommonProgramDetailActivity.this);
				if (mNetStatus) {

				}
			}
			super.onPostExecute(result);
		}
	}

	@Override
	public void onXScrolling(View view) {

	}

	/**
	 * When scrolling stops with visibleLastIndex equal to the adapter's item count, the next page
	 * is loaded. For example, 20 items with first row 15 and 7 visible makes onScroll store 15 + 7
	 * - 2 = 20, which matches 20. A call for which isFastDoubleClick returns true is dropped.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemsLastIndex = mCommonListAdapter.getCount() - 1;
		int lastIndex = itemsLastIndex + 1;
		Log.i("jx", "lastIndex+\" \"+visibleLastIndex:" + lastIndex + " "
				+ visibleLastIndex);
		if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
				&& visibleLastIndex == lastIndex) {
			if (!CommonTools.isFastDoubleClick()) {
				onLoadMore();
			}
		}
	}

	/**
	 * Stores the visible window for onScrollStateChanged. If the adapter's mPosition lies outside
	 * firstVisibleItem - 2 through visibleLastIndex - 1, the static setPause is called. For
	 * example, first row 10 with 5 visible gives the range 8 to 12.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		visibleLastIndex = firstVisibleItem + visibleItemCount - 2;
		if (mCommonListAdapter.mPosition >= firstVisibleItem - 2
				&& mCommonListAdapter.mPosition <= visibleLastIndex - 1) {

		} else {
			CommonProgramListAdapter.setPause();
		}
	}

	private MyReceiver mReceiver;
	/**
	 * Handles the two actions registered in onCreate. USER_ACTION carries mPos, pageName and
	 * isFavorite, and move locks the screen to portrait.
	 */
	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();

			if(action.equals("com.xhsx.android.USER_ACTION")) {
				if (mProgramListStyle != 1) {
					int mPos = intent.getIntExtra("mPos", -1);
					String mPageName = intent.getStringExtra("pageName");
					boolean mFavorite = intent.getBooleanExtra("isFavorite", false);
					Log.i("wwww", "shou pos:" + mPos + " " + mFavorite);
					// The row's favorite flag is updated and the list redrawn only when mPos is a
					// valid index of mContentlist and pageName equals this page's name text.
					if (mPos != -1 && mContentlist != null && mContentlist.size() != 0 && mPos < mContentlist.size() && "栏目详情页".equals(mPageName)) {
						((Content) mContentlist.get(mPos)).setFavorite(mFavorite);
						mCommonListAdapter.notifyDataSetChanged();
					}
				}
			} else if (action.equals("move")) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver from onCreate, clears the static holder kept by
		// CommonListAdapter, and detaches the share helper's listener.
		super.onDestroy();
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}

		if (CommonListAdapter.staticholder != null) {
			CommonListAdapter.staticholder = null;
		}

		if (mShareHelper != null) {
			mShareHelper.unregisterListener();
		}
	}

	/**
	 * Asks the server whether the account may watch the channel in mLiveId, posting the current
	 * token. doInBackground returns the parsed data object on code 200 and null otherwise, and
	 * onPostExecute turns that into one of several actions.
	 */
	private class checkPermission extends
			AsyncTask<Void, Void, CheckPermission> {
		@Override
		protected CheckPermission doInBackground(Void... params) {
			String url = "https://portal-server.example/portal-webApp/phone/live/" + mLiveId + "/check";

			RequestBody formBody = new FormEncodingBuilder()
					.add("token", XinHuaPortalConstants.mToken).build();
			Request request = new Request.Builder().url(url).post(formBody).build();
			Response response = null;
			try {
				response = OKHttpUtil.mOkHttpClient.newCall(request).execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
			String result = null;
			if (null != response && response.isSuccessful()) {
				try {
					result = response.body().string();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				result = null;
			}

			if (result != null) {
				Log.i("zp1111", result);

				try {
					JSONObject mainJsonObject = new JSONObject(result);
					int code = mainJsonObject.getInt("code");
					if (code == 200) {
						// Same handling as the list tasks: the reply's logout value, or false, is
						// stored, and a non-empty token replaces the shared one.
						Boolean logout = mainJsonObject.optBoolean("logout");
						if (logout != null) {
							XinHuaPortalConstants.mIsLogout = logout;
							Editor editor = sharedPreferences.edit();
							editor.putBoolean("logout", XinHuaPortalConstants.mIsLogout);
							editor.commit();
						}

						String token = mainJsonObject.optString("token");
						if (!token.equals("")) {
							XinHuaPortalConstants.mToken = token;
							Log.i("zp111", "Token updated");
							Editor editor = sharedPreferences.edit();
							editor.putString("token", XinHuaPortalConstants.mToken);
							editor.commit();
						}

						// 解析data
						String data = mainJsonObject.optString("data");
						Log.i("zpacb", "data=" + data);

						if (data != null) {
							Gson gson = new Gson();
							CheckPermission checkPermission = gson.fromJson(
									data, new TypeToken<CheckPermission>() {
									}.getType());
							return checkPermission;
						}
					}
				} catch (Exception e) {
					// A parse error returns null, which onPostExecute treats like a denied
					// permission.
					return null;
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(CheckPermission data) {
			// Permission 1: if the stored logout flag is set, loginStatus is reset to 0 and the
			// logout prompt is shown. Otherwise a user with loginStatus 1 gets the live screen for
			// the stored channel, and anyone else gets a dialog whose confirm button opens
			// LoginActivity.
			if (data != null && data.getPermission() == 1) {
				if (sharedPreferences.getBoolean("logout", false)) {
					Editor editor = sharedPreferences.edit();
					editor.putInt(
							"loginStatus", 0);
					editor.commit();
					CommonTools.showLogout(null,
							CommonProgramDetailActivity.this, false);
				} else {
					if (sharedPreferences.getInt(
							"loginStatus", 0) == 1) {
						CommonTools.saveLiveHistory(CommonProgramDetailActivity.this, mLiveChannel);
						Intent intent = new Intent(CommonProgramDetailActivity.this, CommonTempLiveDetailActivity.class);
						intent.putExtra("liveId", mLiveId);
						intent.putExtra("thumbPicUrl", mLivePic);
						intent.putExtra("isLive", true);
						intent.putExtra("channelId", mProgramId);
						startActivity(intent);
					} else {
						final CommonDialog commonDialog = new CommonDialog(CommonProgramDetailActivity.this, Html.fromHtml("您现在是未登录状态，请<font color=\"#357eb5\">登录</font>后观看直播内容"), "登录","取消",1,R.mipmap.bg_dialog_image);
						commonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						commonDialog.init();
						commonDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {
							@Override
							public void doConfirm() {
								Intent intent = new Intent (CommonProgramDetailActivity.this, LoginActivity.class);
								startActivity(intent);
								commonDialog.cancel();
							}

							@Override
							public void doCancel() {
								commonDialog.cancel();
							}
						});
						commonDialog.show();
					}
				}
			} else {
				// No permission or a failed check: the same logout handling comes first. A user
				// with loginStatus 1 then gets a one-button notice, and anyone else gets the login
				// dialog.
				if (sharedPreferences.getBoolean("logout", false)) {
					Editor editor = sharedPreferences.edit();
					editor.putInt(
							"loginStatus", 0);
					editor.commit();
					CommonTools.showLogout(null,
							CommonProgramDetailActivity.this, false);
				} else {
					if (sharedPreferences.getInt(
							"loginStatus", 0) == 1) {
						final CommonDialog commonDialog = new CommonDialog(CommonProgramDetailActivity.this, Html.fromHtml("您的账号没有权限查看直播内容，请联系客服开通权限"), "我知道了","",2, R.mipmap.bg_dialog_image);
						commonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						commonDialog.init();
						commonDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {
							@Override
							public void doConfirm() {
								commonDialog.cancel();
							}

							@Override
							public void doCancel() {
								commonDialog.cancel();
							}
						});
						commonDialog.show();
					} else {
						final CommonDialog commonDialog = new CommonDialog(CommonProgramDetailActivity.this, Html.fromHtml("您现在是未登录状态，请<font color=\"#357eb5\">登录</font>有权限的账号后观看直播内容"), "登录","取消",1, R.mipmap.bg_dialog_image);
						commonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						commonDialog.init();
						commonDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {
							@Override
							public void doConfirm() {
								Intent intent = new Intent (CommonProgramDetailActivity.this, LoginActivity.class);
								startActivity(intent);
								commonDialog.cancel();
							}

							@Override
							public void doCancel() {
								commonDialog.cancel();
							}
						});
						commonDialog.show();
					}
				}
			}
		}
	}

	/**
	 * Only calls through to the superclass; orientation is forced to portrait by MyReceiver's move
	 * action.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

}
