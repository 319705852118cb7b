// Small working replacement for the xhsx push client (com.xhsx.service.core), which no registry
// serves. Every `seconds` it asks the push server for the messages not yet delivered to its user
// (POST userName and passWord to POLL_URL; reply {"code":200,"data":[{"action":..,"subject":..,
// "body":..}]}) and sends each one as a broadcast with the message's action and the extras
// "subject" and "body" (body: the JSON text of the message; an object is sent as its text).
package com.xhsx.service.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class PollingService extends Service {
    static final String EXTRA_USER_NAME = "userName";
    static final String EXTRA_PASS_WORD = "passWord";
    static final String EXTRA_SECONDS = "seconds";
    private static final String TAG = "PollingService";
    private static final String POLL_URL = "http://portal.example/portal-webApp/phone/push/poll";

    private ScheduledExecutorService mExecutor;
    private int mSeconds;
    private volatile String mUserName;
    private volatile String mPassWord;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mUserName = intent.getStringExtra(EXTRA_USER_NAME);
        mPassWord = intent.getStringExtra(EXTRA_PASS_WORD);
        int seconds = intent.getIntExtra(EXTRA_SECONDS, 0);
        // A running poll loop keeps going with the new user; a new interval restarts it.
        if (mExecutor == null || seconds != mSeconds) {
            if (mExecutor != null) {
                mExecutor.shutdownNow();
            }
            mSeconds = seconds;
            mExecutor = Executors.newSingleThreadScheduledExecutor();
            mExecutor.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    poll();
                }
            }, 0, Math.max(1, seconds), TimeUnit.SECONDS);
        }
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        if (mExecutor != null) {
            mExecutor.shutdownNow();
        }
        super.onDestroy();
    }

    private void poll() {
        try {
            JSONObject reply = new JSONObject(post(POLL_URL, "userName=" + encode(mUserName)
                    + "&passWord=" + encode(mPassWord)));
            if (reply.getInt("code") != 200) {
                return;
            }
            JSONArray messages = reply.getJSONArray("data");
            for (int i = 0; i < messages.length(); i++) {
                JSONObject message = messages.getJSONObject(i);
                Intent intent = new Intent(message.getString("action"));
                intent.setPackage(getPackageName());
                intent.putExtra("subject", message.optString("subject"));
                intent.putExtra("body", message.get("body").toString());
                sendBroadcast(intent);
            }
        } catch (IOException | JSONException e) {
            // the next poll tries again
            Log.w(TAG, "poll failed: " + e);
        }
    }

    private static String encode(String value) throws IOException {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    private static String post(String url, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
