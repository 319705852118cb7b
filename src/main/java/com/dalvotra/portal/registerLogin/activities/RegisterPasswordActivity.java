/*
 * Collects a password for a phone number passed in by the previous screen and sends both, with the
 * current token, to a registration endpoint. The finish button is only clickable while the
 * password field holds text; tapping it checks the network and starts RegisterTask. The task runs
 * the form POST in the background, records the outcome in mRegisterState (and mMessage on a server
 * error), and may replace the shared token in memory and in preferences. onPostExecute reads that
 * state on the UI thread and either closes this screen and the verification-code screen or shows a
 * toast.
 */
package com.dalvotra.portal.registerLogin.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.dalvotra.portal.R;
import com.dalvotra.portal.common.entity.Content;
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
 * 注册界面(输入密码)
 */
public class RegisterPasswordActivity extends Activity implements View.OnClickListener {

	/**
	 * Page name passed to the analytics page start and end calls in onResume and onPause, so the
	 * two calls pair up under the same name.
	 */
	private final String mPageName = "注册输入密码页";

	private ImageView mRegisterShowpasswordIv, mRegisterPasswordEdgeIv;
	private EditText mRegisterPasswordEt;
	private Button mRegisterFinishBtn;
	private LinearLayout mRegisterBackButtonLl;

