/*
 * Sends a favorite request for one content item to the portal server on a background thread. From
 * the JSON reply it updates the logout flag and the token, both in XinHuaPortalConstants and in
 * the "dalvotra" preferences. collectContent records its arguments in fields, and each
 * RequestToCollectTask captures them when it is built, so a later call cannot change a task that
 * has already started. After the request, onPostExecute shows the logout prompt whenever
 * XinHuaPortalConstants.mIsLogout is set. checkLoginStatus works on its own: it reads loginStatus
 * and firstCollect from the same preferences, reports to its callback, and then shows either a
 * login dialog or a one-time hint dialog.
 */
package com.dalvotra.portal.common.collect;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.dalvotra.portal.R;
import com.dalvotra.portal.common.dialog.CommonDialog;
import com.dalvotra.portal.common.tools.CommonTools;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portal.registerLogin.activities.LoginActivity;
import com.dalvotra.portallibrary.internet.OKHttpUtil;

import org.json.JSONObject;

/**
 * 内容收藏助手
 */
public class CollectContentHelper {

    /**
     * Each collectContent call overwrites these fields. The task copies them when the call is
     * made.
     */
    private Context mContext;
    private SharedPreferences mSharedPreferences;
    private Long mUserId;
    private Long mContentId;
    private Integer mContentType;
    private Integer mProcessType;

    public CollectContentHelper(Context context) {
        super();
        this.mContext = context;
        // This is the same "dalvotra" preferences file that checkLoginStatus reads for
        // loginStatus and firstCollect. The task below writes logout, token and loginStatus to it.
        this.mSharedPreferences = mContext.getSharedPreferences("dalvotra", Context.MODE_PRIVATE);
    }

    /**
     * Each call starts a new task, and nothing stops two requests for the same content from
     * running at once. AsyncTask.execute is meant to be invoked on the UI thread.
     */
    public void collectContent(Long userId, Long contentId, Integer contentType, Integer processType) {
        this.mUserId = userId;
        this.mContentId = contentId;
        this.mContentType = contentType;
        this.mProcessType = processType;
        new RequestToCollectTask().execute();
    }

    /**
     * 内部任务类
     */
    private class RequestToCollectTask extends AsyncTask<Integer, Void, String> {

        /**
         * These copies shadow the outer fields of the same names, so the task body reads only the
         * values of its own call. mContext and mSharedPreferences are still read from the outer
         * helper.
         */
        private final Long mUserId = CollectContentHelper.this.mUserId;
        private final Long mContentId = CollectContentHelper.this.mContentId;
        private final Integer mContentType = CollectContentHelper.this.mContentType;
        private final Integer mProcessType = CollectContentHelper.this.mProcessType;

