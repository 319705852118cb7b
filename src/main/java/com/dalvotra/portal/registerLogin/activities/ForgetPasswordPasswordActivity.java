/*
 * Lets a user who has passed the phone-verification step set a new password and submit it to the
 * server. The phone number arrives as the mphone intent extra, and the finish button is enabled
 * only while the password field has text. A click runs ResetPasswordTask after a network check.
 * The task posts the global token, the phone number and the trimmed password, then records the
 * outcome in mResetPasswordState. onPostExecute reads that field on the UI thread and either
 * closes this screen and the verification-code screen or shows a toast.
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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 忘记密码--设置新密码页面
 * 注释：变量名前面的首字母“m”意义：表示实例变量
 */
public class ForgetPasswordPasswordActivity extends Activity implements View.OnClickListener{
	private ImageView mForgetPasswordPasswordEdgeIv;// 修改密码布局的底部线
	private EditText mForgetPasswordPasswordEt;// 重置密码输入框
	private Button mForgetPasswordFinishBtn;// 完成按钮
	private ImageView mForgetPasswordShowpasswordIv;// 显示密码，密文明文切换
	private LinearLayout mForgetPasswordBackButtonLl;// 返回按钮
	/**
	 * Opened in onCreate as the private dalvotra preferences file; the reset task writes the
	 * returned token into it under the key token.
	 */
	private SharedPreferences sharedPreferences;
	/**
	 * Inverted on every tap of the eye icon and decides which input type and icon the next tap
	 * applies; it starts false, so the first tap takes the password-variation branch.
	 */
	private boolean mShowPassword_flag = false;// 密码显隐标志，默认false
	/**
	 * Written only in doInBackground and read in onPostExecute. Every path that returns normally
	 * from doInBackground sets 1, 3 or 4, and onPostExecute treats anything other than 1 or 3 as a
	 * network error.
	 */
	private int mResetPasswordState = 0;// 重置密码状态：1成功；3失败；4网络连接异常；未执行：默认为0


