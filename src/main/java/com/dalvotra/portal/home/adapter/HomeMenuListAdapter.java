/*
 * Shows a list of channel tab items, each as a row with the item's name and its logo loaded by
 * Picasso. Tapping a row opens CommonProgramDetailActivity with that item's settings as extras and
 * logs two Umeng events. Items with needLogin equal to 1 are gated first. The gate reads the
 * "logout" flag and "loginStatus" from the "dalvotra" SharedPreferences. A set logout flag resets
 * the status and shows the logout prompt. A status other than 1 shows a dialog offering
 * LoginActivity.
 */
package com.dalvotra.portal.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.dalvotra.portal.R;
import com.dalvotra.portal.common.activities.CommonProgramDetailActivity;
import com.dalvotra.portal.common.adapter.CommonSpecialListAdapter;
import com.dalvotra.portal.common.dialog.CommonDialog;
import com.dalvotra.portal.common.entity.ChannelTabItem;
import com.dalvotra.portal.common.tools.CommonTools;
import com.dalvotra.portal.registerLogin.activities.LoginActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeMenuListAdapter extends BaseAdapter {
	private Context mContext = null;
	private LayoutInflater mInflater = null;
	/**
	 * Held by reference from the constructor; getCount, getView and every click listener read it
	 * at call time, so the list must not shrink while rows can still be tapped.
	 */
	private List<ChannelTabItem> channelTabItems;

	public HomeMenuListAdapter(Context context,
			List<ChannelTabItem> channelTabItems) {
		this.channelTabItems = channelTabItems;
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getViewTypeCount() {
		// Only one row type exists, so any recycled convertView from this list can be rebound to
		// any position.
		return 1;
	}

	@Override
	public int getCount() {
		return channelTabItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer, not the ChannelTabItem; callers get the item
		// from their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ProgramHolder holder;
		// Inflates and caches the child views in a holder only for new rows; recycled rows reuse
		// the holder from the tag and skip the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.common_program, null);
			holder = new ProgramHolder();
			holder.mTitleTv = (TextView) convertView
					.findViewById(R.id.tv_common_program_title);
			holder.mIconIv = (ImageView) convertView
					.findViewById(R.id.iv_common_program_logo);
			holder.mLl = (LinearLayout) convertView
					.findViewById(R.id.ll_common_program);
			convertView.setTag(holder);
		} else {
			holder = (ProgramHolder) convertView.getTag();
		}
		
		
		Log.i("jx", "com.xhsx.thirdprtychange3:"+channelTabItems.get(position).getName()+" "+position+" "+holder.mTitleTv.getText());
		// The title must be set on every bind because a recycled row still shows the previous
		// item's name; the logs around it print the old and the new text.
		holder.mTitleTv.setText(this.channelTabItems.get(position).getName());
		Log.i("jx", "com.xhsx.thirdprtychange4:"+channelTabItems.get(position).getName()+" "+position+" "+holder.mTitleTv.getText());
		// The placeholder and the error image are the same icon, so a missing or failed logo URL
		// still shows a menu icon; fit() scales the image to the ImageView's laid-out size.
		Picasso.with(mContext)
				.load(this.channelTabItems.get(position).getLogoHttpUrl())
				.error(R.mipmap.ic_menu_item_tv) // 设置错误图片
				.placeholder(R.mipmap.ic_menu_item_tv) // 设置占位图片
				.fit()
				.into(holder.mIconIv);
		// A new listener replaces the old one on each bind, so a recycled row always acts on the
		// position it now shows.
		holder.mLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only needLogin equal to 1 is gated; any other value goes straight to the detail
				// page.
				if (channelTabItems.get(position).getNeedLogin() == 1) {
					boolean mIsLogout;
					int mLoginStatus;
					SharedPreferences share = mContext.getSharedPreferences("dalvotra", 0);
					// The logout flag is checked before loginStatus. When it is set, the status is
					// forced to 0 and the logout prompt is shown. The page is not opened, and the
					// flag itself is left as it is.
					mIsLogout = share.getBoolean("logout", false);
					if (mIsLogout) {
						SharedPreferences.Editor mEditor = share.edit();
						mEditor.putInt("loginStatus", 0);
						mEditor.commit();
						CommonTools.showLogout(null, mContext, false);
						return;
					}

					// A missing key reads as 0, so a user who never logged in counts as logged
					// out.
					mLoginStatus = share.getInt("loginStatus", 0);

					if (mLoginStatus == 1) {
						// Pauses the special list before the detail page starts. The tap is
						// counted under "channelColumnCount", and the program name is sent
						// separately as a "ProgramType" event.
						CommonSpecialListAdapter.setPause();
						MobclickAgent.onEvent(mContext, "channelColumnCount");
						Intent intent = new Intent();
						intent.putExtra("programTitle",
								channelTabItems.get(position).getName());
						intent.putExtra("listStyle",
								channelTabItems.get(position).getListStyle());
						intent.putExtra("entranceId",
								channelTabItems.get(position).getEntranceId());
						intent.putExtra("listPageSize",
								channelTabItems.get(position).getListPageSize());
						intent.setClass(mContext,
								CommonProgramDetailActivity.class);
						Map<String, String> map = new HashMap<String, String>();     
						map.put("programName",channelTabItems.get(position).getName());
						MobclickAgent.onEvent(mContext, "ProgramType",map);
						mContext.startActivity(intent);
					} else {
						// The message is HTML built with the item's name twice, and the login
						// prompt is rendered in blue.
						final CommonDialog dialog = new CommonDialog(mContext,
								Html.fromHtml("无法查看"
										+ channelTabItems.get(position)
												.getName()
										+ "，必须登录才能查看"
										+ channelTabItems.get(position)
												.getName()
										+ "，请<font color=\"#357eb5\">立刻登录</font>"),
								"登录", "取消", CommonDialog.TYPE_DIALOG_IMAGE, R.mipmap.bg_dialog_image);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.init();
						dialog.setClicklistener(new CommonDialog.ClickListenerInterface() {

							@Override
							public void doConfirm() {
								// Confirming only opens LoginActivity and closes the dialog; the
								// tapped item is not opened after login, so the user must tap
								// again.
								Intent intent = new Intent(mContext,
										LoginActivity.class);
								mContext.startActivity(intent);
								dialog.cancel();
							}

							@Override
							public void doCancel() {
								dialog.cancel();
							}
						});
						dialog.show();
					}
				} else {
					// Same launch path as the logged-in branch, with no preference checks.
					CommonSpecialListAdapter.setPause();
					MobclickAgent.onEvent(mContext, "channelColumnCount");
					Intent intent = new Intent();
					intent.putExtra("programTitle",
							channelTabItems.get(position).getName());
					intent.putExtra("listStyle",
							channelTabItems.get(position).getListStyle());
					intent.putExtra("entranceId",
							channelTabItems.get(position).getEntranceId());
					intent.putExtra("listPageSize",
							channelTabItems.get(position).getListPageSize());
					intent.setClass(mContext, CommonProgramDetailActivity.class);
					Map<String, String> map = new HashMap<String, String>();     
					map.put("programName",channelTabItems.get(position).getName());
					MobclickAgent.onEvent(mContext, "ProgramType",map);
					mContext.startActivity(intent);
				}
			}
		});

		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	class ProgramHolder {
		TextView mTitleTv;
		ImageView mIconIv;
		LinearLayout mLl;
	}
}
