/*
 * Shows one portal channel as a pull-to-refresh list with a header of promotion sections, and
 * keeps it in step with the server and a local cache. On view creation the fragment reads its
 * channel settings from the arguments and starts GetCacheTask, which parses the cached first page
 * and hands over to RefreshViews; RefreshViews fills the header and, on the first entrance
 * channel, starts RefreshTask to fetch page 1 and write it back to the cache. Further pages come
 * from GetMoreTask, or from the Search* tasks when the channel id is 1000000, and are appended
 * through CommonTools.dataProcess into the lists the adapter reads. The list tasks share the
 * fragment's fields (page index, load-more flag, parsed page, date-tag set, held-back item), so
 * their results depend on running in that order. Two broadcast receivers keep the live-program
 * labels current every minute and react to favourite, orientation, login and logout events.
 */
package com.dalvotra.portal.common.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.dalvotra.portal.R;
import com.dalvotra.portal.common.activities.CommonLiveDetailActivity;
import com.dalvotra.portal.common.activities.CommonTempLiveDetailActivity;
import com.dalvotra.portal.common.adapter.CommonSpecialListAdapter;
import com.dalvotra.portal.common.db.CacheDB;
import com.dalvotra.portal.common.dialog.CommonDialog;
import com.dalvotra.portal.common.entity.Cache;
import com.dalvotra.portal.common.entity.ChannelProgram;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 频道或专题
 * Fragment for one channel. It reads the channel's settings from its arguments, loads list data
 * through GetCacheTask, and keeps two live-program labels current on each clock tick.
 * Shows one channel: a carousel, an image promotion, live-program promotions, text-image
 * promotions and temporary-live cards above an XListView.
 * Channel list screen that pages content from the portal server into an XListView.
 * Fragment showing one channel's content list in an XListView, with a no-data panel and a loading
 * panel around it.
 */
