/*
 * Runs the phone-number step of password recovery: it asks the server to text a code to an entered
 * mobile number, then checks the code the user types in before opening
 * ForgetPasswordPasswordActivity. A click on the get-code button checks the number against a
 * mobile-number pattern, starts a countdown that blocks the button, and runs
 * GetVerificationCodeTask; the next button runs VerificateVerificationCodeTask. The two tasks
 * share state through fields. The get task stores the server's msgId and the number it was issued
 * for, and the verify task sends that msgId back and passes that number on. Both tasks may replace
 * the session token held in XinHuaPortalConstants.mToken and saved in the "dalvotra" preferences.
 */
package com.dalvotra.portal.registerLogin.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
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
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ForgetPasswordVerificationCodeActivity extends Activity implements View.OnClickListener {
    /**
     * Page name sent to MobclickAgent in onResume and onPause, so the analytics page start and end
     * calls always use the same key.
     */
    private final String mPageName = "忘记密码手机号验证页";

    private LinearLayout mForgetPasswordBackButtonLl;
    private Button mForgetPasswordNextStepBtn;
    private Button mForgetPasswordGetVerificationCodeBtn;
    private ImageView mForgetPasswordMobileEdgeIv;
    private ImageView mForgetPasswordVerificationCodeEdgeIv;
    private EditText mForgetPasswordMobileEt;
    private EditText mForgetPasswordVerificationCodeEt;
    private ImageView mForgetPasswordRemoveIv;
    private boolean mShowPassword_flag = false;
    private Timer mTimer;
    /**
     * Countdown seconds left; 119 is also the idle value, which the mobile-number watcher uses to
     * tell that no countdown is running.
     */
    private int mTime = 119;
    /**
     * True when no countdown is active. refreshTime clears it and the handler sets it again when
     * the count reaches zero.
     */
    private boolean mTimerflag = true;
    private static final int REFRESH_TIME = 0;
    /**
     * Holds the most recently created instance so it can be reached statically; nothing in this
     * class clears it.
     */
    public static ForgetPasswordVerificationCodeActivity instance = null;
    /**
     * Message id returned in the "data" field of a successful get-code response; it stays 0 until
     * a request succeeds and is sent back with the typed code.
     */
    private int msgId = 0;
    /**
     * Outcome of the last get-code request: 1 sent, 2 number not registered, 3 server message in
     * mMessage, 4 network or parse failure.
     */
    private int mGetVerificationCodeState = 0;
    /**
     * Outcome of the last code check: 1 accepted, 2 wrong code, 3 server message in mMessage, 4
     * network or parse failure.
     */
    private int mVerificateVerificationCodeState = 0;
    private String mPhoneNo;
    /**
     * Number the code was actually issued for, set only on a successful get-code response, so
     * later edits to the field don't change which number moves on to the next screen.
     */
    private String mRequestedPhoneNo;
    private String mMessage;
    /**
     * Preferences where both tasks save a refreshed token under the key "token".
     */
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpassword_verificationcode);
        // Opened before initViews so the tasks started from its listeners always find it set.
        sharedPreferences = getSharedPreferences("dalvotra", Context.MODE_PRIVATE);
        instance = this;
        initViews();
    }

    private void initViews(){
        mForgetPasswordMobileEdgeIv = (ImageView) findViewById(R.id.iv_forgetpassword_mobile_edge);
        mForgetPasswordVerificationCodeEdgeIv = (ImageView) findViewById(R.id.iv_forgetpassword_verificationcode_edge);
        mForgetPasswordRemoveIv = (ImageView) findViewById(R.id.iv_forgetpassword_remove);
        //获取验证码点击切换，下一步点击切换和返回按钮
        mForgetPasswordGetVerificationCodeBtn = (Button) findViewById(R.id.btn_forgetpassword_getverificationcode);
        mForgetPasswordNextStepBtn = (Button) findViewById(R.id.btn_forgetpassword_nextbutton);
        mForgetPasswordBackButtonLl = (LinearLayout) findViewById(R.id.ll_forgetpassword_verificationcode_back_button);
        //手机号和验证码输入
        mForgetPasswordMobileEt = (EditText) findViewById(R.id.et_forgetpassword_mobile);
        mForgetPasswordVerificationCodeEt = (EditText) findViewById(R.id.et_forgetpassword_verificationcode);
        //给button设置监听
        mForgetPasswordGetVerificationCodeBtn.setOnClickListener(this);
        mForgetPasswordBackButtonLl.setOnClickListener(this);
        mForgetPasswordRemoveIv.setOnClickListener(this);
        mForgetPasswordNextStepBtn.setOnClickListener(this);

        // Both buttons start disabled; the text watchers below enable them once the fields hold
        // enough input.
        mForgetPasswordNextStepBtn.setClickable(false);
        mForgetPasswordGetVerificationCodeBtn.setBackgroundColor(getResources().getColor(R.color.register_next_unavailable));
        mForgetPasswordGetVerificationCodeBtn.setClickable(false);

        // 输入框获得焦点时切换下划线颜色
        mForgetPasswordMobileEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The focused field gets the highlight colour on its underline and the other
                // underline is reset, so only one underline is highlighted at a time.
                if (hasFocus) {
                    mForgetPasswordVerificationCodeEdgeIv.setBackgroundColor(getResources().getColor(R.color.login_edge_color));
                    mForgetPasswordMobileEdgeIv.setBackgroundColor(getResources().getColor(R.color.about_line_color));
                } else {
                    mForgetPasswordMobileEdgeIv.setBackgroundColor(getResources().getColor(R.color.login_edge_color));
                }
            }
        });

        mForgetPasswordVerificationCodeEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Same rule as the mobile field, with the roles of the two underlines swapped.
                if (hasFocus) {
                    mForgetPasswordVerificationCodeEdgeIv.setBackgroundColor(getResources().getColor(R.color.about_line_color));
                    mForgetPasswordMobileEdgeIv.setBackgroundColor(getResources().getColor(R.color.login_edge_color));
                } else {
                    mForgetPasswordVerificationCodeEdgeIv.setBackgroundColor(getResources().getColor(R.color.login_edge_color));
                }
            }
        });

        mForgetPasswordMobileEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The next button becomes usable only when both the number and the code are
                // non-empty; this watcher and the one on the code field repeat the same check so
                // either edit keeps it current.
                if(!TextUtils.isEmpty(mForgetPasswordMobileEt.getText())&&!TextUtils.isEmpty(mForgetPasswordVerificationCodeEt.getText())){
                    mForgetPasswordNextStepBtn.setBackgroundColor(getResources().getColor(R.color.about_line_color));
                    mForgetPasswordNextStepBtn.setClickable(true);

                }else {
                    mForgetPasswordNextStepBtn.setBackgroundColor(getResources().getColor(R.color.register_next_unavailable));
                    mForgetPasswordNextStepBtn.setClickable(false);

                }if(!TextUtils.isEmpty(mForgetPasswordMobileEt.getText())){
                // The clear icon is shown only while the number field has text.
                mForgetPasswordRemoveIv.setVisibility(View.VISIBLE);

            }else {
                mForgetPasswordRemoveIv.setVisibility(View.GONE);
            }if(mForgetPasswordMobileEt.getText().length()==11 && mTime==119){
                    //手机号满11位且不在读秒中时可获取验证码
                mForgetPasswordGetVerificationCodeBtn.setBackgroundColor(getResources().getColor(R.color.about_line_color));
                // The get-code button is enabled for exactly 11 characters and only while mTime is
                // at its idle value 119, so editing the number during a countdown can't re-enable
                // it.
                mForgetPasswordGetVerificationCodeBtn.setClickable(true);
                }else {
                    mForgetPasswordGetVerificationCodeBtn.setBackgroundColor(getResources().getColor(R.color.register_next_unavailable));
                mForgetPasswordGetVerificationCodeBtn.setClickable(false);
            }
            }
        });

        mForgetPasswordVerificationCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same both-fields-non-empty rule as in the mobile watcher, rerun when the code
                // text changes.
                if(!TextUtils.isEmpty(mForgetPasswordMobileEt.getText())&&!TextUtils.isEmpty(mForgetPasswordVerificationCodeEt.getText())){
                    mForgetPasswordNextStepBtn.setBackgroundColor(getResources().getColor(R.color.about_line_color));
                    mForgetPasswordNextStepBtn.setClickable(true);

                }else {
                    mForgetPasswordNextStepBtn.setBackgroundColor(getResources().getColor(R.color.register_next_unavailable));
                    mForgetPasswordNextStepBtn.setClickable(false);
                }

            }
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates a shared menu resource; the settings item below is consumed without doing
        // anything.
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
            case R.id.ll_forgetpassword_verificationcode_back_button:
                //手动结束，页面结束
                if (mTimer != null) {
                    // Stops the countdown timer before leaving so it does not keep posting ticks
                    // for a finished page.
                    mTimer.cancel();
                }
                finish();
                break;

            case R.id.iv_forgetpassword_remove:
                // Clearing the text fires the mobile watcher, which hides the icon with GONE and
                // disables the buttons; the next line then sets INVISIBLE.
                mForgetPasswordMobileEt.setText("");
                mForgetPasswordRemoveIv.setVisibility(View.INVISIBLE);
                break;

            case R.id.btn_forgetpassword_getverificationcode:
                mPhoneNo = mForgetPasswordMobileEt.getText().toString().trim();
                // The number must be 11 digits with an allowed prefix. For example, 13812345678
                // matches 13[0-9] followed by 8 digits, while 15412345678 fails because 154 is
                // excluded.
                Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(17[0,6])|(18[0,2-9])|(14[5,7]))\\d{8}$");
                Matcher m = p.matcher(mPhoneNo);
                boolean isvaild = m.matches();
                // An invalid number is rejected and the field is emptied, which also disables the
                // get-code button through the watcher.
                if(mPhoneNo == null || mPhoneNo.length() != 11 || !isvaild) {
                    //手机号码不合法，请重新输入
                    Toast.makeText(ForgetPasswordVerificationCodeActivity.this, "手机号码不合法，请重新输入",
                            Toast.LENGTH_SHORT).show();
                    mForgetPasswordMobileEt.setText("");

                } else {
                    if(CommonTools.checkNetStatus(ForgetPasswordVerificationCodeActivity.this)) {
                        // A countdown is started only if none is running, and it starts before the
                        // request returns, so the button stays blocked even if the request then
                        // fails.
                        if(mTimerflag) {
                            refreshTime();
                        }
                        // The request runs whatever the countdown state was; the result comes back
                        // as a toast in onPostExecute.
                        new GetVerificationCodeTask().execute();
                    } else {
                        //网络不可连接
                        Toast.makeText(ForgetPasswordVerificationCodeActivity.this, "网络没有连接",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case R.id.btn_forgetpassword_nextbutton:
                if(CommonTools.checkNetStatus(ForgetPasswordVerificationCodeActivity.this)) {
                    // Sends the typed code; the outcome is shown or acted on in onPostExecute.
                    new VerificateVerificationCodeTask().execute();
                } else {
                    //网络不可连接
                    Toast.makeText(ForgetPasswordVerificationCodeActivity.this, "网络没有连接",
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Checks the typed code against the msgId from the last successful get-code request. The
     * outcome travels through mVerificateVerificationCodeState rather than the return value:
     * doInBackground writes it on a worker thread and onPostExecute reads it on the main thread
     * after it.
     */
    private class VerificateVerificationCodeTask extends AsyncTask<Void, Void, List<Content>> {

        @Override
        protected List<Content> doInBackground(Void... params) {
            // The field text is read again here, but it is mRequestedPhoneNo, not this value, that
            // onPostExecute forwards.
            mPhoneNo = mForgetPasswordMobileEt.getText().toString().trim();
            HttpClient httpClient;
            httpClient = HttpsTools.getNewHttpClient();
            List<BasicNameValuePair> nameValuePairs = new LinkedList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("token", XinHuaPortalConstants.mToken));
            // msgId ties this check to the issued code; it is 0 if no get-code request has
            // succeeded yet.
            nameValuePairs.add(new BasicNameValuePair("msgId", "" + msgId));
            nameValuePairs.add(new BasicNameValuePair("authCode", mForgetPasswordVerificationCodeEt.getText().toString().trim()));

            String baseUrl = "https://portal.example/portal-webApp/phone/user/fp/auth_code";
            try {
                HttpPost postMethod = new HttpPost(baseUrl);
                postMethod.setEntity(new UrlEncodedFormEntity(nameValuePairs, "utf-8"));
                //返回JSON类型信息
                HttpResponse httpResponse = httpClient.execute(postMethod);
                String result = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
                // Each completed path below sets the state field, so onPostExecute never reads a
                // state that this run did not write.
                if (result != null) {
                    Log.d("wl", "result received");
                    try {
                        JSONObject object = new JSONObject(result);
                        int code = object.getInt("code");
                        //200为校验验证码成功
                        if(code == 200) {
                            Log.d("wl", "code:" + code);
                            String token = object.optString("token");
                            // The server may send a new token; an empty or missing one keeps the
                            // old value, and a non-empty one replaces both the static copy and the
                            // saved preference.
                            if(!token.equals("")){
                                XinHuaPortalConstants.mToken = token;
                                Log.i("zp111","Token updated");
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("token",XinHuaPortalConstants.mToken);
                                editor.commit();
                            }
                            // State 1 makes onPostExecute open the new-password screen.
                            mVerificateVerificationCodeState = 1;
                        }
                        //205为校验验证码失败
                        else if(code == 205) {
                            mVerificateVerificationCodeState = 2;
                        }
                        //其余是通过message标识错误
                        else {
                            // For any other code the server's message is kept for the toast;
                            // optString yields an empty string if it is absent.
                            mMessage = object.optString("message");
                            mVerificateVerificationCodeState = 3;
                        }
                    } catch (Exception e) {
                        //网络连接异常
                        mVerificateVerificationCodeState = 4;
                        e.printStackTrace();
                    }
                } else {
                    //网络连接异常
                    mVerificateVerificationCodeState = 4;
                }
            } catch (UnsupportedEncodingException e) {
                //网络连接异常
                mVerificateVerificationCodeState = 4;
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                //网络连接异常
                mVerificateVerificationCodeState = 4;
                e.printStackTrace();
            } catch (IOException e) {
                //网络连接异常
                mVerificateVerificationCodeState = 4;
                e.printStackTrace();
            }
            // The result list is unused; callers rely only on the state field.
            return null;
        }

        @Override
        protected void onPostExecute(List<Content> list) {
            // On success the next screen receives the number the code was issued for, under the
            // extra key "mphone".
            if(mVerificateVerificationCodeState == 1) {
                Intent intent = new Intent(ForgetPasswordVerificationCodeActivity.this, ForgetPasswordPasswordActivity.class);
                // Overwrites mPhoneNo with the requested number so that what is passed on matches
                // the msgId that was verified.
                mPhoneNo = mRequestedPhoneNo;
                intent.putExtra("mphone", mPhoneNo);
                startActivity(intent);
            } else if (mVerificateVerificationCodeState == 2) {
                //验证码错误
                Toast.makeText(ForgetPasswordVerificationCodeActivity.this, "验证码错误",
                        Toast.LENGTH_SHORT).show();
            } else if(mVerificateVerificationCodeState == 3) {
                Toast.makeText(ForgetPasswordVerificationCodeActivity.this, mMessage,
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ForgetPasswordVerificationCodeActivity.this, "网络连接异常",
                        Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(list);
        }
    }

    /**
     * Asks the server to send a code to the entered number. On success it keeps the returned msgId
     * and the number for VerificateVerificationCodeTask. As in the verify task, the outcome is
     * passed to onPostExecute through a state field.
     */
    private class GetVerificationCodeTask extends AsyncTask<Void, Void, List<Content>> {
        @Override
        protected List<Content> doInBackground(Void... params) {
            HttpClient httpClient;
            httpClient = HttpsTools.getNewHttpClient();
            List<BasicNameValuePair> nameValuePairs = new LinkedList<BasicNameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("token", XinHuaPortalConstants.mToken));

            // The number is put into the request path rather than the form body; the body carries
            // only the token.
            mPhoneNo = mForgetPasswordMobileEt.getText().toString().trim();
            String baseUrl = "https://portal.example/portal-webApp/phone/user/fp/auth_code/" +
                    mPhoneNo + "/get";
            try {
                HttpPost postMethod = new HttpPost(baseUrl);
                postMethod.setEntity(new UrlEncodedFormEntity(nameValuePairs, "utf-8"));
                //返回JSON类型信息
                HttpResponse httpResponse = httpClient.execute(postMethod);
                String result = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
                if (result != null) {
                    Log.d("wl", "result received");
                    try {
                        JSONObject object = new JSONObject(result);
                        int code = object.getInt("code");
                        //200为获取验证码成功
                        if(code == 200) {
                            Log.d("wl", "code:" + code);
                            String token = object.optString("token");
                            if(!token.equals("")){
                                XinHuaPortalConstants.mToken = token;
                                Log.i("zp111","Token updated");
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("token",XinHuaPortalConstants.mToken);
                                editor.commit();
                            }
                            // optInt yields 0 if "data" is missing or not numeric, so a 200 reply
                            // without it leaves msgId at 0.
                            msgId = object.optInt("data");
                            // Recorded only here, on success, so a failed request never changes
                            // the number that is passed on later.
                            mRequestedPhoneNo = mPhoneNo;
                            Log.d("wl", "msgId:" + msgId);
                            mGetVerificationCodeState = 1;
                        }
                        //204为没有该注册用户
                        else if(code == 204) {
                            mGetVerificationCodeState = 2;
                        }
                        //其余为通过message标识其他错误
                        else {
                            mMessage = object.optString("message");
                            mGetVerificationCodeState = 3;
                        }
                    } catch (Exception e) {
                        //网络连接异常
                        mGetVerificationCodeState = 4;
                        e.printStackTrace();
                    }
                } else {
                    //网络连接异常
                    mGetVerificationCodeState = 4;
                }
            } catch (UnsupportedEncodingException e) {
                //网络连接异常
                mGetVerificationCodeState = 4;
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                //网络连接异常
                mGetVerificationCodeState = 4;
                e.printStackTrace();
            } catch (IOException e) {
                //网络连接异常
                mGetVerificationCodeState = 4;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<Content> list) {
            // Only toasts the outcome; the countdown started in onClick keeps running whatever
            // this result is.
            if(mGetVerificationCodeState == 1) {
                Toast.makeText(ForgetPasswordVerificationCodeActivity.this, "验证码已经发送",
                        Toast.LENGTH_SHORT).show();
            } else if (mGetVerificationCodeState == 2) {
                Toast.makeText(ForgetPasswordVerificationCodeActivity.this, "该手机号未注册",
                        Toast.LENGTH_SHORT).show();
            } else if(mGetVerificationCodeState == 3) {
                Toast.makeText(ForgetPasswordVerificationCodeActivity.this, mMessage,
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ForgetPasswordVerificationCodeActivity.this, "网络连接异常",
                        Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(list);
        }
    }


    /**
     * Blocks the get-code button and starts a one-second Timer whose first tick is immediate.
     * Timer threads cannot touch views, so each tick only posts REFRESH_TIME to handler, which
     * does the UI work on the main thread.
     */
    private void refreshTime(){
        mForgetPasswordGetVerificationCodeBtn.setBackgroundColor(getResources().getColor(R.color.register_next_unavailable));
        mForgetPasswordGetVerificationCodeBtn.setClickable(false);
        // Cleared before scheduling so the handler accepts the first tick; the handler sets it
        // back to true when the count ends.
        mTimerflag = false;
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                // obtainMessage reuses pooled Message objects instead of allocating a new one
                // every second.
                Message msg = handler.obtainMessage();
                msg.what = REFRESH_TIME;
                handler.sendMessage(msg);

            }
        },0,1000);
    }

    /**
     * Runs on the main thread and advances the countdown shown on the get-code button, one step
     * per REFRESH_TIME message.
     */
    private Handler handler =  new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_TIME:
                    // Ticks still queued after a countdown has ended are ignored while the flag is
                    // true.
                    if (mTimerflag) {
                        break;
                    }
                    String message="剩余" + mTime + "秒";
                    mForgetPasswordGetVerificationCodeBtn.setText(message);
                    // The label shows the value before the decrement, so ticks display 119, 118
                    // and so on down to 1. The tick that brings mTime to 0 ends the countdown,
                    // about 119 seconds after the first tick.
                    --mTime;
                    if(mTime==0) {
                        //需要停掉，重新获取验证码
                        if(mTimer!=null)
                            mTimer.cancel();
                        // Resetting to 119 restores the idle value that the mobile-number watcher
                        // checks, and the button is re-enabled here directly.
                        mTime = 119;
                        mForgetPasswordGetVerificationCodeBtn.setText("获取验证码");
                        mForgetPasswordGetVerificationCodeBtn.setBackgroundColor(getResources().getColor(R.color.about_line_color));
                        mForgetPasswordGetVerificationCodeBtn.setClickable(true);
                        mTimerflag = true;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with the onPageEnd and onPause calls in onPause to time how long this page is
        // visible.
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
        // Cancels the timer so its thread stops posting ticks after the activity is gone.
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Passing null removes every pending message and callback, so queued ticks cannot reach
        // the destroyed views.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
