/*
 * Collects a feedback text, an optional contact and one of three tags, then posts them with the
 * token and device type on FeedbackTask. The tag buttons share mLabelId and are recolored so only
 * the chosen one is highlighted. The task handles the JSON reply code, applying a token or logout
 * flag from a success reply to the global constants and prefs. It writes mFeedbackState and
 * mMessage for onPostExecute, which either thanks the user and finishes or shows the message.
 */
package com.dalvotra.portal.setting.activities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class FeedbackActivity extends Activity implements View.OnClickListener {

	private final String mPageName = "意见反馈页";
	private LinearLayout mFeedbackBackButtonLl;//返回按钮
	private Button mFeedbackTagBtn1;//标签1
	private Button mFeedbackTagBtn2;//标签2
	private Button mFeedbackTagBtn3;//标签3
	private TextView mFeedbackSendTv;//发送按钮
	private EditText mFeedbackContentEt;//意见反馈内容
	private EditText mFeedbackContactEt;//联系方式
	/**
	 * Starts at 1 to match the highlight initViews gives tag button 1; tag clicks set it to 1, 2
	 * or 3.
	 */
	private int mLabelId = 1;//标签id
	private SharedPreferences sharedPreferences;//用于保存令牌和登录状态
	/**
	 * Only 1 and 3 are ever assigned; any failure, including a network failure, uses 3 with a
	 * message.
	 */
	private int mFeedbackState = 0;//0初始化，1成功，3内部异常
	private String mMessage;//服务端返回参数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		sharedPreferences = getSharedPreferences("dalvotra",
				Context.MODE_PRIVATE);
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		mFeedbackBackButtonLl = (LinearLayout) findViewById(R.id.ll_feedback_back_button);
		mFeedbackTagBtn1 = (Button) findViewById(R.id.btn_feedback_tagbutton1);
		mFeedbackTagBtn2 = (Button) findViewById(R.id.btn_feedback_tagbutton2);
		mFeedbackTagBtn3 = (Button) findViewById(R.id.btn_feedback_tagbutton3);
		mFeedbackSendTv = (TextView) findViewById(R.id.tv_feedback_send);
		mFeedbackContentEt = (EditText) findViewById(R.id.et_feedback_content);
		mFeedbackContactEt = (EditText) findViewById(R.id.et_feedback_contact);
		mFeedbackBackButtonLl.setOnClickListener(this);
		mFeedbackTagBtn1.setOnClickListener(this);
		mFeedbackTagBtn2.setOnClickListener(this);
		mFeedbackTagBtn3.setOnClickListener(this);
		mFeedbackSendTv.setOnClickListener(this);
		// Highlights tag 1 at start so the screen agrees with the default mLabelId.
		mFeedbackTagBtn1
				.setBackgroundColor(getResources().getColor(
						R.color.about_line_color));
		mFeedbackTagBtn1.setTextColor(getResources().getColor(
				R.color.feedback_button_press_text_color));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the menu_special_detail resource.
		getMenuInflater().inflate(R.menu.menu_special_detail, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed with no action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_feedback_back_button:
			finish();
			break;
		case R.id.tv_feedback_send://发送按钮
			// Only the content is required; the contact may be empty, and no connectivity check is
			// made, so an offline send ends in the failure toast.
			if (TextUtils.isEmpty(mFeedbackContentEt.getText())) {
				Toast.makeText(FeedbackActivity.this, "请输入意见反馈内容再发送",
						Toast.LENGTH_SHORT).show();
			} else {
				new FeedbackTask().execute();
			}
			break;
		case R.id.btn_feedback_tagbutton1:
			// Each tag case sets mLabelId and gives the chosen button the about_line_color
			// background and pressed text color, resetting the other two to normal colors.
			mLabelId = 1;
			mFeedbackTagBtn1.setBackgroundColor(getResources().getColor(
					R.color.about_line_color));
			mFeedbackTagBtn2.setBackgroundColor(getResources().getColor(
					R.color.feedback_button_color));
			mFeedbackTagBtn3.setBackgroundColor(getResources().getColor(
					R.color.feedback_button_color));
			mFeedbackTagBtn1.setTextColor(getResources().getColor(
					R.color.feedback_button_press_text_color));
			mFeedbackTagBtn2.setTextColor(getResources().getColor(
					R.color.feedback_button_text_color));
			mFeedbackTagBtn3.setTextColor(getResources().getColor(
					R.color.feedback_button_text_color));
			break;
		case R.id.btn_feedback_tagbutton2:
			mLabelId = 2;
			mFeedbackTagBtn2.setBackgroundColor(getResources().getColor(
					R.color.about_line_color));
			mFeedbackTagBtn1.setBackgroundColor(getResources().getColor(
					R.color.feedback_button_color));
			mFeedbackTagBtn3.setBackgroundColor(getResources().getColor(
					R.color.feedback_button_color));
			mFeedbackTagBtn2.setTextColor(getResources().getColor(
					R.color.feedback_button_press_text_color));
			mFeedbackTagBtn1.setTextColor(getResources().getColor(
					R.color.feedback_button_text_color));
			mFeedbackTagBtn3.setTextColor(getResources().getColor(
					R.color.feedback_button_text_color));
			break;
		case R.id.btn_feedback_tagbutton3:
			mLabelId = 3;
			mFeedbackTagBtn3.setBackgroundColor(getResources().getColor(
					R.color.about_line_color));
			mFeedbackTagBtn2.setBackgroundColor(getResources().getColor(
					R.color.feedback_button_color));
			mFeedbackTagBtn1.setBackgroundColor(getResources().getColor(
					R.color.feedback_button_color));
			mFeedbackTagBtn3.setTextColor(getResources().getColor(
					R.color.feedback_button_press_text_color));
			mFeedbackTagBtn2.setTextColor(getResources().getColor(
					R.color.feedback_button_text_color));
			mFeedbackTagBtn1.setTextColor(getResources().getColor(
					R.color.feedback_button_text_color));
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Finishes without setting a result for the caller.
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
		MobclickAgent.onPause(FeedbackActivity.this);
	}

	private class FeedbackTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			String url = "https://api.example/portal-webApp/phone/setting//feedback";
			// Wraps the label id as a JSON string value, e.g. mLabelId 2 gives {"deviceInfo":"2"}.
			String deviceInfo = "{\"deviceInfo\":" + "\"" + mLabelId + "\"" + "}";
			int deviceType;
			// Picks the deviceType code from CommonTools.isTablet.
			if (CommonTools.isTablet(FeedbackActivity.this)) {
				deviceType = 4;// 平板电脑
			} else {
				deviceType = 3;// 手机
			}
			// Content and contact are trimmed; labelId and deviceType are sent as decimal strings.
			RequestBody formBody = new FormEncodingBuilder()
					.add("token", XinHuaPortalConstants.mToken)
					.add("content",
							mFeedbackContentEt.getText().toString().trim())
					.add("contactInfo",
							mFeedbackContactEt.getText().toString().trim())
					.add("labelId", "" + mLabelId)
					.add("deviceType", deviceType + "")
					.add("deviceInfo", deviceInfo).build();
			Request request = new Request.Builder().url(url).post(formBody)
					.build();
			Response response = null;
			try {
				// An exception leaves response null, which leads to the generic failure message.
				response = OKHttpUtil.mOkHttpClient.newCall(request).execute();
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
				// Null or non-2xx responses are closed and treated as no body.
				OKHttpUtil.close(response);
			}
			if (result != null) {
				Log.d("wl", "result received");
				try {
					JSONObject object = new JSONObject(result);
					int code = object.getInt("code");
					// Same token and logout refresh as on success elsewhere: a new logout flag and
					// a non-empty token are kept in the global constants and committed to prefs.
					if (code == 200) {
						sharedPreferences.edit();
						Log.d("wl", "code:" + code);
						// optBoolean yields false when the key is absent, so a success reply
						// without it stores false.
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
						mFeedbackState = 1;
					} else {
						// Any code other than 200 shows the server's message text, which may be
						// empty if the reply has no "message".
						mMessage = object.optString("message");
						mFeedbackState = 3;
					}
				} catch (Exception e) {
					// Unparsable JSON or a missing "code" gives the generic failure text.
					e.printStackTrace();
					mMessage = "意见发送失败";
					mFeedbackState = 3;
				}
			} else {
				mMessage = "意见发送失败";
				mFeedbackState = 3;
			}
			return null;
		}
		@Override
		protected void onPostExecute(String[] result) {
			// Success toasts and closes the screen; otherwise the screen stays open with the typed
			// text so the user can resend.
			if (mFeedbackState == 1) {
			Toast.makeText(FeedbackActivity.this, "意见发送成功",
				Toast.LENGTH_SHORT).show();
			finish();
			} else {
				Toast.makeText(FeedbackActivity.this, mMessage, 
						Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}

	}
}
