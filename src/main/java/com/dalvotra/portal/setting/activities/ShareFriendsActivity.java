/*
 * Shows a back row and a share button; the button creates a ShareHelper for this page name and
 * starts sharing the app. Results from sign-in screens opened during sharing come back through
 * onActivityResult, which passes them to the SSO handler registered for that request code. Page
 * start and end go to analytics in onResume and onPause. onDestroy unregisters the helper's
 * listener if a helper was created.
 */
package com.dalvotra.portal.setting.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.sso.UMSsoHandler;
import com.dalvotra.portal.R;
import com.dalvotra.portal.common.share.ShareHelper;

/**
 * 类描述： {@link ShareFriendsActivity} 推荐朋友界面
 */
public class ShareFriendsActivity extends Activity implements View.OnClickListener {

	/**
	 * 页面名称
	 */
	private final String mPageName = "分享给好友页";
	
	private LinearLayout img_back;

	private Button btn_share;

	/**
	 * Replaced on each share tap, so only the latest helper is unregistered in onDestroy.
	 */
	public ShareHelper mShareHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sharefriends);
		initview();

	}

	private void initview() {
		img_back = (LinearLayout) findViewById(R.id.ll_share_friends_button);
		btn_share = (Button) findViewById(R.id.btn_share_friends);
		img_back.setOnClickListener(this);
		btn_share.setOnClickListener(this);
	}

	/**
	 * 在需要使用回调的 Activity (调用 UMSocialService 的 openShare、
	 * getPlatformInfo、deleteOauth、getPlatformInfo 的Activity)
	 * 中重写 onActivityResult(int requestCode, int resultCode, Intent data) 方法
	 * */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request codes with no registered handler are ignored.
		UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_share_friends_button:
			finish();
			break;

		case R.id.btn_share_friends:
			mShareHelper = new ShareHelper(ShareFriendsActivity.this, mPageName);
			mShareHelper.startToShareApp();
		default:
			break;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName); // 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName); // 保证 onPageEnd 在onPause 之前调用
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null until the share button has been tapped at least once.
		if (mShareHelper != null)
			mShareHelper.unregisterListener();
	}
}
