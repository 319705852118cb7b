package com.dalvotra.portal.common.fragment;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.dalvotra.portal.common.adapter.CommonSpecialListAdapter;
import com.dalvotra.portal.common.entity.Content;
import com.dalvotra.portal.common.tools.CommonTools;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portallibrary.internet.OKHttpUtil;
import com.dalvotra.portallibrary.xlistview.XListView;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Channel list screen that pages content from the portal server into an XListView.
 */
public class CommonChannelFragment extends Fragment implements XListView.IXListViewListener,XListView.OnXScrollListener{
	/**
	 * 一级频道列表Net Id
	 */
	private int mChannelId = 0;
	/**
	 * 列表使用的时间戳
	 */
	private long mTimestamp = 0;
	/**
	 * 列表页数
	 */
	private int mPageIndex = 1;
	/**
	 * 频道列表的分页大小
	 */
	private int mChannelListPageSize = 0;
	/**
	 * contentstyle，在频道下级列表中，此字段需求和展示方式。
	 */
	private int contentStyle;
	private SharedPreferences sharedPreferences;
	/**
	 * 频道列表风格
	 */

	private int mChannelListStyle = 0;
	/**
	 * XListView用于显示内容
	 */
	private XListView mCommonChannelXListView;
	/**
	 * 频道列表的Adapter，适配器
	 */
	private CommonSpecialListAdapter mCommonListAdapter;
	/**
	 * Raw items of the page being loaded, written in doInBackground and read in onPostExecute.
	 */
	private List<Content> tempContentlist = new ArrayList<Content>();
	/**
	 * 存放列表内容处理后的结果用于显示
	 */
	private List mContentlist = new ArrayList();
	/**
	 * 存放主体内容的type
	 */
	private List<Integer> mTypelist= new ArrayList<Integer>();
	/**
	 * 是否需要加载更多
	 */
	private boolean mLoadMore = true;

	/**
	 * 日期分割使用，保证相同的日期分割条不多次加载
	 */
	private ArrayList<String> mDateTag = new ArrayList<String>();

	/*
	 * 没有内容的显示页面
	 */
	private RelativeLayout mCommonNodataRl;
	private TextView mCommonNodataTv;
	
	/**
	 * Item returned by dataProcess, put back at the front of the next page.
	 */
	private Content lastContext = null;

	private boolean mDelete = false;
	
	/**
	 * Fetches the next page of the channel list in the background and assigns a display type to
	 * each item. The result reaches the adapter on the UI thread.
	 */
	private class GetMoreTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			// Cleared first, so a failed request or a non-200 answer hands an empty page to
			// dataProcess.
			tempContentlist.clear();
			Response response = null;
			// The channel id is part of the path, so each channel pages independently.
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
			}
			if (result != null) {
				Log.i("zp111", result);
				try {
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("code");
					if (code == 200) {
						// The page index advances as soon as the server answers 200, before the
						// data is parsed. An exception further down still moves the next run to
						// the following page.
						mPageIndex+=1;
						Log.i("zp", "code:"+code);
						// optBoolean gives false when the key is absent, so logout is never null
						// and a missing flag stores false.
						Boolean logout = jsonObject.optBoolean("logout");
						if (logout != null) {
							XinHuaPortalConstants.mIsLogout = logout;
							// commit writes synchronously; this method runs on a background
							// thread.
							SharedPreferences.Editor editor = sharedPreferences.edit();
							editor.putBoolean("logout", XinHuaPortalConstants.mIsLogout);
							editor.commit();
						}
						String token = jsonObject.optString("token"); 
						// optString gives "" when the key is absent, so the token is replaced only
						// when the server sends a non-empty one.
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
						tempContentlist = gson.fromJson(content, new TypeToken<List<Content>>(){}.getType());
						Log.i("lastContext", ""+String.valueOf(lastContext));
						if(lastContext!=null){
							// The item returned by the previous dataProcess call is put back at
							// index 0. It gets a type again along with this page and counts toward
							// the page-size check below.
							tempContentlist.add(0,lastContext);
						}
						Log.d("zp", "content1111!=null:"+tempContentlist.size());
						// With contentStyle 1, each item's own contentStyle picks the mapping.
						// Otherwise mChannelListStyle applies to the whole page.
						if(contentStyle==1){
							for (int j = 0; j < tempContentlist.size(); j++) {
							//头条处理
							if(tempContentlist.get(j).getContentStyle()==null){
								if(tempContentlist.get(j).getContentType() == 7 ){
									   tempContentlist.get(j).setType(10);
								   }
								   else if(tempContentlist.get(j).getContentType() == 13){
									   String dvalue = tempContentlist.get(j).getTitle();
										// Date separators are keyed by channel id plus title;
										// channel 12 with title "A" gives "12_A". The first item
										// with a key gets a separator type. Any later one gets -1,
										// whether it is on this page or an earlier one, because
										// mDateTag is kept between runs.
										if(!mDateTag.contains(mChannelId+"_"+dvalue)){
											mDateTag.add(mChannelId+"_"+dvalue);
											tempContentlist.get(j).setType(18);
											// Position 0 gets 19 instead of 18. That slot may hold
											// the item carried over from the previous page.
											if(j==0){
												tempContentlist.get(j).setType(19);
											}
											
										}else{
											// -1 marks a date separator whose key was already
											// seen.
											tempContentlist.get(j).setType(-1);
											}
								    }
							}else{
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
							// Content types not listed in this chain keep the type they were
							// parsed with.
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
									// In this style every new date separator gets 19, whatever its
									// position.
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
							// The whole page is typed by the channel's list style: 1 plain, 3
							// gallery, 2 news set.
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

						// Loading stops once a page comes back short, e.g. page size 20 with 15
						// items. With a page size of 0, only an empty page stops it. The count
						// includes the carried-over item.
						if (tempContentlist.size() < mChannelListPageSize|| tempContentlist.size() == 0) {
							mLoadMore = false;
						}
						
					} else {
						// Code 206 marks the channel as taken offline, and onPostExecute then
						// swaps the list for the no-data view. mDelete is not cleared in this
						// class, so every later run takes the same path.
						if (code == 206) {
							mDelete = true;
						}
					}
				} catch (Exception e) {
					Log.d("zp", "e:"+e.getMessage());
					e.printStackTrace();
				}
			}
			// The returned array is always null; onPostExecute reads the fields instead.
			return null;

		}

		/**
		 * Runs on the UI thread after doInBackground and reads the fields written there.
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
				// Replaced after every successful run, so the carried-over item is always the one
				// from the latest page.
				lastContext = null;
				// dataProcess is given this page along with the display and type lists the adapter
				// shows. Its return value is put at the front of the next page.
				lastContext = CommonTools.dataProcess(tempContentlist, mContentlist, mTypelist,mChannelListPageSize);
				mCommonListAdapter.notifyDataSetChanged();
				// Pull-to-load is turned off in both branches; only the end-of-list toast differs.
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

}
