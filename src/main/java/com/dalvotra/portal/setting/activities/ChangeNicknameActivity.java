/*
 * Lets the user edit the nickname passed in through the launching intent and save it to the
 * server. A save click checks for text and connectivity, then starts ChangeNicknameTask. The task
 * posts the trimmed nickname with the global token, reads the JSON reply and records the outcome
 * in mChangeNicknameState and mMessage. onPostExecute reads those fields on the UI thread to
 * finish with the new nickname, show the logout flow or show a toast. Leaving by the back button
 * or back key returns the original nickname with RESULT_OK.
 */
package com.dalvotra.portal.setting.activities;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.umeng.analytics.MobclickAgent;
import com.dalvotra.portal.R;
import com.dalvotra.portal.common.tools.CommonTools;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portallibrary.internet.OKHttpUtil;

import org.json.JSONObject;

public class ChangeNicknameActivity extends Activity implements
		View.OnClickListener {
	private LinearLayout mChangeNicknameBackButtonLl;//返回按钮
	private TextView mChangeNicknameSaveTv;//保存
	private EditText mChangeNicknameNicknameEt;//昵称输入框
	private final String mPageName = "修改昵称页";//umeng名称
	private ImageView mChangeNicknameRemoveIv;//删除输入框按钮
	private String mNickname = "";//昵称
	private SharedPreferences sharedPreferences;
	/**
	 * Written by doInBackground and read by onPostExecute: reply code 200 gives 1, code 210 gives
	 * 2, any other code gives 3, and no body or unparsable JSON gives 4; onPostExecute treats 0
	 * and 4 alike.
	 */
	private int mChangeNicknameState = 0;//0为初始化状态，1为成功，2为登录超时，3为应用内部异常，4为网络连接异常
	private String mMessage;//服务端返回讯息

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_nickname);
		sharedPreferences = getSharedPreferences("dalvotra",
				Context.MODE_PRIVATE);
		// 获取传递过来的昵称
		Intent intent = getIntent();
		// The launching intent must carry a "nickname" extra; null extras throw here, and a
		// missing key leaves mNickname null so initViews throws on length().
		mNickname = intent.getExtras().getString("nickname");
		initViews();
	}

	/**
	 * 初始化相关控件
	 */
	private void initViews() {
		mChangeNicknameSaveTv = (TextView) findViewById(R.id.tv_change_nickname_save);
		mChangeNicknameNicknameEt = (EditText) findViewById(R.id.et_change_nickname_nickname);
		mChangeNicknameRemoveIv = (ImageView) findViewById(R.id.iv_change_nickname_remove);
		mChangeNicknameBackButtonLl = (LinearLayout) findViewById(R.id.ll_change_nickname_back_button);
		mChangeNicknameSaveTv.setOnClickListener(this);
		mChangeNicknameBackButtonLl.setOnClickListener(this);
		mChangeNicknameRemoveIv.setOnClickListener(this);
		mChangeNicknameNicknameEt.setText(mNickname);
		// Puts the cursor after the prefilled text, e.g. "abc" gives selection 3.
		mChangeNicknameNicknameEt.setSelection(mNickname.length());
		// Added after setText, so prefilling the field does not fire it; the remove icon's first
		// visibility comes from the layout.
		mChangeNicknameNicknameEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(mChangeNicknameNicknameEt.getText())) {
					mChangeNicknameRemoveIv
							.setVisibility(View.VISIBLE);
				} else {
					mChangeNicknameRemoveIv.setVisibility(View.GONE);
				}
			}
		});

	}

	@Override
	public void onClick(View v) { 
		switch (v.getId()) {
		case R.id.ll_change_nickname_back_button://返回到我的页面
			// Returns the unedited mNickname, so the caller sees no change when the user leaves
			// without saving.
			Intent intent = new Intent();
			intent = intent.setClass(ChangeNicknameActivity.this,
					Account.class);
			Bundle bundle = new Bundle();
			bundle.putString("nickname", mNickname);
			intent.putExtras(bundle);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		case R.id.tv_change_nickname_save://保存按钮，内部异常讯息提示
			// Checks the raw text, so an empty field shows a toast and no request is sent.
			if (TextUtils.isEmpty(mChangeNicknameNicknameEt.getText())) {
				Toast.makeText(ChangeNicknameActivity.this, "请输入昵称",
						Toast.LENGTH_SHORT).show();
				break;
			}
			// No task is started while offline; only a toast is shown.
			boolean beInternet = CommonTools
					.checkNetStatus(ChangeNicknameActivity.this);
			if (!beInternet) {
				// 网络问题，应用内部异常讯息提示
				Toast.makeText(ChangeNicknameActivity.this, "网络没有连接",
						Toast.LENGTH_SHORT).show();
			} else {
				// A new task per click, since one AsyncTask instance can execute only once.
				new ChangeNicknameTask().execute();
			}
			break;

		case R.id.iv_change_nickname_remove://删除按钮
			mChangeNicknameNicknameEt.setText("");
			mChangeNicknameRemoveIv.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 回退到“我的”页面
			// Same result as the on-screen back button: the original nickname with RESULT_OK.
			Intent intent = new Intent();
			intent = intent.setClass(ChangeNicknameActivity.this,
					Account.class);
			Bundle bundle = new Bundle();
			bundle.putString("nickname", mNickname);
			intent.putExtras(bundle);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName); // 保证 onPageEnd 在onPause
											// 之前调用,因为 onPause 中会保存信息
		MobclickAgent.onPause(ChangeNicknameActivity.this);
	}

	private class ChangeNicknameTask extends
			AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			// Falls back to 0 when no user id is stored; the value forms part of the request path.
			Long mUserId = sharedPreferences.getLong("userId", 0);
			String url = "https://api.example/portal-webApp/phone/setting/" + mUserId
					+ "/nickName";
			Log.d("zp", "url:" + url);

			// The nickname is trimmed before sending, and the token is read from the shared
			// constant that successful replies may replace.
			RequestBody formBody = new FormEncodingBuilder()
					.add("token", XinHuaPortalConstants.mToken)
					.add("nickName",
							mChangeNicknameNicknameEt.getText().toString()
									.trim()).build();

			Request request = new Request.Builder().url(url).post(formBody)
					.build();
			Response response = null;
			try {
				// Any exception here is only printed and leaves response null, which ends in state
				// 4.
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
				// Null or non-2xx responses are closed and treated as no body, which gives state
				// 4.
				OKHttpUtil.close(response);
				result = null;
			}
			if (result != null) {
				Log.d("wl", "result received");
				try {
					JSONObject object = new JSONObject(result);
					int code = object.getInt("code");
					// On success the server may send a new logout flag and token; both go into the
					// global constants and are committed to prefs so later requests use them.
					if (code == 200) {
						sharedPreferences.edit();
						Log.d("wl", "code:" + code);
						// optBoolean yields false when "logout" is absent, so a success reply
						// without that key stores false.
						Boolean logout = object.optBoolean("logout");
						if (logout != null) {
							XinHuaPortalConstants.mIsLogout = logout;
							Editor editor = sharedPreferences.edit();
							editor.putBoolean("logout",
									XinHuaPortalConstants.mIsLogout);
							editor.commit();
						}
						String token = object.optString("token");
						// An empty or missing token keeps the current one.
						if (!token.equals("")) {
							XinHuaPortalConstants.mToken = token;
							Log.i("zp111", "Token updated");
							Editor editor = sharedPreferences.edit();
							editor.putString("token",
									XinHuaPortalConstants.mToken);
							editor.commit();
						}
						mChangeNicknameState = 1;
					} else if (code == 210) {
						Editor editor = sharedPreferences.edit();
						XinHuaPortalConstants.mIsLogout = true;
						editor.putBoolean("logout",
								XinHuaPortalConstants.mIsLogout);
						editor.commit();
						mChangeNicknameState = 2;
					} else {
						mMessage = object.optString("message");
						mChangeNicknameState = 3;
					}
				} catch (Exception e) {
					// A body that is not JSON or has no "code" lands here and is shown as a
					// network error.
					mChangeNicknameState = 4;
					e.printStackTrace();
				}
			} else {
				mChangeNicknameState = 4;
			}
			// The outcome travels through the outer fields, not the return value.
			return null;
		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(String[] result) {
			if (mChangeNicknameState == 1) {
				// Saves the same trimmed text that was sent, then hands it back to the caller.
				Editor editor = sharedPreferences.edit();
				editor.putString("nickName", mChangeNicknameNicknameEt
						.getText().toString().trim());
				editor.commit();
				Intent intent = new Intent();
				intent = intent.setClass(ChangeNicknameActivity.this,
						Account.class);
				Bundle bundle = new Bundle();
				bundle.putString("nickname", mChangeNicknameNicknameEt
						.getText().toString().trim());
				intent.putExtras(bundle);
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else if (mChangeNicknameState == 2) {
				Editor editor = sharedPreferences.edit();
				// Clears loginStatus before CommonTools.showLogout runs, so saved state already
				// shows logged out.
				editor.putInt("loginStatus", 0);
				editor.commit();
				CommonTools.showLogout(null,
						ChangeNicknameActivity.this, false);
			} else if (mChangeNicknameState == 3) {
				Toast.makeText(ChangeNicknameActivity.this, mMessage,
						Toast.LENGTH_SHORT).show();
			} else {
				// Reached for state 4 and for the unset state 0.
				Toast.makeText(ChangeNicknameActivity.this, "网络连接异常",
						Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}

	}
}