public class CommonChannelFragment extends Fragment implements
		XListView.IXListViewListener, XListView.OnXScrollListener {

	/**
	 * 列表使用的时间戳
	 */
    private long mTimestamp = 0;
	/**
	 * Preferences file opened in onCreateView; holds the login status, the logout flag, the token
	 * and the stored window width that the tasks, the login checks and initCarousel read and
	 * write.
	 */
	private SharedPreferences sharedPreferences;
	// XList View
	/**
	 * 频道列表的Adapter，适配器
	 */
	// list适配器
	private CommonSpecialListAdapter mCommonListAdapter;
	private String searchWord;
	/**
	 * Inflater and parent passed to onCreateView, kept so RefreshViews can inflate the text-image
	 * and temporary-live rows with the parent's layout parameters without attaching them; the rows
	 * are then added to their header containers by hand.
	 */
	ViewGroup mContainer;
	LayoutInflater mInflater;

	/**
	 * 一级频道列表Net Id
	 */
	private int mChannelId = 0; // 栏目ID
	/**
	 * 频道列表风格
	 */
	private int mChannelListStyle = 0;
	/**
	 * 频道列表的分页大小
	 */
	private int mChannelListPageSize = 0;
	/**
	 * 1 when the channel needs a signed-in user; onRefresh, refresh, onCache, onLoadMore and the
	 * login and logout broadcasts then check the stored login state before any request or panel
	 * change.
	 */
	private int mNeedLogin = 0;
	/**
	 * contentstyle，在频道下级列表中，此字段需求和展示方式。
	 */
	private int contentStyle;
	/**
	 * Channel name from the arguments; the analytics page names and the '频道_' source tag passed to
	 * the adapter and to CommonTools.toActivity are built from it, and MyReceiver compares that
	 * tag with a broadcast's page name.
	 */
	private String mChannelName = "";
	/**
	 * Receiver for favourite, orientation, login and logout broadcasts, registered in onCreateView
	 * and unregistered in onDestroyView, so each view creation is paired with exactly one removal.
	 */
	private MyReceiver mReceiver;
	private ShareHelper mShareHelper;
	/**
	 * Minute-tick receiver created in onActivityCreated; it is set back to null once unregistered,
	 * so onDestroyView and onDestroy, which both try to remove it, unregister it only once.
	 */
	private BroadcastReceiver receiver;
	public static final String mPageName = "频道";

	// Views
	private CarouselImageAdapter mCarouselImageAdapter;
	/**
	 * Carousel caption views, looked up in initCarousel and rewritten by its selection listener
	 * for each slide that becomes selected.
	 */
	private LinearLayout mCarouselTagLl;
	private TextView mCarouselTagTv;
	private TextView mCarouselTitleTv;
	private TextView mCarouselTitleTv2;
	private LinearLayout mCommonCarouselContainerLl; // 轮播图片的容器
	/**
	 * Header layout inflated on its own in initViews and added to the list at the end of that
	 * method; every promotion container and live label below is looked up in this view rather than
	 * in the fragment root.
	 */
	private View mCommonChannelHeaderview;
	/**
	 * XListView用于显示内容
	 */
	private XListView mCommonChannelXListView;
	private LinearLayout mCommonImagePromotionContainerLl; // 图片推广的容器
	private ImageView mCommonImagePromotionThumbnailIv;
	private TextView mCommonImagePromotionTitleTv;
	/**
	 * Live-promotion labels: the program text views show the current slot as 'HH:mm-HH:mm name',
	 * set once by RefreshViews and then again on every minute tick.
	 */
	private TextView mCommonLiveCncChinesePlayingTv;
	private TextView mCommonLiveCncChineseProgramTv;
	private RelativeLayout mCommonLiveCncChineseRl;
	private TextView mCommonLiveCncWorldPlayingTv;
	private TextView mCommonLiveCncWorldProgramTv;
	private RelativeLayout mCommonLiveCncWorldRl;
	private LinearLayout mCommonLivePromotionContainerLl; // 直播图片推广的容器
	/**
	 * Made visible by the no-data click and the login broadcast; RefreshViews, SearchRefreshTask
	 * and a 206 answer in RefreshTask hide it again.
	 */
	private RelativeLayout mCommonLoadingRl; // 可以用下拉刷新来取代这个加载
	private Button mCommonLoginBtn;
	/**
	 * Need-login panel: shown in place of the list when mNeedLogin is 1 and either the stored
	 * logout flag is set or the stored login status is not 1.
	 */
	private RelativeLayout mCommonNeedLoginRl;
	/*
	 * 没有内容的显示页面
	 */
	private RelativeLayout mCommonNodataRl;
	/**
	 * No-data message; GetMoreTask and RefreshTask replace its text with the channel-offline
	 * notice when the server answers with code 206.
	 */
	private TextView mCommonNodataTv;
	private LinearLayout mCommonTempLivingPromotionContainerLl;// 临时直播的容器
	private LinearLayout mCommonTextImagePromotionContainerLl; // 图文推广的容器

	// Carousel
	private Carousel mCarousel = null;
	/**
	 * Carousel data kept as parallel lists: index i of the image URLs, titles, summaries and tips
	 * all belong to carousel item i. GetCacheTask and RefreshTask fill them together, and the
	 * selection listener reads all four with one index, so they must stay the same length.
	 */
	private ArrayList<String> mImgList = new ArrayList<String>();
	private ArrayList<String> mCarouselTitle = new ArrayList<String>();
	private ArrayList<String> mCarouselTitle2 = new ArrayList<String>();
	private ArrayList<String> mCarouselTag = new ArrayList<String>();
	/**
	 * Focus-indicator dots, one per carousel image, rebuilt by InitFocusIndicatorContainer; the
	 * selection listener indexes them with the same wrapped index it uses for the image list.
	 */
	private ArrayList<ImageView> mPortImg = new ArrayList<ImageView>();
	/**
	 * Parsed page of the task that ran last; background threads replace or fill it and
	 * onPostExecute hands it to CommonTools.dataProcess, so two list tasks running at the same
	 * time write to the same list.
	 */
	private List<Content> tempContentlist = new ArrayList<Content>();

	/**
	 * 存放列表内容处理后的结果用于显示
	 */
	//用于显示的数据
	private List mContentlist = new ArrayList();
	/**
	 * Promotion blocks of the current first page, dispatched on getStyleType(): 1 carousel, 2
	 * single image, 3 text-image rows, 4 live channels, 7 temporary lives; the per-style lists
	 * below are taken out of these blocks.
	 */
	List<Promotion> mPromotionlist = new ArrayList<Promotion>();
	List<PromotionItem> mCarouselPromotionItemlist = new ArrayList<PromotionItem>();
	List<PromotionItem> mImagePromotionItemlist = new ArrayList<PromotionItem>();
	List<PromotionItem> mTextImagePromotionItemlist = new ArrayList<PromotionItem>();
	/**
	 * Live channels from a style 4 block; the live rows' click handlers search it for id 0 (world
	 * row) and id 1 (Chinese row) to get the stream path.
	 */
	List<LiveChannel> mLiveChannelPromotionItemlist = new ArrayList<LiveChannel>();
	/**
	 * Program schedules of live channels 1 and 0, searched by the current time in RefreshViews and
	 * on every minute tick.
	 */
	List<ChannelProgram> mChannelProgramChineseItemlist = new ArrayList<ChannelProgram>();
	List<ChannelProgram> mChannelProgramWorldItemlist = new ArrayList<ChannelProgram>();
	/**
	 * Temporary live channels from a style 7 block, each rendered by RefreshViews as a card with
	 * image, status badge and begin and end times.
	 */
	List<LiveChannel> mTempLiveChannelPromotionItemlist = new ArrayList<LiveChannel>();
	/**
	 * 存放主体内容的type
	 */
	private List<Integer> mTypelist = new ArrayList<Integer>();

	/**
	 * Holds the focus dots; set INVISIBLE rather than GONE when only one image exists, so the dot
	 * row keeps its space in the header.
	 */
	private LinearLayout mFocusIndicatorContainerLl = null; // 图片焦点容器

	// Data
	/**
	 * 刷新成功
	 */
	private boolean mRefreshSuceess = false; // 刷新成功标志

	/**
	 * 首次刷新
	 */

	// true表示初始状态，false表示本模块已加载一次数据
	private boolean mFirstRefresh = true;

	/**
	 * 滑动加载更多
	 * 是否需要加载更多
	 */
	// 是否有加载更多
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
	 * 列表页数
	 */
	//当前页表示，与json解析相关
	private int mPageIndex = 1; // 初始化页码为1

	/**
	 * Temporary live channel whose card was tapped, stored together with mLiveId and mLivePic
	 * right before checkPermission starts; its onPostExecute saves this channel to the live
	 * history and opens it.
	 */
	private LiveChannel lll;

	//当前直播id
	private long mLiveId = -1;

	/**
	 * Thumbnail URL of that channel, passed on as thumbPicUrl when a permission check lets the
	 * detail screen open.
	 */
	private String mLivePic = "";

	/**
	 * Placeholder shown until a program covering the current time is found. The tick receiver also
	 * resets to it.
	 * The same text is shown when a program list is empty.
	 */
	private String mCommonLiveCncChineseProgram = "暂时无法获取节目单";

	/**
	 * World-channel counterpart of the Chinese program text, with the same placeholder and the
	 * same update rules.
	 */
	private String mCommonLiveCncWorldProgram = "暂时无法获取节目单";

	/**
	 * Set by onScroll to firstVisibleItem + visibleItemCount - 3 and compared by
	 * onScrollStateChanged with the adapter count to detect that the list end is on screen.
	 */
	private int visibleLastIndex = 0; // 最后的可视项索引
	private int visibleItemCount; // 当前窗口可见项总数

	/**
	 * 日期分割使用，保证相同的日期分割条不多次加载
	 */
    private ArrayList<String> mDateTag = new ArrayList<String>();

	/**
	 * Content returned by dataProcess after the last page; GetMoreTask puts it back at index 0 of
	 * the next page before mapping types, while refresh and cache loads reset it before processing
	 * page 1.
	 */
	private Content lastContext = null;

	/**
	 * Index of the focused carousel dot; reset to 0 when the dots are rebuilt and moved by the
	 * selection listener, so only one dot shows the focus image at a time.
	 */
	private int mPreSelImgIndex = 0;


	/**
	 * Registers the minute-tick receiver once the activity exists, since it registers through
	 * getActivity(); the header labels it writes were already looked up in onCreateView, which
	 * runs before this callback.
	 */
	@Override
	public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				// Looks for the program whose begin and end times, both inclusive, enclose the
				// current time. The formatted text has the hour at index 11-12 and the minute at
				// 14-15, so substring(11,16) is 'HH:mm': a slot from 09:30 to 10:00 named News
				// shows '09:30-10:00 News'.
				long currentTime= System.currentTimeMillis();
				SimpleDateFormat sdf= new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss");
				int j;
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
						// A miss resets the text, so when no slot matches, the last iteration
						// leaves the placeholder; an empty list skips the loop, and the label
						// keeps the text it had before.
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
		// ACTION_TIME_TICK is sent once a minute and only to receivers registered in code, which
		// is why the receiver is registered here and removed again in onDestroyView.
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(Intent.ACTION_TIME_TICK);//每分钟变化
		getActivity().registerReceiver(receiver, mIntentFilter);
	}

	@Override
	public void onDestroyView() {
		// Unregisters both receivers registered on the activity and the share helper's listener;
		// because the tick receiver is nulled here, the check in onDestroy finds nothing left to
		// remove.
		super.onDestroyView();
		if (mReceiver != null) {
			getActivity().unregisterReceiver(mReceiver);
		}

        if (mShareHelper != null) {
            mShareHelper.unregisterListener();
        }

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
        // Start of the load-time measurement that RefreshTask reports for the first entrance
        // channel once its first page is shown.
        mStartTime = System.currentTimeMillis();
		// 不要在一个Fragment中setContentView(R.layout),而是mInflater.inflate(R.layout)
		View rootView = inflater.inflate(R.layout.fragment_common_channel,
				container, false);
		// The fragment object can outlive its view and come back through onCreateView, so the load
		// flags are reset here to their start values.
		mLoadMore = true;
        mFirstRefresh = true;
		// Channel settings come only from the arguments Bundle, which the creator must set; a
		// missing int key reads as 0, so a missing contentStyle makes every task map items by
		// listStyle instead.
		mChannelListPageSize = getArguments().getInt("listPageSize");
		mNeedLogin = getArguments().getInt("needLogin");
		mChannelListStyle = getArguments().getInt("listStyle");
	    contentStyle =getArguments().getInt("contentStyle");
		mChannelId = getArguments().getInt("entranceId");
        Log.i("zp", "--------------entranceId-------------------:" + mChannelId);
		mChannelName = getArguments().getString("entranceName");
		sharedPreferences = getActivity().getSharedPreferences(
				"dalvotra", Context.MODE_PRIVATE);
		// Search keyword sent by the Search* tasks; it is read once here, so a keyword stored
		// later is used only after the view is created again.
		searchWord = sharedPreferences.getString("selfName", "");
		initViews(rootView);
		// Actions handled by MyReceiver: favourite updates, the orientation reset named 'move',
		// login and logout.
		mReceiver = new MyReceiver();
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.xhsx.android.USER_ACTION");
		myIntentFilter.addAction("com.xhsx.login");
		myIntentFilter.addAction("com.xhsx.logout");
		myIntentFilter.addAction("move");
		getActivity().registerReceiver(mReceiver, myIntentFilter);
		mRefreshSuceess = false;
		// Called before the first GetCacheTask starts; the tasks reach the database only through
		// the static CacheDB.mCacheDB.
		CacheDB.getInstance(getActivity());
		Log.d("zp", "onCreateView");
		// Both branches read the cache first and offline only adds a toast;
		// GetCacheTask.onPostExecute later decides whether a network refresh follows.
		mNetStatus = CommonTools.checkNetStatus(getActivity());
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

    /**
     * Start and end of the first-load timing; RefreshTask sends their difference in milliseconds,
     * so a view created at t and a refresh finished at t + 1500 reports 1500.
     */
    private Long mStartTime = 0L, mEndTime = 0L;

	/**
	 * Looks up every view, wires the click handlers and the list adapter, then adds the header.
	 * The adapter receives the same mContentlist and mTypelist objects the tasks fill, which is
	 * why the tasks clear and refill those lists instead of assigning new ones.
	 */
	private void initViews(View view){
		mCommonChannelHeaderview = ((LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.headerview_common_channel_content, null);
		mShareHelper = new ShareHelper(getActivity(),"频道");
		mCommonLoadingRl = (RelativeLayout)view.findViewById(R.id.rl_common_loading);
		mCommonNodataRl = (RelativeLayout)view.findViewById(R.id.rl_common_nodata);
		mCommonNodataTv = (TextView)view.findViewById(R.id.tv_common_nodate);
		mCommonNeedLoginRl = (RelativeLayout)view.findViewById(R.id.rl_common_needlogin); 
		mCommonLoginBtn =(Button) view.findViewById(R.id.btn_common_needlogin_gologin);
		mCommonTextImagePromotionContainerLl = (LinearLayout) mCommonChannelHeaderview.findViewById(R.id.ll_common_textimage_promotion_container);
		mCommonCarouselContainerLl =(LinearLayout) mCommonChannelHeaderview.findViewById(R.id.ll_common_carousel_container);
		mCommonImagePromotionContainerLl =(LinearLayout) mCommonChannelHeaderview.findViewById(R.id.ll_common_image_promotion_container);
		mCommonLivePromotionContainerLl    =(LinearLayout) mCommonChannelHeaderview.findViewById(R.id.ll_common_live_promotion_container);
		mCommonImagePromotionTitleTv = (TextView) mCommonChannelHeaderview.findViewById(R.id.tv_common_image_promotion_title);
		mCommonImagePromotionThumbnailIv = (ImageView) mCommonChannelHeaderview.findViewById(R.id.iv_common_image_promotion_thumbnail);
		mCommonLiveCncChinesePlayingTv = (TextView) mCommonChannelHeaderview.findViewById(R.id.tv_common_live_cnc_chinese_playing);
		mCommonLiveCncWorldPlayingTv = (TextView) mCommonChannelHeaderview.findViewById(R.id.tv_common_live_cnc_world_playing);
		mCommonLiveCncChineseProgramTv = (TextView) mCommonChannelHeaderview.findViewById(R.id.tv_common_live_cnc_chinese_program);
		mCommonLiveCncWorldProgramTv = (TextView) mCommonChannelHeaderview.findViewById(R.id.tv_common_live_cnc_world_program);
		mCommonLiveCncWorldRl = (RelativeLayout) mCommonChannelHeaderview.findViewById(R.id.rl_common_live_cnc_world_container);
		mCommonLiveCncChineseRl = (RelativeLayout) mCommonChannelHeaderview.findViewById(R.id.rl_common_live_cnc_chinese_container);
		mCommonTempLivingPromotionContainerLl = (LinearLayout) mCommonChannelHeaderview.findViewById(R.id.ll_temp_living);
		
		mCommonLoginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				getActivity().startActivity(intent);
			}
		});	
		// World live row: sends the stream URL of live channel 0 as 'path' (no path extra when no
		// such channel was loaded), liveId 0 and isLive true, plus two analytics events.
		mCommonLiveCncWorldRl.setOnClickListener(new View.OnClickListener() {
			
			
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), CommonLiveDetailActivity.class);
			if(mLiveChannelPromotionItemlist!=null&&mLiveChannelPromotionItemlist.size()>0)
			   {
				
				for(int j=0;j<mLiveChannelPromotionItemlist.size();j++)
				{
					if(mLiveChannelPromotionItemlist.get(j).getLiveChannelId()==0)
	    			{
					  intent.putExtra("path", mLiveChannelPromotionItemlist.get(j).getChannelUrl());
	    			  break;
	    			}
	    		}
	    	} 
			intent.putExtra("liveId", 0);
			intent.putExtra("isLive", true);
			
			HashMap<String,String> map = new HashMap<String,String>();
			map.put("ChannelName", mChannelName);
			MobclickAgent.onEvent(getActivity(), "ChannelContentClick",map);
			MobclickAgent.onEvent(getActivity(), "LiveEnglishClick");
			startActivity(intent);
			}
		});	
		// Chinese live row: the same steps as the world row, but it looks up live channel 1 and
		// sends liveId 1.
		mCommonLiveCncChineseRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), CommonLiveDetailActivity.class);
				if(mLiveChannelPromotionItemlist!=null&&mLiveChannelPromotionItemlist.size()>0)
				   {
					
					for(int j=0;j<mLiveChannelPromotionItemlist.size();j++)
					{
						if(mLiveChannelPromotionItemlist.get(j).getLiveChannelId()==1)
		    			{
						  intent.putExtra("path", mLiveChannelPromotionItemlist.get(j).getChannelUrl());
		    			  break;
		    			}
		    		}
		    	} 
				intent.putExtra("liveId", 1);
				intent.putExtra("isLive", true);
				HashMap<String,String> map = new HashMap<String,String>();
						map.put("ChannelName", mChannelName);
				        MobclickAgent.onEvent(getActivity(), "ChannelContentClick",map);
				        MobclickAgent.onEvent(getActivity(), "LiveChineseClick");
				
				startActivity(intent);
			}
		});	
		
		mCommonImagePromotionContainerLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			// CommonTools.isFastDoubleClick keeps a quick second tap from opening the target
			// twice; the image promotion always opens item 0 of its list.
			if(!CommonTools.isFastDoubleClick()){
				CommonTools.toActivity(getActivity(), mImagePromotionItemlist, 0, false,"频道_" + mChannelName,mChannelId);
			  }
			}
		});
		
		mCommonChannelXListView = (XListView)view.findViewById(R.id.xlv_common_channel_content);
		
		// Search entry built into the XListView, opening SearchActivity.
		mCommonChannelXListView.showSearch();
		mCommonChannelXListView.onSearch(getActivity(), SearchActivity.class);
		
		mCommonListAdapter =  new CommonSpecialListAdapter(getActivity(), view.getContext(),mContentlist,mTypelist,"频道_" + mChannelName,mShareHelper,mCommonChannelXListView); 
		mCommonListAdapter.setChannelId(mChannelId);
		mCommonListAdapter.setChannelName(mChannelName);
	
		mCommonChannelXListView.setDividerHeight(1);	
		mCommonChannelXListView.setAdapter(mCommonListAdapter);
		XListClickListener xl = new XListClickListener();
		mCommonChannelXListView.setOnScrollListener(this);
		mFocusIndicatorContainerLl = (LinearLayout) mCommonChannelHeaderview.findViewById(R.id.ll_common_focus_indicator_container);
		// Pull-to-load starts off and is turned on only by the Search tasks while more pages
		// exist; GetCacheTask, RefreshTask and GetMoreTask keep it off, so for normal channels
		// further pages load when scrolling stops at the end in onScrollStateChanged.
		mCommonChannelXListView.setPullLoadEnable(false);	
		mCommonChannelXListView.setPullRefreshEnable(true);
		// List style 1 uses no dividers and every other style 1-pixel dividers.
		if(mChannelListStyle==1){
		   mCommonChannelXListView.setDividerHeight(0);
		}else{
		   mCommonChannelXListView.setDividerHeight(1);
		}
		mCommonChannelXListView.setXListViewListener(this);
		mCommonChannelXListView.setOnItemClickListener(xl);
		mCommonChannelXListView.setAdapter(mCommonListAdapter);
		// Tapping the no-data panel retries when a network is available: both pull gestures are
		// locked and the loading panel is shown while the reload runs, and a successful load
		// re-enables pull-to-refresh.
		mCommonNodataRl.setOnClickListener(new View.OnClickListener() {
		   @Override
			public void onClick(View v) {
		       mNetStatus=CommonTools.checkNetStatus(getActivity());
		       if(mNetStatus)
		       {
			        mCommonChannelXListView.setPullLoadEnable(false);
				    mCommonChannelXListView.setPullRefreshEnable(false);	
					mCommonLoadingRl.setVisibility(View.VISIBLE);
					mCommonNodataRl.setVisibility(View.GONE);
					
					// the search channel reloads through its own task
					if(mChannelId==1000000)
					{
					  new SearchRefreshTask().execute();
				    }
				    else
				    {
			         new RefreshTask().execute();
				    }
		        }else{
			      Toast.makeText(getActivity(), "网络没有连接", Toast.LENGTH_SHORT).show();
		        }
			}
		});
		mCommonChannelXListView.addHeaderView(mCommonChannelHeaderview);
    }
	/**
	 * Sets up the carousel from the lists GetCacheTask or RefreshTask filled: rebuilds the dots,
	 * sizes the view, starts auto-scroll and attaches the touch, click and selection listeners.
	 * RefreshViews calls it on every successful load that has carousel items, replacing the
	 * listeners each time.
	 */
	private void initCarousel() {
		mCarouselImageAdapter = new CarouselImageAdapter(getActivity(), mImgList);
		mCarouselTitleTv = (TextView) mCommonChannelHeaderview.findViewById(R.id.tv_common_carousel_title);
		mCarouselTitleTv2 = (TextView) mCommonChannelHeaderview.findViewById(R.id.tv_common_carousel_title2);
		mCarouselTagTv = (TextView) mCommonChannelHeaderview.findViewById(R.id.tv_common_carousel_tag);
		mCarouselTagLl = (LinearLayout) mCommonChannelHeaderview.findViewById(R.id.ll_common_carousel_tag);
		InitFocusIndicatorContainer();
		mCarousel = (Carousel) mCommonChannelHeaderview.findViewById(R.id.common_carousel);
		RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) mCarousel.getLayoutParams();
		// size the carousel from the first carousel promotion's picture ratio, 1080x690 by default
		for (int i = 0; i < mPromotionlist.size(); i++) {
			if (mPromotionlist.get(i).getStyleType() == 1) {
				// A width of 0 means the shared constant has not been set yet in this process; the
				// stored 'WindowsWidth' is used, or 1080 when none was stored.
				if (XinHuaPortalConstants.mWindowsWidth == 0) {
					XinHuaPortalConstants.mWindowsWidth = sharedPreferences.getInt("WindowsWidth", 1080);
				}
				if (mPromotionlist.get(i).getPictureNormalWidthRatio() != null
						&& mPromotionlist.get(i).getPictureNormalHeightRatio() != null) {
					// Example: window width 1080 with a 16:9 ratio gives 1080 / 16 * 9 = 607 after
					// the int cast; the default branch gives 690 at width 1080 and 460 at width
					// 720. Without a style 1 block the layout height stays unchanged.
					float mWidth = mPromotionlist.get(i).getPictureNormalWidthRatio() * 1.0f;
					float mHeight = mPromotionlist.get(i).getPictureNormalHeightRatio() * 1.0f;
					linearParams.height = (int) (XinHuaPortalConstants.mWindowsWidth / mWidth * mHeight);
				} else {
					linearParams.height = (int) (XinHuaPortalConstants.mWindowsWidth / 1080.0 * 690.0);
				}
				break;
			}
		}

		mCarousel.setLayoutParams(linearParams);
		mCarousel.setAdapter(mCarouselImageAdapter);
		// Carousel.timer is static, so auto-scroll starts only when no carousel timer is running
		// and the channel has more than one promotion block; the count checked is of promotion
		// blocks, not of carousel images.
		if(Carousel.timer==null&&mPromotionlist.size()>1){
       	   mCarousel.startCarousel(true,4000L, 4000L);
		}
		mCarousel.setFocusable(true);
		if(mPromotionlist.size()>1){
		   // While a finger is down or moving, the shared timer is stopped, and lifting it
		   // restarts scrolling with 4000 ms delay and period; returning false leaves the touch to
		   // the carousel's own handling.
		   mCarousel.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if(Carousel.timer==null){
			       	  mCarousel.startCarousel(true, 4000L, 4000L);
					}
				} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Carousel.stopCarousel();
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					Carousel.stopCarousel();
				}
				return false;
			}
		  });
	    }
		mCarousel.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The modulo maps any carousel position onto an item: with 5 images, position 12
				// opens item 2 and reports that item's promotion id.
				int i = position % mImgList.size();
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("positionId", mCarouselPromotionItemlist.get(i).getPromotionItemId() + "");
				map.put("channelName", mChannelName);
				MobclickAgent.onEvent(getActivity(), "CarouselClick", map);
				HashMap<String, String> map1 = new HashMap<String, String>();
				map1.put("ChannelName", mChannelName);
				MobclickAgent.onEvent(getActivity(), "ChannelContentClick", map1);
				if (!CommonTools.isFastDoubleClick()) {
					CommonTools.toActivity(getActivity(), mCarouselPromotionItemlist, i, false, "频道_" + mChannelName, mChannelId);
				}
			}		
		});
		mCarousel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int selIndex, long id) {
				// Waits until dots and images exist. Moves the focus image from the previous dot
				// to dot i, shows title i, shows summary i at text size 17 or hides it by setting
				// size 0, and shows tip i with its box only when the tip is not empty.
				if (mPortImg.size() != 0&&mImgList.size()!= 0) {
				   int i = selIndex % mImgList.size();
					mPortImg.get(mPreSelImgIndex).setImageResource(R.mipmap.ic_carousel);
					mPortImg.get(i).setImageResource(R.mipmap.ic_carousel_foucs);
					mCarouselTitleTv.setText(mCarouselTitle.get(i));
					if (mCarouselTitle2.get(i) != null && !mCarouselTitle2.get(i).equals("")) {
						mCarouselTitleTv.setPadding(0, 0, 0, 6);
						mCarouselTitleTv2.setTextSize(17);
						mCarouselTitleTv2.setText(mCarouselTitle2.get(i));
					} else {
						mCarouselTitleTv.setPadding(0, 0, 0, 0);
						mCarouselTitleTv2.setTextSize(0);
					}
					if (mCarouselTag.get(i) != null && !mCarouselTag.get(i).equals("")) {
						mCarouselTagLl.setVisibility(View.VISIBLE);
						mCarouselTagTv.setVisibility(View.VISIBLE);
						mCarouselTagTv.setText(mCarouselTag.get(i));
					} else {
						mCarouselTagLl.setVisibility(View.GONE);
						mCarouselTagTv.setVisibility(View.GONE);
					}
					mPreSelImgIndex = i;
			    }
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
			
		});
		
		mCarouselImageAdapter.notifyDataSetChanged();
		
	}

	/**
	 * Unregisters the tick receiver only if onDestroyView has not already done so, and stops the
	 * static carousel timer shared by all carousels.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("ChannelFragment", "onDestroy()");
		if (receiver != null) {

			getActivity().unregisterReceiver(receiver);
			receiver = null;

		}
		Carousel.stopCarousel();
	}

	// 更新视图数据
	private void RefreshViews() {

		// Called after a cache or refresh load. It hides the loading panel, then either shows the
		// no-data panel when the load failed or fills each header section from the promotion
		// lists, hiding any section whose list is empty.
		if (mCommonLoadingRl != null) {
			mCommonLoadingRl.setVisibility(View.GONE);
		}


		// 服务器请求失败
		if (mRefreshSuceess == false) {

			// Both pulls are turned off as well, so after a failed load the no-data panel's click
			// handler is the way to retry.
			if (mCommonNodataRl != null) {
				mCommonNodataRl.setVisibility(View.VISIBLE);
			}
			if (mCommonChannelXListView != null) {
				mCommonChannelXListView.setPullLoadEnable(false);
				mCommonChannelXListView.setPullRefreshEnable(false);
				mCommonChannelXListView.setVisibility(View.GONE);
			}
		} else {

			// 请求服务器成功
			// 显示样式
			mCommonNodataRl.setVisibility(View.GONE);
			mCommonChannelXListView.setVisibility(View.VISIBLE);
			mCommonChannelXListView.setPullLoadEnable(false);
			mCommonChannelXListView.setPullRefreshEnable(true);
			// Without promotion blocks the header sections keep their earlier state, and the
			// first-entrance refresh at the end of this method is not started.
			if (mPromotionlist.size() == 0) {

				// 列表视图更新
				mCommonListAdapter.notifyDataSetChanged();
				stopXListViewMotion();
			} else {
				if (mCarouselPromotionItemlist.size() != 0) {
					mCommonCarouselContainerLl.setVisibility(View.VISIBLE);
					initCarousel();
				} else {
					mCommonCarouselContainerLl.setVisibility(View.GONE);
				}

				// Only item 0 of the image promotion is shown; Picasso shows the large loading
				// image while fetching and when the fetch fails.
				if (mImagePromotionItemlist.size() != 0) {

					mCommonImagePromotionContainerLl
							.setVisibility(View.VISIBLE);
					mCommonImagePromotionTitleTv
							.setText(mImagePromotionItemlist.get(0).getTitle());
					Picasso.with(getActivity())
							.load(mImagePromotionItemlist.get(0)
									.getPictureHttpUrl())
							.fit()
							.error(R.mipmap.bg_common_large_loading)
							.placeholder(R.mipmap.bg_common_large_loading)
							.into(mCommonImagePromotionThumbnailIv);
				} else {
					mCommonImagePromotionContainerLl.setVisibility(View.GONE);
				}

				
				if (mLiveChannelPromotionItemlist.size() != 0) {
					
					mCommonLivePromotionContainerLl.setVisibility(View.VISIBLE);
					// The same time-slot search as the tick receiver, run here so the labels are
					// right before the first tick arrives. An empty schedule shows the placeholder
					// directly, while a schedule with no matching slot keeps the field's earlier
					// text.
					long mCurrentTime = System.currentTimeMillis();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss");
					
					
					if(mChannelProgramChineseItemlist.size() != 0){
						for(int i=0;i<mChannelProgramChineseItemlist.size();i++){
							if(mCurrentTime>=mChannelProgramChineseItemlist.get(i).getBeginTime()&&
									mCurrentTime<=mChannelProgramChineseItemlist.get(i).getEndTime()){
								String mChineseBeginTime = sdf.format(mChannelProgramChineseItemlist.get(i).getBeginTime());
								String mChineseEndTime = sdf.format(mChannelProgramChineseItemlist.get(i).getEndTime());
								mCommonLiveCncChineseProgram = mChineseBeginTime.substring(11, 16)+"-"+mChineseEndTime.substring(11, 16)+" "
										+mChannelProgramChineseItemlist.get(i).getName();
								break;
							}
						}
						mCommonLiveCncChineseProgramTv.setText(mCommonLiveCncChineseProgram);
					}else{
						
						mCommonLiveCncChineseProgramTv.setText("暂时无法获取节目单");
						
					}
					
					if(mChannelProgramWorldItemlist.size() != 0){
						for(int i=0;i<mChannelProgramWorldItemlist.size();i++){
							if(mCurrentTime>=mChannelProgramWorldItemlist.get(i).getBeginTime()&&mCurrentTime<=mChannelProgramWorldItemlist.get(i).getEndTime()){
								
								String mWorldBeginTime = sdf.format(mChannelProgramWorldItemlist.get(i).getBeginTime());
								String mWorldEndTime = sdf.format(mChannelProgramWorldItemlist.get(i).getEndTime());
								mCommonLiveCncWorldProgram = mWorldBeginTime.substring(11, 16)+"-"+mWorldEndTime.substring(11, 16)+" "
										+mChannelProgramWorldItemlist.get(i).getName();
								
										break;
							}
						}
						mCommonLiveCncWorldProgramTv.setText(mCommonLiveCncWorldProgram);
					}else{
						
						
						
						mCommonLiveCncWorldProgramTv.setText("暂时无法获取节目单");
						
					}
					
				} else {
					mCommonLivePromotionContainerLl.setVisibility(View.GONE);
				}

				
				if (mTextImagePromotionItemlist.size() != 0) {
					mCommonTextImagePromotionContainerLl
							.setVisibility(View.VISIBLE);
					// one small picture and title row per item, rebuilt on every refresh
					mCommonTextImagePromotionContainerLl.removeAllViews();
					for (int i = 0; i < mTextImagePromotionItemlist.size(); i++) {
						// Copied into a final local so each row's click handler opens its own item
						// rather than the loop's last index.
						final int index = i;
						// Inflated with mContainer only for layout parameters and not attached;
						// the shared row layout's play background and play button are hidden for
						// these promotion rows.
						View v = mInflater.inflate(R.layout.listitem_common_news_imagetext, mContainer, false);
						v.findViewById(R.id.iv_news_imagetext_playbackground).setVisibility(View.GONE);
						v.findViewById(R.id.iv_news_imagetext_playButton).setVisibility(View.GONE);
						((TextView) v.findViewById(R.id.tv_news_imagetext_title)).setText(mTextImagePromotionItemlist.get(i).getTitle());
						Picasso.with(getActivity()).load(mTextImagePromotionItemlist.get(i).getPictureHttpUrl()).fit()
								.error(R.mipmap.bg_common_thumbnail_loading).placeholder(R.mipmap.bg_common_thumbnail_loading)
								.into((ImageView) v.findViewById(R.id.iv_news_imagetext_thumbnail));
						v.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (!CommonTools.isFastDoubleClick()) {
									CommonTools.toActivity(getActivity(), mTextImagePromotionItemlist, index, false, "频道_" + mChannelName, mChannelId);
								}
							}
						});
						mCommonTextImagePromotionContainerLl.addView(v);
					}
				} else {
					mCommonTextImagePromotionContainerLl
							.setVisibility(View.GONE);
				}

					if (mTempLiveChannelPromotionItemlist.size()!=0) {
	
						mCommonTempLivingPromotionContainerLl
								.setVisibility(View.VISIBLE);
	
						// The cards are rebuilt from scratch on each call, so repeated refreshes
						// do not stack duplicate cards.
						mCommonTempLivingPromotionContainerLl.removeAllViews();
						for (int i = 0; i < mTempLiveChannelPromotionItemlist
								.size(); i++) {
	
							final int index = i;
	
							View v = mInflater.inflate(
									R.layout.listitem_common_temp_living,
									mContainer, false);
	
							ImageView mImageView = (ImageView) v
									.findViewById(R.id.iv_temp_living_thumbnail);
							ImageView mImageView1 = (ImageView) v
									.findViewById(R.id.iv_temp_living_thumbnail_shadow);
							ImageView mImageView2 = (ImageView) v
									.findViewById(R.id.iv_temp_living_tag);
							TextView mTextView = (TextView) v
									.findViewById(R.id.tv_temp_living_title);
							TextView mTextView1 = (TextView) v
									.findViewById(R.id.tv_temp_living_time1);
							TextView mTextView2 = (TextView) v
									.findViewById(R.id.tv_temp_living_time2);
	
							// Card image height is window width / picture width * picture height,
							// or the default 1080 by 669 ratio. Example at width 1080 with a 1600
							// by 900 picture: 1080 / 1600 * 900 = 607.5, cast to 607; the default
							// gives 669.
							RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) mImageView
									.getLayoutParams();
							if(XinHuaPortalConstants.mWindowsWidth==0){
								//获取sharepreferences
								SharedPreferences sharedPreferences = getActivity().getSharedPreferences("dalvotra", Context.MODE_PRIVATE);
								XinHuaPortalConstants.mWindowsWidth = sharedPreferences.getInt("WindowsWidth",1080);
								
							}
							if (mTempLiveChannelPromotionItemlist.get(i).getPictureWidth()!=null&&mTempLiveChannelPromotionItemlist.get(i).getPictureHeight()!=null) {
								float mWidth = mTempLiveChannelPromotionItemlist.get(i).getPictureWidth()*1.0f;
								float mHeight = mTempLiveChannelPromotionItemlist.get(i).getPictureHeight()*1.0f;
								linearParams1.height = (int) ((XinHuaPortalConstants.mWindowsWidth/mWidth)*mHeight);
	
							} else {
	
								linearParams1.height = (int) (XinHuaPortalConstants.mWindowsWidth / 1080.0 * 669);
	
							}
	
							mImageView.setLayoutParams(linearParams1);
	
							// The shadow overlay is 40 percent of that height: 607.5 * 0.4 = 243
							// for the example above and 669 * 0.4 = 267.6, cast to 267, for the
							// default.
							RelativeLayout.LayoutParams linearParams2 = (RelativeLayout.LayoutParams) mImageView1
									.getLayoutParams();
							if (mTempLiveChannelPromotionItemlist.get(i).getPictureWidth()!=null&&mTempLiveChannelPromotionItemlist.get(i).getPictureHeight()!=null) {
								float mWidth = mTempLiveChannelPromotionItemlist.get(i).getPictureWidth()*1.0f;
								float mHeight = mTempLiveChannelPromotionItemlist.get(i).getPictureHeight()*1.0f;
								linearParams2.height = (int) (((XinHuaPortalConstants.mWindowsWidth/mWidth)*mHeight)*0.4);
							} else {
	
								linearParams2.height = (int) ((XinHuaPortalConstants.mWindowsWidth / 1080.0 * 669)*0.4);
	
							}
							mImageView1.setLayoutParams(linearParams2);
	
							// Status badge: live status 1 shows the start icon, 2 the now-live
							// icon and any other value the end icon.
							if (mTempLiveChannelPromotionItemlist.get(i).getLiveStatus() == 1) {
								Picasso.with(getActivity()).load(R.mipmap.ic_start)
										.into(mImageView2);
							} else if (mTempLiveChannelPromotionItemlist.get(i)
									.getLiveStatus() == 2) {
								Picasso.with(getActivity())
										.load(R.mipmap.ic_nowlive).into(mImageView2);
							} else {
								Picasso.with(getActivity()).load(R.mipmap.ic_end)
										.into(mImageView2);
							}
	
							Picasso.with(getActivity())
									.load(mTempLiveChannelPromotionItemlist
											.get(i).getPictureHttpUrl())
									.fit()
									.error(R.mipmap.bg_common_large_loading)
									.placeholder(R.mipmap.bg_common_large_loading)
									.into(mImageView);
							// Begin and end times are shown to the minute with a Chinese
							// year-month-day pattern, from the channel's millisecond values.
							SimpleDateFormat  sdf = new SimpleDateFormat ("yyyy年MM月dd日 HH:mm");
							String mBeginTime = sdf.format(mTempLiveChannelPromotionItemlist.get(i).getBeginTime());
							String mEndTime = sdf.format(mTempLiveChannelPromotionItemlist.get(i).getEndTime());
							mTextView1.setText("开始时间："+mBeginTime);
							mTextView2.setText("结束时间："+mEndTime);
							mTextView.setText(mTempLiveChannelPromotionItemlist.get(i)
									.getName());
	
							// Any list playback is paused first. Channels with needCheck 1 go
							// through checkPermission, which needs the tapped channel stored in
							// mLiveId, mLivePic and lll beforehand; other channels are saved to
							// the live history and opened directly with the live id, thumbnail and
							// channel id.
							v.setOnClickListener(new View.OnClickListener() {
	
								@Override
								public void onClick(View v) {
									//首先停止所有的播放
									CommonSpecialListAdapter.setPause();
									// 判断是不是需要验证
									if (mTempLiveChannelPromotionItemlist.get(index)
											.getNeedCheck() == 1) {
										// 验证
										mNetStatus = CommonTools
												.checkNetStatus(getActivity());
										if (mNetStatus) {
	
											// 网络连接
											// 首先判断服务器权限
											mLiveId = mTempLiveChannelPromotionItemlist
													.get(index).getLiveChannelId();
											mLivePic = mTempLiveChannelPromotionItemlist
													.get(index).getPictureHttpUrl();
											lll = mTempLiveChannelPromotionItemlist
													.get(index);
											new checkPermission().execute();
	
										} else {
	
											// 没有网络连接
											Toast.makeText(getActivity(), "网络没有连接",
													Toast.LENGTH_SHORT).show();
	
										}
	
									} else {
									// 更新历史记录
										CommonTools.saveLiveHistory(getActivity(),mTempLiveChannelPromotionItemlist.get(index));
									//跳转										
									Intent intent = new Intent(getActivity(), CommonTempLiveDetailActivity.class);
									intent.putExtra("liveId", mTempLiveChannelPromotionItemlist.get(index).getLiveChannelId());
									intent.putExtra("thumbPicUrl", mTempLiveChannelPromotionItemlist.get(index).getPictureHttpUrl());
									intent.putExtra("isLive",true);
									intent.putExtra("channelId",mChannelId);
									getActivity().startActivity(intent);
	
									}
	
								}
							});
	
							mCommonTempLivingPromotionContainerLl.addView(v);
	
						}
					} else {
						mCommonTempLivingPromotionContainerLl.setVisibility(View.GONE);
					}

					mCommonListAdapter.notifyDataSetChanged();
					stopXListViewMotion();
					
					
					// 网络好，第一次进入首个频道时直接刷新
					mNetStatus = CommonTools
							.checkNetStatus(getActivity());
					// mFirstRefresh is cleared before the task starts, so the RefreshViews call
					// made when that refresh finishes does not start yet another refresh.
					if (mNetStatus&& mChannelId ==XinHuaPortalConstants.mFirstEntranceId && mFirstRefresh) {
						mFirstRefresh = false;
						Log.i("zp", "ggggggggggggg");
						if (mChannelId==1000000) {
							new SearchRefreshTask().execute();
						} else {
							new RefreshTask().execute();
						}
						
					}

			}

		}

	}
	/**
	 * Rebuilds one unfocused dot per carousel image and resets mPreSelImgIndex, so the selection
	 * listener never reaches a dot from an older, longer list. Each dot gets id i and 15 px right
	 * padding. An exception is printed and leaves the dots as far as they were built.
	 */
	private void InitFocusIndicatorContainer() {
		try {
			mPortImg.clear();
			mPreSelImgIndex = 0;
			mFocusIndicatorContainerLl.removeAllViews();
			for (int i = 0; i < mImgList.size(); i++) {
				ImageView localImageView = new ImageView(getActivity());
				localImageView.setId(i);
				ImageView.ScaleType localScaleType = ImageView.ScaleType.FIT_XY;
				localImageView.setScaleType(localScaleType);
				LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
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
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}
	
	/**
	 * Ends both XListView animations; the load callbacks call it when they finish so a pull
	 * indicator does not keep spinning.
	 */
	private void stopXListViewMotion() {
		mCommonChannelXListView.stopRefresh();
		mCommonChannelXListView.stopLoadMore();
	}

	/**
	 * Pull-to-refresh callback. With mNeedLogin 1, a stored logout flag sets loginStatus to 0,
	 * shows the need-login panel and the logout notice; otherwise login status 1 is needed before
	 * refreshing. The refresh needs a network and picks SearchRefreshTask for channel 1000000 and
	 * RefreshTask for others; offline it toasts and ends the pull animation.
	 */
	public void onRefresh() {
		if(mNeedLogin == 1){
			if(sharedPreferences.getBoolean("logout", false)){
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putInt("loginStatus", 0);
				editor.commit();
				mCommonNeedLoginRl.setVisibility(View.VISIBLE);
				mCommonChannelXListView.setVisibility(View.GONE);
				CommonTools.showLogout(null,getActivity(),false);
			}else{
				int mLoginStatus = sharedPreferences.getInt("loginStatus", 0);
				if(mLoginStatus == 1){
					mCommonNeedLoginRl.setVisibility(View.GONE);
					mNetStatus = CommonTools.checkNetStatus(getActivity());
					if(mNetStatus){
						mCommonChannelXListView.setPullLoadEnable(false);
						Log.i("Main","action");
						if(mChannelId==1000000){
							new SearchRefreshTask().execute();
						}
						else{
						new RefreshTask().execute();
						}
					}
					else{
						Toast.makeText(getActivity(), "网络没有连接", Toast.LENGTH_SHORT).show();
						stopXListViewMotion();
					}
				}else{
					mCommonNeedLoginRl.setVisibility(View.VISIBLE);
					mCommonChannelXListView.setVisibility(View.GONE);
				}
			}
		}else{
			mNetStatus = CommonTools.checkNetStatus(getActivity());
			if(mNetStatus){
				mCommonChannelXListView.setPullLoadEnable(false);
				Log.i("Main","action");
				if(mChannelId==1000000){
					new SearchRefreshTask().execute();
				}
				else{
				new RefreshTask().execute();
				}
			}
			else{
				Toast.makeText(getActivity(), "网络没有连接", Toast.LENGTH_SHORT).show();
				stopXListViewMotion();
			}
		}
	}
		
	/**
	 * Same login gate as onRefresh, but it loads at most once per view: mFirstRefresh is cleared
	 * before the task starts, and later calls only update the need-login panel. It does not check
	 * the network before starting the task.
	 */
	public void refresh(){
		if(mNeedLogin == 1){
			if(sharedPreferences.getBoolean("logout", false)){
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putInt("loginStatus", 0);
				editor.commit();
				mCommonNeedLoginRl.setVisibility(View.VISIBLE);
				mCommonChannelXListView.setVisibility(View.GONE);
				CommonTools.showLogout(null,getActivity(),false);
			}else{
				int mLoginStatus = sharedPreferences.getInt("loginStatus", 0);
				if(mLoginStatus == 1){
					mCommonNeedLoginRl.setVisibility(View.GONE);
					if(mFirstRefresh){
						mFirstRefresh = false;
						if(mCommonChannelXListView != null)
							mCommonChannelXListView.setPullLoadEnable(false);
						if(mChannelId==1000000){
							new SearchRefreshTask().execute();
						}
						else{
							new RefreshTask().execute();
						}
					}
				}else{
					mCommonNeedLoginRl.setVisibility(View.VISIBLE);
					mCommonChannelXListView.setVisibility(View.GONE);
				}
			}
		}else{
			if(mCommonNeedLoginRl != null)
				mCommonNeedLoginRl.setVisibility(View.GONE);
			if(mFirstRefresh){
				mFirstRefresh = false;
				if(mCommonChannelXListView != null)
					mCommonChannelXListView.setPullLoadEnable(false);
				if(mChannelId==1000000){
					new SearchRefreshTask().execute();
				}
				else{
					new RefreshTask().execute();
				}
			}
		}
	}
	
	/**
	 * Reloads the cached first page through GetCacheTask after the same login gate; it makes no
	 * request itself, though GetCacheTask may start a refresh when the cache is unusable.
	 */
	public void onCache(){
		if(mNeedLogin == 1){
			if(sharedPreferences.getBoolean("logout", false)){
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putInt("loginStatus", 0);
				editor.commit();
				if(mCommonNeedLoginRl != null){
					mCommonNeedLoginRl.setVisibility(View.VISIBLE);
				}
				CommonTools.showLogout(null,getActivity(),false);
			}else{
				int mLoginStatus = sharedPreferences.getInt("loginStatus", 0);
				if(mLoginStatus == 1){
					if(mCommonNeedLoginRl != null)
						mCommonNeedLoginRl.setVisibility(View.GONE);
					new GetCacheTask().execute();
				}else{
					mCommonNeedLoginRl.setVisibility(View.VISIBLE);
				}
			}
		}else{
			if(mCommonNeedLoginRl != null)
				mCommonNeedLoginRl.setVisibility(View.GONE);
			new GetCacheTask().execute();
		}
		
	}
	
	/**
	 * Loads the next page after the login gate; called by the XListView and by
	 * onScrollStateChanged at the list end. Pages are appended, so mPageIndex must already point
	 * past the loaded pages, which the cache, refresh and more tasks keep true.
	 */
	public void onLoadMore() {
		if(mNeedLogin == 1){
			if(sharedPreferences.getBoolean("logout", false)){
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putInt("loginStatus", 0);
				editor.commit();
				mCommonNeedLoginRl.setVisibility(View.VISIBLE);
				mCommonChannelXListView.setVisibility(View.GONE);
				CommonTools.showLogout(null,getActivity(),false);
			}else{
				int mLoginStatus = sharedPreferences.getInt("loginStatus", 0);
				if(mLoginStatus == 1){
					mCommonNeedLoginRl.setVisibility(View.GONE);
					mNetStatus = CommonTools.checkNetStatus(getActivity());
					if(mNetStatus){
						if(mChannelId==1000000){
							new SearchGetMoreTask().execute();
						}
						else{
						new GetMoreTask().execute();
						}
					}
					else{
						Toast.makeText(getActivity(), "网络没有连接", Toast.LENGTH_SHORT).show();
						stopXListViewMotion();
					}
				}else{
					mCommonNeedLoginRl.setVisibility(View.VISIBLE);
					mCommonChannelXListView.setVisibility(View.GONE);
				}
			}
		}else{
			mCommonNeedLoginRl.setVisibility(View.GONE);
			mNetStatus = CommonTools.checkNetStatus(getActivity());
			if(mNetStatus){
				if(mChannelId==1000000){
					new SearchGetMoreTask().execute();
				}
				else{
				new GetMoreTask().execute();
				}
			}
			else{
				Toast.makeText(getActivity(), "网络没有连接", Toast.LENGTH_SHORT).show();
				stopXListViewMotion();
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// onResume and onPause bracket the analytics page view named '频道_' plus the channel name;
		// onPause also calls the adapter's saveTime first.
		MobclickAgent.onPageStart("频道_"+mChannelName); //统计页面
	}
	
	@Override
	public void onPause() {
		super.onPause();
		mCommonListAdapter.saveTime();
		MobclickAgent.onPageEnd("频道_"+mChannelName); 
	}

	
	@Override
	public void onXScrolling(View view) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
        // lastIndex equals the adapter's item count. Example: 20 items, first visible row 15 and 8
        // visible rows give visibleLastIndex 15 + 8 - 3 = 20, so when scrolling stops there
        // onLoadMore runs; isFastDoubleClick keeps a second stop right after from sending another
        // request.
        int itemsLastIndex = mCommonListAdapter.getCount() - 1;  
        int lastIndex = itemsLastIndex + 1;  
        Log.i("jx","lastIndex+\" \"+visibleLastIndex:"+lastIndex+" "+visibleLastIndex);

        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {  
        	if (!CommonTools.isFastDoubleClick()) {  
                onLoadMore();  
            }  
        }  
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		// Adapter playback is paused when its playing position leaves the window from
		// firstVisibleItem - 2 to visibleLastIndex: with first visible 10 and 8 visible rows,
		// positions 8 to 15 keep playing.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 3;
		if(mCommonListAdapter.mPosition<(firstVisibleItem-2) || mCommonListAdapter.mPosition>visibleLastIndex){
			CommonSpecialListAdapter.setPause();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.e("Main111", "执行");
	}
	
	/**
	 * Appends the next page of search results: posts pageIndex, token and keywords, maps each
	 * result's content type to a list item type, and in onPostExecute adds the page through
	 * dataProcess. Later search pages are not cached.
	 */
	private class SearchGetMoreTask extends AsyncTask<Void, Void, String[]> {
	    private List<Content> mPageList = new ArrayList<Content>();
		
	    @Override
	    protected String[] doInBackground(Void... params) {
	    	// A fresh list is started first, so a failed request or a non-200 answer appends an
	    	// empty page.
	    	tempContentlist = new ArrayList<Content>();
			String url = "https://news-portal.example/portal-webApp/phone/search/list";
			Log.i("zp", "url:"+mPageIndex);
			RequestBody formBody = new FormEncodingBuilder()
			.add("pageIndex", ""+mPageIndex)
			.add("token",
					XinHuaPortalConstants.mToken)
			.add("keywords", ""+searchWord).build();
	    	Request request = new Request.Builder().url(url).post(formBody).build();
	    	Response response=null;
	    	try { 	
	      		// The call runs synchronously on the background thread; an exception leaves
	      		// response null, which the next check treats as a failure.
	      		response = OKHttpUtil.mOkHttpClient.newCall(request).execute();
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
	    	
	      	String result = null;
	    	// A missing or unsuccessful response is closed through OKHttpUtil and leaves result
	    	// null, which skips parsing entirely.
	    	if (response != null && response.isSuccessful()) {
	         	try {
	         		result = response.body().string();			
	         	} catch (Exception e) {
	         		e.printStackTrace();
	         	}
	    	} else {
	    		OKHttpUtil.close(response);
	    	}
				Log.i("zp111", "result received: " + (result != null));
				if(result!=null){
					Log.i("zp111", "result received");
					try {
				    	JSONObject jsonObject = new JSONObject(result);
				    	int code = jsonObject.getInt("code");
				    	if(code==200)
				    	{
				    		// The index advances only on code 200 and is stepped back below when
				    		// the content is '[]', so the same page is requested again next time.
				    		mPageIndex++;
				    		Log.d("zp", "code:" + code);
				    		// optBoolean returns a primitive that is boxed here, so logout is
				    		// never null and the stored 'logout' flag is written on every 200
				    		// answer, as false when the key is missing.
				    		Boolean logout=jsonObject.optBoolean("logout");
				    		if(logout!=null){
				    			XinHuaPortalConstants.mIsLogout=logout;
						    	SharedPreferences.Editor editor = sharedPreferences.edit();
				  				editor.putBoolean("logout",XinHuaPortalConstants.mIsLogout);
					  			editor.commit();
				    		}
				    		// optString gives an empty string for a missing key, so the token
				    		// changes only when the server sends a new one; it is then kept both
				    		// in memory and in preferences.
				    		String token=jsonObject.optString("token");
				    		if(!token.equals("")){
				    			XinHuaPortalConstants.mToken=token;
				    			Log.i("zp111", "Token updated");
				    		
						    	SharedPreferences.Editor editor = sharedPreferences.edit();
				  				editor.putString("token",XinHuaPortalConstants.mToken);
					  			editor.commit();
				    		}
				    		
				    		String data = jsonObject.optString("data");
				    		Log.d("zp", "data:" + data);
				    		JSONObject dataObject = new JSONObject(data);
				    		String content=dataObject.optString("content");
				    		Log.d("zp", "content!=null:" + content);
				            if(!content.equals("[]")){
					    		
						    	Gson contentGson = new Gson();
						    	tempContentlist = contentGson.fromJson(content,
										new TypeToken<List<Content>>() {
										}.getType());
						    	Log.d("zp", "content1111!=null:" + tempContentlist.size());
						    	// map the server's content type to the list item type
						    	for(int i=0;i<tempContentlist.size();i++){
						    		// Content types 3, 5 and 6 become item type 11, 1 becomes 3, 4
						    		// becomes 12, 2 becomes 15 and 14 becomes 20; any other
						    		// content type keeps its parsed item type.
						    		if(tempContentlist.get(i).getContentType() == 6||tempContentlist.get(i).getContentType() == 5||tempContentlist.get(i).getContentType() == 3){
						    			tempContentlist.get(i).setType(11);
						    		}else if(tempContentlist.get(i).getContentType() == 1){
						    			tempContentlist.get(i).setType(3);
						    		}else if(tempContentlist.get(i).getContentType() == 4){
						    			tempContentlist.get(i).setType(12);
						    		}else if(tempContentlist.get(i).getContentType() == 2){
						    			tempContentlist.get(i).setType(15);
						    		}else if(tempContentlist.get(i).getContentType() == 14){
						    			tempContentlist.get(i).setType(20);
						    		}
						    	}
				            }else{
				            	mPageIndex--;
				            }
				            

				    		// A page shorter than the page size is taken as the last one: with
				    		// page size 20, a page of 12 stops loading. With page size 0 from
				    		// missing arguments, only an empty page stops it.
				    		if(tempContentlist.size()<mChannelListPageSize||tempContentlist.size()==0){
				  		    	mLoadMore = false;
				    		}
			    		}
				    } catch (Exception e) {
				    	Log.d("zp", "e:" + e.getMessage());
				    	e.printStackTrace();
				    }

				}


	    	// The page is handed to onPostExecute through mPageList, which runs on the main thread
	    	// and may touch the adapter.
	    	mPageList = tempContentlist;
	    	return null;
	    }

	    @Override
	    protected void onPostExecute(String[] result) {
	    	// The display lists are not cleared, so this page goes after the earlier ones.
	    	CommonTools.dataProcess(mPageList, mContentlist,mTypelist,mChannelListPageSize);
	        
	    	mCommonListAdapter.notifyDataSetChanged();
	    	
	    	// Pull-to-load stays on only while more pages exist; at the end it is turned off and a
	    	// toast says nothing follows.
	    	if(mLoadMore){
				mCommonChannelXListView.setPullLoadEnable(true);
			}
			else{
				mCommonChannelXListView.setPullLoadEnable(false);
				Toast.makeText(getActivity(), "离你最近的天涯，后面没有了", Toast.LENGTH_SHORT).show();
			} 
			stopXListViewMotion();
	    	super.onPostExecute(result);
	    }

	}

    /**
     * 请求搜索结果第一页，成功后保存到缓存并解析列表
     */
    private class SearchRefreshTask extends AsyncTask<Void, Void, String[]>{

        /**
         * Starts the search list over at page 1 with loading allowed again, and caches a
         * successful answer under the channel id and page 1, the key GetCacheTask reads.
         */
        @Override
        protected String[] doInBackground(Void... voids) {
            mPageIndex = 1;
            mLoadMore = true;
            tempContentlist = new ArrayList<Content>();
            String url = "https://portal-tv.example/portal-webApp/phone/search/list";
            Log.i("zp", "url:" + url);
            RequestBody formBody = new FormEncodingBuilder()
                    .add("pageIndex", mPageIndex + "")
                    .add("token", XinHuaPortalConstants.mToken)
                    .add("keywords", searchWord + "")
                    .build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();
            Response response = null;
            try{
                response = OKHttpUtil.mOkHttpClient.newCall(request).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String cacheContent = null;
            if (response != null && response.isSuccessful()) {
                try {
                    cacheContent = response.body().string();
                } catch (Exception e){
                    e.printStackTrace();
                    Log.i("zp111", e.getMessage());
                }
            } else {
                OKHttpUtil.close(response);
            }

            if (cacheContent != null) {
                Log.i("zp111", "result received");
                try{
                    JSONObject object = new JSONObject(cacheContent);
                    int code = object.getInt("code");
                    if (code == 200){
                        // 频道内容缓存到数据库
                        Cache mCache = new Cache();
                        // The key is built before mPageIndex advances, so here it is always
                        // '<id>_1', which for the search channel is '1000000_1'.
                        mCache.setCacheId(mChannelId + "_" + mPageIndex);
                        mCache.setContent(cacheContent);
                        if (CacheDB.mCacheDB.isExist(mChannelId + "_" + mPageIndex)){
                            CacheDB.mCacheDB.updateCache(mCache);
                            Log.i("zp", "update=" + mCache.getCacheId());
                        } else {
                            CacheDB.mCacheDB.insertCache(mCache);
                            Log.i("zp", "save=" + mCache.getCacheId());
                        }
                        mPageIndex++;
                        Log.d("zp", "code:" + code);
                        Boolean logout = object.optBoolean("logout");
                        if (logout != null) {
                            XinHuaPortalConstants.mIsLogout = logout;
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("logout", XinHuaPortalConstants.mIsLogout);
                            editor.commit();
                        }
                        String token = object.optString("token");
                        if (!token.equals("")){
                            XinHuaPortalConstants.mToken = token;
                            Log.i("zp111", "Token updated");
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("token", XinHuaPortalConstants.mToken);
                            editor.commit();
                        }
                        String content = object.optString("data");
                        Log.d("zp", "data:" + content);
                        //数据内容解析
                        JSONObject dataObject = new JSONObject(content);
                        content = dataObject.optString("content");
                        Log.d("zp", "content!=null:" + content);
                        // The list is cleared before parsing, so a '[]' content leaves it empty,
                        // which onPostExecute shows as no data.
                        tempContentlist.clear();
                        if (!content.equals("[]")) {
                            Gson contentGson = new Gson();
                            tempContentlist = contentGson.fromJson(content, new TypeToken<List<Content>>() {
                            }.getType());
                            Log.d("zp", "content1111!=null:" + tempContentlist.size());
                            for (int i = 0; i < tempContentlist.size(); i++) {
                                if (tempContentlist.get(i).getContentType() == 6 || tempContentlist.get(i).getContentType() == 5 || tempContentlist.get(i).getContentType() == 3) {
                                    tempContentlist.get(i).setType(11);
                                } else if (tempContentlist.get(i).getContentType() == 1) {
                                    tempContentlist.get(i).setType(3);
                                } else if (tempContentlist.get(i).getContentType() == 4) {
                                    tempContentlist.get(i).setType(12);
                                } else if (tempContentlist.get(i).getContentType() == 2) {
                                    tempContentlist.get(i).setType(15);
                                } else if (tempContentlist.get(i).getContentType() == 14) {
                                    tempContentlist.get(i).setType(20);
                                }
                            }
                        } else {
                            mPageIndex--;
                        }

                        if (tempContentlist.size() < mChannelListPageSize || tempContentlist.size() == 0) {
                            Log.i("zp", "e:" + tempContentlist.size());
                            mLoadMore = false;
                        }
                    }
                } catch (Exception e) {
                    Log.i("zp", "e:" + e.getMessage());
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String[] strings) {
            mCommonLoadingRl.setVisibility(View.GONE);
            // A non-empty page replaces the display lists and sets pull-to-load by mLoadMore; an
            // empty or failed load shows the no-data panel and hides the list.
            if (tempContentlist != null && tempContentlist.size() != 0){
                mCommonNodataRl.setVisibility(View.GONE);
                mCommonChannelXListView.setVisibility(View.VISIBLE);
                // 添加到显示数组,先清空后添加
                mContentlist.clear();
                mTypelist.clear();
                CommonTools.dataProcess(tempContentlist, mContentlist, mTypelist, mChannelListPageSize);
                mCommonListAdapter.notifyDataSetChanged();
                if (mLoadMore){
                    mCommonChannelXListView.setPullLoadEnable(true);
                } else {
                    mCommonChannelXListView.setPullLoadEnable(false);
                    Toast.makeText(getActivity(), "离你最近的天涯，后面没有了", Toast.LENGTH_SHORT).show();
                }
            } else {
                mCommonNodataRl.setVisibility(View.VISIBLE);
                mCommonChannelXListView.setPullLoadEnable(false);
                mCommonChannelXListView.setPullRefreshEnable(true);
                mCommonChannelXListView.setVisibility(View.GONE);
            }
            stopXListViewMotion();
            super.onPostExecute(strings);
        }
    }

    /**
     * 检查当前账号是否有观看直播的权限
     */
    private class checkPermission extends AsyncTask<Void, Void, CheckPermission> {

        /**
         * Asks the server whether the current token may watch live channel mLiveId and returns the
         * parsed CheckPermission, or null on a failed request, a non-200 code or a parse
         * exception. A 200 answer also updates the stored logout flag and token like the list
         * tasks.
         */
        @Override
        protected CheckPermission doInBackground(Void... voids) {
            // The live id is part of the path and the token is the only form field.
            String url = "https://portal-tv.example/portal-webApp/phone/live/" + mLiveId + "/check";
            RequestBody formBody = new FormEncodingBuilder()
                    .add("token", XinHuaPortalConstants.mToken)
                    .build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();
            Response response = null;
            try{
                response = OKHttpUtil.mOkHttpClient.newCall(request).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String token = null;
            if (response != null && response.isSuccessful()) {
                try {
                    token = response.body().string();
                } catch (Exception e){
                    e.printStackTrace();
                }
                if (token != null){
                    Log.i("zp1111", token);
                    try{
                        JSONObject object = new JSONObject(token);
                        int code = object.getInt("code");
                        if (code == 200){
                            Boolean logout = object.optBoolean("logout");
                            if (logout != null) {
                                XinHuaPortalConstants.mIsLogout = logout;
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putBoolean("logout", XinHuaPortalConstants.mIsLogout);
                                editor.commit();
                            }
                            String removeexpire = object.optString("token");
                            if (!removeexpire.equals("")){
                                XinHuaPortalConstants.mToken = removeexpire;
                                Log.i("zp111", "Token updated");
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("token", XinHuaPortalConstants.mToken);
                                editor.commit();
                            }
                            String data = object.optString("data");
                            Log.i("zpacb", "data=" + data );
                            // optString never returns null, so the data string is always handed to
                            // Gson.
                            if (data != null) {
                                Gson gson = new Gson();
                                CheckPermission tempList = gson.fromJson(data, new TypeToken<CheckPermission>() {}.getType());
                                return tempList;
                            }
                        } else {
                            return null;
                        }
                    } catch (Exception e) {
                        return null;
                    }
                }
            }
            return null;
        }

        /**
         * Permission 1: a stored logout flag shows the logout notice, a user with login status 1
         * gets the history entry and the detail screen, and anyone else a dialog offering login.
         * Any other result: the logout flag again shows the notice, a logged-in user is told the
         * account lacks the right, and others are offered login.
         */
        @Override
        protected void onPostExecute(CheckPermission aBoolean) {
            if (aBoolean != null && aBoolean.getPermission() == 1){
                if (sharedPreferences.getBoolean("logout", false)){
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("loginStatus", 0);
                    editor.commit();
                    CommonTools.showLogout(null, getActivity(), false);
                }else if (sharedPreferences.getInt("loginStatus", 0) == 1){
                    CommonTools.saveLiveHistory(getActivity(), lll);
                    Intent intent = new Intent(getActivity(), CommonTempLiveDetailActivity.class);
                    intent.putExtra("liveId", mLiveId);
                    intent.putExtra("thumbPicUrl", mLivePic);
                    intent.putExtra("isLive", true);
                    intent.putExtra("channelId", mChannelId);
                    getActivity().startActivity(intent);
                } else {
                    // Confirm opens LoginActivity and then closes the dialog; cancel only closes
                    // it.
                    final CommonDialog commonDialog = new CommonDialog(getActivity(), Html.fromHtml("您现在是未登录状态，请<font color=\"#357eb5\">登录</font>后观看直播内容"), "登录", "取消", 1, R.mipmap.bg_dialog_image);
                    commonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    commonDialog.init();

                    commonDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            getActivity().startActivity(intent);
                            commonDialog.cancel();
                        }

                        @Override
                        public void doCancel() {
                            commonDialog.cancel();
                        }
                    });
                    commonDialog.show();
                }
            } else {
                if (sharedPreferences.getBoolean("logout", false)){
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("loginStatus", 0);
                    editor.commit();
                    CommonTools.showLogout(null, getActivity(), false);
                }else if (sharedPreferences.getInt("loginStatus", 0) == 1){
                    // Both callbacks only close this notice, and its second button label is empty.
                    final CommonDialog commonDialog = new CommonDialog(getActivity(), Html.fromHtml("您的账号没有权限查看直播内容，请联系客服开通权限"), "我知道了", "", 2, R.mipmap.bg_dialog_image);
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
                    final CommonDialog commonDialog = new CommonDialog(getActivity(), Html.fromHtml("您现在是未登录状态，请<font color=\"#357eb5\">登录</font>有权限的账号后观看直播内容"), "登录", "取消", 1, R.mipmap.bg_dialog_image);
                    commonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    commonDialog.init();

                    commonDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {
                        @Override
                        public void doConfirm() {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            getActivity().startActivity(intent);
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

    /**
     * 自定义广播接收者：收藏状态、屏幕方向、登录与注销
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            Log.i("Main", "action:" + action);
            if (action.equals("com.xhsx.android.USER_ACTION")) {
                // Favourite updates apply only to list styles other than 1, and only when the
                // position is in range and the page name equals this channel's '频道_' tag, so other
                // channels' fragments ignore the same broadcast.
                if (mChannelListStyle != 1) {
                    int pos = intent.getIntExtra("mPos", -1);
                    String mName = intent.getStringExtra("pageName");
                    boolean mFavorite = intent.getBooleanExtra("isFavorite", false);
                    Log.i("Main", "fragment pos:" + pos + " " + mFavorite);
                    if (pos != -1 && mContentlist != null && mContentlist.size() != 0 && pos < mContentlist.size() && ("频道_" + mChannelName).equals(mName)) {
                        ((Content) mContentlist.get(pos)).setFavorite(mFavorite);
                        mCommonListAdapter.notifyDataSetChanged();
                    }
                }
            } else if (action.equals("move")) {
                Log.i("Main", "进来22222");
                // 'move' forces portrait orientation on the hosting activity.
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (action.equals("com.xhsx.login")) {
                // After login a channel that needs login reloads at once; mFirstRefresh is cleared
                // so refresh() does not start a second load later.
                if (mNeedLogin == 1) {
                    mCommonNeedLoginRl.setVisibility(View.GONE);
                    mCommonLoadingRl.setVisibility(View.VISIBLE);
                    mFirstRefresh = false;
                    // 进行数据加载
                    if (mCommonChannelXListView != null) {
                        mCommonChannelXListView.setPullLoadEnable(false);
                    }
                    if (mChannelId == 1000000) {
                        new SearchRefreshTask().execute();
                    } else {
                        new RefreshTask().execute();
                    }
                }
            } else if (action.equals("com.xhsx.logout")) {
                // After logout such a channel hides its list behind the need-login panel; channels
                // with mNeedLogin other than 1 ignore both login and logout.
                if (mNeedLogin == 1) {
                    mCommonNeedLoginRl.setVisibility(View.VISIBLE);
                    mCommonChannelXListView.setVisibility(View.GONE);
                }
            }
        }

    }

	/**
	 * Appends the next page of a normal channel. The request carries the timestamp saved by the
	 * last RefreshTask or GetCacheTask, the item held back by the previous dataProcess is put
	 * first, and mDateTag is not cleared, so a date separator already seen on an earlier page
	 * becomes type -1 here.
	 */
	private class GetMoreTask extends AsyncTask<Void, Void, String[]> {
		private List<Content> mPageList = new ArrayList<Content>();

		@Override
		protected String[] doInBackground(Void... params) {
			// A new list is started first, so a failed request or a non-200 answer hands an empty
			// page to dataProcess.
			tempContentlist = new ArrayList<Content>();
			Response response = null;
			String url =  "https://portal.example/portal-webApp/phone/content_link/"
					+ mChannelId +"/tablist";
			Log.d("zp", "url:"+url);
			RequestBody formBody = new FormEncodingBuilder()
		    .add("pageIndex", "" + mPageIndex)  
		    .add("token", XinHuaPortalConstants.mToken)
			.add("timestamp", mTimestamp+"")
		    .build();
			
			Request request = new Request.Builder().url(url).post(formBody)
					.build();
			
			try {
				response = OKHttpUtil.mOkHttpClient.newCall(request)
						.execute();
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
				result = null;
				OKHttpUtil.close(response);
			}
			if (result != null) {
				Log.i("zp111", "result received");
				try {
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("code");
					// Code 200 advances the page; code 206 sets mDelete, which onPostExecute turns
					// into the channel-offline notice; any other code leaves an empty page.
					if (code == 200) {
						mPageIndex+=1;
						Log.i("zp", "code:"+code);
						Boolean logout = jsonObject.optBoolean("logout");
						if (logout != null) {
							XinHuaPortalConstants.mIsLogout = logout;
							SharedPreferences.Editor editor = sharedPreferences.edit();
							editor.putBoolean("logout", XinHuaPortalConstants.mIsLogout);
							editor.commit();
						}
						String token = jsonObject.optString("token"); 
						if (!token.equals("")) {
							XinHuaPortalConstants.mToken = token;
							Log.i("zp111", "Token updated");
							SharedPreferences.Editor editor = sharedPreferences.edit();
							editor.putString("token", XinHuaPortalConstants.mToken);
							editor.commit();
						}
						String data = jsonObject.optString("data");
						Log.d("zp", "data:"+data);
						JSONObject dataObject = new JSONObject(data);
						String content = dataObject.optString("content");
						Log.d("zp", "content!=null:"+content);
						Gson gson = new Gson();
						// Content is parsed even when it is '[]', giving an empty list, so unlike
						// the other tasks the page index is not stepped back here.
						tempContentlist = gson.fromJson(content, new TypeToken<List<Content>>(){}.getType());
						Log.i("lastContext", ""+String.valueOf(lastContext));
						// lastContext goes to index 0, so when it is present the j == 0 checks
						// below apply to it rather than to the first new item.
						if(lastContext!=null){
							tempContentlist.add(0,lastContext);
						}
						Log.d("zp", "content1111!=null:"+tempContentlist.size());
						// contentStyle 1 maps each item by its own contentStyle (null, 1, 2 or 3);
						// any other contentStyle maps every item by the channel's
						// mChannelListStyle (1, 2 or 3).
						if(contentStyle==1){
							for (int j = 0; j < tempContentlist.size(); j++) {
							//头条处理
							if(tempContentlist.get(j).getContentStyle()==null){
								// Null contentStyle: type 7 becomes 10, and a date separator (type
								// 13) becomes 18, or 19 at index 0, when its key is new and -1
								// when repeated; other types keep their parsed value.
								if(tempContentlist.get(j).getContentType() == 7 ){
									   tempContentlist.get(j).setType(10);
								   }
								   else if(tempContentlist.get(j).getContentType() == 13){
									   String dvalue = tempContentlist.get(j).getTitle();
										// The key joins channel id and title: in channel 42 a
										// separator titled Monday is stored as '42_Monday', and
										// every later separator with that title becomes -1 until a
										// refresh or cache load clears the set.
										if(!mDateTag.contains(mChannelId+"_"+dvalue)){
											mDateTag.add(mChannelId+"_"+dvalue);
											tempContentlist.get(j).setType(18);
											if(j==0){
												tempContentlist.get(j).setType(19);
											}
											
										}else{
											tempContentlist.get(j).setType(-1);
											}
								    }
							}else{
							// Item contentStyle 1: types 7 and 13 follow the rules above and every
							// other type becomes 5.
							if(new Integer(tempContentlist.get(j).getContentStyle())==1){
								//普通稿件
							    if(tempContentlist.get(j).getContentType() == 7 ||tempContentlist.get(j).getContentType() ==13){
							    	if(tempContentlist.get(j).getContentType() == 7 ){
							    		tempContentlist.get(j).setType(10);
							    	}
							    	else if(tempContentlist.get(j).getContentType() == 13){
							    		String dvalue = tempContentlist.get(j).getTitle();
							    		if(!mDateTag.contains(mChannelId+"_"+dvalue)){
							    			mDateTag.add(mChannelId+"_"+dvalue);
							    			tempContentlist.get(j).setType(18);
							    			if(j==0){
												tempContentlist.get(j).setType(19);
											}
							    		}else{
							    			tempContentlist.get(j).setType(-1);
							    		}
							    	}
							    }else{
								   tempContentlist.get(j).setType(5);
							       }
							
						    }else if(new Integer(tempContentlist.get(j).getContentStyle())==3){
						    //图集专辑
							if(tempContentlist.get(j).getContentType()==6||tempContentlist.get(j).getContentType()==5||tempContentlist.get(j).getContentType()==3){
								//图集稿件
								tempContentlist.get(j).setType(11);
							}else{
							// In the contentStyle 3 branch, types 3, 5 and 6 have already become
							// 11; here 1 becomes 3, 4 becomes 12, 2 becomes 15, 7 becomes 10, 14
							// becomes 20, and a new date separator becomes 19 at any position.
							if(tempContentlist.get(j).getContentType() == 1){
								//普通稿件
								tempContentlist.get(j).setType(3);
							}else if(tempContentlist.get(j).getContentType() == 4){
		                              //专辑
								tempContentlist.get(j).setType(12);
							}else if(tempContentlist.get(j).getContentType() == 2){
			                              //视频
								tempContentlist.get(j).setType(15);
							}else if(tempContentlist.get(j).getContentType() == 7){
								   //时文
								tempContentlist.get(j).setType(10);
							}else if(tempContentlist.get(j).getContentType() == 14){
								   //直播
								tempContentlist.get(j).setType(20);
							}
							else if(tempContentlist.get(j).getContentType() == 13){
			                         //跨天使用
								String dvalue = tempContentlist.get(j).getTitle();
								if(!mDateTag.contains(mChannelId+"_"+dvalue)){
									mDateTag.add(mChannelId+"_"+dvalue);
									tempContentlist.get(j).setType(19);
									
									
								}else{
									tempContentlist.get(j).setType(-1);
									}
								
							}
							}
							
							    
							    
						}else if(new Integer(tempContentlist.get(j).getContentStyle())==2){
							//新闻集
					        if(tempContentlist.get(j).getPictureShowMode()==null||tempContentlist.get(j).getPictureShowMode()==1){
		             			//单图
		             			if(tempContentlist.get(j).getContentType() == 6){
		             				// contentStyle 2 with no picture show mode or mode 1: 6
		             				// becomes 4, 1 stays 1, 4 becomes 6, 3 or 5 becomes 7 with a
		             				// first picture URL and 2 without, 2 becomes 14, 14 becomes
		             				// 20, 7 becomes 10, and date separators follow the 18, 19, -1
		             				// rule.
		             				tempContentlist.get(j).setType(4);
		             			}else if(tempContentlist.get(j).getContentType() == 1){
		             				tempContentlist.get(j).setType(1);
		             			}else if(tempContentlist.get(j).getContentType() == 4){
		             				tempContentlist.get(j).setType(6);
		             			}else if(tempContentlist.get(j).getContentType() == 3||tempContentlist.get(j).getContentType() == 5){
		             				//有图集 则当大图处理
		             				if(tempContentlist.get(j).getPicture01HttpUrl()!=null){
		             					tempContentlist.get(j).setType(7);
		             					
		             				}
		             				else if(tempContentlist.get(j).getPicture01HttpUrl()==null){
		             					tempContentlist.get(j).setType(2);
		             				}
		             			}else if(tempContentlist.get(j).getContentType() == 2){
	             				   //视频 目前设置Type 14
	             					tempContentlist.get(j).setType(14);
	             				}else if(tempContentlist.get(j).getContentType() == 14){
		             				   //直播 目前设置Type 20
		             					tempContentlist.get(j).setType(20);
		             				}else if(tempContentlist.get(j).getContentType() == 7){
		             				   //时文
		             					tempContentlist.get(j).setType(10);
		             				}else if(tempContentlist.get(j).getContentType() == 13){
		             					String dvalue = tempContentlist.get(j).getTitle();
		             					if(!mDateTag.contains(mChannelId+"_"+dvalue)){
		    								mDateTag.add(mChannelId+"_"+dvalue);
		    								tempContentlist.get(j).setType(18);
		    								if(j==0){
		    									tempContentlist.get(j).setType(19);
		    								}
		    								
		    							}else{
		    								tempContentlist.get(j).setType(-1);
		    							    }
		    								
		             					
		             				}
		             		   
		             		
		             		}else{
		             			//多图
		             			//图集
		             			if(tempContentlist.get(j).getContentType() == 6||tempContentlist.get(j).getContentType() == 5||tempContentlist.get(j).getContentType() == 3){
		             				// Any other picture show mode uses the multi-picture mapping:
		             				// 3, 5 and 6 become 11, 1 becomes 3, 4 becomes 12, 2 becomes
		             				// 15, 14 becomes 20, 7 becomes 10.
		             				tempContentlist.get(j).setType(11);
		             			}
		             			else if(tempContentlist.get(j).getContentType() == 1){
		             				tempContentlist.get(j).setType(3);
		             			}else if(tempContentlist.get(j).getContentType() == 4){
		             			   //专辑
		             				tempContentlist.get(j).setType(12);
		             			}else if(tempContentlist.get(j).getContentType() == 2){
		             			   //视频
		             				tempContentlist.get(j).setType(15);
		             			}else if(tempContentlist.get(j).getContentType() == 14){
		             			   //直播
		             				tempContentlist.get(j).setType(20);
		             			}else if(tempContentlist.get(j).getContentType() == 7){
		             			   //时文
		             				tempContentlist.get(j).setType(10);
		             			}else if(tempContentlist.get(j).getContentType() == 13){
		             				String dvalue = tempContentlist.get(j).getTitle();
		             				if(!mDateTag.contains(mChannelId+"_"+dvalue)){
    									mDateTag.add(mChannelId+"_"+dvalue);
    									tempContentlist.get(j).setType(18);
    									if(j==0){
    										tempContentlist.get(j).setType(19);
    									}
    								}else{
    									tempContentlist.get(j).setType(-1);
    								}
		             				
		             			}
		             			
		             			
		             		}
					     
						}
						}
						}
						}else{
							// List style 1: type 7 becomes 10 and a new date separator becomes 18
							// even at index 0, a repeated one -1; every type other than 7 and 13
							// becomes 5.
							if(mChannelListStyle==1){
								for (int i = 0; i < tempContentlist.size(); i++) {
									if(tempContentlist.get(i).getContentType() == 7 ||tempContentlist.get(i).getContentType() == 13){
										 if(tempContentlist.get(i).getContentType() == 14){
											 tempContentlist.get(i).setType(20);
											}
										 else if(tempContentlist.get(i).getContentType() == 7 ){
											   tempContentlist.get(i).setType(10);
										   }
										   else if(tempContentlist.get(i).getContentType() == 13){
											   String dvalue = tempContentlist.get(i).getTitle();
												if(!mDateTag.contains(mChannelId+"_"+dvalue)){
													mDateTag.add(mChannelId+"_"+dvalue);
													tempContentlist.get(i).setType(18);
													
												}else{
													tempContentlist.get(i).setType(-1);
													}
										    }
								    }else{
									   tempContentlist.get(i).setType(5);
								   }	
								}
								
							}else if(mChannelListStyle==3){
								// List style 3 follows the contentStyle 3 mapping, with new date
								// separators becoming 19.
								for (int i = 0; i < tempContentlist.size(); i++) {
									//图集稿件
									if(tempContentlist.get(i).getContentType()==6||tempContentlist.get(i).getContentType()==5||tempContentlist.get(i).getContentType()==3){
										tempContentlist.get(i).setType(11);
									}else{
									if(tempContentlist.get(i).getContentType() == 1){
										//普通稿件
										tempContentlist.get(i).setType(3);
									}else if(tempContentlist.get(i).getContentType() == 4){
				                              //专辑
										tempContentlist.get(i).setType(12);
									}else if(tempContentlist.get(i).getContentType() == 2){
					                              //视频
										tempContentlist.get(i).setType(15);
									}else if(tempContentlist.get(i).getContentType() == 7){
										tempContentlist.get(i).setType(10);
									}
					                   
									else if(tempContentlist.get(i).getContentType() == 13){
					                         //跨天使用
										String dvalue = tempContentlist.get(i).getTitle();
										if(!mDateTag.contains(mChannelId+"_"+dvalue)){
											mDateTag.add(mChannelId+"_"+dvalue);
											tempContentlist.get(i).setType(19);
											
										}else{
											tempContentlist.get(i).setType(-1);
											}
										
									}else if(tempContentlist.get(i).getContentType() == 14){
			                              //直播
										tempContentlist.get(i).setType(20);
									}
									}
									
								
								}
								
							}else if(mChannelListStyle==2){
								// List style 2 follows the contentStyle 2 mapping for both picture
								// modes, except that new date separators always become 18.
								for (int i = 0; i < tempContentlist.size(); i++) {
					             		if(tempContentlist.get(i).getPictureShowMode()==null||tempContentlist.get(i).getPictureShowMode()==1){
					             			//单图
					             			if(tempContentlist.get(i).getContentType() == 6){
					             				tempContentlist.get(i).setType(4);
					             			}else if(tempContentlist.get(i).getContentType() == 1){
					             				tempContentlist.get(i).setType(1);
					             			}else if(tempContentlist.get(i).getContentType() == 4){
					             				tempContentlist.get(i).setType(6);
					             			}else if(tempContentlist.get(i).getContentType() == 3||tempContentlist.get(i).getContentType() == 5){
					             				//有图集 则当大图处理
					             				if(tempContentlist.get(i).getPicture01HttpUrl()!=null){
					             					tempContentlist.get(i).setType(7);
					             					
					             				}
					             				else if(tempContentlist.get(i).getPicture01HttpUrl()==null){
					             					tempContentlist.get(i).setType(2);
					             				}
					             			}else if(tempContentlist.get(i).getContentType() == 2){
				             				   //视频 目前设置Type 14
				             					tempContentlist.get(i).setType(14);
				             				}else if(tempContentlist.get(i).getContentType() == 14){
					             				   //直播 目前设置Type 20
					             					tempContentlist.get(i).setType(20);
					             				}else if(tempContentlist.get(i).getContentType() == 7){
					             				   //时文
					             					tempContentlist.get(i).setType(10);
					             				}else if(tempContentlist.get(i).getContentType() == 13){
					             					String dvalue = tempContentlist.get(i).getTitle();
					             					if(!mDateTag.contains(mChannelId+"_"+dvalue)){
					    								mDateTag.add(mChannelId+"_"+dvalue);
					    								tempContentlist.get(i).setType(18);
					    							}else{
					    								tempContentlist.get(i).setType(-1);
					    							}
					             				}
					             		
					             		}
					             		else{
					             			//多图
					             			//图集
					             			if(tempContentlist.get(i).getContentType() == 6||tempContentlist.get(i).getContentType() == 5||tempContentlist.get(i).getContentType() == 3){
					             				tempContentlist.get(i).setType(11);
					             				
					             			}else if(tempContentlist.get(i).getContentType() == 1){
					             				tempContentlist.get(i).setType(3);
					             			}else if(tempContentlist.get(i).getContentType() == 4){
					             			   //专辑
					             				tempContentlist.get(i).setType(12);
					             			}else if(tempContentlist.get(i).getContentType() == 2){
					             			   //视频
					             				tempContentlist.get(i).setType(15);
					             			}else if(tempContentlist.get(i).getContentType() == 14){
					             			   //直播
					             				tempContentlist.get(i).setType(20);
					             			}else if(tempContentlist.get(i).getContentType() == 7){
					             			   //时文
					             				tempContentlist.get(i).setType(10);
					             			}else if(tempContentlist.get(i).getContentType() == 13){
					             				String dvalue = tempContentlist.get(i).getTitle();
					             				if(!mDateTag.contains(mChannelId+"_"+dvalue)){
			    									mDateTag.add(mChannelId+"_"+dvalue);
			    									tempContentlist.get(i).setType(18);
			    								}else{
			    									tempContentlist.get(i).setType(-1);
			    								}
					             			}
					             			
					             			
					             		}
								}
								
								
							}
						}

						// mLoadMore is only turned off here; RefreshTask, SearchRefreshTask and
						// GetCacheTask turn it back on when they start.
						if (tempContentlist.size() < mChannelListPageSize|| tempContentlist.size() == 0) {
							mLoadMore = false;
						}
						
					} else {
						if (code == 206) {
							mDelete = true;
						}
					}
				} catch (Exception e) {
					Log.d("zp", "e:"+e.getMessage());
					e.printStackTrace();
				}
			}
			mPageList = tempContentlist;
			return null;

		}

		/**
		 * On mDelete the list and its pulls are hidden behind the offline notice and the page is
		 * dropped. Otherwise the page is appended and the returned item kept in lastContext for
		 * the next request.
		 */
		protected void onPostExecute(String[] result) {
			if (mDelete) {
				if(mCommonNodataRl!=null){
				   mCommonNodataRl.setVisibility(View.VISIBLE);
				    }
				if(mCommonNodataTv!=null){
					mCommonNodataTv.setText("该频道内容已下线");
				}
				if(mCommonChannelXListView!=null){
					mCommonChannelXListView.setPullLoadEnable(false);
					mCommonChannelXListView.setPullRefreshEnable(false);
					mCommonChannelXListView.setVisibility(View.GONE);
				}
			} else {
				lastContext = null;
				lastContext = CommonTools.dataProcess(mPageList, mContentlist, mTypelist,mChannelListPageSize);
				mCommonListAdapter.notifyDataSetChanged();
				// Both branches keep pull-to-load off; mLoadMore only decides whether the
				// end-of-list toast is shown.
				if (mLoadMore == true) {
					mCommonChannelXListView.setPullLoadEnable(false);
				} else {
					mCommonChannelXListView.setPullLoadEnable(false);
					Toast.makeText(getActivity(), "离你最近的天涯，后面没有了",
							Toast.LENGTH_SHORT).show();
				}
				stopXListViewMotion();
			
				super.onPostExecute(result);

			}
		}
	}

	/**
	 * Rebuilds the first page from the cached answer without a network request, applying the same
	 * type and promotion rules as RefreshTask. Its result decides whether RefreshViews shows the
	 * page or whether a network refresh starts instead.
	 */
	private class GetCacheTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			// Clears the shared page and promotion lists first, so a missing cache entry leaves
			// nothing to show.
			tempContentlist.clear();
			mPromotionlist.clear();
			mLoadMore = true;
			String strCache = null;
			// Only page 1 is ever cached, under channel id, underscore and 1: channel 42 reads
			// '42_1'.
			Cache c = CacheDB.mCacheDB.queryOneCache(mChannelId + "_" + "1");
			Log.i("zp", "cacheread:" + c);
			if (c != null) {
				strCache = c.getContent();
			}

			if (strCache != null) {
				Log.d("zp111", strCache);
				JSONObject contentObj;
				try {
					contentObj = new JSONObject(strCache);
					int code = contentObj.getInt("code");
					if (code == 200) {
						// The cached answer is page 1, so the next page to load is 2; an empty
						// content steps it back to 1 further down.
						mPageIndex = 1;
						mPageIndex += 1;
						String token = contentObj.optString("token");
						if (!token.equals("")) {
							XinHuaPortalConstants.mToken = token;
							Log.i("zp111", "Token updated");
							SharedPreferences.Editor editor = sharedPreferences.edit();
							editor.putString("token",
									XinHuaPortalConstants.mToken);
							editor.commit();
						}
						String data = contentObj.optString("data");
						Log.d("zp", "data:" + data);
						JSONObject dataObj = new JSONObject(data);
						// The search channel does not read a timestamp; other channels keep it for
						// GetMoreTask's requests.
						if (mChannelId != 1000000) {
							mTimestamp = dataObj.getLong("timestamp");
							Log.d("zp", "mTimestamp:" + mTimestamp);
						}
						String content = dataObj.optString("content");
						Log.d("zp", "content!=null:" + content);
						if (!content.equals("[]")) {
							Gson contentGson = new Gson();
							tempContentlist = contentGson.fromJson(content,
									new TypeToken<List<Content>>() {
									}.getType());
							Log.d("zp", "content1111!=null:"
									+ tempContentlist.size());

							// 列表
							mDateTag.clear();
							// The date-tag set was just cleared, so separators restart with the
							// cached page; contentStyle 1 maps each item by its own contentStyle
							// and any other value by mChannelListStyle.
							if (contentStyle == 1) {
								for (int i = 0; i < tempContentlist.size(); i++) {
									if (tempContentlist.get(i)
											.getContentStyle() == null) { // 无配图
										if (tempContentlist.get(i)
												.getContentType() == 7) { // 视频
											tempContentlist.get(i).setType(10);
										} else if (tempContentlist.get(i)
												.getContentType() == 13) { // 日期tag
											if (!mDateTag.contains(mChannelId
													+ "_"
													+ tempContentlist.get(i)
															.getTitle())) {
												mDateTag.add(mChannelId + "_"
														+ tempContentlist.get(i)
																.getTitle());
												tempContentlist
														.get(i)
														.setType(18);
												if (i == 0) {
													tempContentlist
															.get(i)
															.setType(19);
												}

											} else {
												tempContentlist
														.get(i)
														.setType(-1);
											}
										}
									} else {
										if (new Integer(tempContentlist.get(i)
												.getContentStyle()) == 1) { // 大尺寸
											if (tempContentlist.get(i)
													.getContentType() == 7
													|| tempContentlist.get(i)
															.getContentType() == 13) {
												if (tempContentlist.get(i)
														.getContentType() == 7) {
													tempContentlist
															.get(i)
															.setType(10);
												} else if (tempContentlist
														.get(i)
														.getContentType() == 13) {
													if (!mDateTag.contains(mChannelId
															+ "_"
															+ tempContentlist
																	.get(i)
																	.getTitle())) {
														mDateTag.add(mChannelId
																+ "_"
																+ tempContentlist
																		.get(i)
																		.getTitle());
														tempContentlist
																.get(i)
																.setType(18);
														if (i == 0) {
															tempContentlist
																	.get(i)
																	.setType(19);
														}
													} else {
														tempContentlist
																.get(i)
																.setType(-1);
													}

												}
											} else {
												tempContentlist
														.get(i)
														.setType(5);
											}
										} else if (new Integer(
												tempContentlist.get(i)
														.getContentStyle()) == 3) { // 多图
											if (tempContentlist.get(i)
													.getContentType() == 6
													|| tempContentlist.get(i)
															.getContentType() == 5
													|| tempContentlist.get(i)
															.getContentType() == 3) { // 专题
												tempContentlist
														.get(i)
														.setType(11);
											} else if (tempContentlist.get(i)
													.getContentType() == 1) { // 视图
												tempContentlist
														.get(i)
														.setType(3);
											} else if (tempContentlist.get(i)
													.getContentType() == 4) { // 图集
												tempContentlist
														.get(i)
														.setType(12);
											} else if (tempContentlist.get(i)
													.getContentType() == 2) { // 个人
												tempContentlist
														.get(i)
														.setType(15);
											} else if (tempContentlist.get(i)
													.getContentType() == 7) { // 视频
												tempContentlist
														.get(i)
														.setType(10);
											} else if (tempContentlist.get(i)
													.getContentType() == 14) { // 直播
												tempContentlist
														.get(i)
														.setType(20);
											} else if (tempContentlist.get(i)
													.getContentType() == 13) { // 日期
																				// tag
												if (!mDateTag.contains(mChannelId
														+ "_"
														+ tempContentlist
																.get(i)
																.getTitle())) {
													mDateTag.add(mChannelId
															+ "_"
															+ tempContentlist
																	.get(i)
																	.getTitle());
													tempContentlist
															.get(i)
															.setType(19);

												} else {
													tempContentlist
															.get(i)
															.setType(-1);
												}

											}
										} else if (new Integer(
												tempContentlist.get(i)
														.getContentStyle()) == 2) { // 小尺寸
											if (tempContentlist.get(i)
													.getPictureShowMode() != null
													&& tempContentlist.get(i)
															.getPictureShowMode() != 1) { // 多图无标题模式
												if (tempContentlist.get(i)
														.getContentType() == 6
														|| tempContentlist.get(
																i)
																.getContentType() == 5
														|| tempContentlist.get(
																i)
																.getContentType() == 3) { // 专题
													tempContentlist
															.get(i)
															.setType(11);
												} else if (tempContentlist.get(
														i).getContentType() == 1) { // 视图
													tempContentlist
															.get(i)
															.setType(3);
												} else if (tempContentlist.get(
														i).getContentType() == 4) { // 图集
													tempContentlist
															.get(i)
															.setType(12);
												} else if (tempContentlist.get(
														i).getContentType() == 2) { // 个人
													tempContentlist
															.get(i)
															.setType(15);
												} else if (tempContentlist.get(
														i).getContentType() == 7) { // 视频
													tempContentlist
															.get(i)
															.setType(10);
												} else if (tempContentlist.get(
														i).getContentType() == 14) { // 直播
													tempContentlist
															.get(i)
															.setType(20);
												} else if (tempContentlist.get(
														i).getContentType() == 13) {// 日期
																					// tag
													if (!mDateTag
															.contains(mChannelId
																	+ "_"
																	+ tempContentlist
																			.get(i)
																			.getTitle())) {
														mDateTag.add(mChannelId
																+ "_"
																+ tempContentlist
																		.get(i)
																		.getTitle());
														tempContentlist
																.get(i)
																.setType(18);
														if (i == 0) {
															tempContentlist
																	.get(i)
																	.setType(19);
														}

													} else {
														tempContentlist
																.get(i)
																.setType(-1);
													}

												}
											} else {
												if (tempContentlist.get(i)
														.getContentType() == 6) { // 专题
													tempContentlist
															.get(i)
															.setType(4);
												} else if (tempContentlist.get(
														i).getContentType() == 1) { // 视图
													tempContentlist
															.get(i)
															.setType(1);
												} else if (tempContentlist.get(
														i).getContentType() == 4) { // 图集
													tempContentlist
															.get(i)
															.setType(6);
												} else if (tempContentlist.get(
														i).getContentType() == 3
														|| tempContentlist
																.get(i)
																.getContentType() == 5) {
													if (tempContentlist.get(i)
															.getPicture01HttpUrl() != null) { // 转发带大图配图
														tempContentlist
																.get(i)
																.setType(7);
													} else { // 转到不带大图配图
														tempContentlist
																.get(i)
																.setType(2);
													}
												} else if (tempContentlist.get(
														i).getContentType() == 2) { // 个人
													tempContentlist
															.get(i)
															.setType(14);
												} else if (tempContentlist.get(
														i).getContentType() == 14) { // 直播
													tempContentlist
															.get(i)
															.setType(20);
												} else if (tempContentlist.get(
														i).getContentType() == 7) {
													tempContentlist
															.get(i)
															.setType(10);
												} else if (tempContentlist.get(
														i).getContentType() == 13) { // 日期
																						// tag
													if (!mDateTag
															.contains(mChannelId
																	+ "_"
																	+ tempContentlist
																			.get(i)
																			.getTitle())) {
														mDateTag.add(mChannelId
																+ "_"
																+ tempContentlist
																		.get(i)
																		.getTitle());
														tempContentlist
																.get(i)
																.setType(18);
														if (i == 0) {
															tempContentlist
																	.get(i)
																	.setType(19);
														}

													} else {
														tempContentlist
																.get(i)
																.setType(-1);
													}

												}
											}
										}
									}
								}

							} else {
								// 聚合
								if (mChannelListStyle == 1) { // 大尺寸
									for (int i = 0; i < tempContentlist.size(); i++) {
										if (tempContentlist.get(i)
												.getContentType() == 7
												|| tempContentlist.get(i)
														.getContentType() == 13) {
											if (tempContentlist.get(i)
													.getContentType() == 7) {
												tempContentlist
														.get(i)
														.setType(10);
											} else if (tempContentlist.get(i)
													.getContentType() == 13) {
												if (!mDateTag.contains(mChannelId
														+ "_"
														+ tempContentlist
																.get(i)
																.getTitle())) {
													mDateTag.add(mChannelId
															+ "_"
															+ tempContentlist
																	.get(i)
																	.getTitle());
													tempContentlist
															.get(i)
															.setType(18);
													if (i == 0) {
														tempContentlist
																.get(i)
																.setType(19);
													}
												} else {
													tempContentlist
															.get(i)
															.setType(-1);
												}

											}
										} else {
											tempContentlist
													.get(i)
													.setType(5);
										}
									}
								} else if (mChannelListStyle == 3) { // 多图
									for (int i = 0; i < tempContentlist.size(); i++) {
										if (tempContentlist.get(i)
												.getContentType() == 6
												|| tempContentlist.get(i)
														.getContentType() == 5
												|| tempContentlist.get(i)
														.getContentType() == 3) { // 专题
											tempContentlist
													.get(i)
													.setType(11);
										} else if (tempContentlist.get(i)
												.getContentType() == 1) { // 视图
											tempContentlist
													.get(i)
													.setType(3);
										} else if (tempContentlist.get(i)
												.getContentType() == 4) { // 图集
											tempContentlist
													.get(i)
													.setType(12);
										} else if (tempContentlist.get(i)
												.getContentType() == 2) { // 个人
											tempContentlist
													.get(i)
													.setType(15);
										} else if (tempContentlist.get(i)
												.getContentType() == 7) { // 视频
											tempContentlist
													.get(i)
													.setType(10);
										} else if (tempContentlist.get(i)
												.getContentType() == 14) { // 直播
											tempContentlist
													.get(i)
													.setType(20);
										} else if (tempContentlist.get(i)
												.getContentType() == 13) { // 日期
																			// tag
											if (!mDateTag.contains(mChannelId
													+ "_"
													+ tempContentlist.get(i)
															.getTitle())) {
												mDateTag.add(mChannelId + "_"
														+ tempContentlist.get(i)
																.getTitle());
												tempContentlist
														.get(i)
														.setType(19);

											} else {
												tempContentlist
														.get(i)
														.setType(-1);
											}
										}
									}
								} else if (mChannelListStyle == 2) { // 小尺寸
									for (int i = 0; i < tempContentlist.size(); i++) {
										if (tempContentlist.get(i)
												.getPictureShowMode() != null
												&& tempContentlist.get(i)
														.getPictureShowMode() != 1) { // 多图无标题模式
											if (tempContentlist.get(i)
													.getContentType() == 6
													|| tempContentlist.get(i)
															.getContentType() == 5
													|| tempContentlist.get(i)
															.getContentType() == 3) { // 专题
												tempContentlist
														.get(i)
														.setType(11);
											} else if (tempContentlist.get(i)
													.getContentType() == 1) { // 视图
												tempContentlist
														.get(i)
														.setType(3);
											} else if (tempContentlist.get(i)
													.getContentType() == 4) { // 图集
												tempContentlist
														.get(i)
														.setType(12);
											} else if (tempContentlist.get(i)
													.getContentType() == 2) { // 个人
												tempContentlist
														.get(i)
														.setType(15);
											} else if (tempContentlist.get(i)
													.getContentType() == 7) { // 视频
												tempContentlist
														.get(i)
														.setType(10);
											} else if (tempContentlist.get(i)
													.getContentType() == 14) { // 直播
												tempContentlist
														.get(i)
														.setType(20);
											} else if (tempContentlist.get(i)
													.getContentType() == 13) { // 日期
																				// tag
												if (!mDateTag.contains(mChannelId
														+ "_"
														+ tempContentlist
																.get(i)
																.getTitle())) {
													mDateTag.add(mChannelId
															+ "_"
															+ tempContentlist
																	.get(i)
																	.getTitle());
													tempContentlist
															.get(i)
															.setType(18);
													if (i == 0) {
														tempContentlist
																.get(i)
																.setType(19);
													}

												} else {
													tempContentlist
															.get(i)
															.setType(-1);
												}

											}
										} else {
											if (tempContentlist.get(i)
													.getContentType() == 6) { // 专题
												tempContentlist
														.get(i)
														.setType(4);
											} else if (tempContentlist.get(i)
													.getContentType() == 1) { // 视图
												tempContentlist
														.get(i)
														.setType(1);
											} else if (tempContentlist.get(i)
													.getContentType() == 4) { // 图集
												tempContentlist
														.get(i)
														.setType(6);
											} else if (tempContentlist.get(i)
													.getContentType() == 3
													|| tempContentlist.get(i)
															.getContentType() == 5) {
												if (tempContentlist.get(i)
														.getPicture01HttpUrl() != null) { // 转发带大图配图
													tempContentlist
															.get(i)
															.setType(7);
												} else { // 转到不带大图配图
													tempContentlist
															.get(i)
															.setType(2);
												}
											} else if (tempContentlist.get(i)
													.getContentType() == 2) { // 个人
												tempContentlist
														.get(i)
														.setType(14);
											} else if (tempContentlist.get(i)
													.getContentType() == 14) { // 直播
												tempContentlist
														.get(i)
														.setType(20);
											} else if (tempContentlist.get(i)
													.getContentType() == 7) {
												tempContentlist
														.get(i)
														.setType(10);
											} else if (tempContentlist.get(i)
													.getContentType() == 13) { // 日期
																				// tag
												if (!mDateTag.contains(mChannelId
														+ "_"
														+ tempContentlist
																.get(i)
																.getTitle())) {
													mDateTag.add(mChannelId
															+ "_"
															+ tempContentlist
																	.get(i)
																	.getTitle());
													tempContentlist
															.get(i)
															.setType(18);
													if (i == 0) {
														tempContentlist
																.get(i)
																.setType(19);
													}

												} else {
													tempContentlist
															.get(i)
															.setType(-1);
												}

											}
										}
									}

								}
							}
						} else { // 无下一页
							mPageIndex -= 1;
						}

						if (tempContentlist.size() < mChannelListPageSize
								|| tempContentlist.size() == 0) {
							mLoadMore = false;
						}

						String promotion = dataObj.optString("promotion");
						Log.i("zp", "mPromotionlist:" + promotion.toString());
						// Promotion item lists are cleared only when at least one block is parsed;
						// with no blocks mPromotionlist stays empty and RefreshViews leaves the
						// header as it was.
						if (!promotion.equals("[]") && !promotion.equals("")) {
							Gson promotionGson = new Gson();
							mPromotionlist = promotionGson.fromJson(promotion,
									new TypeToken<List<Promotion>>() {
									}.getType());
							if (mPromotionlist != null
									&& mPromotionlist.size() > 0) {
								mCarouselTitle.clear();
								mCarouselTitle2.clear();
								mCarouselPromotionItemlist.clear();

								mImagePromotionItemlist.clear();
								mTextImagePromotionItemlist.clear();

								mImgList = new ArrayList<String>();

								mChannelProgramChineseItemlist.clear();
								mChannelProgramWorldItemlist.clear();

							}
							// Each block fills the list of its style, so when two blocks share a
							// style the later one wins; a style 4 block also splits the program
							// schedules by live channel id.
							for (int i = 0; i < mPromotionlist.size(); i++) {
								// 1 轮播图
								if (mPromotionlist.get(i).getStyleType() == 1) {
									mCarouselPromotionItemlist = mPromotionlist
											.get(i).getPromotionItems();
									mCarouselTitle.clear();
									mCarouselTitle2.clear();
									mCarouselTag.clear();
									mImgList = new ArrayList<String>();
									for (int j = 0; j < mCarouselPromotionItemlist
											.size(); j++) {
										mCarouselTitle
												.add(mCarouselPromotionItemlist
														.get(j).getTitle());
										mCarouselTitle2
												.add(mCarouselPromotionItemlist
														.get(j).getSummary());
										mCarouselTag
												.add(mCarouselPromotionItemlist
														.get(j).getTips());
										mImgList.add(mCarouselPromotionItemlist
												.get(j).getPictureHttpUrl());
									}
								} else if (mPromotionlist.get(i).getStyleType() == 2) {
									mImagePromotionItemlist = mPromotionlist
											.get(i).getPromotionItems();

								} else if (mPromotionlist.get(i).getStyleType() == 3) {
									mTextImagePromotionItemlist = mPromotionlist
											.get(i).getPromotionItems();
								} else if (mPromotionlist.get(i).getStyleType() == 4) {
									mLiveChannelPromotionItemlist = mPromotionlist
											.get(i).getLiveChannels();
									// Live channel 1 feeds the Chinese program label and live
									// channel 0 the world label, matching the ids the live rows
									// look up when tapped.
									for (int j = 0; j < mLiveChannelPromotionItemlist
											.size(); j++) {
										if (mLiveChannelPromotionItemlist
												.get(j).getLiveChannelId() == 1) {
											mChannelProgramChineseItemlist = mLiveChannelPromotionItemlist
													.get(j)
													.getChannelPrograms();
										} else if (mLiveChannelPromotionItemlist
												.get(j).getLiveChannelId() == 0) {
											mChannelProgramWorldItemlist = mLiveChannelPromotionItemlist
													.get(j)
													.getChannelPrograms();
										}
									}
								} else if (mPromotionlist.get(i).getStyleType() == 7) {
									mTempLiveChannelPromotionItemlist.clear();
									mTempLiveChannelPromotionItemlist = mPromotionlist
											.get(i).getLiveChannels();
								}

							}
						}
						// Success needs cached content or promotions; an answer with both '[]'
						// counts as a failed load.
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
			}else{
			    mRefreshSuceess = false;
			}

			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// On success the display lists are replaced only when the cache had content, while
			// RefreshViews updates the header in either case.
			if (mRefreshSuceess) {
				if (tempContentlist != null && tempContentlist.size() > 0) {
					mContentlist.clear();
					mTypelist.clear();

					lastContext = null;
					lastContext = CommonTools.dataProcess(tempContentlist,
							mContentlist, mTypelist, mChannelListPageSize);
                }
				RefreshViews();
				if (mLoadMore) {
					mCommonChannelXListView.setPullLoadEnable(false);
				} else {
					mCommonChannelXListView.setPullLoadEnable(false);
				}
			} else {
			    // Without a usable cache: online, only the first entrance channel on its first
			    // load starts a network refresh and other channels change nothing here; offline,
			    // RefreshViews shows the no-data panel.
			    mNetStatus = CommonTools.checkNetStatus(getActivity());
			    if (mNetStatus) {
			        if (mChannelId==XinHuaPortalConstants.mFirstEntranceId&&mFirstRefresh) {
		                mFirstRefresh = false;
		                Log.i("zp", "ggggggggggggg");
		                if(mChannelId==1000000){
		                    new SearchRefreshTask().execute();
		                }else{
		                    new RefreshTask().execute();
		                }
		            }
	            }else{
	                RefreshViews();
	            }
				
			}

			super.onPostExecute(result);
		}

	}

	/**
	 * ========================================= 刷新数据
	 */
	private class RefreshTask extends AsyncTask<Void, Void, String[]> {

		/**
		 * Fetches page 1 from the network, maps it like GetCacheTask, parses the promotions, and
		 * stores the whole answer as the cache for '<channel id>_1' when it has content or
		 * promotions. Unlike GetMoreTask it sends no timestamp, and it takes a new one from the
		 * answer.
		 */
		@Override
		protected String[] doInBackground(Void... params) {

			// 重置页码设置
			mPageIndex = 1;
			mNodata = false;

			tempContentlist.clear(); // 清除列表
			mPromotionlist.clear();

			mLoadMore = true; // 设置可以加载更多

			// 向服务端加载数据
			Log.i("Main", "mChannelId:" + mChannelId);
			String Url = "https://news-portal.example/portal-webApp/phone/content_link/"
					+ mChannelId + "/tablist";
			RequestBody formBody = new FormEncodingBuilder()
					.add("pageIndex", "" + mPageIndex)
					.add("token", XinHuaPortalConstants.mToken)
					.build();
			Request request = new Request.Builder().url(Url).post(formBody)
					.build();
			Response response = null;
			try {
				response = OKHttpUtil.mOkHttpClient.newCall(request)
						.execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
			String strResult = null;
			if (response != null && response.isSuccessful()) {
				try {
					strResult = response.body().string().toString();
				} catch (Exception e) {
					Log.i("zp", e.getMessage());
					e.printStackTrace();
				}
			} else {
				OKHttpUtil.close(response);
			}
			if (strResult != null) {
				Log.i("zp", "result length:" + strResult.length());
				try {
					JSONObject json = new JSONObject(strResult);
					int code = json.getInt("code");
					if (code == 200) {

						// A 200 answer clears an offline state set earlier by a 206.
						mDelete=false;
						mPageIndex++; // 加载完成之后索引自动+1
						//cache_token
						Boolean  isLogout = json.optBoolean("logout");
						if (isLogout != null)
						{
							XinHuaPortalConstants.mIsLogout = isLogout;
							SharedPreferences.Editor editor = sharedPreferences.edit();
							editor.putBoolean("logout", XinHuaPortalConstants.mIsLogout);
							editor.commit();
						}
						String _token= json.optString("token");
						if(!_token.equals(""))
						{
							XinHuaPortalConstants.mToken =_token;//返回的token
							Log.i("zp111", "Token updated");
							SharedPreferences.Editor editor = sharedPreferences.edit();
							editor.putString("token", XinHuaPortalConstants.mToken);
							editor.commit();
						}

						String datajson = json.optString("data");
						Log.d("zp", "data:" + datajson);
						JSONObject datas = new JSONObject(datajson);
						// The answer must carry a timestamp: getLong throws otherwise, and the
						// catch below then skips content, promotions and caching.
						mTimestamp = datas.getLong("timestamp");
						Log.d("zp", "mTimestamp:" + mTimestamp);

						String content = datas.optString("content");
						Log.i("zp", "content!=null:" + content);

						if (!content.equals("[]")) {
							// 服务端返回的频道稿件
							Gson gson = new Gson();
							tempContentlist = gson.fromJson(content,
									new TypeToken<List<Content>>() {
									}.getType());
							Log.d("zp",
									"content1111!=null:"
											+ tempContentlist.size());

							// Separators are counted again from this first page, so GetMoreTask's
							// later pages are compared against them.
							mDateTag.clear();

							// 根据不同频道列表样式,过滤数据
							if (contentStyle == 1) {
								// Item-level mapping: null contentStyle maps only types 7 and 13;
								// style 1 gives 5 unless 7 or 13; style 3 gives 11 for 3, 5 and 6
								// and 19 for new separators; style 2 depends on the picture show
								// mode as in GetMoreTask.
								for (int i = 0; i < tempContentlist.size(); i++) {
									if (tempContentlist.get(i).getContentStyle() == null) { // 处理数据为空的情况
										if (tempContentlist.get(i)
												.getContentType() == 7) {
											tempContentlist.get(i).setType(10);
										} else if (tempContentlist.get(i)
												.getContentType() == 13) {
											if (!mDateTag
													.contains(mChannelId
															+ "_"
															+ tempContentlist.get(
																	i)
																	.getTitle())) {
												mDateTag.add(mChannelId
														+ "_"
														+ tempContentlist.get(
																i).getTitle());
												tempContentlist.get(i).setType(
														18); // 正常类型
												if (i == 0) { // 做特殊标记
													tempContentlist.get(i)
															.setType(19);
												}
											} else {
												tempContentlist.get(i).setType(
														-1);
											}
										}
									} else if (new Integer(tempContentlist.get(
											i).getContentStyle()) == 1) {
										if (tempContentlist.get(i)
												.getContentType() != 7
												&& tempContentlist.get(i)
														.getContentType() != 13) {
											tempContentlist.get(i).setType(5);
										} else if (tempContentlist.get(i)
												.getContentType() == 7) {
											tempContentlist.get(i).setType(10);
										} else if (tempContentlist.get(i)
												.getContentType() == 13) {
											if (!mDateTag
													.contains(mChannelId
															+ "_"
															+ tempContentlist.get(
																	i)
																	.getTitle())) {
												mDateTag.add(mChannelId
														+ "_"
														+ tempContentlist.get(
																i).getTitle());
												tempContentlist.get(i).setType(
														18); // 正常类型
												if (i == 0) { // 做特殊标记
													tempContentlist.get(i)
															.setType(19);
												}
											} else {
												tempContentlist.get(i).setType(
														-1);
											}
										}
									} else if (new Integer(tempContentlist.get(
											i).getContentStyle()) == 3) {
										if (tempContentlist.get(i)
												.getContentType() != 6
												&& tempContentlist.get(i)
														.getContentType() != 5
												&& tempContentlist.get(i)
														.getContentType() != 3) {
											if (tempContentlist.get(i)
													.getContentType() == 1) {
												tempContentlist.get(i).setType(
														3);
											} else if (tempContentlist.get(i)
													.getContentType() == 4) {
												tempContentlist.get(i).setType(
														12);
											} else if (tempContentlist.get(i)
													.getContentType() == 2) {
												tempContentlist.get(i).setType(
														15);
											} else if (tempContentlist.get(i)
													.getContentType() == 7) {
												tempContentlist.get(i).setType(
														10);
											} else if (tempContentlist.get(i)
													.getContentType() == 14) {
												tempContentlist.get(i).setType(
														20);
											} else if (tempContentlist.get(i)
													.getContentType() == 13) {
												if (!mDateTag
														.contains(mChannelId
																+ "_"
																+ tempContentlist
																		.get(i)
																		.getTitle())) {
													mDateTag.add(mChannelId
															+ "_"
															+ tempContentlist
																	.get(i)
																	.getTitle());
													tempContentlist.get(i)
															.setType(19); // 正常类型
												} else {
													tempContentlist.get(i)
															.setType(-1);
												}
											}
										} else {
											tempContentlist.get(i).setType(11); // 视频列表
										}
									} else if (new Integer(tempContentlist.get(
											i).getContentStyle()) == 2) {
										if (tempContentlist.get(i)
												.getPictureShowMode() != null
												&& tempContentlist.get(i)
														.getPictureShowMode() != 1) { // 图片显示方式（自适应|多图 |单图）
											if (tempContentlist.get(i)
													.getContentType() != 6
													&& tempContentlist.get(i)
															.getContentType() != 5
													&& tempContentlist.get(i)
															.getContentType() != 3) {
												if (tempContentlist.get(i)
														.getContentType() == 1) {
													tempContentlist.get(i)
															.setType(3);
												} else if (tempContentlist.get(
														i).getContentType() == 4) {
													tempContentlist.get(i)
															.setType(12);
												} else if (tempContentlist.get(
														i).getContentType() == 2) {
													tempContentlist.get(i)
															.setType(15);
												} else if (tempContentlist.get(
														i).getContentType() == 7) {
													tempContentlist.get(i)
															.setType(10);
												} else if (tempContentlist.get(
														i).getContentType() == 14) {
													tempContentlist.get(i)
															.setType(20);
												} else if (tempContentlist.get(
														i).getContentType() == 13) {
													if (!mDateTag
															.contains(mChannelId
																	+ "_"
																	+ tempContentlist
																			.get(i)
																			.getTitle())) {
														mDateTag.add(mChannelId
																+ "_"
																+ tempContentlist
																		.get(i)
																		.getTitle());
														tempContentlist.get(i)
																.setType(18); // 正常类型
														if (i == 0) { // 做特殊标记
															tempContentlist
																	.get(i)
																	.setType(19);
														}
													} else {
														tempContentlist.get(i)
																.setType(-1);
													}
												}
											} else {
												tempContentlist.get(i).setType(
														11); // 视频列表
											}
										} else {
											if (tempContentlist.get(i)
													.getContentType() == 6) {
												tempContentlist.get(i).setType(
														4);
											} else if (tempContentlist.get(i)
													.getContentType() == 1) {
												tempContentlist.get(i).setType(
														1);
											} else if (tempContentlist.get(i)
													.getContentType() == 4) {
												tempContentlist.get(i).setType(
														6);
												// 判断视频没图片
											} else if ((tempContentlist.get(i)
													.getContentType() == 5 || tempContentlist
													.get(i).getContentType() == 3)
													&& tempContentlist.get(i)
															.getPicture01HttpUrl() != null) {
												// Example: a type 5 item with a first picture URL
												// becomes 7, the same item without one becomes 2.
												tempContentlist.get(i).setType(
														7);
											} else if ((tempContentlist.get(i)
													.getContentType() == 5 || tempContentlist
													.get(i).getContentType() == 3)
													&& tempContentlist.get(i)
															.getPicture01HttpUrl() == null) {
												tempContentlist.get(i).setType(
														2);
											} else if (tempContentlist.get(i)
													.getContentType() == 2) {
												tempContentlist.get(i)
														.setType(14);
											} else if (tempContentlist.get(i)
													.getContentType() == 14) {
												tempContentlist.get(i)
														.setType(20);
											} else if (tempContentlist.get(i)
													.getContentType() == 7) {
												tempContentlist.get(i)
														.setType(10);
											} else if (tempContentlist.get(i)
													.getContentType() == 13) {
												if (!mDateTag
														.contains(mChannelId
																+ "_"
																+ tempContentlist
																		.get(i)
																		.getTitle())) {
													mDateTag.add(mChannelId
															+ "_"
															+ tempContentlist
																	.get(i)
																	.getTitle());
													tempContentlist.get(i)
															.setType(18); // 正常类型
													if (i == 0) { // 做特殊标记
														tempContentlist.get(i)
																.setType(19);
													}
												} else {
													tempContentlist.get(i)
															.setType(-1);
												}
											}
										}
									}
								}
							} else if (mChannelListStyle == 1) {
								// 根据不同频道列表样式,过滤数据
								for (int i = 0; i < tempContentlist.size(); i++) {
									// When contentStyle is not 1 the channel's list style decides
									// for every item, with the same per-type rules as the matching
									// item-style branch above.
									if (tempContentlist.get(i).getContentType() != 7
											&& tempContentlist.get(i)
													.getContentType() != 13) {
										tempContentlist.get(i).setType(5);
									} else if (tempContentlist.get(i)
											.getContentType() == 7) {
										tempContentlist.get(i).setType(10);
									} else if (tempContentlist.get(i)
											.getContentType() == 13) {
										if (!mDateTag
												.contains(mChannelId
														+ "_"
														+ tempContentlist
																.get(i)
																.getTitle())) {
											mDateTag.add(mChannelId
													+ "_"
													+ tempContentlist.get(i)
															.getTitle());
											tempContentlist.get(i).setType(18); // 正常类型
											if (i == 0) { // 做特殊标记
												tempContentlist.get(i).setType(
														19);
											}
										} else {
											tempContentlist.get(i).setType(-1);
										}
									}
								}
							} else if (mChannelListStyle == 3) {
								// 根据不同频道列表样式,过滤数据
								for (int i = 0; i < tempContentlist.size(); i++) {
									if (tempContentlist.get(i).getContentType() != 6
											&& tempContentlist.get(i)
													.getContentType() != 5
											&& tempContentlist.get(i)
													.getContentType() != 3) {
										if (tempContentlist.get(i)
												.getContentType() == 1) {
											tempContentlist.get(i).setType(3);
										} else if (tempContentlist.get(i)
												.getContentType() == 4) {
											tempContentlist.get(i).setType(12);
										} else if (tempContentlist.get(i)
												.getContentType() == 2) {
											tempContentlist.get(i).setType(15);
										} else if (tempContentlist.get(i)
												.getContentType() == 7) {
											tempContentlist.get(i).setType(10);
										} else if (tempContentlist.get(i)
												.getContentType() == 14) {
											tempContentlist.get(i).setType(20);
										} else if (tempContentlist.get(i)
												.getContentType() == 13) {
											if (!mDateTag
													.contains(mChannelId
															+ "_"
															+ tempContentlist.get(i)
																	.getTitle())) {
												mDateTag.add(mChannelId
														+ "_"
														+ tempContentlist.get(
																i).getTitle());
												tempContentlist.get(i).setType(
														19); // 正常类型
											} else {
												tempContentlist.get(i).setType(
														-1);
											}
										}
									} else {
										tempContentlist.get(i).setType(11); // 视频列表
									}
								}
							} else if (mChannelListStyle == 2) {
								// 根据不同频道列表样式,过滤数据
								for (int i = 0; i < tempContentlist.size(); i++) {
									if (tempContentlist.get(i)
											.getPictureShowMode() != null
											&& tempContentlist.get(i)
													.getPictureShowMode() != 1) { // 图片显示方式（自适应|多图 |单图）
										if (tempContentlist.get(i)
												.getContentType() != 6
												&& tempContentlist.get(i)
														.getContentType() != 5
												&& tempContentlist.get(i)
														.getContentType() != 3) {
											if (tempContentlist.get(i)
													.getContentType() == 1) {
												tempContentlist.get(i)
														.setType(3);
											} else if (tempContentlist.get(i)
													.getContentType() == 4) {
												tempContentlist.get(i)
														.setType(12);
											} else if (tempContentlist.get(i)
													.getContentType() == 2) {
												tempContentlist.get(i)
														.setType(15);
											} else if (tempContentlist.get(i)
													.getContentType() == 7) {
												tempContentlist.get(i)
														.setType(10);
											} else if (tempContentlist.get(i)
													.getContentType() == 14) {
												tempContentlist.get(i)
														.setType(20);
											} else if (tempContentlist.get(i)
													.getContentType() == 13) {
												if (!mDateTag
														.contains(mChannelId
																+ "_"
																+ tempContentlist
																		.get(i)
																		.getTitle())) {
													mDateTag.add(mChannelId
															+ "_"
															+ tempContentlist
																	.get(i)
																	.getTitle());
													tempContentlist.get(i)
															.setType(18); // 正常类型
													if (i == 0) { // 做特殊标记
														tempContentlist.get(i)
																.setType(19);
													}
												} else {
													tempContentlist.get(i)
															.setType(-1);
												}
											}
										} else {
											tempContentlist.get(i).setType(11); // 视频列表
										}
									} else {
										if (tempContentlist.get(i)
												.getContentType() == 6) {
											tempContentlist.get(i).setType(4);
										} else if (tempContentlist.get(i)
												.getContentType() == 1) {
											tempContentlist.get(i).setType(1);
										} else if (tempContentlist.get(i)
												.getContentType() == 4) {
											tempContentlist.get(i).setType(6);
											// 判断视频没图片
										} else if ((tempContentlist.get(i)
												.getContentType() == 5 || tempContentlist
												.get(i).getContentType() == 3)
												&& tempContentlist.get(i)
														.getPicture01HttpUrl() != null) {
											tempContentlist.get(i).setType(7);
										} else if ((tempContentlist.get(i)
												.getContentType() == 5 || tempContentlist
												.get(i).getContentType() == 3)
												&& tempContentlist.get(i)
														.getPicture01HttpUrl() == null) {
											tempContentlist.get(i).setType(2);
										} else if (tempContentlist.get(i)
												.getContentType() == 2) {
											tempContentlist.get(i).setType(14);
										} else if (tempContentlist.get(i)
												.getContentType() == 7) {
											tempContentlist.get(i).setType(10);
										} else if (tempContentlist.get(i)
												.getContentType() == 14) {
											tempContentlist.get(i).setType(20);
										} else if (tempContentlist.get(i)
												.getContentType() == 13) {
											if (!mDateTag
													.contains(mChannelId
															+ "_"
															+ tempContentlist.get(i)
																	.getTitle())) {
												mDateTag.add(mChannelId
														+ "_"
														+ tempContentlist.get(
																i).getTitle());
												tempContentlist.get(i).setType(
														18); // 正常类型
												if (i == 0) { // 做特殊标记
													tempContentlist.get(i)
															.setType(19);
												}
											} else {
												tempContentlist.get(i).setType(
														-1);
											}
										}
									}
								}
							}

						} else {
							// mNodata lets onPostExecute clear the display lists even though the
							// page is empty, so items from an earlier load do not stay on screen.
							mNodata = true;
							mPageIndex--;// 服务端没有用得时候,mPageIndex--
						}

						// 如果继续加载的数据满足不了一页
						if (tempContentlist.size() < mChannelListPageSize
								|| tempContentlist.size() == 0) {
							mLoadMore = false;
						}

						// 加载本页得推广信息
						String strPromotion = datas.optString("promotion");
						Log.i("zp", "mPromotionlist:" + strPromotion.toString());
						// Promotions are dispatched with the same style numbers as in
						// GetCacheTask; the carousel titles, summaries and tips are cleared only
						// inside the style 1 branch.
						if (!strPromotion.equals("[]")) {
							Gson promotionGson = new Gson();
							mPromotionlist = promotionGson.fromJson(
									strPromotion,
									new TypeToken<List<Promotion>>() {
									}.getType());

							if (mPromotionlist != null
									&& mPromotionlist.size() > 0) {
								mCarouselPromotionItemlist.clear();
								mImagePromotionItemlist.clear();
								mTextImagePromotionItemlist.clear();
								mImgList = new ArrayList<String>();
								mChannelProgramChineseItemlist.clear();
								mChannelProgramWorldItemlist.clear();

							}

							Log.d("zp",
									"mPromotionlist:" + mPromotionlist.size());
							for (int i = 0; i < mPromotionlist.size(); i++) { // 几套数据
								if (mPromotionlist.get(i).getStyleType() == 1) { // 可滚动推广
									// 视图
									mCarouselPromotionItemlist = mPromotionlist
											.get(i).getPromotionItems(); // 获取可滚动推广数据

									mCarouselTitle.clear();
									mCarouselTitle2.clear();
									mCarouselTag.clear();
									mImgList = new ArrayList<String>();
									for (int j = 0; j < mCarouselPromotionItemlist
											.size(); j++) {
										mCarouselTitle
												.add(mCarouselPromotionItemlist
														.get(j).getTitle());
										mCarouselTitle2
												.add(mCarouselPromotionItemlist
														.get(j).getSummary());
										mCarouselTag
												.add(mCarouselPromotionItemlist
														.get(j).getTips());
										mImgList.add(mCarouselPromotionItemlist
												.get(j).getPictureHttpUrl());
									}

								} else if (mPromotionlist.get(i).getStyleType() == 2) { // 垂直推广
									// 视图
									mImagePromotionItemlist = mPromotionlist
											.get(i).getPromotionItems(); // 获取垂直推广数据

								} else if (mPromotionlist.get(i).getStyleType() == 3) { // 小图推广
									// 视图

									// 获取小图推广数据
									mTextImagePromotionItemlist = mPromotionlist
											.get(i).getPromotionItems();

								} else if (mPromotionlist.get(i).getStyleType() == 4) { // 直播视图
									mLiveChannelPromotionItemlist = mPromotionlist
											.get(i).getLiveChannels();// 频道相对属性值

									for (int j = 0; j < mLiveChannelPromotionItemlist
											.size(); j++) {
										if (mLiveChannelPromotionItemlist
												.get(j).getLiveChannelId() == 1) { // 中文频道过滤
											mChannelProgramChineseItemlist = mLiveChannelPromotionItemlist
													.get(j)
													.getChannelPrograms();// 获取当前频道的节目
										} else if (mLiveChannelPromotionItemlist
												.get(j).getLiveChannelId() == 0) { // 国际频道过滤
											mChannelProgramWorldItemlist = mLiveChannelPromotionItemlist
													.get(j)
													.getChannelPrograms();// 获取当前频道的节目
										}
									}

								} else if (mPromotionlist.get(i).getStyleType() == 7) { // 新直播
									mTempLiveChannelPromotionItemlist.clear();
									mTempLiveChannelPromotionItemlist = mPromotionlist
											.get(i).getLiveChannels();// 新直播
								}
							}
						}
						// The whole raw answer is cached rather than the parsed lists, so
						// GetCacheTask can replay it through the same parsing; an answer with
						// neither content nor promotions is not cached and counts as a failure.
						if (strPromotion.equals("[]") && content.equals("[]")) { // 当content和strPromotion都没有才不保存缓存
							mRefreshSuceess = false;
						} else {
							/**
							 * =====================保存缓存
							 */
							Cache mCache = new Cache();
							mCache.setCacheId(mChannelId + "_1");
							mCache.setContent(strResult);
							// 缓存走读缓存
							if (CacheDB.mCacheDB.isExist(
									mChannelId + "_1")) {
								// 存在,就更新
								CacheDB.mCacheDB.updateCache(mCache);
								Log.i("zp", "update=" + mCache.getCacheId());
							} else {
								// 不存在就插入
								CacheDB.mCacheDB.insertCache(mCache);
								Log.i("zp", "save=" + mCache.getCacheId());
							}
							mRefreshSuceess = true;
						}
					} else if (code == 206) {
						mDelete=true;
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
            // An offline channel hides the loading panel, the list and both pulls and shows the
            // offline text; the else branch does the normal update.
            if (mDelete) {
                mCommonLoadingRl.setVisibility(RelativeLayout.GONE);

                if (mCommonNodataRl != null) {
                    mCommonNodataRl.setVisibility(RelativeLayout.VISIBLE);
                }

                if (mCommonNodataTv != null) {
                    mCommonNodataTv.setText("该频道内容已下线");
                }

                if (mCommonChannelXListView != null) {
                    mCommonChannelXListView.setPullLoadEnable(false);
                    mCommonChannelXListView.setPullRefreshEnable(false);
                    mCommonChannelXListView.setVisibility(XListView.GONE);
                }

            } else {
                // The display lists are replaced when the page has items or when the server
                // reported none; after a failed request they stay as they were.
                if (tempContentlist != null && tempContentlist.size() > 0) {
                    mContentlist.clear();
                    mTypelist.clear();
                    lastContext = null;
                    lastContext = CommonTools.dataProcess(tempContentlist, mContentlist, mTypelist, mChannelListPageSize);
                } else if (mNodata && tempContentlist != null && tempContentlist.size() == 0) {
                    mContentlist.clear();
                    mTypelist.clear();
                    lastContext = null;
                    lastContext = CommonTools.dataProcess(tempContentlist, mContentlist, mTypelist, mChannelListPageSize);
                }

                RefreshViews();
                if (mLoadMore) {
                    if (mCommonChannelXListView != null) {
                        mCommonChannelXListView.setPullLoadEnable(false);
                    }
                } else {
                    if (mCommonChannelXListView != null) {
                        mCommonChannelXListView.setPullLoadEnable(false);
                    }
                }

                // Load time is reported for the first entrance channel only, measured from
                // onCreateView to here in milliseconds.
                if (mChannelId == XinHuaPortalConstants.mFirstEntranceId.intValue()) {
                    mEndTime = System.currentTimeMillis();
                    MobclickAgent.onEventValue(getActivity(), "HomeLoadingTime", null,
                        (int) (mEndTime - mStartTime));
                }

                super.onPostExecute(result);
            }
        }
	}

    /**
     * Sends analytics for each tap, with an extra event on the first entrance channel, then opens
     * the tapped item through CommonTools.toActivity.
     */
    class XListClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            if (mChannelId == XinHuaPortalConstants.mFirstEntranceId.intValue()) {
                MobclickAgent.onEvent(getActivity(), "HomeClick");
            }

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("ChannelName", mChannelName);
            MobclickAgent.onEvent(getActivity(), "ChannelContentClick", map);

            // the list position is offset by the two list headers
            if (!CommonTools.isFastDoubleClick()) {
                CommonTools.toActivity(getActivity(), mContentlist, position - 2, false, "频道_" + mChannelName, mChannelId);
            }

            if (mTypelist != null && mTypelist.size() > 0) {
            }
        }

    }

    /**
     * Same navigation as XListClickListener, but it passes the position unchanged and sends no
     * analytics.
     */
    class ScrollViewClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            if (!CommonTools.isFastDoubleClick()) {
                CommonTools.toActivity(getActivity(), mContentlist, position, false, "频道_" + mChannelName, mChannelId);
            }
        }

    }
}