        @Override
        protected String doInBackground(Integer... params) {
            String promptMessage = null;
            String responseStr = null;
            // A null argument is sent as -1; for example, a null userId gives the path
            // .../user/-1/favorite.
            Long userId = mUserId == null ? -1 : mUserId;
            Long contentId = mContentId == null ? -1 : mContentId;
            Integer contentType = mContentType == null ? -1 : mContentType;
            String url = "https://api.example/portal-webApp/phone/user/" + userId + "/favorite";
            // The token is read from the shared static when the request is built, so a token
            // stored by an earlier reply is the one sent.
            RequestBody formBody = new FormEncodingBuilder()
                    .add("token", XinHuaPortalConstants.mToken)
                    .add("contentId", contentId + "")
                    .add("contentType", contentType + "")
                    .build();
            Request request = new Request.Builder().url(url).post(formBody).build();
            try {
                // execute() blocks this background thread until the reply arrives. Any exception
                // from the call or from reading the body leaves responseStr null, and the method
                // then returns null without touching preferences.
                final Response response = OKHttpUtil.mOkHttpClient.newCall(request).execute();
                if (response != null) {
                    if (response.isSuccessful()) {
                        responseStr = response.body().string();
                    } else {
                        // A reply outside the 2xx range has its body closed unread, so responseStr
                        // stays null and nothing below runs.
                        response.body().close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(responseStr)) {
                Log.d("wl", "result received");
                try {
                    JSONObject jsonObj = new JSONObject(responseStr);
                    // getInt throws if "code" is missing or is not a number; the catch below then
                    // skips all updates, and promptMessage stays null.
                    int code = jsonObj.getInt("code");
                    Editor prefsEditor;
                    if (code == 200) {
                        Log.d("wl", "code:" + code);
                        // optBoolean yields false when "logout" is absent or is not a boolean, so
                        // a 200 reply without that key stores false in both the static and the
                        // preferences.
                        Boolean isLogout = jsonObj.optBoolean("logout");

                        mSharedPreferences.edit();
                        if (isLogout != null) {
                            XinHuaPortalConstants.mIsLogout = isLogout;
                            prefsEditor = mSharedPreferences.edit();
                            prefsEditor.putBoolean("logout", XinHuaPortalConstants.mIsLogout);
                            prefsEditor.commit();
                        }

                        // optString returns "" when "token" is absent, so only a non-empty token
                        // replaces the stored one.
                        String token = jsonObj.optString("token");
                        if (!token.equals("")) {
                            XinHuaPortalConstants.mToken = token;
                            prefsEditor = mSharedPreferences.edit();
                            prefsEditor.putString("token", XinHuaPortalConstants.mToken);
                            prefsEditor.commit();
                        }
                        // The server message becomes the task result; for every other code the
                        // result stays null.
                        promptMessage = jsonObj.optString("message");
                    } else if (code == 210) {
                        // Setting loginStatus to 0 makes checkLoginStatus treat the user as logged
                        // out, and the flag set here makes onPostExecute show the logout prompt.
                        Editor editor = mSharedPreferences.edit();
                        XinHuaPortalConstants.mIsLogout = true;
                        editor.putInt("loginStatus", 0);
                        editor.putBoolean("logout", XinHuaPortalConstants.mIsLogout);
                        editor.commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return promptMessage;
        }

        @Override
        protected void onPostExecute(String result) {
            // This runs on the main thread and reads the shared static, so a logout flag left set
            // by an earlier request also triggers the prompt.
            if (XinHuaPortalConstants.mIsLogout) {
                CommonTools.showLogout(null, mContext, false);
            }
            if (!TextUtils.isEmpty(result) && mProcessType != 400002 && mProcessType == 400001) {
            }
            super.onPostExecute(result);
        }
    }

    public interface CollectCallback {
        public void collectResponse(boolean isSuccess);
    }

    public interface CheckLoginStatusCallback {
        public void checkCallBack(boolean isLogin);
    }

    /**
     * The callback runs before any dialog is shown: it gets false when loginStatus is 0 or was
     * never stored, and true otherwise.
     */
    public void checkLoginStatus(final Context context, final CheckLoginStatusCallback checkLoginStatusCallback) {
        // This local variable shadows the field and may come from a different Context than the
        // constructor's, but it opens the same preferences file.
        final SharedPreferences mSharedPreferences = context.getSharedPreferences("dalvotra", Context.MODE_PRIVATE);
        boolean isFirstCollect = mSharedPreferences.getBoolean("firstCollect", true);
        final int loginStatus = mSharedPreferences.getInt("loginStatus", 0);
        if (loginStatus == 0) {//判断是否登陆
            checkLoginStatusCallback.checkCallBack(false);
            //初始化CommonDialog
            final CommonDialog commonDialog = new CommonDialog(context, Html.fromHtml("无法收藏，必须登录才能收藏，请<font color=\"#357eb5\">立刻登录</font>"), "登录", "取消", CommonDialog.TYPE_DIALOG_IMAGE, R.mipmap.bg_dialog_image);
            commonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            commonDialog.init();

            commonDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                    commonDialog.cancel();
                }

                @Override
                public void doCancel() {
                    commonDialog.cancel();
                }
            });
            commonDialog.show();
        } else {
            checkLoginStatusCallback.checkCallBack(true);
            // The hint appears on every collect until its confirm button is pressed; cancelling
            // leaves firstCollect true, so the hint shows again next time.
            if (isFirstCollect) {
                final CommonDialog mCollectHintDialog = new CommonDialog(context, Html.fromHtml("总有些不该忘却的事情，会收藏这里，记在我心里，通过<font color=\"#357eb5\">侧边栏->我的收藏</font>，查看收藏"), "我知道了", "", CommonDialog.TYPE_DIALOG_ONEBUTTON, R.mipmap.bg_dialog_image);
                mCollectHintDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mCollectHintDialog.init();
                // Touches outside the dialog do not close it, so the hint stays up until a dialog
                // action closes it.
                mCollectHintDialog.setCanceledOnTouchOutside(false);
                mCollectHintDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        // Within this class, only this path sets firstCollect to false; commit
                        // writes synchronously on the main thread.
                        Editor editor = mSharedPreferences.edit();
                        editor.putBoolean("firstCollect", false);
                        editor.commit();
                        mCollectHintDialog.cancel();
                    }

                    @Override
                    public void doCancel() {
                        mCollectHintDialog.cancel();
                    }
                });
                mCollectHintDialog.show();
            }
        }
    }
}
