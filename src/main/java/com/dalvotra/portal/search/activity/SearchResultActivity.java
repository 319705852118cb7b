/*
 * Runs a keyword search for the word passed in the intent and shows the results as a paged list
 * with pull-to-refresh and pull-to-load-more. Two AsyncTasks post the keyword, page index and
 * token to the search endpoint. RefreshTask restarts at page 1 and replaces the list. GetMoreTask
 * asks for the next page and passes it to CommonTools.dataProcess. Both tasks share mPageIndex,
 * mLoadMore and tempContentlist with the activity, persist any returned token and logout flag, and
 * their onPostExecute updates the adapter, the load-more switch and the loading and no-data
 * panels.
 */
package com.dalvotra.portal.search.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.umeng.analytics.MobclickAgent;
import com.dalvotra.portal.R;
import com.dalvotra.portal.common.adapter.CommonSpecialListAdapter;
import com.dalvotra.portal.common.entity.Content;
import com.dalvotra.portal.common.tools.CommonTools;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portal.search.customview.MyEditText;
import com.dalvotra.portallibrary.internet.OKHttpUtil;
import com.dalvotra.portallibrary.xlistview.XListView;
import com.dalvotra.portallibrary.xlistview.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 搜索结果页面
 * 
 */

public class SearchResultActivity extends Activity implements OnClickListener,
		IXListViewListener {

	// 是否有网络
	private boolean mNetStatus = false;
	// 请求服务器数据并且合并到mContentlist
	private List<Content> tempContentlist = new ArrayList<Content>();
	/**
	 * Backing list for the adapter and for item clicks; it is only cleared and refilled, never
	 * reassigned, because the same object was handed to the adapter.
	 */
	private List<Content> mContentlist = new ArrayList<Content>();
	// 展示listview的pageIndex
	private int mPageIndex = 1;
	// 判断是否需要加载更多
	private boolean mLoadMore = true;

	// 加载条目数
	private int mChannelListPageSize = 10;
	/**
	 * Per-row values filled by CommonTools.dataProcess next to mContentlist; like it, this exact
	 * list object is shared with the adapter.
	 */
	private List<Integer> mTypelist = new ArrayList<Integer>();

	private XListView mCommonChannelXListView;

	// 搜索结果list适配器
	private CommonSpecialListAdapter mCommonListAdapter;

	// 数据加载
	private RelativeLayout mCommonLoadingRl;
	// 数据请求为空
	private RelativeLayout mCommonNodataRl;

	// 新闻
	private RelativeLayout mNewRl;
	/**
	 * Preferences file "dalvotra", where the tasks save the latest token and logout flag after
	 * each successful response.
	 */
	private SharedPreferences sharedPreferences;
	private TextView iv_back;
	/**
	 * Keyword from the "searchword" extra, sent as the keywords field; if the extra is absent, ""
	 * + searchWord sends the text "null".
	 */
	private String searchWord;
	@Override
	protected void onResume() {
		super.onResume();
		// The page-start call here pairs with onPageEnd in onPause under the same page name.
		MobclickAgent.onPageStart("SearchResultActivity"); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SearchResultActivity"); // 统计页面
		MobclickAgent.onPause(this);

	}

	/**
	 * Loads the layout and views first, then either starts the first search or, when offline,
	 * shows the no-data panel, which doubles as a retry button.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchresult);
		sharedPreferences = this.getSharedPreferences("dalvotra",
				Context.MODE_PRIVATE);
		// Must run before the network check, because both branches below use the views it looks
		// up.
		initView();
		mNetStatus = CommonTools.checkNetStatus(SearchResultActivity.this);
		if (mNetStatus == true) {
			new RefreshTask().execute();
		} else {
			// Offline: the loading panel that initView made visible is hidden and the list is
			// hidden with both pull gestures disabled, so only the no-data panel can start a
			// search.
			mCommonLoadingRl.setVisibility(View.GONE);
			mCommonNodataRl.setVisibility(View.VISIBLE);
			mCommonChannelXListView.setPullLoadEnable(false);
			mCommonChannelXListView.setPullRefreshEnable(false);
			mCommonChannelXListView.setVisibility(View.GONE);
			mNewRl.setVisibility(View.GONE);

			Toast.makeText(SearchResultActivity.this, "网络没有连接",
					Toast.LENGTH_SHORT).show();
			stopXListViewMotion();

		}

	}

	private MyEditText tv_title;
	/**
	 * Finds the views, sets up the list, adapter and click handlers, and ends with the loading
	 * panel showing until a task or the offline branch hides it.
	 */
	private void initView() {
		searchWord = getIntent().getStringExtra("searchword");
		mNewRl = (RelativeLayout) findViewById(R.id.rl_news);
		mCommonLoadingRl = (RelativeLayout) findViewById(R.id.rl_common_loading);
		mCommonNodataRl = (RelativeLayout) findViewById(R.id.rl_common_nodata);
		mCommonChannelXListView = (XListView) findViewById(R.id.xlv_searchresult_content);
		mCommonChannelXListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The fast-double-click check stops one tap from opening the detail screen twice.
				if (CommonTools.isFastDoubleClick() == false) {
					// The row position is shifted down by one before indexing mContentlist; for
					// example, position 1 opens item 0.
					CommonTools.toActivity(SearchResultActivity.this,
							mContentlist, position - 1, false,"搜索", 0);
				}
			}

		});
		// Load-more stays off until a finished task sets mLoadMore and decides whether another
		// page may exist.
		mCommonChannelXListView.setPullLoadEnable(false);

		mCommonListAdapter = new CommonSpecialListAdapter(
				SearchResultActivity.this, SearchResultActivity.this,
				mContentlist, mTypelist, "搜索结果页", null, mCommonChannelXListView);
		mCommonChannelXListView.setDividerHeight(1);

		mCommonChannelXListView.setAdapter(mCommonListAdapter);
		mCommonChannelXListView.setXListViewListener(this);
		iv_back = (TextView) findViewById(R.id.btn_search);
		iv_back.setOnClickListener(this);
		tv_title = (MyEditText) findViewById(R.id.met_search_input);
		// The search box is prefilled with the keyword; tapping it closes this screen with the
		// same slide transition as the back button.
		tv_title.setText(searchWord);
		tv_title.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.animator.slide_left_in,
						R.animator.slide_right_out);
			}
		});
		// Retry handler: it rechecks the network, and when online it disables both gestures,
		// brings back the loading panel and starts a fresh RefreshTask.
		mCommonNodataRl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mNetStatus = CommonTools
						.checkNetStatus(SearchResultActivity.this);
				if (mNetStatus == true) {
					mCommonChannelXListView.setPullLoadEnable(false);
					mCommonChannelXListView.setPullRefreshEnable(false);
					mCommonLoadingRl.setVisibility(View.VISIBLE);
					mCommonNodataRl.setVisibility(View.GONE);
					new RefreshTask().execute();

				} else {
					Toast.makeText(SearchResultActivity.this, "网络没有连接",
							Toast.LENGTH_SHORT).show();
				}

			}
		});
		mCommonLoadingRl.setVisibility(View.VISIBLE);

	}
	@Override
	public void onClick(View view) {
		// Only btn_search is handled; it closes the screen with a slide transition.
		switch (view.getId()) {
		case R.id.btn_search:
				finish();
				overridePendingTransition(R.animator.slide_left_in,
						R.animator.slide_right_out);
			break;

		default:
			break;
		}
	}

	

	// 停止XListview的刷新和加载
	private void stopXListViewMotion() {

		// Both calls are made so that the list header and footer stop animating, whichever gesture
		// started the request.
		mCommonChannelXListView.stopRefresh();
		mCommonChannelXListView.stopLoadMore();

	}

	/**
	 * 下拉刷新
	 */

	@Override
	public void onRefresh() {
		// Pull-down refresh goes back to page 1 through RefreshTask; offline, it only ends the
		// pull animation.
		mNetStatus = CommonTools.checkNetStatus(SearchResultActivity.this);
		if (mNetStatus == true) {
			new RefreshTask().execute();

		} else {
			Toast.makeText(SearchResultActivity.this, "网络没有连接",
					Toast.LENGTH_SHORT).show();
			stopXListViewMotion();
		}

	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onLoadMore() {
		// Pull-up loads the page in mPageIndex through GetMoreTask; offline, it only ends the pull
		// animation.
		mNetStatus = CommonTools.checkNetStatus(SearchResultActivity.this);
		if (mNetStatus == true) {
			new GetMoreTask().execute();
		} else {
			Toast.makeText(SearchResultActivity.this, "网络没有连接",
					Toast.LENGTH_SHORT).show();
			stopXListViewMotion();
		}

	}

	/**
	 * 向服务器请求数据添加到已有数据的後面
	 * 
	 */
	private class GetMoreTask extends AsyncTask<Void, Void, String[]> {
		/**
		 * Parsed page handed to onPostExecute; it stays an empty list when the request or parsing
		 * fails.
		 */
		private List<Content> mPageList = new ArrayList<Content>();

		@Override
		protected String[] doInBackground(Void... params) {
			// A new list replaces the shared one, so rows from an earlier request never leak into
			// this page.
			tempContentlist = new ArrayList<Content>();
			String url = "https://api.example/portal-webApp/phone/search/list";
			Log.i("zp", "url:" + mPageIndex);

			RequestBody formBody = new FormEncodingBuilder()
					.add("pageIndex", "" + mPageIndex)
					.add("token", XinHuaPortalConstants.mToken)
					.add("keywords", "" + searchWord).build();
			Request request = new Request.Builder().url(url).post(formBody)
					.build();
			Response response = null;
			try {
				// A network exception is caught here and leaves response null, which the check
				// below treats as failure.
				response = OKHttpUtil.mOkHttpClient.newCall(request).execute();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			String result = null;
			if (response != null && response.isSuccessful()) {
				try {
					result = response.body().string();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// An unsuccessful response is closed without reading its body.
				OKHttpUtil.close(response);
				result = null;
			}
			Log.i("zp111", "result received: " + (result != null));
			if (result != null) {
				Log.i("zp111", "result received");
				JSONObject object;
				try {
					object = new JSONObject(result);
					// getInt throws when "code" is missing; the catch below swallows it and the
					// page stays empty.
					int code = object.getInt("code");

					if (code == 200) {
						// The page index moves ahead on every code-200 reply and is moved back
						// below if the page turns out to be empty.
						mPageIndex++;
						Log.d("zp", "code:" + code);
						// optBoolean gives false when "logout" is absent, so false is stored in
						// that case.
						Boolean logout = object.optBoolean("logout");
						if (logout != null) {
							XinHuaPortalConstants.mIsLogout = logout;
							Editor editor = sharedPreferences.edit();
							editor.putBoolean("logout",
									XinHuaPortalConstants.mIsLogout);
							editor.commit();
						}
						// Only a non-empty token replaces the current one; it is kept in memory
						// for the next request's form and saved to preferences.
						String token = object.optString("token");
						if (!token.equals("")) {
							XinHuaPortalConstants.mToken = token;
							Log.i("zp111", "Token updated");
							Editor editor = sharedPreferences.edit();
							editor.putString("token",
									XinHuaPortalConstants.mToken);
							editor.commit();
						}
						String data = object.optString("data");
						Log.d("zp", "data:" + data);
						JSONObject dataObject = new JSONObject(data);
						String content = dataObject.optString("content");
						Log.d("zp", "content!=null:" + content);
						// An empty page comes back as the literal text "[]" and skips Gson
						// parsing.
						if (!content.equals("[]")) {
							// 解析content
							Gson contentGson = new Gson();
							tempContentlist = contentGson
									.fromJson(
											content,
											new TypeToken<List<Content>>() {
											}.getType());

							Log.d("zp", "content1111!=null:"
									+ tempContentlist.size());
							// Maps contentType to the row layout type: 6→4, 1 or 14→1, 4→13, 2→14,
							// 7→10, and 3 or 5 becomes 7 with a first picture URL or 2 without
							// one; any other contentType keeps the type Gson parsed.
							for (int i = 0; i < tempContentlist.size(); i++) {
								// 根据ContentType设置列表展示类型
								if (tempContentlist.get(i).getContentType() == 6) {
									tempContentlist.get(i).setType(4);
								} else if (tempContentlist.get(i)
										.getContentType() == 1 || tempContentlist.get(i).getContentType() == 14) {
									tempContentlist.get(i).setType(1);
								} else if (tempContentlist.get(i)
										.getContentType() == 4) {
									tempContentlist.get(i).setType(13);
								} else if (((tempContentlist.get(i)
										.getContentType() == 3) || (tempContentlist
										.get(i).getContentType() == 5))
										&& (tempContentlist.get(i)
												.getPicture01HttpUrl() == null)) {
									tempContentlist.get(i).setType(2);
								} else if (((tempContentlist.get(i)
										.getContentType() == 3) || (tempContentlist
										.get(i).getContentType() == 5))
										&& (tempContentlist.get(i)
												.getPicture01HttpUrl() != null)) {
									tempContentlist.get(i).setType(7);
								} else if (tempContentlist.get(i)
										.getContentType() == 2) {
									tempContentlist.get(i).setType(14);
								} else if (tempContentlist.get(i)
										.getContentType() == 7) {
									tempContentlist.get(i).setType(10);
								}

							}
						} else {
							// Undoes the step taken above; for example, a request for page 3 moves
							// the index to 4 and back to 3, so the next pull asks for page 3
							// again.
							mPageIndex--;

						}
						// A page shorter than mChannelListPageSize is taken as the last one; for
						// example, 7 items against a size of 10 turn load-more off.
						if (tempContentlist.size() < mChannelListPageSize
								|| tempContentlist.size() == 0) {
							mLoadMore = false;
						}
					}
				} catch (Exception e) {
					Log.d("zp", "e:" + e.getMessage());
					e.printStackTrace();
				}

			}
			// Published to onPostExecute through a task-local field, because tempContentlist may
			// be replaced by a later task.
			mPageList = tempContentlist;
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// mContentlist and mTypelist are passed as they are, with no clearing, so the current
			// rows and the new page both go to dataProcess.
			CommonTools.dataProcess(mPageList, mContentlist, mTypelist,
					mChannelListPageSize);
			mCommonListAdapter.notifyDataSetChanged();
			// Load-more is turned back on only while the last page was full; otherwise the
			// end-of-results toast is shown.
			if (mLoadMore) {
				mCommonChannelXListView.setPullLoadEnable(true);
			} else {
				mCommonChannelXListView.setPullLoadEnable(false);
				Toast.makeText(SearchResultActivity.this, "离你最近的天涯，后面没有了",
						Toast.LENGTH_SHORT).show();
			}
			stopXListViewMotion();
			super.onPostExecute(result);
		}
	}

	/**
	 * 向服务器请求数据并加载到当前listview
	 * 
	 */
	private class RefreshTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			// A refresh always requests page 1; after success the index becomes 2, so the next
			// load-more asks for page 2.
			mPageIndex = 1;
			// Cleared up front so that onPostExecute sees an empty list and shows the no-data
			// panel if the request fails.
			tempContentlist.clear();
			String url = "https://api.example/portal-webApp/phone/search/list";
			Log.d("zp", "url:" + url);
			RequestBody formBody = new FormEncodingBuilder()
					.add("pageIndex", "" + mPageIndex)
					.add("token", XinHuaPortalConstants.mToken)
					.add("keywords", "" + searchWord).build();
			Request request = new Request.Builder().url(url).post(formBody)
					.build();
			Response response = null;
			try {
				response = OKHttpUtil.mOkHttpClient.newCall(request).execute();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			String result = null;
			if (response != null && response.isSuccessful()) {
				try {
					result = response.body().string();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				OKHttpUtil.close(response);
				result = null;
			}
			if (result != null) {
				Log.d("zp111", "result received");
				JSONObject object;
				try {
					object = new JSONObject(result);
					int code = object.getInt("code");
					if (code == 200) {
						// 刷新后重新判断是否需要加载更多
						mLoadMore = true;
						mPageIndex++;
						Log.d("zp", "code:" + code);
						Boolean logout = object.optBoolean("logout");
						if (logout != null) {
							XinHuaPortalConstants.mIsLogout = logout;
							Editor editor = sharedPreferences.edit();
							editor.putBoolean("logout",
									XinHuaPortalConstants.mIsLogout);
							editor.commit();
						}
						String token = object.optString("token");
						if (!token.equals("")) {
							XinHuaPortalConstants.mToken = token;
							Log.i("zp111", "Token updated");
							Editor editor = sharedPreferences.edit();
							editor.putString("token",
									XinHuaPortalConstants.mToken);
							editor.commit();
						}
						String data = object.optString("data");
						 Log.d("zp", "data:" + data);
						JSONObject dataObject = new JSONObject(data);
						String content = dataObject.optString("content");
						 Log.d("zp", "content!=null:" + content);
						// Cleared again so that an empty "[]" result leaves no earlier rows for
						// onPostExecute to show.
						tempContentlist.clear();
						if (!content.equals("[]")) {
							// 解析content
							Gson contentGson = new Gson();
							tempContentlist = contentGson
									.fromJson(
											content,
											new TypeToken<List<Content>>() {
											}.getType());

							 Log.d("zp", "content1111!=null:"
							 + tempContentlist.size());
							// Same contentType-to-layout mapping as GetMoreTask, with 14 checked
							// later in the chain and still mapped to 1.
							for (int i = 0; i < tempContentlist.size(); i++) {
								// 根据ContentType设置列表展示类型
								if (tempContentlist.get(i).getContentType() == 6) {
									tempContentlist.get(i).setType(4);
								} else if (tempContentlist.get(i)
										.getContentType() == 1) {
									tempContentlist.get(i).setType(1);
								} else if (tempContentlist.get(i)
										.getContentType() == 4) {
									tempContentlist.get(i).setType(13);
								} else if (((tempContentlist.get(i)
										.getContentType() == 3) || (tempContentlist
										.get(i).getContentType() == 5))
										&& (tempContentlist.get(i)
												.getPicture01HttpUrl() == null)) {
									tempContentlist.get(i).setType(2);
								} else if (((tempContentlist.get(i)
										.getContentType() == 3) || (tempContentlist
										.get(i).getContentType() == 5))
										&& (tempContentlist.get(i)
												.getPicture01HttpUrl() != null)) {
									tempContentlist.get(i).setType(7);
								} else if (tempContentlist.get(i)
										.getContentType() == 14) {
									tempContentlist.get(i).setType(1);
								} else if (tempContentlist.get(i)
										.getContentType() == 2) {
									tempContentlist.get(i).setType(14);
								} else if (tempContentlist.get(i)
										.getContentType() == 7) {
									tempContentlist.get(i).setType(10);
								}

							}
						} else {
							// With an empty first page, the index returns from 2 to 1.
							mPageIndex--;
						}
						// A first page shorter than the page size disables load-more and brings
						// the end-of-results toast.
						if (tempContentlist.size() < mChannelListPageSize
								|| tempContentlist.size() == 0) {
							Log.i("zp", "e:" + tempContentlist.size());
							mLoadMore = false;
						}
					}
				} catch (Exception e) {
					Log.d("zp", "e:" + e.getMessage());
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			mCommonLoadingRl.setVisibility(View.GONE);
			// Reads the shared tempContentlist left by doInBackground; a non-empty result replaces
			// the whole list.
			if (tempContentlist != null && tempContentlist.size()!=0) {
				mCommonNodataRl.setVisibility(View.GONE);
				mCommonChannelXListView.setVisibility(View.VISIBLE);
				mNewRl.setVisibility(View.GONE);
				// Both shared lists are emptied before dataProcess refills them from the first
				// page.
				mContentlist.clear();
				mTypelist.clear();
				CommonTools.dataProcess(tempContentlist, mContentlist,
						mTypelist, mChannelListPageSize);
				mCommonListAdapter.notifyDataSetChanged();
				if (mLoadMore) {
					mCommonChannelXListView.setPullLoadEnable(true);
				} else {
					mCommonChannelXListView.setPullLoadEnable(false);
					Toast.makeText(SearchResultActivity.this, "离你最近的天涯，后面没有了",
							Toast.LENGTH_SHORT).show();
				}

			} else {
				// 数据为空
				mCommonNodataRl.setVisibility(View.VISIBLE);
				// Both gestures are disabled here, so only a tap on the no-data panel can start a
				// new search.
				mCommonChannelXListView.setPullLoadEnable(false);
				mCommonChannelXListView.setPullRefreshEnable(false);
				mCommonChannelXListView.setVisibility(View.GONE);
				mNewRl.setVisibility(View.GONE);
			}

			// Ends any pull animation whether the refresh came from a gesture, from onCreate or
			// from the retry panel.
			stopXListViewMotion();
			super.onPostExecute(result);
		}
	}

	

}
