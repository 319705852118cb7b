/*
 * Shows the signed-in user's browsing history and lets them delete selected entries or all of
 * them. onCreate starts GetDataTask, which reads the user id from the "dalvotra" preferences and
 * loads that user's records from HistoryDB. When the task finishes, initViews inflates either the
 * list layout or the empty layout into one container. mDatalist and mTypelist are index-aligned,
 * so each deletion removes the same index from both. mEdit_flag and selectnum hold the edit-mode
 * and selection state shared by the item click handler and the button handlers.
 */
package com.dalvotra.portal.collectHistory.activities;

import android.app.Activity;
import android.content.Context;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.dalvotra.portal.R;
import com.dalvotra.portal.collectHistory.adapter.HistoryListAdapter;
import com.dalvotra.portal.common.db.HistoryDB;
import com.dalvotra.portal.common.dialog.CommonDialog;
import com.dalvotra.portal.common.entity.History;
import com.dalvotra.portal.common.tools.CommonTools;
import com.dalvotra.portal.common.util.LogUtil;
import com.dalvotra.portallibrary.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own click listener for the header and footer buttons, and as the XListView pull
 * listener.
 */
public class HistoryActivity extends Activity implements View.OnClickListener, XListView.IXListViewListener {
	
	/**
	 * Passed to MobclickAgent.onPageStart in onResume and to onPageEnd in onPause, so both calls
	 * report the same page name.
	 */
	private final String mPageName = "浏览纪录页";
	private XListView mHistorylistView;
	/** 编辑 */
	private TextView mHistoryEditTv;
	/** 返回 */
	private LinearLayout mHistoryBackButtonLl;

	/** 没有数据时 */
	private Button mGoSeeBtn;
	/** 删除时标题和确定删除的按钮 */

	private TextView mHistorySelectNumTv;
	private Button mHistorySelectBtn, mHistoryAllBtn;
	/** 编辑的按钮布局的layout */
	private RelativeLayout mHistoryFooterRl;
	/** 浏览纪录为空时的总布局 */
	private RelativeLayout mHistoryEmptyRl;
	/** 历史纪录有数据时的总布局 */
	private RelativeLayout mHistoryNoEmptyRl;

	/** 浏览记录的动态内容显示的总布局 */
	private LinearLayout mHistoryDynamicContentLl;

	private LayoutInflater inflater;
	/**
	 * Count of records whose isSelect is true while in edit mode. Item taps raise or lower it, and
	 * leaving edit mode or confirming a delete resets it to 0.
	 */
	private int selectnum = 0;
	private boolean mEdit_flag = false;// 判断是否是编辑状态的标识
	/** 浏览记录Adapter */
	private HistoryListAdapter mHistoryListAdapter;
	/** 浏览记录 List */
	private List<History> mDatalist = new ArrayList<History>();
	/** 浏览记录 typelist */
	private List<Integer> mTypelist = new ArrayList<Integer>();

	/**
	 * Holds the "userId" used for queries and deletes, plus the "hideSlidingMenu" flag written on
	 * exit.
	 */
	private SharedPreferences sharedPreferences;

