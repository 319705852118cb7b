/*
 * Shows the signed-in user's favorites, fetched from the server page by page, and lets the user
 * select and delete some or all of them. onCreate builds the views and calls refreshRequest, which
 * checks the network and starts RefreshTask. That task fills mDatalist and the parallel mTypelist,
 * then calls RefreshViews to put either the list layout or an empty layout into
 * mCollectDynamicContentLl. Scrolling to the end starts GetMoreTask, which appends the page named
 * by mPageIndex. In edit mode, item taps flip selection, and the footer buttons delete items
 * locally and then on the server through the two delete tasks. The fetch tasks update the shared
 * token and logout state in XinHuaPortalConstants and SharedPreferences, the delete tasks update
 * the token, and a logout flag makes the UI call CommonTools.showLogout.
 */
package com.dalvotra.portal.collectHistory.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.umeng.analytics.MobclickAgent;
import com.dalvotra.portal.R;
import com.dalvotra.portal.collectHistory.adapter.CollectListAdapter;
import com.dalvotra.portal.collectHistory.entity.DeleteItem;
import com.dalvotra.portal.common.dialog.CommonDialog;
import com.dalvotra.portal.common.entity.Collect;
import com.dalvotra.portal.common.tools.CommonTools;
import com.dalvotra.portal.common.util.LogUtil;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portallibrary.internet.OKHttpUtil;
import com.dalvotra.portallibrary.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CollectActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener, XListView.OnXScrollListener {
	/**
	 * Page name sent to analytics in onResume and onPause, and passed to CommonTools.toActivity
	 * when an item is opened.
	 */
	private final String mPageName = "我的收藏页";

	private XListView mCollectXlistView;
	private CollectListAdapter mCollectListAdapter;

	private TextView mCollectSelectNumTv;
	private Button mCollectSelectBtn;
	private Button mCollectAllBtn;
	private RelativeLayout mCollectFooterRl;
	private Handler mHandler;

	private LayoutInflater inflater;
	private RelativeLayout mCollectNoEmptyRl;
	private RelativeLayout mCollectLoadingRl;
	private RelativeLayout mCollectNetworkErrorRl;
	private RelativeLayout mCollectEmptyRl;
	private LinearLayout mCollectDynamicContentLl;

	private SharedPreferences sharedPreferences;
	private Button mGoCollectBtn;
	private LinearLayout mCollectBackButtonLl;
	private TextView mCollectEditTv;
	/**
	 * Read from preferences in initViews, with -1 when absent, and concatenated into every request
	 * URL.
	 */
	private Long mUserId;

	private int visibleItemCount;
	/**
	 * Count of items flagged selected. It moves with each selection flip in edit mode and is reset
	 * to 0 on leaving edit mode or after a delete.
	 */
	private int selectnum = 0;
	/**
	 * Set by onScroll and compared in onScrollStateChanged to decide when the end of the list has
	 * been reached.
	 */
	private int visibleLastIndex = 0;
	/**
	 * True while edit mode is on, so item taps toggle selection instead of opening the item.
	 */
	private boolean mEdit_flag = false;
	/**
	 * Written by RefreshTask on the background thread and read in its onPostExecute to choose
	 * between showing data and showing the network error panel.
	 */
	private boolean mRefreshSuceess = false;
	/**
	 * Page number sent to the server. It is reset to 1 on refresh and advanced after each code 200
	 * response.
	 */
	private int mPageIndex = 1;
	private long mTimestamp = 0;
	/**
	 * mDatalist and mTypelist are parallel lists: index i of mTypelist holds the view type for
	 * item i. Both are handed to the adapter, so every add or remove must touch both lists.
	 */
	private List<Collect> mDatalist = new ArrayList<Collect>();
	/**
	 * Holds the last page parsed by Gson. RefreshTask fills it in the background and reads it
	 * again in onPostExecute.
	 */
	private List<Collect> tempContentlist = new ArrayList<Collect>();
	private List<Integer> mTypelist = new ArrayList<Integer>();
	private int mChannelListStyle = 2;

	/**
	 * Each of the three show methods makes exactly one of the content, loading and error panels
	 * visible and hides the other two.
	 */
	private void showLoadingPrompt() {
		mCollectDynamicContentLl.setVisibility(View.GONE);
		mCollectLoadingRl.setVisibility(View.VISIBLE);
		mCollectNetworkErrorRl.setVisibility(View.GONE);
	}

	private void showNoNetWorkPrompt() {
		mCollectDynamicContentLl.setVisibility(View.GONE);
		mCollectLoadingRl.setVisibility(View.GONE);
		mCollectNetworkErrorRl.setVisibility(View.VISIBLE);
	}

	private void showCollectData() {
		mCollectDynamicContentLl.setVisibility(View.VISIBLE);
		mCollectLoadingRl.setVisibility(View.GONE);
		mCollectNetworkErrorRl.setVisibility(View.GONE);
	}

	/**
	 * initViews must run before refreshRequest, because the prompts that refreshRequest shows use
	 * the panels that initViews looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collect);
		initViews();
		refreshRequest();

	}

	/**
	 * Reads the user id, looks up the views and wires the listeners. The list layout is inflated
	 * with no parent and is attached to the screen only later, by RefreshViews. Its child views
	 * are therefore found through mCollectNoEmptyRl rather than through the activity.
	 */
	private void initViews() {
		sharedPreferences = getSharedPreferences("dalvotra", Activity.MODE_PRIVATE);
		mUserId = sharedPreferences.getLong("userId", -1);

		mCollectDynamicContentLl = (LinearLayout) findViewById(R.id.ll_collect_dynamiccontent);
		mCollectEditTv = (TextView) findViewById(R.id.tv_collect_edit);
		mCollectBackButtonLl = (LinearLayout) findViewById(R.id.ll_collect_back_button);
		mCollectBackButtonLl.setOnClickListener(this);

		inflater = LayoutInflater.from(this);
		mHandler = new Handler();
		mCollectNoEmptyRl = (RelativeLayout) inflater.inflate(R.layout.activity_collect_noempty, null);
		mCollectLoadingRl = (RelativeLayout) findViewById(R.id.rl_collect_activity_data_loading);
		mCollectNetworkErrorRl = (RelativeLayout) findViewById(R.id.rl_collect_activity_nodata);

		mCollectXlistView = (XListView) mCollectNoEmptyRl.findViewById(R.id.xlv_collect_content);
		mCollectXlistView.setDivider(getResources().getDrawable(R.drawable.bg_divider));
		mCollectXlistView.setDividerHeight(1);
		// Pull-to-load is off, so paging happens only when the scroll listener calls onLoadMore.
		// Pull-to-refresh only stops the animation (see onRefresh).
		mCollectXlistView.setPullLoadEnable(false);
		mCollectXlistView.setPullRefreshEnable(true);
		mCollectXlistView.setOnScrollListener(this);
		mCollectXlistView.setXListViewListener(this);

		// The adapter shares these same list instances, so calling notifyDataSetChanged after
		// changing them is enough to update the rows.
		mCollectListAdapter = new CollectListAdapter(CollectActivity.this, mDatalist, mTypelist);

		mCollectSelectNumTv = (TextView) mCollectNoEmptyRl.findViewById(R.id.tv_collect_select_num);
		// Shows the count with a colored number through Html.fromHtml. The same text is rebuilt
		// each time selectnum changes.
		mCollectSelectNumTv.setText(Html.fromHtml("已选中<font color=\"#357eb5\">" + selectnum + "</font>个记录"));
		mCollectSelectBtn = (Button) mCollectNoEmptyRl.findViewById(R.id.btn_collect_select_delete);
		mCollectAllBtn = (Button) mCollectNoEmptyRl.findViewById(R.id.btn_collect_all_delete);
		mCollectFooterRl = (RelativeLayout) mCollectNoEmptyRl.findViewById(R.id.rl_collect_footer);

		mCollectXlistView.setAdapter(mCollectListAdapter);

		// Tapping the network error panel runs the whole refresh again.
		mCollectNetworkErrorRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				refreshRequest();
			}
		});

		mCollectXlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions are offset by one: position 1 maps to mDatalist index 0, hence
				// position - 1.
				if (!mEdit_flag) {
					// isFastDoubleClick stops the same item from being opened twice by rapid taps.
					if (!CommonTools.isFastDoubleClick()) {
						CommonTools.toActivity(CollectActivity.this, mDatalist, position - 1, false, mPageName, 0);
					}
				} else {

					// In edit mode a tap flips the item's selection flag and moves selectnum by
					// one. Two taps on the same row therefore leave the count unchanged.
					if (mDatalist.get(position - 1).isSelect()) {
						mDatalist.get(position - 1).setSelect(false);
						selectnum--;
						mCollectSelectNumTv.setText(Html.fromHtml("已选中<font color=\"#357eb5\">" + selectnum + "</font>个记录"));
					} else {
						mDatalist.get(position - 1).setSelect(true);
						selectnum++;
						mCollectSelectNumTv.setText(Html.fromHtml("已选中<font color=\"#357eb5\">" + selectnum + "</font>个记录"));
					}
					mCollectListAdapter.notifyDataSetChanged();
				}

			}
		});

		mCollectEditTv.setOnClickListener(this);
		mCollectSelectBtn.setOnClickListener(this);

		mCollectAllBtn.setOnClickListener(this);
		mCollectBackButtonLl.setOnClickListener(this);

	}

	/**
	 * With no network it shows a toast and the error panel and sends no request. Otherwise it
	 * shows the loading panel and starts RefreshTask, whose onPostExecute replaces that panel.
	 */
	private void refreshRequest() {
		if (CommonTools.checkNetStatus(CollectActivity.this) == false) {
			Toast.makeText(CollectActivity.this, "当前无可用网络连接", Toast.LENGTH_SHORT).show();
			showNoNetWorkPrompt();
		} else {
			showLoadingPrompt();
			new RefreshTask().execute();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_special_detail, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only action_settings is consumed, and nothing further happens for it.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_collect_back_button:
				// Back writes hideSlidingMenu false before finishing, the same as the hardware
				// back key in onKeyDown.
				SharedPreferences.Editor e = sharedPreferences.edit();
				e.putBoolean("hideSlidingMenu", false);
				e.commit();
				finish();
				break;
			case R.id.tv_collect_edit:
				// Entering edit mode shows the delete footer and tells the adapter to draw
				// selection marks.
				if (!mEdit_flag) {
					mCollectEditTv.setText(R.string.common_cancel);
					mCollectFooterRl.setVisibility(View.VISIBLE);
					mCollectXlistView.setPullLoadEnable(false);
					mCollectXlistView.setPullRefreshEnable(true);
					mEdit_flag = true;
					mCollectListAdapter.setmShowSelected(mEdit_flag);
					mCollectListAdapter.notifyDataSetChanged();
				} else {
					mCollectXlistView.setPullLoadEnable(false);
					mCollectXlistView.setPullRefreshEnable(true);
					mCollectEditTv.setText(R.string.common_edit);
					mCollectFooterRl.setVisibility(View.GONE);

					// Leaving edit mode clears every selection flag and resets the count to 0, so
					// edit mode starts again with nothing selected.
					for (Collect video : mDatalist) {
						video.setSelect(false);
					}
					selectnum = 0;
					mCollectSelectNumTv.setText(Html.fromHtml("已选中<font color=\"#357eb5\">" + selectnum + "</font>个记录"));

					mEdit_flag = false;
					mCollectListAdapter.setmShowSelected(mEdit_flag);
					mCollectListAdapter.notifyDataSetChanged();
				}
				break;
			case R.id.btn_collect_gocollect:
				// Unlike back, this button stores hideSlidingMenu true before finishing.
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putBoolean("hideSlidingMenu", true);
				editor.commit();
				finish();
				break;
			case R.id.btn_collect_select_delete:
				// With nothing selected only a toast is shown. Otherwise a two-button confirmation
				// dialog is built.
				if (selectnum > 0) {
					final CommonDialog commonDialog = new CommonDialog(CollectActivity.this, Html.fromHtml("您确定要删除所选收藏记录吗？"), "确定", "取消", CommonDialog.TYPE_DIALOG_TWOBUTTON, R.mipmap.bg_dialog_image);
					commonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					commonDialog.init();
					commonDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {

						@Override
						public void doConfirm() {

							List<DeleteItem> mData = new ArrayList<DeleteItem>();
							// Walks from the end so that removing index i doesn't shift the
							// indexes still to be checked. For example, with items 1 and 3
							// selected, 3 is removed first and item 1 is still at index 1. The
							// matching mTypelist removals keep the parallel list aligned.
							for (int i = mDatalist.size() - 1; i > -1; i--) {
								if (mDatalist.get(i).isSelect()) {
									mData.add(new DeleteItem(mDatalist.get(i).getContentId(), mDatalist.get(i).getContentType()));
									mDatalist.remove(i);
									mTypelist.remove(i);
								}

							}
							// Gson turns the selected items into a JSON array of DeleteItem
							// objects (content id and type) for the server.
							String deleteJsonStr = new Gson().toJson(mData);
							
							// The local lists are already changed at this point. The task's result
							// only decides which toast appears, and the rows are not restored on
							// failure.
							new DeleteCollectRecordTask().execute(deleteJsonStr);
							selectnum = 0;
							mCollectSelectNumTv.setText(Html.fromHtml("已选中<font color=\"#357eb5\">" + selectnum + "</font>个记录"));
							// If items remain, edit mode stays on with the footer visible so more
							// items can be deleted.
							if (mDatalist.size() != 0) {
								mCollectEditTv.setText(R.string.common_cancel);
								mCollectFooterRl.setVisibility(View.VISIBLE);
								mEdit_flag = true;
								mCollectListAdapter.setmShowSelected(mEdit_flag);
								mCollectListAdapter.notifyDataSetChanged();
							} else if (mDatalist.size() == 0) {
								// When the list becomes empty, the empty layout replaces the
								// content, the edit text is hidden and the go-collect button is
								// wired. findViewById on the activity finds that button only
								// because the layout has just been added.
								mCollectEmptyRl = (RelativeLayout) inflater.inflate(R.layout.activity_collect_empty, null).findViewById(R.id.rl_collect_empty);
								mCollectDynamicContentLl.removeAllViews();
								mCollectDynamicContentLl.addView(mCollectEmptyRl);
								mGoCollectBtn = (Button) findViewById(R.id.btn_collect_gocollect);
								mCollectEditTv.setVisibility(View.GONE);
								mGoCollectBtn.setOnClickListener(CollectActivity.this);
							}
							commonDialog.cancel();
						}

						@Override
						public void doCancel() {
							commonDialog.cancel();
						}
					});
					commonDialog.show();

				} else {
					Toast.makeText(CollectActivity.this, "请选择要删除的收藏记录", Toast.LENGTH_SHORT).show();
				}

				break;
			case R.id.btn_collect_all_delete:
				final CommonDialog commonDialog = new CommonDialog(CollectActivity.this, Html.fromHtml("您确定要删除所有收藏记录吗？"), "确定", "取消", CommonDialog.TYPE_DIALOG_TWOBUTTON, R.mipmap.bg_dialog_image);
				commonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				commonDialog.init();
				commonDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {

					@Override
					public void doConfirm() {
						// Both lists are cleared before the request starts. As with selected
						// deletes, a failed request only shows an error toast.
						mDatalist.clear();
						mTypelist.clear();
						new DeleteAllCollectRecordTask().execute();
						// The lists were just cleared, so this branch is always taken.
						if (mDatalist.size() == 0) {
							mCollectEmptyRl = (RelativeLayout) inflater.inflate(R.layout.activity_collect_empty, null).findViewById(R.id.rl_collect_empty);
							mCollectDynamicContentLl.removeAllViews();
							mCollectDynamicContentLl.addView(mCollectEmptyRl);
							mGoCollectBtn = (Button) findViewById(R.id.btn_collect_gocollect);
							mCollectEditTv.setVisibility(View.GONE);
							mGoCollectBtn.setOnClickListener(CollectActivity.this);
						}
						mCollectListAdapter.notifyDataSetChanged();
						commonDialog.cancel();
					}

					@Override
					public void doCancel() {
						commonDialog.cancel();
					}
				});
				commonDialog.show();
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key stores hideSlidingMenu false and finishes. The method returns false for
		// every key and never calls super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			SharedPreferences.Editor e = sharedPreferences.edit();
			e.putBoolean("hideSlidingMenu", false);
			e.commit();
			
			finish();
			return false;
		}
		return false;
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh doesn't reload here; it only stops the refresh and load-more animations.
		stopXListViewMotion();
	}

	@Override
	public void onLoadMore() {
		// Starts another page fetch on every call. It is reached from onScrollStateChanged when
		// the list end is idle on screen.
		new GetMoreTask().execute();
	}

	/**
	 * Fetches page mPageIndex and builds the item and type lists in the task's own fields.
	 * onPostExecute then appends them to the shared lists on the UI thread.
	 */
	private class GetMoreTask extends AsyncTask<Void, Void, String[]> {
		private List<Collect> mMoreData = new ArrayList<Collect>();
		private List<Integer> mMoreTypes = new ArrayList<Integer>();

		@Override
		protected String[] doInBackground(Void... params) {// 后台处理部分
			// Posts pageIndex and the current token as form fields to the user's favorite path.
			// RefreshTask posts to the favorite/list path instead.
			String url = "https://portal.example/portal-webApp/phone/user/" + String.valueOf(mUserId) + "/favorite";
			RequestBody formBody = new FormEncodingBuilder().add("pageIndex", "" + mPageIndex).add("token", XinHuaPortalConstants.mToken).build();
			Request request = new Request.Builder().url(url).post(formBody).build();
			Response response = null;
			try {
				// A non-successful response has its body closed and is never read, and an
				// exception leaves response null. Either way info stays null, nothing is parsed,
				// and onPostExecute appends empty lists.
				response = OKHttpUtil.mOkHttpClient.newCall(request).execute();
				if (!response.isSuccessful()) {
					response.body().close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			String info = null;
			if (response != null && response.isSuccessful()) {
				try {
					info = response.body().string();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (info != null) {
				LogUtil.debug("zp111", "result received");
				try {
					JSONObject responseJson = new JSONObject(info);
					int code = responseJson.getInt("code");

					// On code 200 the page advances, the logout and token state are updated, and
					// data.favoriteList is parsed.
					if (code == 200) {
						mPageIndex++;
						Gson gson;
						String content;
						String dataStr;
						String token;
						SharedPreferences.Editor e;
						Boolean logout;
						LogUtil.debug("zp", "code:" + code);
						e = sharedPreferences.edit();
						LogUtil.debug("wl", "code:" + code);

						// optBoolean returns a primitive that is false when the key is missing.
						// After autoboxing, logout is never null, so mIsLogout is always
						// overwritten, and set false when the key is absent.
						logout = responseJson.optBoolean("logout");
						if (logout != null) {
							XinHuaPortalConstants.mIsLogout = logout.booleanValue();
							e = sharedPreferences.edit();
							e.putBoolean("logout", XinHuaPortalConstants.mIsLogout);
							e.commit();
						}
						// optString gives an empty string for a missing key, so only a non-empty
						// token replaces the stored one, both in memory and in preferences.
						token = responseJson.optString("token");
						if (!token.equals("")) {
							XinHuaPortalConstants.mToken = token;
							LogUtil.info("zp111", "Token updated");
							e = sharedPreferences.edit();
							e.putString("token", XinHuaPortalConstants.mToken);
							e.commit();
						}

						dataStr = responseJson.optString("data");
						LogUtil.debug("zp", "data:" + dataStr);
						// data is itself a JSON object, and its favoriteList string goes to Gson.
						// An empty array "[]" skips parsing and adds nothing.
						JSONObject content_array = new JSONObject(dataStr);
						content = content_array.optString("favoriteList");
						LogUtil.debug("zp", "content!=null:" + content);

						if (!content.equals("[]")) {
							gson = new Gson();
							tempContentlist = gson.fromJson(content, new TypeToken<List<Collect>>() {
							}.getType());
							LogUtil.debug("zp", "content1111!=null:" + tempContentlist.size());
							if (tempContentlist != null && tempContentlist.size() > 0) {

								// Formats favoriteTime as year-month-day joined by dashes, a
								// different format from the one RefreshTask uses.
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd"); // 设置日期格式

								// Collects the page into this task's lists on the background thread.
								// onPostExecute appends them and notifies the adapter.
								for (int i = 0; i < tempContentlist.size(); i++) {
									tempContentlist.get(i).setFavoriteTimeStr(sdf.format(tempContentlist.get(i).getFavoriteTime()));
									mMoreData.add(tempContentlist.get(i));
									// Maps content type to adapter view type: 1 or 14 to 1, 4 to
									// 6, 3 or 5 to 7 with a picture URL and to 2 without one, 2 to
									// 9, and 6 and 8 to 7. For example, type 5 with a null picture
									// gives 2. Only these values add an entry, so mMoreTypes stays
									// aligned with mMoreData only while every item matches one of
									// them.
									if (tempContentlist.get(i).getContentType().intValue() == 1 || tempContentlist.get(i).getContentType().intValue() == 14) {
										mMoreTypes.add(1);
									} else if (tempContentlist.get(i).getContentType().intValue() == 4) {
										mMoreTypes.add(6);
									}
									else if (((tempContentlist.get(i).getContentType().intValue() == 3)||(tempContentlist.get(i).getContentType().intValue() == 5))&&(tempContentlist.get(i).getPicture01HttpUrl()!=null)) {
										mMoreTypes.add(7);
									} else if (((tempContentlist.get(i).getContentType().intValue() == 3)||(tempContentlist.get(i).getContentType().intValue() == 5))&&(tempContentlist.get(i).getPicture01HttpUrl()==null)) {
										mMoreTypes.add(2);
									} else if (tempContentlist.get(i).getContentType().intValue() == 2) {
										mMoreTypes.add(9);
									} else if (tempContentlist.get(i).getContentType().intValue() == 6) {
										mMoreTypes.add(7);
									} else if (tempContentlist.get(i).getContentType().intValue() == 8) {
										mMoreTypes.add(7);
									}
								}
							}
						}
					} else if (code == 210) {

						// Code 210 marks the user as logged out, in memory and in preferences, and
						// sets loginStatus to 0. onPostExecute then shows the logout prompt.
						SharedPreferences.Editor e = sharedPreferences.edit();

						XinHuaPortalConstants.mIsLogout = true;
						e = sharedPreferences.edit();
						e.putBoolean("logout", XinHuaPortalConstants.mIsLogout);
						e.putBoolean("hideSlidingMenu", false);
						e.putInt("loginStatus", 0);
						e.commit();
					}
				} catch (Exception e) {
					LogUtil.debug("zp", "e:" + e.getMessage());
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {// 更新UI部分
			// When logged out nothing is appended; the animations stop and CommonTools.showLogout
			// takes over.
			if (XinHuaPortalConstants.mIsLogout) {
				stopXListViewMotion();
				CommonTools.showLogout(CollectActivity.this, CollectActivity.this, true);
			} else {
				// Appends the page to both parallel lists in the same order, so their indexes stay
				// matched.
				mDatalist.addAll(mMoreData);
				mTypelist.addAll(mMoreTypes);
				mCollectListAdapter.notifyDataSetChanged();
				stopXListViewMotion();
			}

			super.onPostExecute(result);

		}
	}

	/**
	 * Called after each list load or refresh to end both the refresh and load-more indicators.
	 */
	private void stopXListViewMotion() {
		mCollectXlistView.stopRefresh();
		mCollectXlistView.stopLoadMore();
	}

	/**
	 * Reloads from page 1. It clears the shared lists in the background, fetches the list endpoint
	 * and keeps the parsed items in tempContentlist. onPostExecute then formats them, fills both
	 * lists and calls RefreshViews.
	 */
	private class RefreshTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {// 后台处理部分
			// The page is reset so that the request below sends pageIndex 1.
			mPageIndex = 1;
			tempContentlist.clear();
			mDatalist.clear();
			mTypelist.clear();
			String url = "https://portal.example/portal-webApp/phone/user/" + String.valueOf(mUserId) + "/favorite/list";
			RequestBody formBody = new FormEncodingBuilder().add("pageIndex", "" + mPageIndex).add("token", XinHuaPortalConstants.mToken).build();
			Request request = new Request.Builder().url(url).post(formBody).build();
			Response response = null;
			try {
				response = OKHttpUtil.mOkHttpClient.newCall(request).execute();
				if (!response.isSuccessful()) {
					response.body().close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			String info = null;
			if (response != null && response.isSuccessful()) {
				try {
					info = response.body().string();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (info != null) {
				LogUtil.debug("zp111", "result received");
				try {
					JSONObject responseJson = new JSONObject(info);
					int code = responseJson.getInt("code");

					if (code == 200) {
						mPageIndex++;

						String content;
						String dataStr;
						String token;
						Gson gson;
						Boolean logout;
						SharedPreferences.Editor e = sharedPreferences.edit();
						LogUtil.debug("wl", "code:" + code);
						logout = responseJson.optBoolean("logout");
						if (logout != null) {
							XinHuaPortalConstants.mIsLogout = logout.booleanValue();
							e = sharedPreferences.edit();
							e.putBoolean("logout", XinHuaPortalConstants.mIsLogout);
							e.commit();
						}
						token = responseJson.optString("token");
						if (!token.equals("")) {
							XinHuaPortalConstants.mToken = token;
							LogUtil.info("zp111", "Token updated");
							e = sharedPreferences.edit();
							e.putString("token", XinHuaPortalConstants.mToken);
							e.commit();
						}

						dataStr = responseJson.optString("data");
						LogUtil.info("zp", "data:" + dataStr);
						JSONObject content_array = new JSONObject(dataStr);
						content = content_array.optString("favoriteList");
						LogUtil.debug("zp", "content!=null:" + content);
						if (!content.equals("[]")) {
							gson = new Gson();
							tempContentlist = gson.fromJson(content, new TypeToken<List<Collect>>() {
							}.getType());
							LogUtil.debug("zp", "content1111!=null:" + tempContentlist.size());
							// Both empty and non-empty code 200 results count as success. An empty
							// one leads RefreshViews to show the empty layout.
							mRefreshSuceess = true;
						} else {
							mRefreshSuceess = true;
							// After a 200 the page became 2. With an empty favoriteList it returns
							// to 1, so a following GetMoreTask asks for page 1 again.
							mPageIndex--;
						}
					} else if (code == 210) {
						// On code 210 mRefreshSuceess keeps its previous value, but onPostExecute
						// checks the logout flag first and takes that branch.
						SharedPreferences.Editor e = sharedPreferences.edit();
						XinHuaPortalConstants.mIsLogout = true;
						e = sharedPreferences.edit();
						e.putBoolean("logout", XinHuaPortalConstants.mIsLogout);
						e.putBoolean("hideSlidingMenu", false);
						e.putInt("loginStatus", 0);
						e.commit();
					} else {
						// Any other code, or a missing response, leads onPostExecute to show the
						// network error panel.
						mRefreshSuceess = false;
					}
				} catch (Exception e) {
					LogUtil.debug("zp", "e:" + e.getMessage());
					e.printStackTrace();
				}
			} else {
				mRefreshSuceess = false;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {// 更新UI部分

			if (XinHuaPortalConstants.mIsLogout) {

				stopXListViewMotion();
				CommonTools.showLogout(CollectActivity.this, CollectActivity.this, true);

			} else {
				if (mRefreshSuceess) {
					if (tempContentlist != null && tempContentlist.size() > 0) {

						// Formats favoriteTime with year, month and day marker characters for
						// display in the list.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日"); // 设置日期格式

						for (int i = 0; i < tempContentlist.size(); i++) {
							tempContentlist.get(i).setFavoriteTimeStr(sdf.format(tempContentlist.get(i).getFavoriteTime()));
							LogUtil.info("zp", "getFavoriteTime:" + tempContentlist.get(i).getFavoriteTimeStr() + " " + tempContentlist.get(i).getFavoriteTime());
							mDatalist.add(tempContentlist.get(i));
							// Same type mapping as in GetMoreTask, with 1 and 14 tested as
							// separate branches.
							if (tempContentlist.get(i).getContentType().intValue() == 1) {
								mTypelist.add(1);
							} else if (tempContentlist.get(i).getContentType().intValue() == 14) {
								mTypelist.add(1);
							} else if (tempContentlist.get(i).getContentType().intValue() == 4) {
								mTypelist.add(6);
							} else if (((tempContentlist.get(i).getContentType().intValue() == 3)||(tempContentlist.get(i).getContentType().intValue() == 5))&&(tempContentlist.get(i).getPicture01HttpUrl()!=null)) {
								mTypelist.add(7);
							} else if (((tempContentlist.get(i).getContentType().intValue() == 3)||(tempContentlist.get(i).getContentType().intValue() == 5))&&(tempContentlist.get(i).getPicture01HttpUrl()==null)) {
								mTypelist.add(2);
							} else if (tempContentlist.get(i).getContentType().intValue() == 2) {
								mTypelist.add(9);
							} else if (tempContentlist.get(i).getContentType().intValue() == 6) {
								mTypelist.add(7);
							} else if (tempContentlist.get(i).getContentType().intValue() == 8) {
								mTypelist.add(7);
							}
						}
					}
					// RefreshViews runs even when nothing was parsed, and picks the empty or the
					// list layout by the size of mDatalist.
					RefreshViews();
				} else {
					showNoNetWorkPrompt();
				}
				// Pull-to-load stays off after every refresh, whatever its result.
				mCollectXlistView.setPullLoadEnable(false);
				stopXListViewMotion();

			}

			super.onPostExecute(result);
		}

	}

	/**
	 * Posts the JSON built by delete-selected as the data form field. It returns true for code 200
	 * and null for anything else, including network or parse failures.
	 */
	private class DeleteCollectRecordTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {// 后台处理部分
			String url = "https://portal.example/portal-webApp/phone/user/" + String.valueOf(mUserId) + "/favorite/delete";
			RequestBody formBody = new FormEncodingBuilder().add("data", params[0]).add("token", XinHuaPortalConstants.mToken).build();
			Request request = new Request.Builder().url(url).post(formBody).build();
			Response response = null;
			try {
				response = OKHttpUtil.mOkHttpClient.newCall(request).execute();
				if (!response.isSuccessful()) {
					response.body().close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			String info = null;
			if (response != null && response.isSuccessful()) {
				try {
					info = response.body().string();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (info != null) {
				LogUtil.debug("zp111", "result received");
				try {
					JSONObject responseJson = new JSONObject(info);
					int code = responseJson.getInt("code");

					if (code == 200) {
						String token;
						SharedPreferences.Editor e;
						LogUtil.debug("zp", "code:" + code);

						token = responseJson.optString("token");
						if (!token.equals("")) {
							XinHuaPortalConstants.mToken = token;
							LogUtil.info("zp111", "Token updated");
							e = sharedPreferences.edit();
							e.putString("token", XinHuaPortalConstants.mToken);
							e.commit();
						}

						responseJson.optString("message");
						return true;
					}
				} catch (Exception e) {
					LogUtil.debug("zp", "e:" + e.getMessage());
					e.printStackTrace();
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Boolean flag) {// 更新UI部分
			// A null result and a false result are both treated as failure.
			if (flag != null && flag.booleanValue()) {
				Toast.makeText(CollectActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(CollectActivity.this, "操作出现异常", Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(flag);
		}
	}

	/**
	 * Deletes every favorite, sending only the token, and also increments mPageIndex on code 200.
	 * onPostExecute shows a toast only on failure, so success is silent.
	 */
	private class DeleteAllCollectRecordTask extends AsyncTask<String, Void, Boolean> {
		@Override
		protected Boolean doInBackground(String... params) {// 后台处理部分
			String url = "https://portal.example/portal-webApp/phone/user/" + String.valueOf(mUserId) + "/favorite/all/delete";
			RequestBody formBody = new FormEncodingBuilder().add("token", XinHuaPortalConstants.mToken).build();
			Request request = new Request.Builder().url(url).post(formBody).build();
			Response response = null;
			try {
				response = OKHttpUtil.mOkHttpClient.newCall(request).execute();
				if (!response.isSuccessful()) {
					response.body().close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			String info = null;
			if (response != null && response.isSuccessful()) {
				try {
					info = response.body().string();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (info != null) {
				LogUtil.debug("zp111", "result received");
				try {
					JSONObject responseJson = new JSONObject(info);
					int code = responseJson.getInt("code");

					if (code == 200) {
						mPageIndex++;
						String token;
						SharedPreferences.Editor e;
						LogUtil.debug("zp", "code:" + code);

						token = responseJson.optString("token");
						if (!token.equals("")) {
							XinHuaPortalConstants.mToken = token;
							LogUtil.info("zp111", "Token updated");
							e = sharedPreferences.edit();
							e.putString("token", XinHuaPortalConstants.mToken);
							e.commit();
						}

						responseJson.optString("message");
						return true;
					}
				} catch (Exception e) {
					LogUtil.debug("zp", "e:" + e.getMessage());
					e.printStackTrace();
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Boolean flag) {// 更新UI部分

			if (flag == null || !flag.booleanValue()) {
				Toast.makeText(CollectActivity.this, "操作出现异常", Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(flag);
		}
	}

	/**
	 * Shows the content panel, then places either the empty layout or the list layout inside it.
	 * removeAllViews runs first so that only one of them is present at a time.
	 */
	private void RefreshViews() {
		showCollectData();
		if (mDatalist.size() == 0) {
			mCollectEmptyRl = (RelativeLayout) inflater.inflate(R.layout.activity_collect_empty, null).findViewById(R.id.rl_collect_empty);
			mCollectDynamicContentLl.removeAllViews();
			mCollectDynamicContentLl.addView(mCollectEmptyRl);
			mGoCollectBtn = (Button) findViewById(R.id.btn_collect_gocollect);
			mCollectEditTv.setVisibility(View.GONE);
			mGoCollectBtn.setOnClickListener(this);
		} else {
			// Reattaches the shared list layout, which was inflated once in initViews, and
			// refreshes the adapter with the lists just filled.
			mCollectDynamicContentLl.removeAllViews();
			mCollectDynamicContentLl.addView(mCollectNoEmptyRl);
			mCollectXlistView.setVisibility(View.VISIBLE);
			mCollectListAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onXScrolling(View view) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The last adapter index plus one, which equals the adapter count. onScroll sets
		// visibleLastIndex to first visible + visible count - 2. For example, with 10 items, first
		// visible 3 and 9 visible gives 10, which equals lastIndex, so stopping there calls
		// onLoadMore.
		int itemsLastIndex = mCollectListAdapter.getCount() - 1; // 数据集最后一项的索引
		int lastIndex = itemsLastIndex + 1; // 加上底部的loadMoreView项
		LogUtil.info("jx", "lastIndex+\" \"+visibleLastIndex:" + lastIndex + " " + visibleLastIndex);
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
			onLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The parameter shadows the field, so this.visibleItemCount is needed to store it.
		this.visibleItemCount = visibleItemCount;
		visibleLastIndex = firstVisibleItem + visibleItemCount - 2;

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics page and session tracking, paired with the end calls in onPause.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}
}
