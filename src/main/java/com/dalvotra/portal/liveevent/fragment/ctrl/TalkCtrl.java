/*
 * Loads, pages and posts comments for one live event, each request on its own AsyncTask, and
 * reports results to a TalkInterface on the UI thread. loadData asks for page 1. loadMore asks for
 * the page after the last one the server reported and echoes back its timestamp, both remembered
 * from the previous successful list reply, so it relies on an earlier load. addComment posts a
 * comment and reports only success or failure. Every reply with code 200 also refreshes the shared
 * login token and logout flag in memory and in preferences. checkLoginStatus offers a dialog that
 * leads to the login screen.
 */
package com.dalvotra.portal.liveevent.fragment.ctrl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.view.Window;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.dalvotra.portal.R;
import com.dalvotra.portal.common.dialog.CommonDialog;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portal.liveevent.entity.Comment;
import com.dalvotra.portal.registerLogin.activities.LoginActivity;
import com.dalvotra.portallibrary.internet.OKHttpUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class TalkCtrl {
    private String mLiveEventId;

    private TalkInterface mTalkInterface;
    /**
     * Page number from the last successful list reply; loadMore requests this plus one. It starts
     * at 0, so a loadMore before any load requests page 1.
     */
    private int mPageIndex;
    /**
     * Server timestamp from the last list reply, sent back unchanged with the next loadMore
     * request; it is null until a reply arrives.
     */
    private String mTimestamp;
    private SharedPreferences sharedPreferences;

    public TalkCtrl(Context context, String liveEventId, TalkInterface talkInterface) {
        sharedPreferences = context.getSharedPreferences("dalvotra", Context.MODE_PRIVATE);
        this.mTalkInterface = talkInterface;
        this.mLiveEventId = liveEventId;
    }

    /**
     * Fresh load of page 1 without a timestamp; the result arrives through loadNew.
     */
    public void loadData() {
        new LoadDetailFromNet(true).execute();
    }

    /**
     * Next-page load; the result arrives through TalkInterface.loadMore.
     */
    public void loadMore() {
        new LoadDetailFromNet(false).execute();
    }


    /**
     * Formats epoch milliseconds in the device's default time zone, creating a new formatter on
     * each call; for example 0 gives "1970-01-01 00:00" on a UTC device.
     */
    public String formatTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(time);
        return sdf.format(date);
    }


    /**
     * Posts the comment and reports the outcome through sendComment; it does not reload the list
     * itself.
     */
    public void addComment(String comment, String userId) {
        new AddCommentFromNet(comment, userId).execute();
    }

    private class AddCommentFromNet extends AsyncTask<Void, Void, Boolean> {
        private String comment;
        private String userId;

        public AddCommentFromNet(String comment, String userId) {
            this.comment = comment;
            this.userId = userId;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // Stays false unless the reply parses with app code 200.
            Boolean isOk = false;
            String url = "https://portal-api.example/portal-webApp/phone/live_event/comment/";

            // The "" + concatenations below send the literal text "null" when an argument is null.
            RequestBody formBody = new FormEncodingBuilder()

                    .add("token", XinHuaPortalConstants.mToken)
                    .add("eventId", mLiveEventId)
                    .add("userId", "" + userId)
                    .add("comment", "" + comment)
                    .build();

            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();

            Response response = null;
            try {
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
                OKHttpUtil.close(response);
                result = null;
            }
            if (result != null) {
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    // Network failure, a non-2xx status, a non-200 code or a parse error all end
                    // as false.
                    if (code == 200) {
                        Boolean logout = object.optBoolean("logout");
                        if (logout != null) {
                            XinHuaPortalConstants.mIsLogout = logout;
                            SharedPreferences.Editor edit = sharedPreferences.edit();
                            edit.putBoolean("logout", XinHuaPortalConstants.mIsLogout);
                            edit.commit();
                        }
                        String token = object.optString("token");
                        if (!token.equals("")) {
                            XinHuaPortalConstants.mToken = token;
                            Log.i("portal", "Token updated");
                            SharedPreferences.Editor edit = sharedPreferences.edit();
                            edit.putString("token", XinHuaPortalConstants.mToken);
                            edit.commit();
                        }

                        isOk = true;
                    } else {

                        isOk = false;
                    }

                } catch (Exception e) {

                    // Unlike the list tasks, a parse error here is not printed; it only yields
                    // false.
                    isOk = false;
                }

            }


            return isOk;
        }

        @Override
        protected void onPostExecute(Boolean isOk) {
            // Network, HTTP and server failures all arrive as the same false, so the view cannot
            // tell them apart.
            mTalkInterface.sendComment(isOk);

        }
    }

    private class LoadDetailFromNet extends AsyncTask<Void, Void, List<Comment>> {
        /**
         * True requests page 1 and delivers through loadNew; false requests the next page and
         * delivers through loadMore.
         */
        private boolean isNew;

        public LoadDetailFromNet(boolean isNew) {
            this.isNew = isNew;
        }

        @Override
        protected List<Comment> doInBackground(Void... params) {


            List<Comment> comments = new ArrayList<>();
            String url = "https://portal-api.example/portal-webApp/phone/live_event/comment/list/";

            RequestBody formBody = null;
            if (isNew) {
                formBody = new FormEncodingBuilder()

                        .add("token", XinHuaPortalConstants.mToken)
                        .add("eventId", mLiveEventId)
                        .add("pageIndex", "1")
                        .build();

            } else {
                // The page index advances only from the server's reply, never locally: if the last
                // reply said page 2, this requests 3, and two loadMore calls made before a reply
                // both request the same page.
                int nextPageIndex = mPageIndex + 1;
                formBody = new FormEncodingBuilder()

                        .add("token", XinHuaPortalConstants.mToken)
                        .add("eventId", mLiveEventId)
                        .add("pageIndex", "" + nextPageIndex)
                        .add("timestamp", "" + mTimestamp)
                        .build();
            }


            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();

            Response response = null;
            try {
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
                OKHttpUtil.close(response);
                result = null;
            }
            if (result != null) {
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    if (code == 200) {
                        Boolean logout = object.optBoolean("logout");
                        if (logout != null) {
                            XinHuaPortalConstants.mIsLogout = logout;
                            SharedPreferences.Editor edit = sharedPreferences.edit();
                            edit.putBoolean("logout", XinHuaPortalConstants.mIsLogout);
                            edit.commit();
                        }
                        String token = object.optString("token");
                        if (!token.equals("")) {
                            XinHuaPortalConstants.mToken = token;
                            Log.i("portal", "Token updated");
                            SharedPreferences.Editor edit = sharedPreferences.edit();
                            edit.putString("token", XinHuaPortalConstants.mToken);
                            edit.commit();
                        }

                        String dataStr = object.optString("data");
                        Log.d("wl", "data:" + dataStr);
                        JSONObject dataObj = new JSONObject(dataStr);
                        // Paging state is stored before the list is decoded, so a reply that
                        // carries "timestamp" and "pageIndex" but lacks "commentList" still
                        // advances paging even though an empty list is delivered.
                        mTimestamp = dataObj.getString("timestamp");
                        mPageIndex = dataObj.getInt("pageIndex");
                        String list = dataObj.getString("commentList");
                        if (!dataObj.equals("{}")) {
                            Gson contentGson = new Gson();
                            // The TypeToken keeps the generic type so Gson builds Comment objects.
                            comments = contentGson.fromJson(list, new TypeToken<List<Comment>>() {
                            }.getType());
                        }

                    }
                } catch (Exception e) {

                }

            }


            return comments;
        }

        @Override
        protected void onPostExecute(List<Comment> comments) {
            // An empty list from any failure is still delivered; a null list, which Gson returns
            // when the list text is JSON null, is dropped without a callback.
            if (comments != null) {

                if (isNew) {
                    mTalkInterface.loadNew(comments);
                } else {
                    mTalkInterface.loadMore(comments);
                }
            }
        }
    }


    /**
     * Shows the given message followed by a blue "please log in now" prompt, with "log in" and
     * "cancel" buttons.
     */
    public void checkLoginStatus(Context context, String message) {
        final CommonDialog commonDialog = new CommonDialog(context, Html.fromHtml(message + "，请<font color=\"#357eb5\">立刻登录</font>"), "登录", "取消", CommonDialog.TYPE_DIALOG_IMAGE, R.mipmap.bg_dialog_image);
        // Called before init and show, because Android accepts window features only before a
        // dialog's content is set.
        commonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        commonDialog.init();

        commonDialog.setClicklistener(new CommonDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // Confirm opens the login screen and finishes the calling screen, so the context
                // must be an Activity or the cast fails; the dialog is cancelled afterwards.
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
                ((Activity) context).finish();
                commonDialog.cancel();
            }

            @Override
            public void doCancel() {
                // Cancel only dismisses the dialog; the user stays on the current screen.
                commonDialog.cancel();
            }
        });
        commonDialog.show();
    }


}
