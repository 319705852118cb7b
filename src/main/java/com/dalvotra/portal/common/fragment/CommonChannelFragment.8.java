package com.dalvotra.portal.common.fragment;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.dalvotra.portal.common.db.CacheDB;
import com.dalvotra.portal.common.entity.Cache;
import com.dalvotra.portal.common.entity.ChannelProgram;
import com.dalvotra.portal.common.entity.Content;
import com.dalvotra.portal.common.entity.LiveChannel;
import com.dalvotra.portal.common.entity.Promotion;
import com.dalvotra.portal.common.entity.PromotionItem;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portallibrary.internet.OKHttpUtil;
import com.dalvotra.portallibrary.xlistview.XListView;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommonChannelFragment extends Fragment implements XListView.IXListViewListener,
		XListView.OnXScrollListener {

	private long mTimestamp = 0;
	private int mChannelId = 0;
	private int mChannelListStyle = 0;
	private int mChannelListPageSize = 0;

	private ArrayList<String> mImgList = new ArrayList<String>();
	private ArrayList<String> mCarouselTitle = new ArrayList<String>();
	private ArrayList<String> mCarouselTitle2 = new ArrayList<String>();
	private ArrayList<String> mCarouselTag = new ArrayList<String>();
	private ArrayList<ImageView> mPortImg = new ArrayList<ImageView>();

	private List<Content> tempContentlist = new ArrayList<Content>();
	List<Promotion> mPromotionlist = new ArrayList<Promotion>();
	List<PromotionItem> mCarouselPromotionItemlist = new ArrayList<PromotionItem>();
	List<PromotionItem> mImagePromotionItemlist = new ArrayList<PromotionItem>();
	List<PromotionItem> mTextImagePromotionItemlist = new ArrayList<PromotionItem>();
	List<LiveChannel> mLiveChannelPromotionItemlist = new ArrayList<LiveChannel>();
	List<ChannelProgram> mChannelProgramChineseItemlist = new ArrayList<ChannelProgram>();
	List<ChannelProgram> mChannelProgramWorldItemlist = new ArrayList<ChannelProgram>();
	List<LiveChannel> mTempLiveChannelPromotionItemlist = new ArrayList<LiveChannel>();

	private boolean mRefreshSuceess = false;
	private boolean mLoadMore = true;
	private boolean mNodata = false;
	private boolean mDelete = false;
	private int mPageIndex = 1; // 初始化页码为1
	private ArrayList<String> mDateTag = new ArrayList<String>();
	private int contentStyle;
	private SharedPreferences sharedPreferences;

	/**
	 * ========================================= 刷新数据
	 */
	private class RefreshTask extends AsyncTask<Void, Void, String[]> {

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
			String Url = "http://news-portal.example/portal-webApp/phone/content_link/"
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
			}
			if (strResult != null) {
				Log.i("zp", "result length:" + strResult.length());
				try {
					JSONObject json = new JSONObject(strResult);
					int code = json.getInt("code");
					if (code == 200) {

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

							mDateTag.clear();

							// 根据不同频道列表样式,过滤数据
							if (contentStyle == 1) {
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
								mPortImg.clear();
								mImgList.clear();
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
									mImgList.clear();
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
	}

}
