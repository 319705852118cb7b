/*
 * Logs a user in with phone number and password. The login button becomes clickable only when both
 * fields are non-empty. A tap runs LoginTask if the network is up, and that task posts the form
 * with the stored token on a background thread and records the outcome in mLoginState and the user
 * fields. onPostExecute reads those fields on the main thread: on success it writes the user data
 * to the "dalvotra" preferences, sends a login broadcast and closes; otherwise it shows a toast.
 * Page start and end are reported to analytics in onResume and onPause.
 */
package com.dalvotra.portal.registerLogin.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.dalvotra.portal.R;
import com.dalvotra.portal.common.tools.CommonTools;
import com.dalvotra.portal.common.tools.HttpsTools;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 *
 * 登录界面(手机号+密码)
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	/**
	 * Page name reported to analytics in onResume and onPause.
	 */
	private final String mPageName = "登录页";

	private EditText mLoginMobileEt, mLoginPasswordEt;
	private Button mLoginBtn;
	private LinearLayout mLoginBackButtonLl;
	private TextView mLoginRegisterTv, mLoginForgetPasswordTv;

	/**
	 * 最近一次登录的结果：0 未登录，1 成功，3 服务器拒绝（mMessage为原因），4 网络或解析失败
	 */
	private int mLoginState = 0;
	/**
	 * Written on LoginTask's background thread and read afterwards on the main thread in
	 * onPostExecute; AsyncTask runs those two steps in that order.
	 */
	private String mMessage;
	private long mUserId;
	private String mNickName;
	private String mPortraitFilePath;
	/**
	 * Opened in onCreate; a login stores the token, login status and user profile here.
	 */
	private SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Must be opened before any LoginTask can run, because both its background step and
		// onPostExecute write to it.
		sharedPreferences = getSharedPreferences("dalvotra", MODE_PRIVATE);
		initViews();
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		mLoginMobileEt = (EditText) findViewById(R.id.et_login_mobile);
		mLoginPasswordEt = (EditText) findViewById(R.id.et_login_password);
		mLoginBtn = (Button) findViewById(R.id.btn_login_loginbutton);
		mLoginBackButtonLl = (LinearLayout) findViewById(R.id.ll_login_back_button);
		mLoginRegisterTv = (TextView) findViewById(R.id.tv_login_register);
		mLoginForgetPasswordTv = (TextView) findViewById(R.id.tv_login_forgetpassword);

		// Listeners are set before refreshLoginButton runs, because setOnClickListener makes a
		// view clickable again and would undo the disabled state.
		mLoginBtn.setOnClickListener(this);
		mLoginBackButtonLl.setOnClickListener(this);
		mLoginRegisterTv.setOnClickListener(this);
		mLoginForgetPasswordTv.setOnClickListener(this);

		// 手机号和密码都填写后登录按钮才可点击
		TextWatcher watcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				refreshLoginButton();
			}
		};
		mLoginMobileEt.addTextChangedListener(watcher);
		mLoginPasswordEt.addTextChangedListener(watcher);
		// Sets the initial button state, since the watcher fires only on later edits.
		refreshLoginButton();
	}

	private void refreshLoginButton() {
		// A field holding only spaces counts as filled here, while LoginTask trims both values
		// before sending.
		if (!TextUtils.isEmpty(mLoginMobileEt.getText()) && !TextUtils.isEmpty(mLoginPasswordEt.getText())) {
			mLoginBtn.setBackgroundColor(getResources().getColor(R.color.about_line_color));
			mLoginBtn.setClickable(true);
		} else {
			mLoginBtn.setBackgroundColor(getResources().getColor(R.color.register_next_unavailable));
			mLoginBtn.setClickable(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_login_back_button:
			finish();
			break;

		case R.id.tv_login_register:
			startActivity(new Intent(LoginActivity.this, RegisterVerificationCodeActivity.class));
			break;

		case R.id.tv_login_forgetpassword:
			startActivity(new Intent(LoginActivity.this, ForgetPasswordVerificationCodeActivity.class));
			break;

		case R.id.btn_login_loginbutton:
			// Login is attempted only with a connection; otherwise a toast is shown and no task
			// starts.
			if (CommonTools.checkNetStatus(LoginActivity.this)) {
				new LoginTask().execute();
			} else
				Toast.makeText(LoginActivity.this, "网络没有连接", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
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
	 * 登录
	 *
	 */
	private class LoginTask extends AsyncTask<Void, Void, Void> {

		private String mPhoneNo;
		private String mPassword;

		@Override
		protected void onPreExecute() {
			// Reads the fields on the main thread before doInBackground, because views must not be
			// touched from the worker thread.
			mPhoneNo = mLoginMobileEt.getText().toString().trim();
			mPassword = mLoginPasswordEt.getText().toString().trim();
		}

		@Override
		protected Void doInBackground(Void... params) {

			String url = "https://api.example/portal-webApp/phone/user/login";

			HttpClient client = HttpsTools.getNewHttpClient();
			List<BasicNameValuePair> paramsVaule = new LinkedList<BasicNameValuePair>();
			// The current token goes with the credentials; a non-empty token in the reply replaces
			// it.
			paramsVaule.add(new BasicNameValuePair("token", XinHuaPortalConstants.mToken));
			paramsVaule.add(new BasicNameValuePair("phoneNo", mPhoneNo));
			paramsVaule.add(new BasicNameValuePair("password", mPassword));

			try {
				HttpPost post = new HttpPost(url);
				post.setEntity(new UrlEncodedFormEntity(paramsVaule, "utf-8"));

				HttpResponse httpResponse = client.execute(post);
				String result = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
				try {
					JSONObject json = new JSONObject(result);
					int code = json.getInt("code");
					// Only code 200 counts as success; any other code keeps the server's message
					// for the toast as state 3.
					if (code == 200) {
						String token = json.optString("token");
						// optString gives an empty string when the key is missing, and then the
						// stored token is kept.
						if (!token.equals("")) {
							XinHuaPortalConstants.mToken = token;
							SharedPreferences.Editor editor = sharedPreferences.edit();
							editor.putString("token", XinHuaPortalConstants.mToken);
							editor.commit();
						}
						// data may arrive as a nested object or as a string; optString yields its
						// text either way, and that text is parsed again. A missing data object or
						// userId throws and ends in state 4.
						JSONObject data = new JSONObject(json.optString("data"));
						mUserId = data.getLong("userId");
						mNickName = data.optString("nickName");
						mPortraitFilePath = data.optString("portraitFilePath");
						mLoginState = 1;
					} else {
						mMessage = json.optString("message");
						mLoginState = 3;
					}
				} catch (Exception e) {
					mLoginState = 4;
					e.printStackTrace();
				}
			} catch (UnsupportedEncodingException e) {
				mLoginState = 4;
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				mLoginState = 4;
				e.printStackTrace();
			} catch (IOException e) {
				mLoginState = 4;
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if (mLoginState == 1) { // login success
				XinHuaPortalConstants.mIsLogout = false;
				// Stores the profile with loginStatus 1 and logout false; commit writes
				// synchronously on the main thread.
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putInt("loginStatus", 1);
				editor.putLong("userId", mUserId);
				editor.putString("nickName", mNickName);
				editor.putString("portraitFilePath", mPortraitFilePath);
				editor.putString("token", XinHuaPortalConstants.mToken);
				editor.putBoolean("logout", false);
				editor.commit();

				// 通知频道页重新加载需要登录的内容
				sendBroadcast(new Intent("com.xhsx.login"));
				finish();

			} else if (mLoginState == 3) {
				// State 3 shows the server's own message; every other state falls to the generic
				// network error.
				Toast.makeText(LoginActivity.this, mMessage, Toast.LENGTH_SHORT).show();
			} else
				Toast.makeText(LoginActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
		}

	}

}
