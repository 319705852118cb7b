package com.dalvotra.portal.common.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.squareup.picasso.Picasso;
import com.dalvotra.portal.R;
import com.dalvotra.portal.common.activities.CommonTempLiveDetailActivity;
import com.dalvotra.portal.common.adapter.CommonSpecialListAdapter;
import com.dalvotra.portal.common.entity.ChannelProgram;
import com.dalvotra.portal.common.entity.LiveChannel;
import com.dalvotra.portal.common.entity.Promotion;
import com.dalvotra.portal.common.entity.PromotionItem;
import com.dalvotra.portal.common.tools.CommonTools;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portallibrary.carousel.Carousel;
import com.dalvotra.portallibrary.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows one channel: a carousel, an image promotion, live-program promotions, text-image
 * promotions and temporary-live cards above an XListView.
 */
public class CommonChannelFragment extends Fragment implements
        XListView.IXListViewListener, XListView.OnXScrollListener {
	private int mChannelId = 0; // 栏目ID
	private SharedPreferences sharedPreferences;
	private LiveChannel lll;
	// Carousel
	private ArrayList<String> mImgList = new ArrayList<String>();
	private ArrayList<ImageView> mPortImg = new ArrayList<ImageView>();

	// XList View
	private CommonSpecialListAdapter mCommonListAdapter;
	LayoutInflater mInflater;
	ViewGroup mContainer;

	// Views
	private XListView mCommonChannelXListView;
	private LinearLayout mCommonCarouselContainerLl; // 轮播图片的容器

	private LinearLayout mCommonImagePromotionContainerLl; // 图片推广的容器
	private ImageView mCommonImagePromotionThumbnailIv;
	private TextView mCommonImagePromotionTitleTv;

	private LinearLayout mCommonLivePromotionContainerLl; // 直播图片推广的容器
	private TextView mCommonLiveCncChineseProgramTv;
	private TextView mCommonLiveCncWorldProgramTv;

	private LinearLayout mCommonTextImagePromotionContainerLl; // 图文推广的容器

	private LinearLayout mCommonTempLivingPromotionContainerLl;// 临时直播的容器

	List<Promotion> mPromotionlist = new ArrayList<Promotion>();

	List<PromotionItem> mCarouselPromotionItemlist = new ArrayList<PromotionItem>();
	List<PromotionItem> mImagePromotionItemlist = new ArrayList<PromotionItem>();
	List<PromotionItem> mTextImagePromotionItemlist = new ArrayList<PromotionItem>();
	List<LiveChannel> mLiveChannelPromotionItemlist = new ArrayList<LiveChannel>();
	List<ChannelProgram> mChannelProgramChineseItemlist = new ArrayList<ChannelProgram>();
	List<ChannelProgram> mChannelProgramWorldItemlist = new ArrayList<ChannelProgram>();
	List<LiveChannel> mTempLiveChannelPromotionItemlist = new ArrayList<LiveChannel>();
	
	private LinearLayout mFocusIndicatorContainerLl = null; // 图片焦点容器

	private RelativeLayout mCommonLoadingRl; // 可以用下拉刷新来取代这个加载
	private RelativeLayout mCommonNodataRl;
	private BroadcastReceiver receiver;
	// Data
	private boolean mRefreshSuceess = false; // 刷新成功标志
	private boolean mFirstRefresh = true;
	private boolean mNetStatus = false;
	private long mLiveId = -1;
	private String mLivePic = "";
	/**
	 * The same text is shown when a program list is empty.
	 */
	private String mCommonLiveCncChineseProgram = "暂时无法获取节目单";
	private String mCommonLiveCncWorldProgram = "暂时无法获取节目单";
	private Long mEndTime = 0l;
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i("ChannelFragment", "onDestroy()");
		// The receiver is set to null after unregistering, so a later call does not unregister it
		// twice.
		if (receiver != null) {

			getActivity().unregisterReceiver(receiver);
			receiver = null;

		}
		Carousel.stopCarousel();
	}

	// 更新视图数据
	private void RefreshViews() {

		if (mCommonLoadingRl != null) {
			mCommonLoadingRl.setVisibility(View.GONE);
		}


		// 服务器请求失败
		if (mRefreshSuceess == false) {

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
			// Only pull-to-refresh is enabled; loading more at the bottom stays off.
			mCommonChannelXListView.setPullLoadEnable(false);
			mCommonChannelXListView.setPullRefreshEnable(true);
			// With no promotions, the promotion containers keep their current visibility and no
			// automatic first refresh runs.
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
					// One timestamp is taken for both program lists, so both channels are matched
					// against the same instant.
					long mCurrentTime = System.currentTimeMillis();
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss");
					
					
					if(mChannelProgramChineseItemlist.size() != 0){
						for(int i=0;i<mChannelProgramChineseItemlist.size();i++){
							// The first program with begin <= now <= end wins, and both bounds
							// count. If none matches, the text keeps its previous value: the
							// placeholder, or the program found on an earlier refresh.
							if(mCurrentTime>=mChannelProgramChineseItemlist.get(i).getBeginTime()&&
									mCurrentTime<=mChannelProgramChineseItemlist.get(i).getEndTime()){
								String mChineseBeginTime = sdf.format(mChannelProgramChineseItemlist.get(i).getBeginTime());
								String mChineseEndTime = sdf.format(mChannelProgramChineseItemlist.get(i).getEndTime());
								// The pattern "yyyy:MM:dd:HH:mm:ss" puts the hour at index 11, so
								// substring(11, 16) is "HH:mm". A program from 14:30 to 15:00 is
								// shown as "14:30-15:00 " plus its name.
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

				} else {
					mCommonTextImagePromotionContainerLl
							.setVisibility(View.GONE);
				}

					if (mTempLiveChannelPromotionItemlist.size()!=0) {
	
						mCommonTempLivingPromotionContainerLl
								.setVisibility(View.VISIBLE);
	
						// Cards are rebuilt on every refresh, so old ones must be removed first or
						// they would pile up.
						mCommonTempLivingPromotionContainerLl.removeAllViews();
						for (int i = 0; i < mTempLiveChannelPromotionItemlist
								.size(); i++) {
	
							// The listener captures the position and reads the list when clicked,
							// so it sees the list's content at that moment.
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
	
							RelativeLayout.LayoutParams linearParams1 = (RelativeLayout.LayoutParams) mImageView
									.getLayoutParams();
							// A width of 0 means it is not known yet. It is read once from
							// preferences, 1080 if absent, and stored in the shared static field
							// for later items.
							if(XinHuaPortalConstants.mWindowsWidth==0){
								//获取sharepreferences
								SharedPreferences sharedPreferences = getActivity().getSharedPreferences("dalvotra", Context.MODE_PRIVATE);
								XinHuaPortalConstants.mWindowsWidth = sharedPreferences.getInt("WindowsWidth",1080);
								
							}
							if (mTempLiveChannelPromotionItemlist.get(i).getPictureWidth()!=null&&mTempLiveChannelPromotionItemlist.get(i).getPictureHeight()!=null) {
								float mWidth = mTempLiveChannelPromotionItemlist.get(i).getPictureWidth()*1.0f;
								float mHeight = mTempLiveChannelPromotionItemlist.get(i).getPictureHeight()*1.0f;
								// The height keeps the picture's aspect ratio at full window
								// width. With a width of 1080 and an 800x600 picture, the height
								// is 1080 / 800 * 600 = 810.
								linearParams1.height = (int) ((XinHuaPortalConstants.mWindowsWidth/mWidth)*mHeight);
	
							} else {
	
								// Without picture sizes, a 1080:669 ratio is assumed, so a
								// 720-wide window gives 720 / 1080 * 669 = 446.
								linearParams1.height = (int) (XinHuaPortalConstants.mWindowsWidth / 1080.0 * 669);
	
							}
	
							mImageView.setLayoutParams(linearParams1);
	
							RelativeLayout.LayoutParams linearParams2 = (RelativeLayout.LayoutParams) mImageView1
									.getLayoutParams();
							if (mTempLiveChannelPromotionItemlist.get(i).getPictureWidth()!=null&&mTempLiveChannelPromotionItemlist.get(i).getPictureHeight()!=null) {
								float mWidth = mTempLiveChannelPromotionItemlist.get(i).getPictureWidth()*1.0f;
								float mHeight = mTempLiveChannelPromotionItemlist.get(i).getPictureHeight()*1.0f;
								// The shadow covers the lower 40% of the thumbnail height. For 810
								// that is 324.
								linearParams2.height = (int) (((XinHuaPortalConstants.mWindowsWidth/mWidth)*mHeight)*0.4);
							} else {
	
								linearParams2.height = (int) ((XinHuaPortalConstants.mWindowsWidth / 1080.0 * 669)*0.4);
	
							}
							mImageView1.setLayoutParams(linearParams2);
	
							// Status 1 shows the start icon and 2 the live icon. Any other value
							// shows the end icon.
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
							SimpleDateFormat  sdf = new SimpleDateFormat ("yyyy年MM月dd日 HH:mm");
							String mBeginTime = sdf.format(mTempLiveChannelPromotionItemlist.get(i).getBeginTime());
							String mEndTime = sdf.format(mTempLiveChannelPromotionItemlist.get(i).getEndTime());
							mTextView1.setText("开始时间："+mBeginTime);
							mTextView2.setText("结束时间："+mEndTime);
							mTextView.setText(mTempLiveChannelPromotionItemlist.get(i)
									.getName());
	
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
										// The task reads lll, mLiveId and mLivePic, so they must
										// be set before execute().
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
					// The flag is cleared before the task starts. When the task's result calls
					// RefreshViews again, it does not refresh a second time. This happens only for
					// the first-entrance channel with network.
					if (mNetStatus&& mChannelId ==XinHuaPortalConstants.mFirstEntranceId && mFirstRefresh) {
						mFirstRefresh = false;
						Log.i("zp", "ggggggggggggg");
						// This channel id uses SearchRefreshTask; every other id uses RefreshTask.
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
	 * Builds one indicator dot per carousel image, with ids 0..n-1 matching the image positions.
	 * Any exception is printed and swallowed.
	 */
	private void InitFocusIndicatorContainer() {
		try {
			mPortImg.clear();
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

			// A single image gets no visible indicator. INVISIBLE still keeps the row's space in
			// the layout.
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
	 * Ends both the header refresh and footer load animations whatever the result was.
	 */
	private void stopXListViewMotion() {
		mCommonChannelXListView.stopRefresh();
		mCommonChannelXListView.stopLoadMore();
	}
}
