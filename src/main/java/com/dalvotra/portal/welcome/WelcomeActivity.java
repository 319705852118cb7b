/*
 * Runs a four-second splash screen that shows two start-page images, plays a shrinking line and a
 * logo move, counts down, and then opens MainActivity unless the user skips or backs out first. On
 * creation it gathers device details into a MobileInfo, serializes and encodes them, and, when no
 * token is stored, sends them with the manifest channel to obtain a token and push user id. In
 * parallel it posts the token and device id to fetch start-page entries, downloads their pictures
 * to external storage and records their paths in shared preferences, so the pictures fetched now
 * are shown on a later launch. Background threads only sleep and post messages, while mHandler
 * does all UI work on the main thread and drops every message once mJumpFlag is set.
 */
package com.dalvotra.portal.welcome;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.dalvotra.portal.R;
import com.dalvotra.portal.common.tools.CommonTools;
import com.dalvotra.portal.common.tools.TelephonyInfo;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portal.home.activities.MainActivity;
import com.dalvotra.portal.moblieInfo.CpuManager;
import com.dalvotra.portal.moblieInfo.MobileInfo;
import com.dalvotra.portal.moblieInfo.MobileInfoCoder;
import com.dalvotra.portal.welcome.entity.StartPageEntity;
import com.dalvotra.portallibrary.internet.OKHttpUtil;
import com.nineoldandroids.animation.ObjectAnimator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends Activity {
    private TextView mWelcomeJumpTv;
    private TextView mWelcomeTimerTv;
    private ImageView mWelcomeAnimLineIv;
    private ImageView mWelcomeCompanyLogoIv;
    private ImageView mWelcomeUpperPicIv;
    private ImageView mWelcomeUnderPicIv;
    private RelativeLayout mWelcomeContainerRl;
    private RelativeLayout mWelcomeBlackPlaceholderRl;

    /**
     * Length of the line shrink and also the delay before the logo move, in milliseconds.
     */
    private final int mProgressBarDuration = 2000;
    /**
     * Wait after the logo move starts before the jump to MainActivity; with mProgressBarDuration
     * it makes the splash last about 4000 ms.
     */
    private final int mBirdFlyDuration = 2000;
    /**
     * Countdown tick period in milliseconds.
     */
    private final int mDuration = 1000;
    private ObjectAnimator animator;
    /**
     * Seconds shown on the countdown; starting at 4 it displays 3, 2, 1, 0 over four ticks, in
     * step with the 2000 + 2000 ms animation schedule.
     */
    private int mTime = 4;
    private final int MESSAGE_JUMP = 1;
    private final int MESSAGE_BIRD_FLY = 2;
    private final int MESSAGE_TIMER = 3;

    /**
     * Set by the skip button or a back press; once true, mHandler ignores all messages and the
     * countdown thread stops looping, so MainActivity is not started a second time.
     */
    private boolean mJumpFlag = false;
    /**
     * Laid-out position of the company logo in its parent, captured after the first layout and
     * used to move the logo to (70, 30).
     */
    private float x = 0;
    private float y = 0;

    private SharedPreferences sharedPreferences;//保存token的临时存储文件
    private List<StartPageEntity> startPageEntityList;
    /**
     * Picture type codes from the server: 1 fills the large upper image, 2 the small lower one.
     */
    private final int UPPER_PIC = 1;
    private final int UNDER_PIC = 2;

    /**
     * Keeps the countdown thread looping; cleared on the main thread when mTime reaches 0.
     */
    private boolean mTimerFlag = true;
    /**
     * Folder on external storage for downloaded start-page pictures; DownloadTask writes into it
     * and GetADPicTask stores paths built from it.
     */
    private String myPicPath = Environment.getExternalStorageDirectory() + "/XinHuaPortal";

    private TelephonyManager tm;
    /**
     * Encoded JSON of the device MobileInfo, built in onCreate and sent by GetTokenTask as part of
     * the channel code.
     */
    private String mMobileInfoEncode;
    private String maxCpuFreq;
    private String minCpuFreq;
    private String totalMemory;
    private long[] romMemroy;
    private String curCpuFreq;
    private String cpuName;
    private String[] version;
    private String[] other;
    private long[] SDCardMemory;
    private String Imei;
    private double BatteryT;
    private int BatteryN;
    private int BatteryV;
    private String Battery;
    private TelephonyInfo mTelephonyInfo;
    /**
     * Channel name read from the manifest meta-data; GetTokenTask joins it with mMobileInfoEncode.
     */
    private String msg;
    private Handler userIdHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {

            }
        }
    };

    /**
     * Runs on the main thread and carries out each step of the splash timeline posted by the
     * background threads.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mJumpFlag == false) {
                switch (msg.what) {
                    case MESSAGE_JUMP:
                        // Counted as a full viewing of the start-page ad, unlike the skip event in
                        // the click listener.
                        MobclickAgent.onEvent(WelcomeActivity.this, "WelAdScannerCount");
                        Intent intentTo = new Intent(WelcomeActivity.this, MainActivity.class);
                        startActivity(intentTo);
                        finish();
                        break;
                    case MESSAGE_BIRD_FLY:
                        // Fades the black overlay to 0.9 alpha while moving the logo; translation
                        // is relative to its laid-out place, so -x + 70 and -y + 30 bring it to
                        // (70, 30), e.g. a logo at (300, 800) moves by (-230, -770).
                        animator.ofFloat(mWelcomeBlackPlaceholderRl, "alpha", 0f, 0.9f).setDuration(mProgressBarDuration).start();
                        animator.ofFloat(mWelcomeCompanyLogoIv, "translationX", -x + 70).setDuration(mProgressBarDuration).start();
                        animator.ofFloat(mWelcomeCompanyLogoIv, "translationY", -y + 30).setDuration(mProgressBarDuration).start();
                        // Starts the last 2000 ms wait, after which MESSAGE_JUMP opens
                        // MainActivity.
                        startBirdFly();
                        break;
                    case MESSAGE_TIMER:
                        mTime = mTime - 1;
                        // The countdown thread checks mTimerFlag before this handler clears it, so
                        // an extra tick can arrive; the clamp keeps the display at 0.
                        if (mTime < 0) {
                            mTime = 0;
                        }
                        mWelcomeTimerTv.setText(mTime + "");
                        if (mTime == 0) {
                            mTimerFlag = false;
                        }
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        mTelephonyInfo = new TelephonyInfo(this);

        other = getOtherInfo();

        // Long.parseLong below requires the min and max frequency strings to hold plain decimal
        // digits; any other value makes onCreate throw.
        maxCpuFreq = CpuManager.getMaxCpuFreq();
        minCpuFreq = CpuManager.getMinCpuFreq();
        curCpuFreq = CpuManager.getCurCpuFreq();
        cpuName = CpuManager.getCpuName();
        totalMemory = CpuManager.getTotalMemory();

        romMemroy = CpuManager.getRomMemroy();
        // The version array is read by index: 0 core version, 1 OS version, 2 device model, 3
        // system code, as the setters below use it.
        version = CpuManager.getVersion();
        MobileInfo mMobileInfo = new MobileInfo();
        mMobileInfo.setCoreVersion(version[0]);
        mMobileInfo.setCpuMax(Long.parseLong(maxCpuFreq));
        mMobileInfo.setCpuMin(Long.parseLong(minCpuFreq));
        mMobileInfo.setDeviceModel(version[2]);
        mMobileInfo.setElapsedRealtime(SystemClock.elapsedRealtime());
        mMobileInfo.setIMEI(tm.getDeviceId());
        mMobileInfo.setMac(other[0]);
        mMobileInfo.setOsVersion(version[1]);
        mMobileInfo.setRamTotal(totalMemory);
        mMobileInfo.setRomTotal(romMemroy[0]);
        mMobileInfo.setSystemCode(version[3]);

        mMobileInfo.setSIMPluged(getSim(tm));
        mMobileInfo.setSIMOperator(tm.getSimOperator());

        Gson gson = new Gson();
        // The JSON is passed through MobileInfoCoder and kept for GetTokenTask, which only runs
        // when no token is stored.
        mMobileInfoEncode = MobileInfoCoder.encodeMobileInfo(gson.toJson(mMobileInfo).toString());

        // Any failure while reading the channel, such as absent meta-data, is caught and leaves
        // msg null.
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            msg = appInfo.metaData.getString("UMENG_CHANNEL");
            Log.d("wwww", msg);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mWelcomeAnimLineIv = (ImageView) findViewById(R.id.iv_welcome_anim_line);
        mWelcomeJumpTv = (TextView) findViewById(R.id.tv_welcome_jump);
        mWelcomeTimerTv = (TextView) findViewById(R.id.tv_welcome_timer);
        mWelcomeAnimLineIv = (ImageView) findViewById(R.id.iv_welcome_anim_line);
        mWelcomeCompanyLogoIv = (ImageView) findViewById(R.id.iv_welcome_company_logo);
        mWelcomeUpperPicIv = (ImageView) findViewById(R.id.iv_welcome_upper_pic);
        mWelcomeUnderPicIv = (ImageView) findViewById(R.id.iv_welcome_under_pic);
        mWelcomeContainerRl = (RelativeLayout) findViewById(R.id.rl_welcome_container);
        mWelcomeBlackPlaceholderRl = (RelativeLayout) findViewById(R.id.rl_welcome_black_placeholder);

        // Screen size goes into shared static fields for other screens, and the width is also
        // persisted.
        XinHuaPortalConstants.mWindowsWidth = CommonTools.getWindowsWidth(this);
        XinHuaPortalConstants.mWindowsHeight = CommonTools.getWindowsHeight(this);

        sharedPreferences = getSharedPreferences("dalvotra", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("WindowsWidth", XinHuaPortalConstants.mWindowsWidth);
        editor.commit();

        // Countdown thread: every mDuration ms it posts MESSAGE_TIMER until the count ends or the
        // user leaves.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    while (mTimerFlag && !mJumpFlag) {
                        Thread.sleep(mDuration);
                        mHandler.sendEmptyMessage(MESSAGE_TIMER);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }.start();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.SECOND, 10);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        // An empty stored token means the device has not registered yet, so GetTokenTask fetches
        // one; the start-page request below is sent at once with whatever token is current.
        XinHuaPortalConstants.mToken = sharedPreferences.getString("token", "");
        XinHuaPortalConstants.mImei = mTelephonyInfo.getIMEI();

        if (XinHuaPortalConstants.mToken.equals("")) {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            Imei = telephonyManager.getDeviceId();
            GetTokenTask getTokenTask = new GetTokenTask();
            getTokenTask.execute();
        }

        // Fetching start-page entries here only refreshes the files and saved paths for later
        // launches; this launch shows the paths already saved, or the bundled pictures when none
        // are.
        GetADPicTask adPicTask = new GetADPicTask();
        adPicTask.execute();

        String welcomeUpperPicUrl = sharedPreferences.getString("welcome_upper_pic", "");
        String welcomeUnderPicUrl = sharedPreferences.getString("welcome_under_pic", "");
        if (TextUtils.isEmpty(welcomeUpperPicUrl)) {
            Picasso.with(this).load(R.mipmap.bg_welcome_ad_temp).into(mWelcomeUpperPicIv);
        } else {
            // A saved path whose file is absent or unreadable falls back to the bundled picture
            // through error().
            Picasso.with(this).load(new File(welcomeUpperPicUrl)).error(R.mipmap.bg_welcome_ad_temp).into(mWelcomeUpperPicIv);
        }
        if (TextUtils.isEmpty(welcomeUnderPicUrl)) {
            Picasso.with(this).load(R.mipmap.bg_welcome_company_name).into(mWelcomeUnderPicIv);
        } else {
            Picasso.with(this).load(new File(welcomeUnderPicUrl)).error(R.mipmap.bg_welcome_company_name).into(mWelcomeUnderPicIv);
        }
        // The overlay starts invisible and is faded in during the logo move.
        mWelcomeBlackPlaceholderRl.setAlpha(0);

        animator = new ObjectAnimator();
        // The line shrinks horizontally from full width to nothing over 2000 ms, acting as a
        // progress bar.
        animator.ofFloat(mWelcomeAnimLineIv, "scaleX", 1f, 0f).setDuration(mProgressBarDuration).start();

        // Skip button: sets mJumpFlag before starting MainActivity so the pending timed jump and
        // later messages are ignored.
        mWelcomeJumpTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(WelcomeActivity.this, "WelAdSkipCount");
                mJumpFlag = true;
                Intent intentTo = new Intent(WelcomeActivity.this, MainActivity.class);
                startActivity(intentTo);
                finish();
            }
        });

        // Logo coordinates are only valid after layout; the listener removes itself on its first
        // call so later layouts don't change x and y.
        ViewTreeObserver vto2 = mWelcomeCompanyLogoIv.getViewTreeObserver();
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mWelcomeCompanyLogoIv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                x = mWelcomeCompanyLogoIv.getX();
                y = mWelcomeCompanyLogoIv.getY();
            }
        });

        // Waits as long as the line animation, then posts MESSAGE_BIRD_FLY to start the logo move.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(mProgressBarDuration);
                    mHandler.sendEmptyMessage(MESSAGE_BIRD_FLY);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Returns a two-element array: index 0 is the Wi-Fi MAC address, or "Fail" when the system
     * gives none, and index 1 is the value of getTimes, so both "null" defaults are replaced.
     */
    public String[] getOtherInfo() {
        String[] other = {"null", "null"};
        WifiManager mWifiManager = (WifiManager) this.getSystemService(Context.WIFI_SERVICE);
        WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
        if (mWifiInfo.getMacAddress() != null) {
            other[0] = mWifiInfo.getMacAddress();
        } else {
            other[0] = "Fail";
        }
        other[1] = getTimes();
        return other;
    }

    /**
     * True only when the SIM state is SIM_STATE_READY; absent, locked or unknown SIMs all give
     * false.
     */
    public boolean getSim(TelephonyManager tem) {

        boolean sim = tem.getSimState() == TelephonyManager.SIM_STATE_READY;
        return sim;
    }



    private String getTimes() {
        long ut = SystemClock.elapsedRealtime() / 1000;
        if (ut == 0) {
            ut = 1;
        }
        int m = (int) ((ut / 60) % 60);
        int h = (int) (ut / 3600);

        return "";
    }

    @Override
    public void onBackPressed() {
        mJumpFlag = true; // leaving the splash also stops the timed jump to the home screen
        super.onBackPressed();
    }

    /**
     * Second stage of the timeline; a skip during this wait still stops the jump because mHandler
     * checks mJumpFlag.
     */
    private void startBirdFly() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(mBirdFlyDuration);
                    mHandler.sendEmptyMessage(MESSAGE_JUMP);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Starts an asynchronous download; the caller gets no result, and the file appears later under
     * myPicPath.
     */
    public void downloadFile(String url) {
        final DownloadTask downloadTask = new DownloadTask();
        downloadTask.execute(url);
    }

    /**
     * Saves one picture into myPicPath under the last path segment of its URL and returns the
     * saved path, or an empty string on any failure.
     */
    private class DownloadTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            String result = "";
            FileOutputStream fos = null;
            InputStream mInputStream = null;
            try {
                String picUrl = params[0];
                Log.i("zp", picUrl);
                // The name is everything after the last '/', e.g. a URL ending in /ad/pic1.jpg
                // saves as pic1.jpg; GetADPicTask builds the same path for its preference entry.
                String imageName = picUrl.substring(picUrl.lastIndexOf("/") + 1, picUrl.length());

                //创建文件夹

                File dest = new File(myPicPath, imageName);
                File parent = new File(myPicPath);
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                // An existing file of the same name is deleted first so the new picture replaces
                // it.
                if (dest != null && dest.exists()) {
                    dest.delete();
                }
                URL url = new URL(params[0]);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setDoInput(true);
                conn.connect();
                mInputStream = conn.getInputStream();

                // decodeStream returns null for data that is not an image; the compress call then
                // throws, which is caught and leaves the result empty.
                Bitmap bitmap = BitmapFactory.decodeStream(mInputStream);

                fos = new FileOutputStream(dest.getPath());
                // The picture is re-encoded as JPEG at quality 100 whatever the URL's extension.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                // The path is added only after the write succeeds.
                result += dest.getPath();
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (mInputStream != null) {
                        mInputStream.close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String resultString) {
            super.onPostExecute(resultString);
            if (TextUtils.isEmpty(resultString)) {
                //下载不成功的处理
            } else {

            }
        }
    }

    /**
     * Posts the current token and device id to the start-page endpoint and returns the parsed
     * entries, or null on a network failure, a non-success HTTP status, bad JSON or a code other
     * than 200.
     */
    private class GetADPicTask extends AsyncTask<Void, Void, List<StartPageEntity>> {
        @Override
        protected List<StartPageEntity> doInBackground(Void... params) {
            String url = "https://portal-api.example/portal-webApp/phone/start/page/get";
            // mImei + "" sends the text null when no IMEI was read.
            RequestBody formBody = new FormEncodingBuilder().add("token", XinHuaPortalConstants.mToken).add("mobileId", XinHuaPortalConstants.mImei + "").build();
            final Request request = new Request.Builder().url(url).post(formBody).build();
            Response mResponse = null;
            try {
                mResponse = OKHttpUtil.mOkHttpClient.newCall(request).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String mResultString = null;
            // Only a successful response body is read; other responses are closed at once.
            if (null != mResponse && mResponse.isSuccessful()) {
                try {
                    mResultString = mResponse.body().string();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } else {
                OKHttpUtil.close(mResponse);
            }
            if (mResultString != null) {
                try {
                    JSONObject queryObj = new JSONObject(mResultString);
                    int code = queryObj.getInt("code");
                    if (code == 200) {
                        Log.d("wl", "code:" + code);
                        // An absent logout key reads as false and is stored as false.
                        Boolean logout = queryObj.optBoolean("logout");   //是否踢出了
                        if (logout != null) {
                            XinHuaPortalConstants.mIsLogout = logout;
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("logout", XinHuaPortalConstants.mIsLogout);
                            editor.commit();
                        }
                        // A non-empty token in the reply replaces the current one in memory and in
                        // preferences.
                        String token = queryObj.optString("token");
                        if (!token.equals("")) {
                            XinHuaPortalConstants.mToken = token;
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("token", XinHuaPortalConstants.mToken);
                            editor.commit();
                        }
                        // "{}" for data means no start pages or user id came back.
                        String dataObjStr = queryObj.getString("data");
                        if (!dataObjStr.equals("{}")) {
                            Log.d("wl", "data:" + dataObjStr);
                            JSONObject dataObj = new JSONObject(dataObjStr);
                            long pushUserId = dataObj.getLong("userId");   //获取到推送的id    unique用户id
                            String startPageObjStr = dataObj.getString("startPages");    //首页广告集合

                            Log.e("pushUserId", "pushUserId=" + pushUserId);

                            // An empty "[]" list leaves startPageEntityList as it was, which is
                            // null unless set earlier.
                            if (!startPageObjStr.equals("[]")) {
                                Gson gson = new Gson();
                                startPageEntityList = gson.fromJson(startPageObjStr, new TypeToken<List<StartPageEntity>>() {
                                }.getType());
                            }
                        }
                        return startPageEntityList;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<StartPageEntity> resultList) {
            // Runs on the main thread; for each entry of type 1 or 2 it starts the download and at
            // once saves the path the file will have; other types are skipped, and a later entry
            // of the same type overwrites the saved path.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (resultList != null && resultList.size() > 0) {
                for (int i = 0; i < resultList.size(); i++) {
                    StartPageEntity startPageEntity = resultList.get(i);

                    if (startPageEntity.getPictureType() == UPPER_PIC) {   //判断图片类型 如果是1的话就是背景图了  2的话需要显示下方小图了
                        downloadFile(startPageEntity.getPictureHttpUrl());
                        // The substring keeps the leading '/', so a URL ending in /pic1.jpg gives
                        // myPicPath + "/pic1.jpg", equal to the File(myPicPath, "pic1.jpg") path
                        // the download writes.
                        editor.putString("welcome_upper_pic", myPicPath + startPageEntity.getPictureHttpUrl().substring(startPageEntity.getPictureHttpUrl().lastIndexOf("/"), startPageEntity.getPictureHttpUrl().length()));
                        Log.i("jx", "welcome_upper_pic:" + myPicPath + startPageEntity.getPictureHttpUrl().substring(startPageEntity.getPictureHttpUrl().lastIndexOf("/"), startPageEntity.getPictureHttpUrl().length()));
                        editor.commit();
                    } else if (startPageEntity.getPictureType() == UNDER_PIC) {
                        downloadFile(startPageEntity.getPictureHttpUrl());
                        editor.putString("welcome_under_pic", myPicPath + startPageEntity.getPictureHttpUrl().substring(startPageEntity.getPictureHttpUrl().lastIndexOf("/"), startPageEntity.getPictureHttpUrl().length()));
                        Log.i("jx", "welcome_under_pic:" + myPicPath + startPageEntity.getPictureHttpUrl().substring(startPageEntity.getPictureHttpUrl().lastIndexOf("/"), startPageEntity.getPictureHttpUrl().length()));
                        editor.commit();
                    }
                }
            }
            super.onPostExecute(resultList);
        }
    }

    /**
     * Registers the device: sends the IMEI in the path and the channel plus encoded device info as
     * channelCode, then stores the returned push user id and token; it returns null in every case.
     */
    private class GetTokenTask extends AsyncTask<Void, Void, String[]> {
        @Override
        protected String[] doInBackground(Void... params) {

            Log.i("wwww", mMobileInfoEncode);
            // If URL encoding fails, the raw channel name is sent without the device info.
            String s = msg ;
            try {
                // The channel and encoded info are joined with '$' and URL-encoded as one query
                // value.
                s = (URLEncoder.encode(msg + "$" + mMobileInfoEncode, "utf-8"));
            } catch (Exception e) {
            }

            String url = "https://portal-api.example/portal-webApp/phone/token/" + Imei + "/get?channelCode=" + s;
            Log.i("wwww", "requesting token");
            // A null result skips all parsing and stores nothing.
            String result = OKHttpUtil.getRequest(url);
            if (result != null) {
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    if (code == 200) {
                        // The data field of a 200 reply holds the push user id as a number;
                        // getLong throws if it does not, and then nothing is stored.
                        Long pushUserId = object.getLong("data");
                        Log.e("pushUserId2", "pushUserId2=" + pushUserId);
                        // optString yields an empty string when token is absent, and storing it
                        // makes the next launch ask for a token again.
                        XinHuaPortalConstants.mToken = object.optString("token");
                        //存储到手机本地,免得每次都申请token
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putLong("pushUserId", pushUserId);
                        editor.putString("token", XinHuaPortalConstants.mToken);
                        editor.commit();
                        userIdHandler.sendEmptyMessage(1);

                    }
                } catch (Exception e) {
                    Log.d("zp", "e:" + e.getMessage());
                    e.printStackTrace();
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(String[] strings) {
            super.onPostExecute(strings);
        }
    }
}