	/**
	 * Sent unchanged as phoneNo; getStringExtra yields null when the previous screen passed no
	 * mphone extra.
	 */
	private String mPhoneNo;
	/**
	 * Holds the server's message for a non-200 reply, which is shown as-is in the failure toast;
	 * optString makes it empty when the reply has no message.
	 */
	private String mMessage;
	/**
	 * Page name reported to the Umeng analytics calls in onResume and onPause, which are kept
	 * paired.
	 */
	private final String mPageName = "忘记密码页";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpassword_password);
		mPhoneNo = getIntent().getStringExtra("mphone");
		Log.i("zp", "mPhoneNo:"+mPhoneNo);
		sharedPreferences = getSharedPreferences("dalvotra", Activity.MODE_PRIVATE);
		
		initViews();// 调用初始化所有控件方法
	}

	// 初始化控件
	private void initViews() {
		mForgetPasswordPasswordEdgeIv = (ImageView)findViewById(R.id.iv_forgetpassword_password_edge);// 修改密码布局的底部线
		mForgetPasswordShowpasswordIv = (ImageView)findViewById(R.id.iv_forgetpassword_showpassword);// 显示密码，密文明文切换
		mForgetPasswordFinishBtn = (Button)findViewById(R.id.btn_forgetpassword_finishbutton);// 完成按钮
		mForgetPasswordBackButtonLl = (LinearLayout)findViewById(R.id.ll_forgetpassword_password_back_button);// 返回按钮
		mForgetPasswordPasswordEt = (EditText)findViewById(R.id.et_forgetpassword_password);// 重置密码输入框
		mForgetPasswordShowpasswordIv.setOnClickListener(this);
		mForgetPasswordBackButtonLl.setOnClickListener(this);
		mForgetPasswordFinishBtn.setOnClickListener(this);
		// Starts disabled because the field starts empty; the text watcher below enables it once
		// text appears.
		mForgetPasswordFinishBtn.setClickable(false);// 完成按钮不可点击
		
		// 输入框布局的底部线颜色变化设置
		mForgetPasswordPasswordEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus){
				// 布局获取焦点 
				if (hasFocus){
					mForgetPasswordPasswordEdgeIv.setBackgroundColor(getResources().getColor(R.color.about_line_color));
				}
				// 布局失去焦点
				else{
					mForgetPasswordPasswordEdgeIv.setBackgroundColor(getResources().getColor(R.color.login_edge_color));
				}
			}
		});
		
		// 输入框输入文本监听器
		mForgetPasswordPasswordEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// 当前输入框有文字
				if (!TextUtils.isEmpty(mForgetPasswordPasswordEt.getText())){
					mForgetPasswordFinishBtn.setBackgroundColor(ForgetPasswordPasswordActivity.this.getResources().getColor(R.color.about_line_color));
					mForgetPasswordFinishBtn.setClickable(true);
					
				}
				// 当前输入框没有文字
				else{
					mForgetPasswordFinishBtn.setBackgroundColor(ForgetPasswordPasswordActivity.this.getResources().getColor(R.color.register_next_unavailable));
					mForgetPasswordFinishBtn.setClickable(false);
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
		// Handle action bar item clicks here. The action bar will
		// automatically handle clicks on the Home/Up button, so long
		// as you specify a parent activity in AndroidManifest.xml.
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回按钮
		case R.id.ll_forgetpassword_password_back_button:
			finish();
			break;
			
		// 密码显隐切换按钮
		case R.id.iv_forgetpassword_showpassword:
			// Each tap applies the input type and icon that match the current flag, then inverts
			// the flag.
			if (mShowPassword_flag){
				mForgetPasswordPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT);;// 显示密码
				mForgetPasswordShowpasswordIv.setBackgroundResource(R.mipmap.bg_login_hidepassword);// 切换隐藏密码图标
				mShowPassword_flag = false;
			}
			else{
				mForgetPasswordPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);;// 隐藏密码
				mForgetPasswordShowpasswordIv.setBackgroundResource(R.mipmap.bg_login_showpassword);// 切换显示密码图标
				mShowPassword_flag = true;
			}
			break;
			
		// 完成按钮
		case R.id.btn_forgetpassword_finishbutton:
			// The request is attempted only when CommonTools reports a connection; otherwise a
			// toast is shown and no task starts.
			if(CommonTools.checkNetStatus(this)){
				new ResetPasswordTask().execute();
			}else{
				Toast.makeText(ForgetPasswordPasswordActivity.this, "网络没有连接", Toast.LENGTH_SHORT).show();
			}
			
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
	 * 执行重置密码AsyncTask
	 */
	private class ResetPasswordTask extends AsyncTask<Void, Void, List<Content>>{
		
		@Override
		protected List<Content> doInBackground(Void... params) {
			String path = "https://xintv.xinhuashixun.com/portal-webApp/phone/user/fg/new_password";

			Log.i("zp","registerphone11:" + mPhoneNo);

			HttpClient client = HttpsTools.getNewHttpClient();
			List<BasicNameValuePair> parames = new LinkedList<BasicNameValuePair>();
			// Fields go out as a UTF-8 URL-encoded form body in this order: the current global
			// token, the phone number and the trimmed password.
			parames.add(new BasicNameValuePair("token", XinHuaPortalConstants.mToken));

			parames.add(new BasicNameValuePair("phoneNo", mPhoneNo));
			parames.add(new BasicNameValuePair("password", mForgetPasswordPasswordEt.getText().toString().trim()));
			try {
				HttpPost request = new HttpPost(path);
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(parames,"utf-8");
				request.setEntity(entity);
				HttpResponse response = client.execute(request);
				String json = EntityUtils.toString(response.getEntity(), HTTP.UTF_8);// 获得服务器返回的内容
				if (json != null) {

					try {
						JSONObject jsonObject = new JSONObject(json);
						// getInt throws when code is missing or not a number; the catch below
						// turns that, and any malformed JSON, into state 4.
						int code = jsonObject.getInt("code");
						if (code == 200) {
							Log.d("wl", "code:" + code);

							String returnTokenStr = jsonObject.optString("token");	//返回的token
							// optString returns an empty string for a missing token, so an absent
							// token leaves the existing one in place.
							if (!returnTokenStr.equals("")) {
								XinHuaPortalConstants.mToken = returnTokenStr;
								// 将token存入sharedPreferences
								SharedPreferences.Editor edit = sharedPreferences.edit();
								edit.putString("token", XinHuaPortalConstants.mToken);
								// commit writes synchronously, which does not block the UI because
								// this runs on the background thread.
								edit.commit();

							}
							
							mResetPasswordState = 1;// 完成重置密码
							
						} else {
							mMessage = jsonObject.optString("message");
							mResetPasswordState = 3;// 失败
						}

					}catch (Exception e) {
						mResetPasswordState = 4;// 网络连接异常
						e.printStackTrace();
					}

				} else {
					mResetPasswordState = 4;// 网络连接异常
				}
			} catch (UnsupportedEncodingException e) {
				mResetPasswordState = 4;// 网络连接异常
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				mResetPasswordState = 4;// 网络连接异常
				e.printStackTrace();
			} catch (IOException e) {
				mResetPasswordState = 4;// 网络连接异常
				e.printStackTrace();
			}

			// The result list is always null; the outcome reaches onPostExecute through
			// mResetPasswordState instead.
			return null;
		}
		@Override
		protected void onPostExecute(List<Content> result) {
			// 重置密码完成
			if (mResetPasswordState == 1){
				// Closes the verification-code screen through its static instance field before
				// finishing this one, so both steps of the reset flow are removed together.
				ForgetPasswordVerificationCodeActivity.instance.finish();
				ForgetPasswordPasswordActivity.this.finish();
			}

			// 重置密码失败
			else if (mResetPasswordState == 3){
				Toast.makeText(ForgetPasswordPasswordActivity.this, mMessage, Toast.LENGTH_SHORT).show();
			}

			// 网络连接异常
			else{
				Toast.makeText(ForgetPasswordPasswordActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
			}

			super.onPostExecute(result);
		}
	}
}
