package com.dalvotra.portal.common.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.umeng.analytics.MobclickAgent;
import com.dalvotra.portal.R;
import com.dalvotra.portal.common.activities.CommonLiveDetailActivity;
import com.dalvotra.portal.common.adapter.CommonSpecialListAdapter;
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
import com.dalvotra.portallibrary.xlistview.XListView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommonChannelFragment extends Fragment implements XListView.IXListViewListener, XListView.OnXScrollListener {

	private TextView mCommonImagePromotionTitleTv;
	private ImageView mCommonImagePromotionThumbnailIv;
	private TextView mCommonLiveCncChinesePlayingTv;
	private TextView mCommonLiveCncWorldPlayingTv;
	private TextView mCommonLiveCncChineseProgramTv;
	private TextView mCommonLiveCncWorldProgramTv;
	private RelativeLayout mCommonLiveCncWorldRl;
	private RelativeLayout mCommonLiveCncChineseRl;
	private TextView mCarouselTitleTv;
	private TextView mCarouselTitleTv2;
	private TextView mCarouselTagTv;
	private LinearLayout mCarouselTagLl;
	
	private int mChannelId = 0;
	private int mChannelListStyle = 0;
	private String mChannelName = "";
	
	private Carousel mCarousel = null;
	
	private CarouselImageAdapter mCarouselImageAdapter;
	
	/**
	 * These carousel lists are parallel, so entry i of each describes the same slide.
	 */
	private ArrayList<String> mImgList = new ArrayList<String>();
	private ArrayList<String> mCarouselTitle= new ArrayList<String>();
	private ArrayList<String> mCarouselTitle2= new ArrayList<String>();
	private ArrayList<String> mCarouselTag= new ArrayList<String>();
	private ArrayList<ImageView> mPortImg= new ArrayList<ImageView>();
	private List mContentlist = new ArrayList();
	List<Promotion>  mPromotionlist = new ArrayList<Promotion>();
	List<PromotionItem> mCarouselPromotionItemlist = new ArrayList<PromotionItem>();
	List<PromotionItem> mImagePromotionItemlist = new ArrayList<PromotionItem>();
	List<LiveChannel> mLiveChannelPromotionItemlist = new ArrayList<LiveChannel>();
	private RelativeLayout mCommonLoadingRl;
	private RelativeLayout mCommonNodataRl;
	private TextView mCommonNodataTv;
	private RelativeLayout mCommonNeedLoginRl;
	private Button mCommonLoginBtn;
	private LinearLayout mCommonTextImagePromotionContainerLl;
	private LinearLayout mCommonCarouselContainerLl;
	private LinearLayout mCommonImagePromotionContainerLl;
	private LinearLayout mCommonLivePromotionContainerLl;
	private LinearLayout mCommonTempLivingPromotionContainerLl;
	private List<Integer> mTypelist =  new ArrayList<Integer>();
	private CommonSpecialListAdapter mCommonListAdapter;
	private XListView mCommonChannelXListView;
	private View mCommonChannelHeaderview;
	private LinearLayout mFocusIndicatorContainerLl = null;
	private SharedPreferences sharedPreferences;
	private ShareHelper mShareHelper;
	private boolean mNetStatus = false;
	/**
	 * This is the index in mPortImg of the dot currently drawn as focused.
	 */
	private int mPreSelImgIndex = 0;
	/**
	 * The header view is inflated on its own and added to the list at the end. The adapter copies
	 * mChannelId and mChannelName here, so both must be set before this runs.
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
		mCommonLiveCncWorldRl.setOnClickListener(new View.OnClickListener() {
			
			
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), CommonLiveDetailActivity.class);
			// This looks up the live channel with id 0 for the stream path. If none is found, no
			// "path" extra is sent, but liveId 0 still is.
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
			MobclickAgent.onEvent(getActivity(), "LiveChineseClick");
			startActivity(intent);
			}
		});	
		mCommonLiveCncChineseRl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), CommonLiveDetailActivity.class);
				if(mLiveChannelPromotionItemlist!=null&&mLiveChannelPromotionItemlist.size()>0)
				   {
					
					for(int j=0;j<mLiveChannelPromotionItemlist.size();j++)
					{
						// This matches the live channel with id 1, the counterpart of the id 0
						// lookup above.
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
				        MobclickAgent.onEvent(getActivity(), "LiveEnglishClick");
				
				startActivity(intent);
			}
		});	
		
		mCommonImagePromotionContainerLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			// The double-click check keeps a quick second tap from opening the target twice. This
			// header always opens the first image promotion item.
			if(!CommonTools.isFastDoubleClick()){
				CommonTools.toActivity(getActivity(), mImagePromotionItemlist, 0, false,"频道_" + mChannelName,mChannelId);
			  }
			}
		});
		
		mCommonChannelXListView = (XListView)view.findViewById(R.id.xlv_common_channel_content);
		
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
		mCommonChannelXListView.setPullLoadEnable(false);	
		mCommonChannelXListView.setPullRefreshEnable(true);
		// Style 1 lists are drawn without dividers, which overrides the height of 1 set above.
		if(mChannelListStyle==1){
		   mCommonChannelXListView.setDividerHeight(0);
		}else{
		   mCommonChannelXListView.setDividerHeight(1);
		}
		mCommonChannelXListView.setXListViewListener(this);
		mCommonChannelXListView.setOnItemClickListener(xl);
		mCommonChannelXListView.setAdapter(mCommonListAdapter);
		mCommonNodataRl.setOnClickListener(new View.OnClickListener() {
		   @Override
			public void onClick(View v) {
		       // Network is checked again on each tap of the no-data layer. Pulling is disabled
		       // during the reload so a pull gesture cannot start a second load alongside it.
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
	 * This reads views from the header inflated in initViews, so it must run after initViews, once
	 * mPromotionlist and mImgList are filled.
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
				// The window width is cached in a static and falls back to the stored
				// "WindowsWidth" preference, which defaults to 1080. This needs sharedPreferences
				// to be set when the cache is 0.
				if (XinHuaPortalConstants.mWindowsWidth == 0) {
					XinHuaPortalConstants.mWindowsWidth = sharedPreferences.getInt("WindowsWidth", 1080);
				}
				if (mPromotionlist.get(i).getPictureNormalWidthRatio() != null
						&& mPromotionlist.get(i).getPictureNormalHeightRatio() != null) {
					float mWidth = mPromotionlist.get(i).getPictureNormalWidthRatio() * 1.0f;
					float mHeight = mPromotionlist.get(i).getPictureNormalHeightRatio() * 1.0f;
					// The height keeps the promotion's picture ratio at full width, e.g. width
					// 1080 with a 16:9 ratio gives 607. The multiplications by 1.0f keep the
					// division in floating point.
					linearParams.height = (int) (XinHuaPortalConstants.mWindowsWidth / mWidth * mHeight);
				} else {
					// Without a ratio the default 1080x690 shape is used, e.g. width 720 gives
					// 460.
					linearParams.height = (int) (XinHuaPortalConstants.mWindowsWidth / 1080.0 * 690.0);
				}
				break;
			}
		}

		// If no promotion has style type 1, the carousel keeps its layout height unchanged.
		mCarousel.setLayoutParams(linearParams);
		mCarousel.setAdapter(mCarouselImageAdapter);
		// Carousel.timer is static, so this only starts auto-scrolling when no carousel has a
		// running timer and there is more than one promotion.
		if(Carousel.timer==null&&mPromotionlist.size()>1){
       	   mCarousel.startCarousel(true,4000L, 4000L);
		}
		mCarousel.setFocusable(true);
		if(mPromotionlist.size()>1){
		   // Auto-scroll stops while a finger is down or moving so it doesn't fight the user's
		   // swipe, and restarts on release only if no timer is running. Returning false leaves
		   // the gesture to the carousel for scrolling and item clicks.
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
				// Carousel positions can run past the slide count, so they are folded back with a
				// modulo, e.g. 3 images and position 7 give slide 1. mCarouselPromotionItemlist
				// must stay in the same order as mImgList for that index to match.
				int i = position % mImgList.size();
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("positionId", mCarouselPromotionItemlist.get(i).getPromotionItemId() + "");
				map.put("channelName", mChannelName);
				MobclickAgent.onEvent(getActivity(), "CarouselClick", map);
				HashMap<String, String> map1 = new HashMap<String, String>();
				map1.put("ChannelName", mChannelName);
				MobclickAgent.onEvent(getActivity(), "ChannelContentClick", map1);
				// Analytics events are logged before the double-click check, so fast repeated taps
				// are still counted.
				if (!CommonTools.isFastDoubleClick()) {
					CommonTools.toActivity(getActivity(), mCarouselPromotionItemlist, i, false, "频道_" + mChannelName, mChannelId);
				}
			}		
		});
		mCarousel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int selIndex, long id) {
				// This guard keeps the modulo below from dividing by zero when no slides or
				// indicator dots exist yet.
				if (mPortImg.size() != 0&&mImgList.size()!= 0) {
				   // mPortImg, mCarouselTitle, mCarouselTitle2 and mCarouselTag are all read at
				   // this index, so each must have one entry per image in mImgList.
				   int i = selIndex % mImgList.size();
					// The previously highlighted dot is reset before the new one is lit;
					// mPreSelImgIndex starts at 0.
					mPortImg.get(mPreSelImgIndex).setImageResource(R.mipmap.ic_carousel);
					mPortImg.get(i).setImageResource(R.mipmap.ic_carousel_foucs);
					mCarouselTitleTv.setText(mCarouselTitle.get(i));
					if (mCarouselTitle2.get(i) != null && !mCarouselTitle2.get(i).equals("")) {
						mCarouselTitleTv.setPadding(0, 0, 0, 6);
						// A text size of 0 hides the second title without removing the view, and
						// the padding of 6 only separates the two titles when both are shown.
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
		
		// This redraws the carousel from the current contents of mImgList after the adapter has
		// been attached.
		mCarouselImageAdapter.notifyDataSetChanged();
		
	}
	
}
