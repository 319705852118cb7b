/*
 * Drives a live-event detail screen. It fetches the event and hands it back through
 * LiveEventInterface, toggles the favorite state, requests a pay order and a like, and schedules
 * or cancels an AlarmManager broadcast to AlarmReceiver at the event's start. The network calls
 * run in AsyncTask subclasses, and their results reach the same LiveEventInterface callbacks from
 * onPostExecute. The detail and pay tasks share sharedPreferences and the global token in
 * XinHuaPortalConstants, and store a new token whenever a 200 reply carries one. startRemind
 * passes the interface and event to AlarmReceiver's static fields before it arms the alarm, and
 * stopRemind cancels that alarm by rebuilding a matching PendingIntent.
 */
package com.dalvotra.portal.liveevent;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.umeng.analytics.MobclickAgent;
import com.dalvotra.portal.R;
import com.dalvotra.portal.common.collect.CollectContentHelper;
import com.dalvotra.portal.common.tools.CommonTools;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portal.liveevent.entity.LiveEvent;
import com.dalvotra.portallibrary.internet.OKHttpUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveEventCtrl {
    private LiveEventInterface mLiveEventInterface;
    private String mLiveEventId;
    /**
     * mContext and mLiveEvent are captured by save so that its login callback can read them once
     * checkLoginStatus answers.
     */
    private Context mContext;
    private LiveEvent mLiveEvent;
    /**
     * Only the three-argument constructor sets this. save reads it directly, so save needs an
     * instance built with that constructor.
     */
    private SharedPreferences sharedPreferences;

    /**
     * Leaves the event id and sharedPreferences unset, so this instance suits the formatting,
     * reminder and like calls but not save.
     */
    public LiveEventCtrl(LiveEventInterface mLiveEventInterface) {
        this.mLiveEventInterface = mLiveEventInterface;
    }

    /**
     * Starts the detail fetch at once. Its result arrives later on the UI thread, so the interface
     * must be ready for refresh callbacks as soon as this returns.
     */
    public LiveEventCtrl(Context context,
                         LiveEventInterface liveEventInterface, String liveEventId) {
        this.sharedPreferences = context.getSharedPreferences(
                "dalvotra", Context.MODE_PRIVATE);
        this.mLiveEventInterface = liveEventInterface;
        this.mLiveEventId = liveEventId;
        new LoadDetailFromNet().execute();
    }

    /**
     * Fetches the same event id again and delivers the result through the same refresh callbacks.
     */
    public void loadMore() {
        new LoadDetailFromNet().execute();
    }

    /**
     * Formats epoch milliseconds as a 24-hour hour and minute in the device's default time zone.
     */
    public String formatTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        Date date = new Date(time);
        String d = sdf.format(date);
        return d;
    }

    /**
     * Same as formatTime, with the date in front of the hour and minute.
     */
    public String formatTimeAll(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(time);
        String d = sdf.format(date);
        return d;
    }

    /**
     * Toggles the favorite state, but only after checkLoginStatus reports a login; without one
     * nothing changes. A favorite event is uncollected with code 400001, and any other event is
     * collected with 400002. The local flag, the button icon and a toast change first, then
     * collectContent is called and a user-action broadcast goes out.
     */
    public void save(Context context, LiveEvent liveEvent,
                     final ImageButton collectButton) {
        this.mContext = context;
        this.mLiveEvent = liveEvent;

        // Falls back to -1 when no userId has been stored, and that value is passed unchanged to
        // collectContent.
        final Long mUserId = sharedPreferences.getLong("userId", -1);
        if (CommonTools.checkNetStatus(context)) {
            final CollectContentHelper mCollectContentHelper = new CollectContentHelper(
                    context);

            mCollectContentHelper.checkLoginStatus(context, new CollectContentHelper.CheckLoginStatusCallback() {
                @Override
                public void checkCallBack(boolean hasLogin) {
                    if (hasLogin){
                        Intent i = new Intent(
                                "com.xhsx.android.USER_ACTION");
                        i.putExtra("mPos", -1);
                        i.putExtra("pageName", "liveEventActivity");
                        // The local flag is flipped here, so a second tap takes the other branch
                        // even before the server replies.
                        if (mLiveEvent != null && mLiveEvent.isFavorite()) {
                            i.putExtra("isFavorite", false);
                            mLiveEvent.setIsFavorite(false);
                            collectButton
                                    .setImageResource(R.mipmap.ic_common_collect_unselect);
                            CommonTools.showToast(
                                    mContext,
                                    mContext.getResources().getString(
                                            R.string.common_cancel_collect_success));
                            mCollectContentHelper
                                    .collectContent(
                                            mUserId,
                                            mLiveEvent.getLiveEventId(),
                                            14,
                                            400001);
                            MobclickAgent.onEvent(mContext,
                                    "videoCancelCollectCount");
                        } else if (mLiveEvent != null) {
                            i.putExtra("isFavorite", true);
                            mLiveEvent.setIsFavorite(true);
                            collectButton
                                    .setImageResource(R.mipmap.ic_common_collect_select);
                            CommonTools.showToast(mContext, mContext
                                    .getResources().getString(
                                            R.string.common_collect_success));
                            mCollectContentHelper
                                    .collectContent(
                                            mUserId,
                                            mLiveEvent.getLiveEventId(),
                                            14,
                                            400002);
                            MobclickAgent.onEvent(mContext, "videoCollectCount");
                        }
                        // The broadcast is sent even when mLiveEvent is null; it then carries only
                        // mPos and pageName, with no isFavorite extra.
                        mContext.sendBroadcast(i);
                    }
                }
            });

        } else {
            // mContext was assigned at the top of save, so this toast uses the context passed in.
            CommonTools.showToast(
                    mContext,
                    mContext.getResources().getString(
                            R.string.common_no_network_prompt));
        }

    }

    /**
     * Runs Pay in the background; the result reaches the interface's pay callback.
     */
    public void pay(String userId, Long contentId, int contentType) {
        new Pay(userId, contentId, contentType).execute();
    }

    public void good(Long contentId) {
        new Good(contentId).execute();
    }

    /**
     * Builds the same receiver, action and request code 0 that startRemind uses. AlarmManager
     * matches pending intents on these, so cancel removes the alarm that startRemind set.
     */
    public void stopRemind(Context context) {
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction("1111");
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager am = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        am.cancel(pi);
    }

    /**
     * Returns the whole minutes from now until time, truncated toward zero by long division. A
     * time 150000 ms ahead gives 2, 30000 ms past gives 0, and 90000 ms past gives -1.
     */
    public long getFast(long time) {
        Date date = new Date(time);
        Date now = new Date();
        long nm = 60 * 1000;
        long l = -1;
        try {
            long diff = date.getTime() - now.getTime();
            l = diff / nm;
        } catch (Exception e) {
        }
        return l;
    }


    /**
     * Arms a wakeup alarm at the event's begin time, taken to the minute with seconds and
     * milliseconds cleared.
     */
    public void startRemind(Context context, LiveEvent liveEvent) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(System.currentTimeMillis());
        Date date = new Date(liveEvent.getBeginTime());
        Date now = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The begin time is split into calendar fields so they can be copied onto the current-time
        // calendar below.
        int min = calendar.get(Calendar.MINUTE);
        int hours = calendar.get(Calendar.HOUR_OF_DAY);
        int day = calendar.get(Calendar.DATE);
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);

        int nowYear = mCalendar.get(Calendar.YEAR);
        int nowMonth = mCalendar.get(Calendar.MONTH) + 1;


        // Only compares year and month. An event in the current month or later is scheduled, and
        // one from an earlier month or year sets no alarm.
        if (year > nowYear || (year == nowYear && month >= nowMonth)) {
            long systemTime = System.currentTimeMillis();  //获取系统时间
            mCalendar.setTimeZone(calendar.getTimeZone());    //与活动时间使用同一时区
            mCalendar.set(Calendar.YEAR, year);
            mCalendar.set(Calendar.MONTH, month - 1);
            mCalendar.set(Calendar.DATE, day);
            mCalendar.set(Calendar.HOUR_OF_DAY, hours);
            mCalendar.set(Calendar.MINUTE, min);
            mCalendar.set(Calendar.SECOND, 0);
            mCalendar.set(Calendar.MILLISECOND, 0);
            long selectTime = mCalendar.getTimeInMillis(); //选择的定时时间
            // A start that has already passed moves to the same clock time the next day. With a
            // begin of 10:00 today and now 11:00, the alarm fires tomorrow at 10:00.
            if (systemTime > selectTime) {
                mCalendar.add(Calendar.DATE, 1);
            }

            Intent intent = new Intent(context, AlarmReceiver.class);
            intent.setAction("1111");
            // These static fields are overwritten on each call, so when the alarm fires,
            // AlarmReceiver marks only the latest event with status 1 and refreshes the interface
            // stored here.
            AlarmReceiver.liveEventInterface = mLiveEventInterface;
            AlarmReceiver.liveEvent = liveEvent;

            // Request code 0 and action 1111 match stopRemind. set replaces any pending alarm with
            // the same PendingIntent, so only one reminder exists at a time.
            PendingIntent pi = PendingIntent
                    .getBroadcast(context, 0, intent, 0);
            AlarmManager am = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP fires at wall-clock time and wakes the device if it is asleep.
            am.set(AlarmManager.RTC_WAKEUP, mCalendar.getTimeInMillis(), pi);
        }
    }

    /**
     * Posts the token to the event's detail endpoint. It returns the parsed LiveEvent, or null on
     * a network error, a non-200 code, bad JSON or an empty event.
     */
    private class LoadDetailFromNet extends AsyncTask<Void, Void, LiveEvent> {
        @Override
        protected LiveEvent doInBackground(Void... params) {
            LiveEvent liveEvent = null;
            String url = "http://video.example/portal-webApp/phone/live_event/"
                    + mLiveEventId + "/get";
            RequestBody formBody = new FormEncodingBuilder()
                    .add("token", XinHuaPortalConstants.mToken)
                    .build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();
            Response response =null;
            try {
                // Runs the call synchronously on the worker thread. Any failure leaves response
                // null and falls through to the null result.
                response = OKHttpUtil.mOkHttpClient.newCall(request).execute();
            } catch (Exception e){
                e.printStackTrace();
            }

            String result = null;
            if (response != null && response.isSuccessful()) {
                try {
                    result = response.body().string();
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                result = null;
                // Releases an unsuccessful response here. On success, reading the body with
                // string() consumes and closes it.
                OKHttpUtil.close(response);
            }
            if (result != null) {
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    if (code == 200) {
                        // optBoolean yields a primitive false when the key is missing, so this
                        // boxed value is never null and the flag is always written: false when
                        // absent.
                        Boolean logout = object.optBoolean("logout");
                        if (logout != null){
                            XinHuaPortalConstants.mIsLogout = logout;
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("logout", XinHuaPortalConstants.mIsLogout);
                            editor.commit();
                        }
                        // optString returns an empty string for a missing key, so the stored token
                        // is replaced only when the reply carries a non-empty one.
                        String token = object.optString("token");
                        if (!token.equals("")){
                            XinHuaPortalConstants.mToken = token;
                            Log.i("zp111","Token updated");
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("token", XinHuaPortalConstants.mToken);
                            editor.commit();
                        }
                        // data holds JSON text that must be parsed again. If liveEvent is missing,
                        // getString throws a JSONException, which is caught, and the task returns
                        // null.
                        String dataStr = object.optString("data");
                        Log.d("wl","data:"+dataStr);
                        JSONObject dataObj = new JSONObject(dataStr);
                        String eventStr = dataObj.getString("liveEvent");

                        // An empty object means the event does not exist; liveEvent stays null and
                        // nothing is refreshed.
                        if (!eventStr.equals("{}")) {
                            Gson contentGson = new Gson();
                            liveEvent = contentGson.fromJson(
                                    eventStr, new TypeToken<LiveEvent>() {
                                    }.getType());
                        }
                    }else{
                        // Called from doInBackground, so this error callback runs on the worker
                        // thread, unlike the success callbacks.
                        mLiveEventInterface.refreshDtailOfError(code);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return liveEvent;
        }

        @Override
        protected void onPostExecute(LiveEvent result) {
            // On a null result the screen is left as it was. Otherwise the summary URL is sent
            // before the main detail.
            if (result != null) {
                mLiveEventInterface.refreshDetailOfDesc(result
                        .getSummaryFileHttpUrl());
                mLiveEventInterface.refreshDtailOfMain(result);
            }
        }
    }

    /**
     * Posts token, content id, content type and user id to the pay endpoint and extracts the
     * payorder string from the reply's data.
     */
    private class Pay extends AsyncTask<Void, Void, String> {
        private String userId;
        private Long contentId;
        private int contentType;

        private Pay(String userId, Long contentId, int contentType) {
            super();
            this.userId = userId;
            this.contentId = contentId;
            this.contentType = contentType;
        }

        @Override
        protected String doInBackground(Void... params) {
            // Starts empty, and every exception is swallowed, so any failure returns an empty
            // string rather than null.
            String payOrder = "";
            String url = "http://video.example/portal-webApp/phone/payOrder/pay/";
            RequestBody formBody = new FormEncodingBuilder()
                    .add("token", XinHuaPortalConstants.mToken)
                    .add("contentId", "" + contentId)
                    .add("contentType", "" + contentType)
                    .add("userId", "" + userId)
                    .build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();
            Response response =null;
            try {
                response = OKHttpUtil.mOkHttpClient.newCall(request).execute();
            } catch (Exception e){
                e.printStackTrace();
            }

            String result = null;
            if (response != null && response.isSuccessful()) {
                try{
                    result = response.body().string();
                } catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                result = null;
            }
            if (result != null) {
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    if (code == 200) {
                        Boolean logout = object.optBoolean("logout");
                        if (logout != null){
                            XinHuaPortalConstants.mIsLogout = logout;
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("logout", XinHuaPortalConstants.mIsLogout);
                            editor.commit();
                        }
                        String token = object.optString("token");
                        if (!token.equals("")){
                            XinHuaPortalConstants.mToken = token;
                            Log.i("lizy","Token updated");
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("token", XinHuaPortalConstants.mToken);
                            editor.commit();
                        }
                        String dataStr = object.optString("data");
                        Log.d("wl","data:"+dataStr);
                        JSONObject dataObj = new JSONObject(dataStr);
                        // Reached only on code 200 after the logout flag and token have been
                        // stored.
                        payOrder = dataObj.getString("payorder");
                    }
                } catch (Exception ex) {
                }
            }
            return payOrder;
        }

        @Override
        protected void onPostExecute(String payOrder) {
            // payOrder is never null here, so pay is always called, with an empty string when the
            // request failed.
            if (payOrder != null) {
                mLiveEventInterface.pay(payOrder);
            }
        }
    }

    /**
     * Posts the token and event id to the like endpoint and reports true only for a 200 code.
     */
    private class Good extends AsyncTask<Void, Void, Boolean> {
        private Long eventId;
        /**
         * Starts false, so a failed request or unparsable reply returns false and never null.
         */
        private Boolean resultTemp = false;

        private Good(Long eventId) {
            super();
            this.eventId = eventId;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String url = "https://video.example/portal-webApp/live_event/liveEventClickLike";
            RequestBody formBody = new FormEncodingBuilder()
                    .add("token", XinHuaPortalConstants.mToken)
                    .add("eventId", ""+eventId)
                    .build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();
            Response response =null;
            try {
                response = OKHttpUtil.mOkHttpClient.newCall(request).execute();
            } catch (Exception e){
                e.printStackTrace();
            }

            String result = null;
            if (response != null && response.isSuccessful()) {
                try{
                    result = response.body().string();
                } catch (Exception e){
                    e.printStackTrace();
                }
            } else {
                result = null;
                OKHttpUtil.close(response);
            }

            if (result != null) {
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    if (code == 200) {
                        resultTemp = true;
                    }
                } catch (Exception ex) {
                }
            }
            return resultTemp;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Only a success reaches the interface, which always receives true; a failure produces
            // no callback.
            if (result) {
                mLiveEventInterface.good(result);
            }
        }
    }
}
