/*
 * Runs the first step of phone registration: the user types a mobile number, asks the server to
 * send a verification code, then submits that code to be checked. Text and focus listeners keep
 * the two buttons enabled or greyed out. A Timer feeding the main-thread Handler runs a countdown
 * on the request button until another request is allowed. Two AsyncTasks post form requests
 * carrying the shared token; each stores a numeric state in a field during doInBackground, and
 * onPostExecute turns it into a toast, a dialog or a move to the password screen. Only a
 * successful request sets msgId and the requested number, which verification and the next screen
 * read.
 */
package com.dalvotra.portal.registerLogin.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.dalvotra.portal.R;
import com.dalvotra.portal.common.dialog.CommonDialog;
import com.dalvotra.portal.common.entity.Content;
import com.dalvotra.portal.common.tools.CommonTools;
import com.dalvotra.portal.common.tools.HttpsTools;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class RegisterVerificationCodeActivity extends Activity implements View.OnClickListener {
	private ImageView mRegisterMobileEdgeIv, mRegisterVerificationCodeEdgeIv,
			mRegisterRemoveIv;
	private Button mRegisterGetVerificationCodeBtn, mRegisterNextStepBtn;
	private LinearLayout mRegisterBackButtonLl;
	private EditText mRegisterMobileEt, mRegisterVerificationCodeEt;
	/**
	 * Opened in onCreate as the "dalvotra" file; both tasks write a refreshed token into it.
	 */
	private SharedPreferences sharedPreferences;
	private final String mPageName = "注册手机号验证页";
	private boolean mShowPassword_flag = false;
	private static final int REFRESH_TIME = 0;
	/**
	 * Seconds left in the countdown. The value 119 means no countdown is running, and the mobile
	 * text watcher checks for it before enabling the request button.
	 */
	private int mTime = 119;
	private Timer mTimer;
	/**
	 * True while no countdown runs. refreshTime clears it, and both the Handler reset and the
	 * already-registered branch set it back.
	 */
	private boolean mTimerflag = true;
	/**
	 * Id taken from "data" in a successful request reply and sent as msgId when verifying; it
	 * stays 0 until a request succeeds.
	 */
	private int msgId = 0;
	/**
	 * Outcome of the last code request: 1 sent, 2 already registered (203), 3 other server code
	 * with text in mMessage, 4 network or parse failure. It is written in doInBackground and read
	 * in onPostExecute.
	 */
	private int mGetVerificationCodeState = 0;
	/**
	 * Outcome of the last check: 1 verified, 2 wrong code (205), 3 other code with mMessage, 4
	 * failure.
	 */
	private int mVerificateVerificationCodeState = 0;
	private String mPhoneNo;
	/**
	 * Number that last received a code. After a successful check this value is passed on, not
	 * whatever the field holds then.
	 */
	private String mRequestedPhoneNo;
	/**
	 * Static reference that onCreate points at the most recently created instance.
	 */
	public static RegisterVerificationCodeActivity instance=null;
	/**
	 * Server "message" text that either task shows for state 3.
	 */
	private String mMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_verificationcode);
		// Opened before initViews so the preferences exist before any task can run.
		sharedPreferences = getSharedPreferences("dalvotra",
				Activity.MODE_PRIVATE);

		instance = this;
		initViews();
	}

	/**
	 * Both buttons start greyed with register_next_unavailable and unclickable; only the listeners
	 * set up here enable them.
	 */
	private void initViews() {
		mRegisterMobileEdgeIv = (ImageView) findViewById(R.id.iv_register_mobile_edge);
		mRegisterVerificationCodeEdgeIv = (ImageView) findViewById(R.id.iv_register_verificationcode_edge);
		mRegisterRemoveIv = (ImageView) findViewById(R.id.iv_register_remove);
		mRegisterGetVerificationCodeBtn = (Button) findViewById(R.id.btn_register_getverificationcode);
		mRegisterNextStepBtn = (Button) findViewById(R.id.btn_register_nextbutton);
		mRegisterBackButtonLl = (LinearLayout) findViewById(R.id.ll_register_verificationcode_back_button);
		mRegisterMobileEt = (EditText) findViewById(R.id.et_register_mobile);
		mRegisterVerificationCodeEt = (EditText) findViewById(R.id.et_register_verificationcode);
		mRegisterGetVerificationCodeBtn.setOnClickListener(this);
		mRegisterBackButtonLl.setOnClickListener(this);
		mRegisterRemoveIv.setOnClickListener(this);
		mRegisterNextStepBtn.setOnClickListener(this);
		mRegisterNextStepBtn.setClickable(false);
		mRegisterGetVerificationCodeBtn
				.setBackgroundColor(getResources().getColor(
						R.color.register_next_unavailable));
		mRegisterGetVerificationCodeBtn.setClickable(false);

		// The focused field's edge line gets about_line_color and the other field's edge gets
		// login_edge_color; losing focus resets only this field's edge.
		mRegisterMobileEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mRegisterVerificationCodeEdgeIv
							.setBackgroundColor(getResources().getColor(
									R.color.login_edge_color));
					mRegisterMobileEdgeIv
							.setBackgroundColor(getResources().getColor(
									R.color.about_line_color));
				} else {
					mRegisterMobileEdgeIv.setBackgroundColor(getResources()
							.getColor(R.color.login_edge_color));
				}
			}
		});

		mRegisterVerificationCodeEt
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							mRegisterVerificationCodeEdgeIv
									.setBackgroundColor(getResources()
											.getColor(R.color.about_line_color));
							mRegisterMobileEdgeIv
									.setBackgroundColor(getResources()
											.getColor(R.color.login_edge_color));
						} else {
							mRegisterVerificationCodeEdgeIv
									.setBackgroundColor(getResources()
											.getColor(R.color.login_edge_color));
						}
					}
				});

		mRegisterMobileEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable edt) {
				// Next is enabled only when both fields have text. The code field's watcher
				// repeats this check, so whichever field changed last decides the button state.
				if ((!TextUtils.isEmpty(mRegisterMobileEt.getText()))
						&& (!TextUtils.isEmpty(mRegisterVerificationCodeEt
								.getText()))) {
					mRegisterNextStepBtn.setBackgroundColor(getResources()
							.getColor(R.color.about_line_color));
					mRegisterNextStepBtn.setClickable(true);
				} else {
					mRegisterNextStepBtn
							.setBackgroundColor(getResources()
									.getColor(
											R.color.register_next_unavailable));
					mRegisterNextStepBtn.setClickable(false);
				}

				// The clear icon is visible only while the number field has text.
				if (!TextUtils.isEmpty(mRegisterMobileEt.getText())) {
					mRegisterRemoveIv.setVisibility(View.VISIBLE);
				} else {
					mRegisterRemoveIv.setVisibility(View.GONE);
				}

				// Code can only be requested for an 11-digit number while no countdown is running
				if ((mRegisterMobileEt.getText().length() == 11)
						&& (mTime == 119)) {
					mRegisterGetVerificationCodeBtn
							.setBackgroundColor(getResources().getColor(
									R.color.about_line_color));
					mRegisterGetVerificationCodeBtn.setClickable(true);
				} else {
					mRegisterGetVerificationCodeBtn.setBackgroundColor(getResources()
						.getColor(R.color.register_next_unavailable));
					mRegisterGetVerificationCodeBtn.setClickable(false);				
				}
			}
		});

		mRegisterVerificationCodeEt
				.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable edt) {
						if ((!TextUtils.isEmpty(mRegisterMobileEt.getText()))
								&& (!TextUtils.isEmpty(mRegisterVerificationCodeEt
										.getText()))) {
							mRegisterNextStepBtn.setBackgroundColor(getResources()
									.getColor(R.color.about_line_color));
							mRegisterNextStepBtn.setClickable(true);
						} else {
							mRegisterNextStepBtn
									.setBackgroundColor(getResources()
											.getColor(
													R.color.register_next_unavailable));
							mRegisterNextStepBtn.setClickable(false);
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
		// The only handled item, action_settings, is consumed and does nothing else.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_register_verificationcode_back_button:
			// Cancelling first stops further ticks being queued for an activity that is finishing.
			if (mTimer != null) {
				mTimer.cancel();
			}
			finish();
			break;

		case R.id.iv_register_remove:
			// setText runs the mobile watcher synchronously, which sets the icon to GONE; the next
			// line then leaves it INVISIBLE.
			mRegisterMobileEt.setText("");
			mRegisterRemoveIv.setVisibility(View.INVISIBLE);
			break;

		case R.id.btn_register_getverificationcode:
			String mPhone = mRegisterMobileEt.getText().toString().trim();
			// Accepts exactly 11 digits whose first three match the listed prefixes. For example,
			// a number starting 154 is rejected because the 15 branch excludes 4.
			Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(17[0,6])|(18[0,2-9])|(14[5,7]))\\d{8}$");
			Matcher m = p.matcher(mPhone);
			boolean isvaild = m.matches();
			if ((mPhone != null)
					&& (mPhone.length() == 11)
					&& (isvaild == true)) {
				if (CommonTools.checkNetStatus(this)) {
					// A running countdown (mTimerflag false) is not restarted. The countdown
					// starts before the request is sent and is only undone for the
					// already-registered reply.
					if (mTimerflag) {
						refreshTime();
					}
					// The task reads the number field again on its background thread.
					new GetVerificationCodeTask().execute();
				} else {
					Toast.makeText(RegisterVerificationCodeActivity.this,
							"网络没有连接", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(RegisterVerificationCodeActivity.this,
						"手机号码不合法，请重新输入", Toast.LENGTH_SHORT).show();
				// Clearing the field makes the watcher grey out and disable this button until 11
				// digits are typed again.
				mRegisterMobileEt.setText("");
			}
			break;

		case R.id.btn_register_nextbutton:
			// Next becomes clickable only when both fields are non-empty; the server decides
			// whether the code and msgId match.
			if (CommonTools.checkNetStatus(this)) {
				new VerificateVerificationCodeTask().execute();
			} else {
				Toast.makeText(RegisterVerificationCodeActivity.this,
						"网络没有连接", Toast.LENGTH_SHORT).show();
			}
			break;
		}

	}

	/**
	 * Starts a Timer whose first tick is immediate and then fires every second. Each tick sends
	 * the Handler to show the current mTime as the label and then decrement it, so the labels run
	 * 119, 118 and so on.
	 * The Handler does the reset once mTime reaches 0.
	 */
	private void refreshTime() {
		mRegisterGetVerificationCodeBtn.setBackgroundColor(getResources()
				.getColor(R.color.register_next_unavailable));
		mRegisterGetVerificationCodeBtn.setClickable(false);
		// Cleared before scheduling because the Handler ignores ticks while the flag is true.
		mTimerflag = false;
		// Each call creates a new Timer and replaces the reference, so only the latest Timer can
		// be cancelled later.
		mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			public void run() {
				Message msg = handler.obtainMessage();
				msg.what = REFRESH_TIME;
				handler.sendMessage(msg);
			}
		}, 0, 1000);
	}

	/**
	 * Created during activity construction on the main thread, so handleMessage runs there. The
	 * Timer thread only posts messages, and every view and mTime change happens on the UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REFRESH_TIME:
				// Ticks left over from a cancelled Timer arrive while no countdown is running.
				if (mTimerflag) {
					break;
				}
				String ss = "剩余" + mTime + "秒";
				mRegisterGetVerificationCodeBtn.setText(ss);
				mTime--;
				// mTime only changes on the UI thread. After the tick that drops it to 0, the
				// label is replaced straight away by the reset text.
				if (mTime == 0) {
					if (mTimer != null) {
						mTimer.cancel();
					}
					mTime = 119;
					mRegisterGetVerificationCodeBtn.setText("获取验证码");
					mRegisterGetVerificationCodeBtn.setBackgroundColor(getResources().getColor(R.color.about_line_color));
					mRegisterGetVerificationCodeBtn.setClickable(true);
					mTimerflag = true;
				}
				break;
			}
		};
	};

	/**
	 * Asks the server to send a code to the typed number. The result is passed through
	 * mGetVerificationCodeState and related fields, not through the returned list.
	 */
	private class GetVerificationCodeTask extends
			AsyncTask<Void, Void, List<Content>> {
		@Override
		protected List<Content> doInBackground(Void... params) {
			HttpClient httpClient = HttpsTools.getNewHttpClient();
			List<BasicNameValuePair> params1 = new LinkedList<BasicNameValuePair>();
			params1.add(new BasicNameValuePair("token",
					XinHuaPortalConstants.mToken));
			// The number goes into the URL path while the token travels in the UTF-8 form body.
			mPhoneNo = mRegisterMobileEt.getText().toString().trim();
			String baseUrl = "https://portal.example/portal-webApp/phone/user/register/auth_code/"
					+ mPhoneNo + "/get";
			String resultString;
			try {
				HttpPost postMethod = new HttpPost(baseUrl);
				UrlEncodedFormEntity entity1 = new UrlEncodedFormEntity(params1,
						HTTP.UTF_8);
				postMethod.setEntity(entity1);
				HttpResponse response = httpClient.execute(postMethod);
				HttpEntity entity = response.getEntity();
				// The whole body is read as UTF-8 text and must be a JSON object with an integer
				// "code".
				resultString = EntityUtils.toString(entity, HTTP.UTF_8);
				if (resultString != null) {
					Log.d("wl", "response received");
					try {
						JSONObject object = new JSONObject(resultString);
						// getInt throws when "code" is missing or not numeric; the catch below
						// maps that to state 4.
						int code = object.getInt("code");
						if (code == 200) {
							Log.d("wl", "code:" + code);
							String token = object.optString("token");
							// A non-empty token in a 200 reply replaces the global token and is
							// saved under "token" in the "dalvotra" preferences. commit()
							// blocks, which is acceptable here because this runs off the UI
							// thread.
							if (!token.equals(""))
							{
								XinHuaPortalConstants.mToken=token;
								Log.i("zp111", "Token updated");
								SharedPreferences.Editor editor = sharedPreferences.edit();
								editor.putString("token", XinHuaPortalConstants.mToken);
								editor.commit();
							}
							// optInt yields 0 when "data" is absent, so msgId can stay 0 even on
							// success.
							msgId = object.optInt("data");
							// Recorded only on success, so a failed later request keeps the
							// earlier number.
							mRequestedPhoneNo = mPhoneNo;
							Log.d("wl", "msgId:" + msgId);
							mGetVerificationCodeState = 1;
						} else if (code == 203) {
							// Phone number already registered
							mGetVerificationCodeState = 2;
						} else {
							mMessage = object.optString("message");
							mGetVerificationCodeState = 3;
						}
					} catch (Exception e) {
						mGetVerificationCodeState = 4;
						e.printStackTrace();
					}
				} else {
					mGetVerificationCodeState = 4;
				}
			} catch (UnsupportedEncodingException e) {
				mGetVerificationCodeState = 4;
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				mGetVerificationCodeState = 4;
				e.printStackTrace();
			} catch (IOException e) {
				mGetVerificationCodeState = 4;
				e.printStackTrace();
			}
			// Always null; onPostExecute reads the state fields instead.
			return null;
		}

		@Override
		protected void onPostExecute(List<Content> list) {
			// On success the countdown keeps running and only a toast is shown.
			if (mGetVerificationCodeState == 1) {
				Toast.makeText(RegisterVerificationCodeActivity.this, "验证码已经发送",
						Toast.LENGTH_SHORT).show();
			} else if (mGetVerificationCodeState == 2) {
				// Applies the same reset as the Handler's end of countdown, so the button is
				// usable again right away.
				if (mTimer != null) {
					mTimer.cancel();
				}
				mTime = 119;
				mRegisterGetVerificationCodeBtn.setText("获取验证码");
				mRegisterGetVerificationCodeBtn.setBackgroundColor(getResources()
						.getColor(R.color.about_line_color));
				mRegisterGetVerificationCodeBtn.setClickable(true);
				mTimerflag = true;
				final CommonDialog commonDialog = new CommonDialog(
						RegisterVerificationCodeActivity.this,
						Html.fromHtml("该手机号已经注册"), "登录","取消",CommonDialog.TYPE_DIALOG_TWOBUTTON,R.mipmap.bg_dialog_image);
				commonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				commonDialog.init();
				commonDialog
						.setClicklistener(new CommonDialog.ClickListenerInterface() {
							@Override
							public void doConfirm() {
								// Confirming closes this activity as well as the dialog;
								// cancelling keeps the user here.
								finish();
								commonDialog.cancel();
							}

							@Override
							public void doCancel() {
								commonDialog.cancel();
							}
						});
				commonDialog.show();
			} else if(mGetVerificationCodeState == 3){
				Toast.makeText(RegisterVerificationCodeActivity.this,
						mMessage, Toast.LENGTH_SHORT).show();
			} else {
				// Reached for state 4 and also for state 0, which remains if no caught path set a
				// value.
				Toast.makeText(RegisterVerificationCodeActivity.this, "网络连接异常",
						Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(list);
		}
	}

	/**
	 * Submits the typed code together with msgId and the token, then opens the password screen
	 * only on a 200 reply.
	 */
	private class VerificateVerificationCodeTask extends
			AsyncTask<Void, Void, List<Content>> {

		@Override
		protected List<Content> doInBackground(Void... params) {
			// This value is replaced by mRequestedPhoneNo in onPostExecute when the check
			// succeeds.
			mPhoneNo = mRegisterMobileEt.getText().toString().trim();
			HttpClient httpClient = HttpsTools.getNewHttpClient();
			List<BasicNameValuePair> params1 = new LinkedList<BasicNameValuePair>();
			params1.add(new BasicNameValuePair("token",
					XinHuaPortalConstants.mToken));
			// Sent as a decimal string, so it is "0" when no request has succeeded yet.
			params1.add(new BasicNameValuePair("msgId", ""+msgId));
			params1.add(new BasicNameValuePair("authCode",mRegisterVerificationCodeEt.getText().toString().trim()));
			// Same endpoint as the request task, without the number segment and "/get".
			String baseUrl = "https://portal.example/portal-webApp/phone/user/register/auth_code";
			String resultString;
			try {
				HttpPost postMethod = new HttpPost(baseUrl);
				UrlEncodedFormEntity entity1 = new UrlEncodedFormEntity(params1,
						HTTP.UTF_8);
				postMethod.setEntity(entity1);
				HttpResponse response = httpClient.execute(postMethod);
				HttpEntity entity = response.getEntity();
				resultString = EntityUtils.toString(entity, HTTP.UTF_8);
				if (resultString != null) {
					Log.d("wl", "response received");
					try {
						JSONObject object = new JSONObject(resultString);
						// A missing or non-numeric "code" throws and ends up as state 4.
						int code = object.getInt("code");
						if (code == 200) {
							Log.d("wl", "code:" + code);
							String token = object.optString("token");
							// Same token refresh as the request task: it replaces the global value
							// and commits it to preferences.
							if (!token.equals("")) 
							{
								XinHuaPortalConstants.mToken=token;
								Log.i("zp111", "Token updated");
								SharedPreferences.Editor editor = sharedPreferences.edit();
								editor.putString("token", XinHuaPortalConstants.mToken);
								editor.commit();
							}
							mVerificateVerificationCodeState = 1;
						} else if (code == 205) {
							// Wrong verification code
							mVerificateVerificationCodeState = 2;			
						} else {
							mMessage = object.optString("message");
							mVerificateVerificationCodeState = 3;
						}
					} catch (Exception e) {
						mVerificateVerificationCodeState = 4;
						e.printStackTrace();
					}
				} else {
					mVerificateVerificationCodeState = 4;
				}
			} catch (UnsupportedEncodingException e) {
				mVerificateVerificationCodeState = 4;
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				mVerificateVerificationCodeState = 4;
				e.printStackTrace();
			} catch (IOException e) {
				mVerificateVerificationCodeState = 4;
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(List<Content> list) {
			if (mVerificateVerificationCodeState == 1) {
				// Only a verified code moves on. The password screen receives the number the code
				// was requested for as "registerphone".
				Intent intent = new Intent(
						RegisterVerificationCodeActivity.this,
						RegisterPasswordActivity.class);
				mPhoneNo = mRequestedPhoneNo;
				intent.putExtra("registerphone", mPhoneNo);
				// This activity is not finished here, so Back from the password screen returns to
				// it.
				startActivity(intent);
			} else if(mVerificateVerificationCodeState == 2){
				Toast.makeText(RegisterVerificationCodeActivity.this, "验证码错误",
						Toast.LENGTH_SHORT).show();
			} else if(mVerificateVerificationCodeState == 3){
				Toast.makeText(RegisterVerificationCodeActivity.this,
						mMessage, Toast.LENGTH_SHORT).show();
			}else{
				// Covers state 4 and the initial 0.
				Toast.makeText(RegisterVerificationCodeActivity.this,
						"网络连接异常", Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(list);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and resume are paired with the page end and pause calls in onPause, using the
		// same page name.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Stops the Timer so no new ticks are produced after destruction.
		if (mTimer != null) {
			mTimer.cancel();
		}
		// Drops ticks the Timer already queued before it was cancelled, so the Handler does not
		// touch views of a destroyed activity.
		handler.removeMessages(REFRESH_TIME);
		super.onDestroy();
	}
}