	private String mPhoneNo;
	/**
	 * Starts false; the eye icon handler flips it on every tap, and the input type and icon it
	 * picks depend on its value before the flip.
	 */
	private boolean mShowPassword_flag = false;
	/**
	 * Outcome codes written by RegisterTask: 0 means not yet run, 1 success, 3 server rejected
	 * with mMessage, 4 any transport, encoding or parse failure.
	 */
	private int mRegisterState = 0;
	private String mMessage;
	private SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_password);
		// Phone number entered on the earlier step; it is sent unchanged as phoneNo in the
		// request.
		mPhoneNo = getIntent().getStringExtra("registerphone");
		Log.i("zp","registerphone:" + mPhoneNo);
		sharedPreferences = getSharedPreferences("dalvotra", MODE_PRIVATE);
		initViews();
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		mRegisterPasswordEdgeIv = (ImageView) findViewById(R.id.iv_register_password_edge);
		mRegisterShowpasswordIv = (ImageView) findViewById(R.id.iv_register_showpassword);
		mRegisterFinishBtn = (Button) findViewById(R.id.btn_register_finishbutton);
		mRegisterBackButtonLl = (LinearLayout) findViewById(R.id.ll_register_password_back_button);
		mRegisterPasswordEt = (EditText) findViewById(R.id.et_register_password);

		mRegisterShowpasswordIv.setOnClickListener(this);
		mRegisterBackButtonLl.setOnClickListener(this);
		mRegisterFinishBtn.setOnClickListener(this);

		// The button starts unclickable because the password field is empty; the TextWatcher below
		// is what enables it.
		mRegisterFinishBtn.setClickable(false);

		mRegisterPasswordEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mRegisterPasswordEdgeIv.setBackgroundColor(getResources().getColor(R.color.about_line_color));
				} else {
					mRegisterPasswordEdgeIv.setBackgroundColor(getResources().getColor(R.color.login_edge_color));
				}

			}
		});
		mRegisterPasswordEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty or all-cleared text greys the button out and disables it again, so a
				// cleared field cannot be submitted.
				if (!TextUtils.isEmpty(mRegisterPasswordEt.getText())) {
					mRegisterFinishBtn.setBackgroundColor(getResources().getColor(R.color.about_line_color));
					mRegisterFinishBtn.setClickable(true);
				} else {
					mRegisterFinishBtn.setBackgroundColor(getResources().getColor(R.color.register_next_unavailable));
					mRegisterFinishBtn.setClickable(false);
				}

			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_special_detail, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_register_password_back_button:
			finish();
			break;
		case R.id.iv_register_showpassword:
			// When the flag is true, the field becomes plain visible text and the flag is cleared;
			// otherwise the password variation masks the input and the flag is set.
			if (mShowPassword_flag) {
				mRegisterPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT);
				mRegisterShowpasswordIv.setBackgroundResource(R.mipmap.bg_login_hidepassword);
				mShowPassword_flag = false;
			} else {
				mRegisterPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				mRegisterShowpasswordIv.setBackgroundResource(R.mipmap.bg_login_showpassword);
				mShowPassword_flag = true;
			}

			break;

		case R.id.btn_register_finishbutton:
			// The task only starts when a connection is reported; otherwise a toast is shown and
			// nothing is sent.
			if (CommonTools.checkNetStatus(RegisterPasswordActivity.this)) {
				new RegisterTask().execute();
			} else
				Toast.makeText(RegisterPasswordActivity.this, "网络没有连接", Toast.LENGTH_SHORT).show();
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
	 * 注册
	 *
	 */
	private class RegisterTask extends AsyncTask<Void, Void, List<Content>> {

		@Override
		protected List<Content> doInBackground(Void... params) {

			String url = "https://api.example/portal-webApp/phone/user/register";
			Log.i("zp","registerphone11:" + mPhoneNo);

			HttpClient client = HttpsTools.getNewHttpClient();
			HttpPost post = null;
			// Form fields in order: token, phoneNo, and the password with surrounding whitespace
			// trimmed, so "  abc1 " is sent as "abc1".
			List<BasicNameValuePair> paramsVaule = new LinkedList<BasicNameValuePair>();
			paramsVaule.add(new BasicNameValuePair("token", XinHuaPortalConstants.mToken));
			paramsVaule.add(new BasicNameValuePair("phoneNo", mPhoneNo));
			paramsVaule.add(new BasicNameValuePair("password", mRegisterPasswordEt.getText().toString().trim()));

			try {

				post = new HttpPost(url);
				post.setEntity(new UrlEncodedFormEntity(paramsVaule, "utf-8"));

				HttpResponse httpResponse = client.execute(post);
				String result = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
				if (result != null) {
					Log.d("wl", "register response received");
					try {
						JSONObject json = new JSONObject(result);
						// getInt throws when "code" is missing or not a number, which lands in the
						// catch below and sets state 4.
						int code = json.getInt("code");
						if (code == 200) {
							Log.d("wl", "code:" + code);
							String token = json.optString("token");
							// optString returns an empty string when "token" is absent, so a
							// success reply without a token keeps the existing token and only sets
							// state 1.
							if(!token.equals("")){
							XinHuaPortalConstants.mToken = token;
								Log.i("zp111","Token updated");
							SharedPreferences.Editor editor = sharedPreferences.edit();
							// The new token is stored under "token" in the "dalvotra"
							// preferences so later launches reuse it.
							editor.putString("token", XinHuaPortalConstants.mToken);
							editor.commit();
							}
							mRegisterState = 1;
						} else {
							// Example: {"code":500,"message":"taken"} sets state 3 and
							// onPostExecute toasts "taken".
							mMessage = json.optString("message");
							mRegisterState = 3;
						}

					} catch (Exception e) {
						mRegisterState = 4;
						e.printStackTrace();
					}
				} else
					mRegisterState = 4;
			} catch (UnsupportedEncodingException e) {
				mRegisterState = 4;
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				mRegisterState = 4;
				e.printStackTrace();
			} catch (IOException e) {
				mRegisterState = 4;
				e.printStackTrace();
			}

			// The result list is never filled; onPostExecute works only from mRegisterState and
			// mMessage.
			return null;
		}

		@Override
		protected void onPostExecute(List<Content> result) {

			// Runs on the UI thread after doInBackground, so the fields it reads were written
			// before this point.
			if (mRegisterState == 1) { // register success
				 // Closes the earlier verification-code screen through its static instance, then
				 // this screen, so the user leaves both registration steps at once.
				 RegisterVerificationCodeActivity.instance.finish();

				finish();

			} else if (mRegisterState == 3) {
				// Any state other than 1 or 3, including 4 and an unchanged 0, falls through to
				// the generic connection error toast.
				Toast.makeText(RegisterPasswordActivity.this, mMessage, Toast.LENGTH_SHORT).show();
			} else
				Toast.makeText(RegisterPasswordActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();

			super.onPostExecute(result);
		}

	}

}