    private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		// Called before GetDataTask and the delete dialogs use the static HistoryDB.mHistoryDB.
		HistoryDB.getInstance(HistoryActivity.this);
		mHistoryListAdapter = new HistoryListAdapter(HistoryActivity.this, mDatalist, mTypelist);
		sharedPreferences = getSharedPreferences("dalvotra", Context.MODE_PRIVATE);
		// 判断浏览记录是否有数据
		new GetDataTask().execute();
	}
	

	/**
	 * Picks the layout from the current mDatalist: the list layout when it has records, otherwise
	 * the empty layout with the edit button hidden. It is called again after a delete empties the
	 * list, which swaps in the empty layout.
	 */
	private void initViews() {
		mHistoryDynamicContentLl = (LinearLayout) findViewById(R.id.ll_history_dynamiccontent);

		mHistoryEditTv = (TextView) findViewById(R.id.tv_history_edit);
		mHistoryBackButtonLl = (LinearLayout) findViewById(R.id.ll_history_back_button);
		mHistoryBackButtonLl.setOnClickListener(this);
		inflater = LayoutInflater.from(HistoryActivity.this);
		if (mDatalist != null && mDatalist.size() != 0) {

            mHandler = new Handler();

			mHistoryNoEmptyRl = (RelativeLayout) inflater.inflate(R.layout.activity_history_noempty, null).findViewById(
					R.id.rl_history_noempty);
			// Clearing first means a repeated call replaces the previous layout instead of
			// stacking a second one.
			mHistoryDynamicContentLl.removeAllViews();
			mHistoryDynamicContentLl.addView(mHistoryNoEmptyRl);

			// This lookup only succeeds after the inflated layout has been added to the activity's
			// hierarchy, because the list lives inside it.
			mHistorylistView = (XListView) findViewById(R.id.xlv_history_content);

			mHistorylistView.setDivider(getResources().getDrawable(R.drawable.bg_divider));
			mHistorylistView.setDividerHeight(1);

			mHistorylistView.setPullLoadEnable(false);
			mHistorylistView.setPullRefreshEnable(true);
			mHistorylistView.setXListViewListener(this);

			// A fresh adapter is bound to the current mDatalist reference, which GetDataTask has
			// replaced with the list returned by the query.
			mHistoryListAdapter = new HistoryListAdapter(HistoryActivity.this, mDatalist, mTypelist);

			mHistorySelectNumTv = (TextView) findViewById(R.id.tv_history_select_num);
			mHistorySelectNumTv.setText(Html.fromHtml("已选中" + "<font color=\"#357eb5\">" + selectnum + "</font>个记录"));

			mHistorySelectBtn = (Button) findViewById(R.id.btn_history_select_delete);
			mHistoryAllBtn = (Button) findViewById(R.id.btn_history_all_delete);
			mHistoryFooterRl = (RelativeLayout) findViewById(R.id.rl_history_footer);

			mHistorylistView.setAdapter(mHistoryListAdapter);
			mHistorylistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// position 从 1 开始，0 为列表头部
					if (!mEdit_flag) { // 不是编辑状态
						if (!CommonTools.isFastDoubleClick()) {
							// The row index maps to the list index by subtracting one; for
							// example, tapping the first record gives position 1, which opens
							// mDatalist index 0. isFastDoubleClick blocks a second launch from a
							// rapid repeat tap.
							CommonTools.toActivity(HistoryActivity.this, mDatalist, position - 1, false, "浏览纪录页", 0);
						}
					} else {
						// Tapping a row flips its selection and moves selectnum by one, keeping
						// the count equal to the number of selected records.
						if (mDatalist.get(position - 1).isSelect()) {
							mDatalist.get(position - 1).setSelect(false);
							selectnum--;
							mHistorySelectNumTv.setText(Html.fromHtml("已选中" + "<font color=\"#357eb5\">" + selectnum
									+ "</font>个记录"));
						} else {
							mDatalist.get(position - 1).setSelect(true);
							selectnum++;
							mHistorySelectNumTv.setText(Html.fromHtml("已选中" + "<font color=\"#357eb5\">" + selectnum
									+ "</font>个记录"));
						}
						mHistoryListAdapter.notifyDataSetChanged();
					}
				}
			});
			mHistoryEditTv.setOnClickListener(this);
			mHistorySelectBtn.setOnClickListener(this);
			mHistoryAllBtn.setOnClickListener(this);
			mHistoryBackButtonLl.setOnClickListener(this);
		} else {
			mHistoryEmptyRl = (RelativeLayout) inflater.inflate(R.layout.activity_history_empty, null).findViewById(
					R.id.rl_history_empty);
			mHistoryDynamicContentLl.removeAllViews();
			mHistoryDynamicContentLl.addView(mHistoryEmptyRl);

			mGoSeeBtn = (Button) findViewById(R.id.btn_history_gosee);
			mHistoryEditTv.setVisibility(View.GONE);
			mGoSeeBtn.setOnClickListener(this);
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
	 * 根据点击的控件调整不同的状态
	 * 
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_history_back_button:
			// The back button and the "go see" button both finish the activity, but they store
			// opposite hideSlidingMenu values for other screens to read.
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("hideSlidingMenu", false);
			editor.commit();
			finish();
			break;
		case R.id.tv_history_edit:// 编辑
			// Entering edit mode shows the delete footer and has the adapter draw selection marks.
			// Leaving it clears every selection and resets the count. In both branches load-more
			// ends up disabled and pull-to-refresh stays enabled.
			if (!mEdit_flag) {
				mHistorylistView.setPullLoadEnable(false);
				mHistorylistView.setPullRefreshEnable(true);
				mHistoryEditTv.setText(R.string.common_cancel);
				mHistoryFooterRl.setVisibility(View.VISIBLE);
				mEdit_flag = true;
				mHistoryListAdapter.setmShowSelected(mEdit_flag);
				mHistoryListAdapter.notifyDataSetChanged();
				mHistorylistView.setPullLoadEnable(false);
				mHistorylistView.setPullRefreshEnable(true);

			} else {
				mHistorylistView.setPullLoadEnable(true);
				mHistorylistView.setPullRefreshEnable(true);
				mHistoryEditTv.setText(R.string.common_edit);
				mHistoryFooterRl.setVisibility(View.GONE);
				for (History video : mDatalist) {
					video.setSelect(false);
				}
				selectnum = 0;
				mHistorySelectNumTv.setText(Html.fromHtml("已选中" + "<font color=\"#357eb5\">" + selectnum + "</font>个记录"));
				mEdit_flag = false;
				mHistoryListAdapter.setmShowSelected(mEdit_flag);
				mHistoryListAdapter.notifyDataSetChanged();
				mHistorylistView.setPullLoadEnable(false);
				mHistorylistView.setPullRefreshEnable(true);

			}
			break;
		case R.id.btn_history_gosee:// 快去看看吧
			SharedPreferences.Editor editor1 = sharedPreferences.edit();
			editor1.putBoolean("hideSlidingMenu", true);
			editor1.commit();
			finish();
			break;
		case R.id.btn_history_select_delete:// 删除所选择的
			// The confirm dialog appears only when at least one record is selected; otherwise a
			// toast asks the user to pick some.
			if (selectnum > 0) {
				final CommonDialog commonDialog = new CommonDialog(HistoryActivity.this, Html
						.fromHtml("您确定要删除所选浏览记录吗？"), "确定", "取消", CommonDialog.TYPE_DIALOG_TWOBUTTON,
						R.mipmap.bg_dialog_image);
				commonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				commonDialog.init();
				commonDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {

					@Override
					public void doConfirm() {

						// Walking from the end means removing an element never shifts an index not
						// yet visited. For example, with four records and indexes 1 and 3
						// selected, 3 is removed first and 1 still points at the right record.
						// Removing the same index from mTypelist keeps the two lists aligned.
						for (int i = mDatalist.size() - 1; i > -1; i--) {
							if (mDatalist.get(i).isSelect()) {
								HistoryDB.mHistoryDB.deleteHistoryByHistoryId(mDatalist.get(i).getHistoryId());
								mDatalist.remove(i);
								mTypelist.remove(i);
							}
						}

						selectnum = 0;
						mHistorySelectNumTv.setText(Html.fromHtml("已选中" + "<font color=\"#357eb5\">" + selectnum + "</font>个记录"));
						// If records remain, the screen stays in edit mode with the adapter
						// refreshed; if none remain, initViews switches to the empty layout.
						if (mDatalist.size() != 0) {
							mHistoryEditTv.setText(R.string.common_cancel);
							mHistoryFooterRl.setVisibility(View.VISIBLE);
							mEdit_flag = true;
							mHistoryListAdapter.setmShowSelected(mEdit_flag);
							mHistoryListAdapter.notifyDataSetChanged();
						} else {
							initViews();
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
				Toast.makeText(HistoryActivity.this, "请选择要删除的浏览记录", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_history_all_delete:// 删除全部
			final CommonDialog commonDialog = new CommonDialog(HistoryActivity.this, Html
					.fromHtml("您确定要删除所有浏览记录吗？"), "确定", "取消", CommonDialog.TYPE_DIALOG_TWOBUTTON,
					R.mipmap.bg_dialog_image);
			commonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			commonDialog.init();
			commonDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {

				@Override
				public void doConfirm() {
					// A missing id reads as 0. The id is turned into a string because the DB
					// methods take the user key as text.
					Long userId = sharedPreferences.getLong("userId", 0);// 提取本地用户id
					HistoryDB.mHistoryDB.deleteHistoryByUserId(userId + "");

					// Both lists are cleared before initViews, so it takes the empty-layout
					// branch.
					mDatalist.clear();
					mTypelist.clear();
					initViews();
					mHistoryListAdapter.notifyDataSetChanged();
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
		// The back key finishes without writing hideSlidingMenu, unlike the on-screen back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Pulling the list loads nothing; both callbacks only end the header and footer animations.
	 */
	private void stopXListViewMotion() {
		mHistorylistView.stopRefresh();
		mHistorylistView.stopLoadMore();
	}
	
	@Override
	public void onLoadMore() {
		stopXListViewMotion();
	}

	@Override
	public void onRefresh() {
		stopXListViewMotion();
	}

	/**
	 * The query runs on a worker thread and the views are built on the UI thread in onPostExecute.
	 * The task returns null, so the record list reaches initViews through the mDatalist field, not
	 * through the result.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<History>> {
		@Override
		protected List<History> doInBackground(Void... params) {
			Long userId = sharedPreferences.getLong("userId", 0);
			LogUtil.debug("zp", "readUserid:" + userId);
			// The field is replaced by the query result. If the query returns null, the loop is
			// skipped and initViews shows the empty layout.
			mDatalist = HistoryDB.mHistoryDB.queryHistory(userId + "");
			LogUtil.debug("zp", "浏览记录:" + mDatalist);
			if (mDatalist != null) {
				LogUtil.debug("zp", "浏览记录:" + mDatalist.size());
				for (int i = 0; i < mDatalist.size(); i++) {
					mTypelist.add(mDatalist.get(i).getType());
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<History> result) {
			mHistoryListAdapter.notifyDataSetChanged();
			initViews();
			super.onPostExecute(result);
		}
	}
	
}
