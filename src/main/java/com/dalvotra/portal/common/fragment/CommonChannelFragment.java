package com.dalvotra.portal.common.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.dalvotra.portal.R;
import com.dalvotra.portal.common.adapter.CommonSpecialListAdapter;
import com.dalvotra.portal.common.db.CacheDB;
import com.dalvotra.portal.common.entity.ChannelProgram;
import com.dalvotra.portal.common.entity.Content;
import com.dalvotra.portal.common.entity.LiveChannel;
import com.dalvotra.portal.common.entity.Promotion;
import com.dalvotra.portal.common.entity.PromotionItem;
import com.dalvotra.portal.common.share.ShareHelper;
import com.dalvotra.portal.common.tools.CommonTools;
import com.dalvotra.portallibrary.carousel.Carousel;
import com.dalvotra.portallibrary.carousel.CarouselImageAdapter;
import com.dalvotra.portallibrary.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for one channel. It reads the channel's settings from its arguments, loads list data
 * through GetCacheTask, and keeps two live-program labels current on each clock tick.
 */
public class CommonChannelFragment extends Fragment implements
		XListView.IXListViewListener, XListView.OnXScrollListener {

    private long mTimestamp = 0;
	private SharedPreferences sharedPreferences;
	private CommonSpecialListAdapter mCommonListAdapter;
	private String searchWord;
	ViewGroup mContainer;
	LayoutInflater mInflater;

	private int mChannelId = 0;
	private int mChannelListStyle = 0;
	private int mChannelListPageSize = 0;
	private int mNeedLogin = 0;
	private int contentStyle;
	private String mChannelName = "";
	private MyReceiver mReceiver;
	private ShareHelper mShareHelper;
	private BroadcastReceiver receiver;
	public static final String mPageName = "频道";

	private CarouselImageAdapter mCarouselImageAdapter;
	private LinearLayout mCarouselTagLl;
	private TextView mCarouselTagTv;
	private TextView mCarouselTitleTv;
	private TextView mCarouselTitleTv2;
	private LinearLayout mCommonCarouselContainerLl;
	private View mCommonChannelHeaderview;
	private XListView mCommonChannelXListView;
	private LinearLayout mCommonImagePromotionContainerLl;
	private ImageView mCommonImagePromotionThumbnailIv;
	private TextView mCommonImagePromotionTitleTv;
	private TextView mCommonLiveCncChinesePlayingTv;
	private TextView mCommonLiveCncChineseProgramTv;
	private RelativeLayout mCommonLiveCncChineseRl;
	private TextView mCommonLiveCncWorldPlayingTv;
	private TextView mCommonLiveCncWorldProgramTv;
	private RelativeLayout mCommonLiveCncWorldRl;
	private LinearLayout mCommonLivePromotionContainerLl;
	private RelativeLayout mCommonLoadingRl;
	private Button mCommonLoginBtn;
	private RelativeLayout mCommonNeedLoginRl;
	private RelativeLayout mCommonNodataRl;
	private TextView mCommonNodataTv;
	private LinearLayout mCommonTempLivingPromotionContainerLl;
	private LinearLayout mCommonTextImagePromotionContainerLl;

	private Carousel mCarousel = null;
	private ArrayList<String> mImgList = new ArrayList<String>();
	private ArrayList<String> mCarouselTitle = new ArrayList<String>();
	private ArrayList<String> mCarouselTitle2 = new ArrayList<String>();
	private ArrayList<String> mCarouselTag = new ArrayList<String>();
	private ArrayList<ImageView> mPortImg = new ArrayList<ImageView>();
	private List<Content> tempContentlist = new ArrayList<Content>();

	private List mContentlist = new ArrayList();
	List<Promotion> mPromotionlist = new ArrayList<Promotion>();
	List<PromotionItem> mCarouselPromotionItemlist = new ArrayList<PromotionItem>();
	List<PromotionItem> mImagePromotionItemlist = new ArrayList<PromotionItem>();
	List<PromotionItem> mTextImagePromotionItemlist = new ArrayList<PromotionItem>();
	List<LiveChannel> mLiveChannelPromotionItemlist = new ArrayList<LiveChannel>();
	List<ChannelProgram> mChannelProgramChineseItemlist = new ArrayList<ChannelProgram>();
	List<ChannelProgram> mChannelProgramWorldItemlist = new ArrayList<ChannelProgram>();
	List<LiveChannel> mTempLiveChannelPromotionItemlist = new ArrayList<LiveChannel>();
	private List<Integer> mTypelist = new ArrayList<Integer>();

	private LinearLayout mFocusIndicatorContainerLl = null;

	/**
	 * 刷新成功
	 */
	private boolean mRefreshSuceess = false;

	/**
	 * 首次刷新
	 */

	private boolean mFirstRefresh = true;

	/**
	 * 滑动加载更多
	 */
	private boolean mLoadMore = true;

	/**
	 * 无数据
	 */
	private boolean mNodata = false;

	/**
	 * 是否有网络
	 */
	private boolean mNetStatus = false;

	/**
	 * 是否清除缓存
	 */
	private boolean mDelete = false;

	/**
	 * 第几页
	 */
	private int mPageIndex = 1;

	private LiveChannel lll;

	private long mLiveId = -1;

	private String mLivePic = "";

	/**
	 * Placeholder shown until a program covering the current time is found. The tick receiver also
	 * resets to it.
	 */
	private String mCommonLiveCncChineseProgram = "暂时无法获取节目单";

	private String mCommonLiveCncWorldProgram = "暂时无法获取节目单";

	private int visibleLastIndex = 0; // 最后的可视项索引
	private int visibleItemCount; // 当前窗口可见项总数

    private ArrayList<String> mDateTag = new ArrayList<String>();

	private Content lastContext = null;

	private int mPreSelImgIndex = 0;


	@Override
	public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				long currentTime= System.currentTimeMillis();
				// Each time is formatted as "yyyy:MM:dd:HH:mm:ss", so substring(11,16) is always
				// "HH:mm". A program from 09:30 to 10:15 is shown as "09:30-10:15 name".
				SimpleDateFormat sdf= new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss");
				int j;
				// Both ends are inclusive, so when one program ends at the instant the next
				// begins, the earlier one in list order is shown. A non-matching item resets the
				// text to the placeholder and a match breaks out. With an empty list the loop
				// never runs and the field keeps whatever text it last held.
				for(j = 0; j < mChannelProgramChineseItemlist.size(); j++)
				{
					if(currentTime >= mChannelProgramChineseItemlist.get(j).getBeginTime() && currentTime <= mChannelProgramChineseItemlist.get(j).getEndTime()) {
						String mChineseBeginTime = sdf.format(mChannelProgramChineseItemlist.get(j).getBeginTime());
						String mChineseEndTime = sdf.format(mChannelProgramChineseItemlist.get(j).getEndTime());
						mCommonLiveCncChineseProgram = mChineseBeginTime.substring(11,16) + "-"
								+ mChineseEndTime.substring(11,16) + " " + mChannelProgramChineseItemlist.get(j).getName();
						break;
					}
					else
					{
						mCommonLiveCncChineseProgram = "暂时无法获取节目单";
					}
				}

				mCommonLiveCncChineseProgramTv.setText(mCommonLiveCncChineseProgram);

				for(j = 0; j < mChannelProgramWorldItemlist.size(); j++)
				{
					if(currentTime >= mChannelProgramWorldItemlist.get(j).getBeginTime() && currentTime <= mChannelProgramWorldItemlist.get(j).getEndTime()) {
						String mWorldBeginTime = sdf.format(mChannelProgramWorldItemlist.get(j).getBeginTime());
						String mWorldEndTime = sdf.format(mChannelProgramWorldItemlist.get(j).getEndTime());
						mCommonLiveCncWorldProgram = mWorldBeginTime.substring(11,16) + "-"
								+ mWorldEndTime.substring(11,16) + " " + mChannelProgramWorldItemlist.get(j).getName();
						break;
					}
					else
					{
						mCommonLiveCncWorldProgram = "暂时无法获取节目单";
					}
				}

				mCommonLiveCncWorldProgramTv.setText(mCommonLiveCncWorldProgram);
			}
		};
		IntentFilter mIntentFilter = new IntentFilter();
		// ACTION_TIME_TICK is only delivered to receivers registered in code, never to ones
		// declared in the manifest.
		mIntentFilter.addAction(Intent.ACTION_TIME_TICK);//每分钟变化
		// This receiver is unregistered and nulled in onDestroyView, which keeps each registration
		// paired with one unregister. Its onReceive runs on the main thread, so it can set the
		// program TextViews directly.
		getActivity().registerReceiver(receiver, mIntentFilter);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mReceiver != null) {
			getActivity().unregisterReceiver(mReceiver);
		}

        if (mShareHelper != null) {
            mShareHelper.unregisterListener();
        }

		// Nulling the reference means a repeated call skips the unregister instead of
		// unregistering twice.
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
			receiver = null;
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		mContainer = container;
        mStartTime = System.currentTimeMillis();
		// 不要在一个Fragment中setContentView(R.layout),而是mInflater.inflate(R.layout)
		View rootView = inflater.inflate(R.layout.fragment_common_channel,
				container, false);
		// Fields outlive the view when the fragment instance is reused, so the paging flags are
		// reset each time the view is created.
		mLoadMore = true;
        mFirstRefresh = true;
		// getArguments() must be non-null here. A missing int key reads as 0, and a missing
		// "entranceName" reads as null.
		mChannelListPageSize = getArguments().getInt("listPageSize");
		mNeedLogin = getArguments().getInt("needLogin");
		mChannelListStyle = getArguments().getInt("listStyle");
	    contentStyle =getArguments().getInt("contentStyle");
		mChannelId = getArguments().getInt("entranceId");
        Log.i("zp", "--------------entranceId-------------------:" + mChannelId);
		mChannelName = getArguments().getString("entranceName");
		sharedPreferences = getActivity().getSharedPreferences(
				"dalvotra", Context.MODE_PRIVATE);
		// The default is an empty string when "selfName" has never been stored.
		searchWord = sharedPreferences.getString("selfName", "");
		initViews(rootView);
		// A new receiver is created and registered for every view. onDestroyView unregisters it,
		// but the reference is not cleared.
		mReceiver = new MyReceiver();
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.xhsx.android.USER_ACTION");
		myIntentFilter.addAction("com.xhsx.login");
		myIntentFilter.addAction("com.xhsx.logout");
		myIntentFilter.addAction("move");
		getActivity().registerReceiver(mReceiver, myIntentFilter);
		mRefreshSuceess = false;
		CacheDB.getInstance(getActivity());
		Log.d("zp", "onCreateView");
		mNetStatus = CommonTools.checkNetStatus(getActivity());
		// Both branches load from the cache. Having no network only adds the toast and the stored
		// mNetStatus value.
		if (mNetStatus)
		{
			new GetCacheTask().execute();
		}
		else
		{
			Toast.makeText(getActivity(), "网络没有连接", Toast.LENGTH_SHORT).show();
			new GetCacheTask().execute();
		}

		return rootView;
	}

    private Long mStartTime = 0L, mEndTime = 0L;

}
