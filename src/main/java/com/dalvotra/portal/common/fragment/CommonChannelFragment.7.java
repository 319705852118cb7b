package com.dalvotra.portal.common.fragment;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvotra.portal.common.db.CacheDB;
import com.dalvotra.portal.common.entity.Cache;
import com.dalvotra.portal.common.entity.ChannelProgram;
import com.dalvotra.portal.common.entity.Content;
import com.dalvotra.portal.common.entity.LiveChannel;
import com.dalvotra.portal.common.entity.Promotion;
import com.dalvotra.portal.common.entity.PromotionItem;
import com.dalvotra.portal.common.tools.CommonTools;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portallibrary.xlistview.XListView;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 频道或专题
 */
public class CommonChannelFragment extends Fragment implements
		XListView.IXListViewListener, XListView.OnXScrollListener {

	private XListView mCommonChannelXListView;
	private long mTimestamp = 0l;
	private int mChannelId = 0;
	private int mChannelListStyle = 0;
	private int mChannelListPageSize = 0;
	private ArrayList<String> mImgList = new ArrayList<String>();
	private ArrayList<String> mCarouselTitle = new ArrayList<String>();
	private ArrayList<String> mCarouselTitle2 = new ArrayList<String>();
	private ArrayList<String> mCarouselTag = new ArrayList<String>();
	private ArrayList<ImageView> mPortImg = new ArrayList<ImageView>();
    private List<Content> tempContentlist = new ArrayList<Content>();
	private List mContentlist = new ArrayList<Object>();
	List<Promotion> mPromotionlist = new ArrayList<Promotion>();
	List<PromotionItem> mCarouselPromotionItemlist = new ArrayList<PromotionItem>();
	List<PromotionItem> mImagePromotionItemlist = new ArrayList<PromotionItem>();
	List<PromotionItem> mTextImagePromotionItemlist = new ArrayList<PromotionItem>();
	List<LiveChannel> mLiveChannelPromotionItemlist = new ArrayList<LiveChannel>();
	List<ChannelProgram> mChannelProgramChineseItemlist = new ArrayList<ChannelProgram>();
	List<ChannelProgram> mChannelProgramWorldItemlist = new ArrayList<ChannelProgram>();
	List<LiveChannel> mTempLiveChannelPromotionItemlist = new ArrayList<LiveChannel>();
	private int contentStyle;
	private List<Integer> mTypelist = new ArrayList<Integer>();
	private SharedPreferences sharedPreferences;
	private boolean mRefreshSuceess = false;
	private boolean mFirstRefresh = true;
	private boolean mLoadMore = true;
	private boolean mNetStatus = false;
	private int mPageIndex = 1;
	private ArrayList<String> mDateTag = new ArrayList<String>();
	private Content lastContext = null;

	/**
	 * Loads this channel's cached first page off the UI thread. It gives each content item a view
	 * type and splits promotions into carousel, image, text-image and live-program lists. In
	 * onPostExecute it then either shows the result or, when nothing usable was cached, may start
	 * a network refresh.
	 */
	private class GetCacheTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			// Earlier results are dropped and paging re-enabled before the cache is read, so a
			// missing cache leaves tempContentlist empty.
			tempContentlist.clear();
			mPromotionlist.clear();
			mLoadMore = true;
			String strCache = null;
			// Only page 1 is read from the cache; e.g. channel 42 uses key "42_1".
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
						// mPageIndex names the next page to fetch. Starting from 1, a cached page
						// with content leaves it at 2. When content is "[]" it is lowered again
						// below, so it ends where it began.
						mPageIndex += 1;
						String token = contentObj.optString("token");
						// A non-empty token replaces the shared token and is saved under "token".
						// An absent token yields "" and leaves both untouched. commit() blocks
						// until written; this runs on the background thread.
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
						// Channel 1000000 is read without a timestamp, so mTimestamp keeps its
						// previous value. The same id later selects SearchRefreshTask.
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
							// contentStyle 1 maps each item by its own getContentStyle; any other
							// value applies mChannelListStyle to the whole page. mDateTag was just
							// cleared, so date tags are deduplicated within this parse only. An
							// item matching no branch keeps the type it was parsed with.
							if (contentStyle == 1) {
								for (int i = 0; i < tempContentlist.size(); i++) {
									if (tempContentlist.get(i)
											.getContentStyle() == null) { // 无配图
										if (tempContentlist.get(i)
												.getContentType() == 7) { // 视频
											tempContentlist.get(i).setType(10);
										} else if (tempContentlist.get(i)
												.getContentType() == 13) { // 日期tag
											// A date tag's key is the channel id, "_" and its
											// title. The first occurrence becomes type 18, or 19
											// when it is the very first item; later repeats become
											// -1.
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
										// The style is compared after conversion to Integer. 1, 3
										// and 2 choose the large, multi-image and small mappings;
										// any other value leaves the type unchanged.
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
													// Unlike the other styles, a first date tag in the
													// multi-image style always becomes 19, whatever its
													// position.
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
											// A non-null picture show mode other than 1 sends
											// small items through the multi-image mapping. Null or
											// 1 uses the small-card mapping below.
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
													// Content types 3 and 5 get 7 when they carry a
													// first picture URL and 2 otherwise. In the
													// multi-image mapping they share 11 with type 6.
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
												// As in the per-item multi-image branch, a first
												// date tag always becomes 19 here, not 18.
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
							// Undoes the increment above, so an empty cached page does not advance
							// paging.
							mPageIndex -= 1;
						}

						// Fewer items than a full page marks the last page; e.g. page size 20 and
						// 12 items ends paging. With page size 0 only an empty list does.
						if (tempContentlist.size() < mChannelListPageSize
								|| tempContentlist.size() == 0) {
							mLoadMore = false;
						}

						String promotion = dataObj.optString("promotion");
						Log.i("zp", "mPromotionlist:" + promotion.toString());
						// When promotion is absent or "[]", every promotion-derived list keeps its
						// contents from the previous load.
						if (!promotion.equals("[]") && !promotion.equals("")) {
							Gson promotionGson = new Gson();
							mPromotionlist = promotionGson.fromJson(promotion,
									new TypeToken<List<Promotion>>() {
									}.getType());
							// Lists cleared here end up empty when their style is missing from
							// this response. mCarouselTag and the live-channel lists are not
							// cleared here and then keep their old values.
							if (mPromotionlist != null
									&& mPromotionlist.size() > 0) {
								mCarouselTitle.clear();
								mCarouselTitle2.clear();
								mCarouselPromotionItemlist.clear();

								mImagePromotionItemlist.clear();
								mTextImagePromotionItemlist.clear();

								mPortImg.clear();
								mImgList.clear();

								mChannelProgramChineseItemlist.clear();
								mChannelProgramWorldItemlist.clear();

							}
							for (int i = 0; i < mPromotionlist.size(); i++) {
								// 1 轮播图
								if (mPromotionlist.get(i).getStyleType() == 1) {
									// The four carousel lists are filled in step, so index j
									// refers to the same item's title, summary, tips and image
									// URL.
									mCarouselPromotionItemlist = mPromotionlist
											.get(i).getPromotionItems();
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
								} else if (mPromotionlist.get(i).getStyleType() == 2) {
									mImagePromotionItemlist = mPromotionlist
											.get(i).getPromotionItems();

								} else if (mPromotionlist.get(i).getStyleType() == 3) {
									mTextImagePromotionItemlist = mPromotionlist
											.get(i).getPromotionItems();
								} else if (mPromotionlist.get(i).getStyleType() == 4) {
									mLiveChannelPromotionItemlist = mPromotionlist
											.get(i).getLiveChannels();
									for (int j = 0; j < mLiveChannelPromotionItemlist
											.size(); j++) {
										// Live channel id 1 fills mChannelProgramChineseItemlist
										// and id 0 fills mChannelProgramWorldItemlist. Other ids
										// are ignored, and a later channel with the same id
										// overwrites an earlier one.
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
									// clear() empties the list object held from the previous load
									// before the field is pointed at the new one. Anything else
									// still holding that old list sees it empty.
									mTempLiveChannelPromotionItemlist.clear();
									mTempLiveChannelPromotionItemlist = mPromotionlist
											.get(i).getLiveChannels();
								}

							}
						}
						// Success needs only one of the two sections to be other than "[]". A
						// missing promotion key gives "", so content "[]" with no promotion key
						// still counts as success. The list already on screen then stays.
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
			if (mRefreshSuceess) {
				// With no content items the current list is kept and only the views are redrawn,
				// so new promotions can still appear.
				if (tempContentlist != null && tempContentlist.size() > 0) {
					mContentlist.clear();
					mTypelist.clear();

					lastContext = null;
					// dataProcess rebuilds mContentlist and mTypelist from the typed items; its
					// return value is kept in lastContext.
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
			    // Without usable cache and when online, a network refresh starts at most once per
			    // fragment and only for the first-entrance channel; other channels do nothing
			    // here. When offline, the views are redrawn from whatever is already loaded.
			    mNetStatus = CommonTools.checkNetStatus(getActivity());
			    if (mNetStatus) {
			        if (mChannelId==XinHuaPortalConstants.mFirstEntranceId&&mFirstRefresh) {
		                // Cleared before the task starts, so a later failed cache read cannot
		                // start a second first refresh.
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
}
