/*
 * Runs the portal's home screen: a scrolling bar of channel tabs kept in step with a ViewPager
 * holding one CommonChannelFragment per subscribed channel, plus a sliding side menu of columns
 * and third-party entries. On create it first loads the last server response from CacheDB row
 * "0_0" (GetCacheTask); when online it then fetches a token if none is stored (GetTokenTask) and
 * the fresh lists (GetChannelTask), which rewrites that row and rebuilds tabs, fragments and menu.
 * Each of these tasks starts the next from its onPostExecute, so the order is fixed. The tab
 * views, mChannelTabList and mChannelFragmentList share indexes, and every rebuild runs
 * initChannelTabs before initChannelFragments. A separate path checks for an app update, downloads
 * the APK with progress in a dialog, and opens the installer only when the file's signer set
 * matches the installed app.
 */
package com.dalvotra.portal.home.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.umeng.analytics.MobclickAgent;
import com.xhsx.service.core.PollingService;
import com.xhsx.service.core.PollingServiceConfig;
import com.xhsx.service.core.PollingUtils;
import com.dalvotra.portal.R;
import com.dalvotra.portal.channelSetting.activities.ChannelSettingActivity;
import com.dalvotra.portal.common.adapter.CommonSpecialListAdapter;
import com.dalvotra.portal.common.db.CacheDB;
import com.dalvotra.portal.common.dialog.CommonDialog;
import com.dalvotra.portal.common.entity.Cache;
import com.dalvotra.portal.common.entity.ChannelTabItem;
import com.dalvotra.portal.common.fragment.CommonChannelFragment;
import com.dalvotra.portal.common.tools.CommonTools;
import com.dalvotra.portal.common.tools.TelephonyInfo;
import com.dalvotra.portal.common.tools.ToastTools;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portal.update.Update;
import com.dalvotra.portal.home.adapter.HomeChannelPageAdapter;
import com.dalvotra.portal.home.views.HomeChannelsHorizontalScrollView;
import com.dalvotra.portal.home.views.HomeMenuContainerView;
import com.dalvotra.portallibrary.internet.OKHttpUtil;
import com.dalvotra.portallibrary.slidingmenu.libs.SlidingMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * @Description: Main Activity
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * name of this page
     */
    private final String mPageName = "MainActivity";
    /**
     * network status; true: connected; false: not connected;
     */
    private boolean mNetStatus = false;
    /**
     * subscribed channels' data refresh status; true: succeed, false: failed
     */
    private boolean mRefreshSuceess = false;
    /**
     * get Token status; true: succeed, false: failed
     */
    private boolean mGetTokenSuceess = false;


    /**
     * the fragments corresponding to subscribed channels
     */
    private List<Fragment> mChannelFragmentList;
    /**
     * subscribed channels list
     */
    private List<ChannelTabItem> mChannelTabList = new ArrayList<ChannelTabItem>();
    /**
     * channels list in the sliding menu
     */
    private List<ChannelTabItem> mChannelColumnList = new ArrayList<ChannelTabItem>();
    /**
     * third party list in the sliding menu
     */
    private List<ChannelTabItem> mThirdPartyList = new ArrayList<ChannelTabItem>();
    /**
     * cache for subscribed channels list
     */
    private List<ChannelTabItem> mCacheChannelTabList = new ArrayList<ChannelTabItem>();
    /**
     * cache for channels list in the sliding menu
     */
    private List<ChannelTabItem> mCacheChannelColumnList = new ArrayList<ChannelTabItem>();
    /**
     * cache for third party list in the sliding menu
     */
    private List<ChannelTabItem> mCacheThirdPartyList = new ArrayList<ChannelTabItem>();
    /**
     * the width of the screen
     */
    private int mScreenWidth = 0;
    /**
     * the previous and the current page scroll offset
     */
    private float mLastPage = -1, mPage = 0;
    /**
     * default width of a channel tab (a seventh of the screen width)
     */
    private int mChannelTabItemWidth = 0;
    /**
     * timestamps of the back key presses, used for the double press exit
     */
    private long mStart = 0L, mEnd;
    /**
     * the sliding menu in the main interface
     */
    public SlidingMenu mHomeSlidingMenu;
    /**
     * sliding menu container for the Fragement
     */
    private HomeMenuContainerView mHomeMenuContainerView;
    /**
     * left area in the main interface that toggles the sliding menu
     */
    private RelativeLayout mMenuRl;
    /**
     * menu icon in the main interface
     */
    private ImageView mMenuIv;
    /**
     * no data view (click to retry) and loading view
     */
    private RelativeLayout mMainActivityNodataRelative;
    /**
     * Made visible when the no-data view is tapped with a network present. It is hidden again in
     * the onPostExecute that ends each load path: token failure, channel success or failure, or an
     * offline cache load.
     */
    private RelativeLayout mMainActivityLoadingRelative;
    /**
     * red spot in the subscribe button
     */
    private ImageView mPointIv;
    /**
     * button opening the channel settings
     */
    private LinearLayout mMoreLl;
    /**
     * container columns in the main interface
     */
    private RelativeLayout mChannelsContainerRelative;
    /**
     * channel tab item container column
     */
    private LinearLayout mTabsContainerLinear;
    /**
     * the channel tab list container
     */
    private HomeChannelsHorizontalScrollView mChannelTabsHv;
    /**
     * header left side of the tag container for the shadow
     */
    private ImageView mLeftShadowIv;
    /**
     * the right side of the top of the channel tab container shadow
     */
    private ImageView mRightShadowIv;
    /**
     * in the main interface, the channel content Viewpager
     */
    private ViewPager mMainContentViewPager;
    /**
     * index of the selected channel tab
     */
    private int mChannelTabSelectedIndex = 0;
    /**
     * whether the selected tab has already been measured and scrolled into place
     */
    private boolean hasMeasured;
    /**
     * Supplies the IMEI copied into XinHuaPortalConstants.mImei in onCreate. The token request
     * reads the device id from TelephonyManager into Imei instead.
     */
    private TelephonyInfo mTelephonyInfo;
    /**
     * Private preference file "dalvotra", opened in onCreate before any task starts. Keys used
     * here are token, logout, hideSlidingMenu, userId, hasSelf, selfName, selfPos, livingpos and
     * livingid.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Registered in onCreate for three broadcast actions and unregistered in onDestroy; the null
     * check there covers the case where it was never created.
     */
    private MyReceiver mReceiver;
    /**
     * skips the first onPageScrolled callback
     */
    private boolean isFirstStart;
    /**
     * Last update description parsed by either update-check task. The download task and the
     * dialog's cancel button read it, and the dialog only appears after the `update` task has set
     * it.
     */
    private Update update;
    /**
     * Device id put into the token request URL path. It is assigned right before each GetTokenTask
     * is started.
     */
    private String Imei;

    /**
     * Rebuilt on each initChannelFragments over the new fragment list.
     */
    private HomeChannelPageAdapter homeChannelPageAdapter = null;
    /**
     * Position chosen in channel settings. It is kept in a field so the pre-draw listener
     * registered in onActivityResult can read it after that method has returned.
     */
    private int pos1 = 0;
    /**
     * Expected download size in bytes, taken from Content-Length, with a fixed fallback when the
     * server reports none. The handler divides by it only when it is positive.
     */
    long fileLength = 0;
    /**
     * Bytes read so far in the current download. It is reset to 0 when the user confirms the
     * update and when the handler sees the finish message.
     */
    private int total = 0;
    /**
     * Counts chunks read since the last progress message; it wraps back to 0 on every third chunk.
     */
    private int number = 0;
    private List<Fragment> mCacheChannelFragmentList;
    /**
     * Live channel parsed from the cached response; it is copied into livechannel when the cache
     * is used instead of server data.
     */
    private ChannelTabItem cachelivechannel;
    /**
     * Live channel handed to the sliding menu. GetChannelTask sets it from the server, and the
     * offline or failure paths set it from the cache.
     */
    private ChannelTabItem livechannel;
    private ImageView iv_main_activity_logo;
    /**
     * Preference-driven state for the user's own channel, read in initChannelTabs: whether it
     * exists, its name, its saved position and the synthetic tab built for it.
     */
    private boolean hasSelf;
    private String selfName;
    private ChannelTabItem selfchannel = null;
    private int selfPos = -1;

    /**
     * Order matters here. Views are found before any task runs, because every task's onPostExecute
     * touches them. Preferences are opened before GetCacheTask starts, because its background code
     * writes to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Adds this activity to the static activityList kept in XinHuaPortalConstants.
        XinHuaPortalConstants.activityList.add(this);
        // Runs after setContentView, so views inflated above keep the text they were given. Only
        // resources looked up afterwards use the new locale.
        switchLanguage(XinHuaPortalConstants.langae);
        // Called before any task reaches CacheDB.mCacheDB, which every cache and channel task
        // uses.
        CacheDB.getInstance(this);
        initViews();

        mReceiver = new MyReceiver();
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.xhsx.living");
        myIntentFilter.addAction("com.xhsx.thirdprtychange");
        myIntentFilter.addAction("com.xhsx.redpoint");
        registerReceiver(mReceiver, myIntentFilter);

        mTelephonyInfo = new TelephonyInfo(this);
        sharedPreferences = getSharedPreferences("dalvotra", Context.MODE_PRIVATE);
        // Empty string when no token has been stored yet. An empty token later sends the flow to
        // GetTokenTask instead of GetChannelTask.
        XinHuaPortalConstants.mToken = sharedPreferences.getString("token", "");
        XinHuaPortalConstants.mImei = mTelephonyInfo.getIMEI();
        // Makes onPageScrolled ignore its first callback, so the pager's initial layout cannot
        // open the side menu.
        isFirstStart = true;
        mRefreshSuceess = false;
        // check network status
        mNetStatus = CommonTools.checkNetStatus(this);
        // Both branches start GetCacheTask; only the toast differs. GetCacheTask.onPostExecute
        // reads mNetStatus to choose between showing cache only and going on to the server.
        if (mNetStatus) {
            new GetCacheTask().execute();
        } else {
            Toast.makeText(this, "网络没有连接", Toast.LENGTH_SHORT).show();
            new GetCacheTask().execute();
        }
        // Runs the update check alongside the cache load. It shows the update dialog when the
        // server reports update == 1. `new update()` names the inner task class, not the method of
        // the same name.
        new update().execute();
    }

    /**
     * @Description: destroy life cycle
     * @see android.support.v4.app.FragmentActivity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);

        // Refreshes the side menu's data each time the screen returns to the foreground.
        mHomeMenuContainerView.resetData();
        // A true hideSlidingMenu flag closes the menu without animation on resume. The same flag
        // also stops the next edge swipe from opening it, see onPageScrolled.
        if (sharedPreferences.getBoolean("hideSlidingMenu", false)) {
            mHomeSlidingMenu.showContent(false);
        }
        // -1 when no user id has been stored, so the polling user name becomes "-1_2".
        Long mUserId = sharedPreferences.getLong("userId", -1);

        // Polling identity is the user id joined with "_2", for example id 42 gives "42_2", polled
        // every 5 seconds.
        PollingServiceConfig pollingServiceConfig = new PollingServiceConfig.Builder(this)
                .action("com.xhsxservice.service")
                .cls(PollingService.class)
                .passWord("POLLING_SERVICE_PASSWORD")
                .userName(mUserId + "_" + 2)
                .seconds(5)
                .build();

        // Started again on every resume; onPause does not stop it.
        PollingUtils.startPollingService(pollingServiceConfig);
    }

    /**
     * Called once from onCreate. At this point the three menu lists are still empty and
     * livechannel is null, so the first sliding menu is built empty. Each load path builds a new
     * one once data arrives.
     */
    private void initViews() {
        // left area that toggles the sliding menu
        mMenuRl = (RelativeLayout) findViewById(R.id.rl_main_activity_left_area);
        // menu icon
        mMenuIv = (ImageView) findViewById(R.id.iv_main_activity_menu);
        // red spot to subscribe
        mPointIv = (ImageView) findViewById(R.id.iv_point);
        iv_main_activity_logo = (ImageView) findViewById(R.id.iv_main_activity_logo);
        // button opening the channel settings
        mMoreLl = (LinearLayout) findViewById(R.id.ll_main_activity_more_channel);
        // channel container column
        mChannelsContainerRelative = (RelativeLayout) findViewById(R.id.rl_main_activity_channels_container);
        // container of the channel tabs
        mTabsContainerLinear = (LinearLayout) findViewById(R.id.ll_main_activity_tabs_container);
        // scrollable channel tab bar
        mChannelTabsHv = (HomeChannelsHorizontalScrollView) findViewById(R.id.hv_main_activity_tabs);
        // header left side of the tag container for the shadow
        mLeftShadowIv = (ImageView) findViewById(R.id.iv_main_activity_left_shadow);
        // right side of the top of the channel tab container shadow
        mRightShadowIv = (ImageView) findViewById(R.id.iv_main_activity_right_shadow);
        // in the interface of the channel content Viewpager
        mMainContentViewPager = (ViewPager) findViewById(R.id.pager_main_activity_content);

        // main interface the sliding menu FrameLayout
        mHomeMenuContainerView = new HomeMenuContainerView(this);
        // the main interface slide out menu,
        mHomeSlidingMenu = mHomeMenuContainerView.initSlidingMenu(mChannelColumnList, mThirdPartyList, livechannel);
        //show the failure page relative
        mMainActivityLoadingRelative = (RelativeLayout) findViewById(R.id.rl_main_activity_loading);
        // The no-data view doubles as a retry button for the server part of the load chain. The
        // cache step is not repeated.
        mMainActivityNodataRelative = (RelativeLayout) findViewById(R.id.rl_main_activity_nodata);
        mMainActivityNodataRelative.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Rechecks the network at tap time instead of trusting the value from onCreate.
                mNetStatus = CommonTools.checkNetStatus(MainActivity.this);
                if (mNetStatus) {
                    mMainActivityLoadingRelative.setVisibility(View.VISIBLE);
                    mMainActivityNodataRelative.setVisibility(View.GONE);
                    // Without a stored token the retry goes through GetTokenTask, which starts
                    // GetChannelTask only on success. With a token it goes straight to
                    // GetChannelTask.
                    if (XinHuaPortalConstants.mToken.equals("")) {
                        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                        Imei = telephonyManager.getDeviceId();
                        new GetTokenTask().execute();
                    } else {
                        new GetChannelTask().execute();
                    }
                } else {
                    // Offline tap: the no-data view stays and only a toast is shown.
                    Toast.makeText(MainActivity.this, "网络没有连接", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Both views route to onClick, which switches on their resource ids.
        mMenuRl.setOnClickListener(this);
        mMoreLl.setOnClickListener(this);
    }

    /**
     * @Description: init channel tab
     */
    private void initChannelTabs() {
        // Expects an empty tab container and a fresh mChannelTabList, because tab views are added
        // at index i and must line up one to one with that list.
        hasSelf = sharedPreferences.getBoolean("hasSelf", false);
        // Entrance id 1000000 marks the user's own channel. This scan stops it from being inserted
        // twice, for example when the list came back from channel settings already holding it.
        boolean exist = false;
        for (int i = 0; i < mChannelTabList.size(); i++) {
            if (mChannelTabList.get(i).getEntranceId() == 1000000) {
                exist = true;
                break;
            }
        }
        // The own channel is added only when the preference says it exists, it is not already
        // present, and there is at least one server channel.
        if (hasSelf&&!exist&&mChannelTabList.size()>0) {
            selfName = sharedPreferences.getString("selfName", "");
            selfPos = sharedPreferences.getInt("selfPos", -1);
            selfchannel = new ChannelTabItem();
            selfchannel.setName(selfName);
            selfchannel.setContentStyle(2);
            selfchannel.setListStyle(3);
            selfchannel.setEntranceId(1000000);
            selfchannel.setListPageSize(10);
            selfchannel.setNeedLogin(0);
            selfchannel.setMiscFlag(1);
            selfchannel.setSelected(0);
            // The saved position is clamped to the list end. For example selfPos 10 with 6
            // channels appends it at index 6, while selfPos 2 inserts it before the third channel.
            mChannelTabList.add(Math.min(selfPos, mChannelTabList.size()), selfchannel);

        }
        // get screen width pixel
        mScreenWidth = CommonTools.getWindowsWidth(this);
        // get each tab item width
        mChannelTabItemWidth = mScreenWidth / 7;
        // initialize channel fragment list
        mChannelFragmentList = new ArrayList<>();
        // Hands the scroll view the screen width and the container and shadow views it needs to
        // manage its edges.
        mChannelTabsHv.setParam(this, mScreenWidth, mChannelsContainerRelative, mTabsContainerLinear, mLeftShadowIv,
                mRightShadowIv);

        Log.i("jx", "initChannelTabs:mChannelTabList:" + mChannelTabList.size());
        // Builds one TextView tab per channel, in list order, so tab index, channel index and
        // fragment index stay the same.
        for (int i = 0; i < mChannelTabList.size(); i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mChannelTabItemWidth,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView channelTabTv = new TextView(this);
            channelTabTv.setTextAppearance(this, R.style.channel_tab_item_text_normal);
            channelTabTv.setGravity(Gravity.CENTER);
            channelTabTv.setPadding(5, 10, 5, 0);

            // The view id equals the tab index. Tab clicks use their own listener, not the
            // activity's onClick switch.
            channelTabTv.setId(i);
            channelTabTv.setText(mChannelTabList.get(i).getName());

            // Longer names get wider tabs. On a 1080 px screen a 2-character name keeps 154 px, a
            // 3-character name gets 180 px, and 4 or more characters get 216 px.
            if (mChannelTabList.get(i).getName().length() == 3) {
                params = new LinearLayout.LayoutParams(mScreenWidth / 6,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            } else if (mChannelTabList.get(i).getName().length() > 3) {
                params = new LinearLayout.LayoutParams(mScreenWidth / 5,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
            }

            // Only the tab at mChannelTabSelectedIndex starts selected. The index is not reset
            // here, so a rebuild keeps the previous selection index.
            if (mChannelTabSelectedIndex == i) {
                channelTabTv.setSelected(true);
                channelTabTv.setTextAppearance(this, R.style.channel_tab_item_text_selected);
            } else {
                channelTabTv.setTextAppearance(this, R.style.channel_tab_item_text_normal);
            }

            // The clicked tab's index is found by identity among the container's children. That
            // index is then used for mChannelTabList, the pager and mChannelFragmentList, so all
            // three must be in the same order.
            channelTabTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //多个TextView监听同一个事件
                    Log.i("jx", "mTabsContainerLinear.getChildCount():" + mTabsContainerLinear.getChildCount());
                    for (int j = 0; j < mTabsContainerLinear.getChildCount(); j++) {
                        View localView = mTabsContainerLinear.getChildAt(j);
                        if (localView != view) {
                            localView.setSelected(false);
                        } else {
                            Log.i("jx", "mMainContentViewPager.setCurrentItem(i):" + j);
                            // 友盟统计点击频道事件
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("channelName", mChannelTabList.get(j).getName());
                            MobclickAgent.onEvent(MainActivity.this, "ChannelClick", map);
                            localView.setSelected(true);
                            mMainContentViewPager.setCurrentItem(j);
                            if (mNetStatus) {
                                // Tabs can exist before fragments. On the online start path,
                                // cached tabs are shown while GetChannelTask is still running, so
                                // the fragment list may be empty.
                                if (mChannelFragmentList.size() > 0) {
                                    ((CommonChannelFragment) mChannelFragmentList.get(j)).refresh();
                                }

                            } else {
                                if (mChannelFragmentList.size() > 0) {
                                    ((CommonChannelFragment) mChannelFragmentList.get(j)).onCache();
                                }
                                // 网络没有连接
                                Toast.makeText(MainActivity.this, "网络没有连接", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            });
            // Inserts at index i, which relies on the container having been emptied before this
            // method ran.
            mTabsContainerLinear.addView(channelTabTv, i, params);
        }
    }

    /**
     * Must run after initChannelTabs, which builds mChannelTabList (with any own channel inserted)
     * and the new fragment list that is filled here.
     */
    private void initChannelFragments() {
        // Calls lifecycle methods directly on any fragments still in the list before dropping
        // them.
        for (int i = 0; i < mChannelFragmentList.size(); i++) {
            mChannelFragmentList.get(i).onDestroyView();
            mChannelFragmentList.get(i).onDetach();
        }
        mChannelFragmentList.clear();
        // one fragment for each subscribed channel
        for (int i = 0; i < (mChannelTabList.size()); i++) {
            // Each fragment gets the channel's entrance id, list style, page size, content style,
            // name and login requirement as arguments, read by CommonChannelFragment.
            Fragment channel = new CommonChannelFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("entranceId", mChannelTabList.get(i).getEntranceId());
            bundle.putInt("listStyle", mChannelTabList.get(i).getListStyle());
            bundle.putInt("listPageSize", mChannelTabList.get(i).getListPageSize());
            bundle.putInt("contentStyle", mChannelTabList.get(i).getContentStyle());
            bundle.putString("entranceName", mChannelTabList.get(i).getName());
            bundle.putString("entranceName", mChannelTabList.get(i).getName());
            bundle.putInt("needLogin", mChannelTabList.get(i).getNeedLogin());
            channel.setArguments(bundle);
            mChannelFragmentList.add(channel);
            Log.i("jx", "entranceId:" + mChannelFragmentList.get(i)
                    .getArguments().getInt("entranceId"));
        }
        Log.i("jx", "mChannelFragmentList.size():" + mChannelFragmentList.size());
        // A new adapter over the new fragment list replaces the old one on every rebuild.
        homeChannelPageAdapter = null;
        homeChannelPageAdapter = new HomeChannelPageAdapter(getSupportFragmentManager(), mChannelFragmentList);
        mMainContentViewPager = null;
        // The pager reference is looked up again from the layout before the adapter is set.
        mMainContentViewPager = (ViewPager) findViewById(R.id.pager_main_activity_content);
        // Keeps every channel page alive. With 8 channels, all 8 fragments stay created instead of
        // the default single neighbour on each side.
        mMainContentViewPager.setOffscreenPageLimit(mChannelFragmentList.size());
        mMainContentViewPager.setAdapter(homeChannelPageAdapter);
        // Listener set on each rebuild; it drives the tab bar, refreshes pages and opens the side
        // menu on an edge swipe.
        mMainContentViewPager.setOnPageChangeListener(channelTabListener);
        homeChannelPageAdapter.notifyDataSetChanged();


    }

    /**
     * the page listener for the channel ViewPager
     */
    private ViewPager.OnPageChangeListener channelTabListener = new ViewPager.OnPageChangeListener() {

        /**
         * Page switching process when triggered
         */
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        /**
         * Scroll to the end, sliding menu open events
         */
        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
            // mLastPage and mPage hold the two most recent offsets, so each callback can compare
            // the current offset with the one before it.
            mLastPage = mPage;
            mPage = positionOffset;
            // Consumes the single first callback flagged in onCreate.
            if (isFirstStart) {
                isFirstStart = false;
            } else if (position == 0 && (mLastPage == mPage)) {
                if (!mHomeSlidingMenu.isMenuShowing()) {
                    // hideSlidingMenu works as a one-shot suppression: when set, this swipe clears
                    // it instead of opening the menu.
                    if (!sharedPreferences.getBoolean("hideSlidingMenu", false)) {
                        // Starts a background update check. setIcon and showMenu run right away
                        // without waiting for it.
                        new UpdateFlagTask().execute();
                        // 统计友盟侧栏滑出事件
                        MobclickAgent.onEvent(MainActivity.this, "DrawerSlide");
                        mHomeMenuContainerView.setIcon();
                        mHomeSlidingMenu.showMenu();
                    } else {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("hideSlidingMenu", false);
                        editor.commit();
                    }
                }
            }
        }

        /**
         * channel on ViewPager sliding to the corresponding location to adjust the position of the tab page offset
         */
        @Override
        public void onPageSelected(int position) {
            // Re-applies the selected page before refreshing that channel.
            mMainContentViewPager.setCurrentItem(position);
            // Pauses CommonSpecialListAdapter before the new page refreshes.
            CommonSpecialListAdapter.setPause();
            // Online, the selected page reloads from the server; offline, it shows cached content
            // and a toast.
            mNetStatus = CommonTools.checkNetStatus(MainActivity.this);
            if (mNetStatus) {
                ((CommonChannelFragment) mChannelFragmentList.get(position)).refresh();
            } else {
                // 网络没有连接
                ((CommonChannelFragment) mChannelFragmentList.get(position)).onCache();
                Toast.makeText(MainActivity.this, "网络没有连接", Toast.LENGTH_SHORT).show();
            }
            // Records the swiped-to channel by name as an analytics event.
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("channelName", mChannelTabList.get(position).getName());
            MobclickAgent.onEvent(MainActivity.this, "ChannelSlide", map);
            // Keeps the tab bar in step with a swipe, which does not pass through the tab click
            // listener.
            selectTab(position);
        }

    };

    /**
     * @Description: click then process
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // sliding menu rollover
            case R.id.rl_main_activity_left_area:
                // The left area toggles the menu; opening it does the same update check, analytics
                // event and icon refresh as the swipe path.
                if (mHomeSlidingMenu.isMenuShowing()) {
                    mHomeSlidingMenu.showContent();
                } else {
                    new UpdateFlagTask().execute();
                    // count the click that opens the sidebar
                    MobclickAgent.onEvent(MainActivity.this, "DrawerClick");
                    mHomeMenuContainerView.setIcon();
                    mHomeSlidingMenu.showMenu();
                }
                break;
            // into the subscription interface
            case R.id.ll_main_activity_more_channel:
                // Clears the change flag and hides the red dot before channel settings open. The
                // "com.xhsx.redpoint" broadcast can show the dot again later.
                XinHuaPortalConstants.mIsChange = false;
                mPointIv.setVisibility(View.GONE);
                Intent intent = new Intent(this, ChannelSettingActivity.class);
                // The result comes back in onActivityResult under CHANNELREQUEST.
                startActivityForResult(intent, CHANNELREQUEST);
                break;

            default:
                break;
        }
    }

    /**
     * @param tabPostion:the channel list and Viewpager location
     */
    private void selectTab(final int tabPostion) {
        // Resetting hasMeasured lets the pre-draw listener below scroll once for this selection.
        hasMeasured = false;
        // get currently selected channel
        mChannelTabSelectedIndex = tabPostion;
        Log.i("jx", "mChannelTabSelectedIndex:" + mChannelTabSelectedIndex);
        // The tab container is looked up again before its view tree is used.
        mTabsContainerLinear = null;
        mTabsContainerLinear = (LinearLayout) findViewById(R.id.ll_main_activity_tabs_container);

        // Scrolling waits for the next pre-draw because the selected tab may not be measured yet,
        // and its measured width would still be 0.
        ViewTreeObserver vto = mTabsContainerLinear.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public boolean onPreDraw() {
                // Removes itself on the first pre-draw, so each selectTab call scrolls at most
                // once.
                mTabsContainerLinear.getViewTreeObserver().removeOnPreDrawListener(this);
                View checkView = mTabsContainerLinear.getChildAt(mChannelTabSelectedIndex);
                if (!hasMeasured) {
                    int checkWidth = checkView.getMeasuredWidth();
                    // Puts the tab a quarter screen from the left. Example: index 3, width 154 px,
                    // screen 1080 px gives 3 * 154 - 270 = 192 px. The selected tab's width is
                    // used for every earlier tab.
                    int i2 = mChannelTabSelectedIndex * checkWidth - mScreenWidth / 4;
                    mChannelTabsHv.smoothScrollTo(i2, 0);
                    Log.i("jx", "mChannelTabSelectedIndex:" + mChannelTabSelectedIndex + "k:" + checkWidth + " i2:" + i2);
                    hasMeasured = true;
                }
                return true;
            }
        });
        // Restyles every tab, so exactly one has the selected style and state, matching
        // tabPostion.
        for (int i = 0; i < mTabsContainerLinear.getChildCount(); i++) {
            View checkView = mTabsContainerLinear.getChildAt(i);
            boolean ischeck;
            if (i == tabPostion) {
                ischeck = true;
                ((TextView) checkView).setTextAppearance(this, R.style.channel_tab_item_text_selected);
            } else {
                ischeck = false;
                ((TextView) checkView).setTextAppearance(this, R.style.channel_tab_item_text_normal);
            }
            checkView.setSelected(ischeck);
        }
    }

    /**
     * Pressing back twice within two seconds exits the app.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // mStart is 0 only before the first back press ever.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // first press: remember the time and ask for a second press
            if (mStart == 0) {
                mStart = System.currentTimeMillis();
                Toast.makeText(MainActivity.this, "再按一次返回键退出应用", Toast.LENGTH_LONG).show();
            } else {
                mEnd = System.currentTimeMillis();
                // Example: a press at 0 ms then at 1500 ms exits. At 2500 ms instead, the window
                // restarts from 2500 and the prompt is shown again.
                if (mEnd - mStart < 2000) {
                    // Clears hideSlidingMenu before finishing, so the next launch starts without
                    // the one-shot suppression.
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("hideSlidingMenu", false);
                    editor.commit();
                    finish();
                } else {
                    mStart = mEnd;
                    Toast.makeText(MainActivity.this, "再按一次返回键退出应用", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Returns false for every key, including the back key handled above.
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Result code expected from ChannelSettingActivity; a different result code leaves the screen
     * unchanged.
     */
    public static final int CHANNELRESULT = 10;
    public static final int CHANNELREQUEST = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Rebuilds the whole channel area from the list chosen in settings, then scrolls to the
        // position it reports.
        switch (requestCode) {
            case CHANNELREQUEST:
                if (resultCode == CHANNELRESULT) {
                    // getInt returns 0 when the extra is missing, so the boxed position is never
                    // null here and the first channel is used.
                    Integer position = data.getExtras().getInt("position");
                    List<Integer> subscribeChannelIdList = data.getExtras()
                            .getIntegerArrayList("subscribeChannelIdList");
                    List<ChannelTabItem> userChannelList = (ArrayList<ChannelTabItem>)
                            data.getSerializableExtra("userChannelList");
                    // Empties the old list object before the field points at the new list; the tab
                    // views are removed because initChannelTabs adds at fixed indexes.
                    mChannelTabList.clear();
                    mTabsContainerLinear.removeAllViews();
                    mChannelTabList = userChannelList;
                    Log.i("jx", "mChannelTabList.size:" + mChannelTabList.size());
                    Log.i("jx", "position:" + position);
                    // Tabs first, then fragments, as everywhere else in this class.
                    initChannelTabs();
                    initChannelFragments();
                    if (position != null) {
                        // selectTab and the listener below share hasMeasured. Whichever pre-draw
                        // listener runs first scrolls and sets it, and the other skips; both would
                        // compute the same offset from pos1 and mChannelTabSelectedIndex.
                        hasMeasured = false;
                        mMainContentViewPager.setCurrentItem(position);
                        selectTab(position);
                        pos1 = position;
                        mTabsContainerLinear = null;
                        mTabsContainerLinear = (LinearLayout) findViewById(R.id.ll_main_activity_tabs_container);

                        ViewTreeObserver vto = mTabsContainerLinear.getViewTreeObserver();
                        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            public boolean onPreDraw() {
                                mTabsContainerLinear.getViewTreeObserver().removeOnPreDrawListener(this);
                                View checkView = mTabsContainerLinear.getChildAt(pos1);
                                if (!hasMeasured) {
                                    int checkWidth = checkView.getMeasuredWidth();
                                    int i2 = pos1 * checkWidth - mScreenWidth / 4;
                                    mChannelTabsHv.smoothScrollTo(i2, 0);
                                    Log.i("jx", "pos:" + pos1 + "k:" + checkWidth + " i2:" + i2);
                                    hasMeasured = true;
                                }
                                return true;
                            }
                        });
                    }
                    // Reloads the side menu's third-party and column lists from the cached
                    // response. The subscription change does not rewrite that cache row here.
                    new ChangeThirdPartyTask().execute();
                    new ChangeXhmlTask().execute();
                }
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*
    从指定切换语言
     */
    protected void switchLanguage(String language) {
        //设置应用语言类型
        Resources resources = getResources();
        // Example: "zh" selects Chinese, "en" English, and any other value such as "fr" falls back
        // to US English.
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();

        switch (language) {
            case "zh":
                config.locale = Locale.CHINESE;
                resources.updateConfiguration(config, dm);
                break;
            case "en":
                config.locale = Locale.ENGLISH;
                resources.updateConfiguration(config, dm);
                break;
            default:
                config.locale = Locale.US;
                resources.updateConfiguration(config, dm);
                break;
        }
    }

    /**
     * Same request and parsing as the `update` task, but its result only sets
     * XinHuaPortalConstants.mHasUpdate; it never shows the dialog. It runs each time the side menu
     * is opened.
     */
    private class UpdateFlagTask extends AsyncTask<Void, Void, Update> {

        @Override
        protected Update doInBackground(Void... params) {
            String result = null;
            String url = "https://portal.example/portal-webApp/phone/setting/check_update";
            Request request;
            RequestBody formBody;
            // Posts the current token and the installed versionCode, 0 when that cannot be read.
            formBody = new FormEncodingBuilder()
                    .add("token", XinHuaPortalConstants.mToken)
                    .add("version", "" + getVersionCode(MainActivity.this))
                    .build();

            request = new Request.Builder().url(url).post(formBody).build();
            Response response = null;
            try {
                // A blocking call is fine here because it runs on the task's background thread. An
                // exception leaves response null, which the next check treats as failure.
                response = OKHttpUtil.mOkHttpClient.newCall(request).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only a successful response's body is read; any other response is closed.
            if (response != null && response.isSuccessful()) {
                try {
                    result = response.body().string();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                OKHttpUtil.close(response);
            }
            if (result != null) {
                Log.i("zp1111", "result received");
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    // Only code 200 is handled. Any other code, bad JSON or a parse error ends
                    // with a null result.
                    if (code == 200) {
                        // 退出登录 状态返回更改
                        Boolean logout = object.optBoolean("logout");
                        // Stores the server's logout state both in the static flag and in
                        // preferences.
                        if (logout != null) {
                            XinHuaPortalConstants.mIsLogout = logout;
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("logout", XinHuaPortalConstants.mIsLogout);
                            editor.commit();
                        }

                        // A non-empty token from the server replaces the stored one; an empty or
                        // missing token keeps the old one.
                        String token = object.optString("token");
                        if (!token.equals("")) {
                            XinHuaPortalConstants.mToken = token;
                            Log.i("zp111", "Token updated");
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("token", XinHuaPortalConstants.mToken);
                            editor.commit();
                        }
                        String data = object.optString("data");
                        Log.i("zpacb", "data=" + data);
                        if (data != null) {
                            Gson gson = new Gson();
                            // The Update object is saved in the activity field and returned, so
                            // the download and the cancel button can read it later.
                            MainActivity.this.update = gson.fromJson(
                                    data,
                                    new TypeToken<Update>() {
                                    }.getType());
                            Log.i("zpacb", "update=" + MainActivity.this.update.getApk_url());
                            return MainActivity.this.update;
                        }
                    }
                } catch (Exception e) {
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Update data) {
            // update == 1 means a newer version exists. A null result leaves the flag as it was.
            if (data != null && data.getUpdate() == 1) {
                XinHuaPortalConstants.mHasUpdate = true;
            } else if (data != null) {
                XinHuaPortalConstants.mHasUpdate = false;
            }

            super.onPostExecute(data);
        }
    }

    /**
     * Update check started from onCreate. Unlike UpdateFlagTask, it opens the update dialog when a
     * new version is reported.
     */
    private class update extends AsyncTask<Void, Void, Update> {

        @Override
        protected Update doInBackground(Void... params) {
            String result = null;
            String url = "https://portal.example/portal-webApp/phone/setting/check_update";
            Request request;
            RequestBody formBody;
            formBody = new FormEncodingBuilder()
                    .add("token", XinHuaPortalConstants.mToken)
                    .add("version", "" + getVersionCode(MainActivity.this))
                    .build();

            request = new Request.Builder().url(url).post(formBody).build();
            Response response = null;
            try {
                response = OKHttpUtil.mOkHttpClient.newCall(request).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null && response.isSuccessful()) {
                try {
                    result = response.body().string();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                OKHttpUtil.close(response);
            }
            if (result != null) {
                Log.i("zp1111", "result received");
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    if (code == 200) {
                        // 退出登录 状态返回更改
                        Boolean logout = object.optBoolean("logout");
                        if (logout != null) {
                            XinHuaPortalConstants.mIsLogout = logout;
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("logout", XinHuaPortalConstants.mIsLogout);
                            editor.commit();
                        }

                        String token = object.optString("token");
                        if (!token.equals("")) {
                            XinHuaPortalConstants.mToken = token;
                            Log.i("zp111", "Token updated");
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("token", XinHuaPortalConstants.mToken);
                            editor.commit();
                        }
                        String data = object.optString("data");
                        Log.i("zpacb", "data=" + data);
                        if (data != null) {
                            Gson gson = new Gson();
                            MainActivity.this.update = gson.fromJson(
                                    data,
                                    new TypeToken<Update>() {
                                    }.getType());
                            Log.i("zpacb", "update=" + MainActivity.this.update.getApk_url());
                            return MainActivity.this.update;
                        }
                    }
                } catch (Exception e) {
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Update data) {
            if (data != null && data.getUpdate() == 1) {
                XinHuaPortalConstants.mHasUpdate = true;
                // Calls the activity's update(Update) method, not this class of the same name.
                MainActivity.this.update(data);
            } else if (data != null) {
                XinHuaPortalConstants.mHasUpdate = false;
            }

            super.onPostExecute(data);
        }
    }

    // 声明一个handler来获取msg传递过来的信息
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (fileLength > 0) {
                        // Multiplying by 100L first keeps the product in long. Example: 30,000,000
                        // bytes * 100 exceeds int range, while 3,000,000 of 6,000,000 bytes gives
                        // 50.
                        int x = (int) (total * 100L / fileLength);
                        // 更新进度条
                        commonDialog.setProgress(x);

                    }
                    break;
                case 2:
                    // 文件下载结束通知用户
                    total = 0;
                    ToastTools
                            .showToast(Toast.makeText(MainActivity.this, "下载完成",
                                    Toast.LENGTH_SHORT));
                    break;
                case 3:
                    ToastTools.showToast(Toast.makeText(MainActivity.this, "下载失败", Toast.LENGTH_SHORT));
                    break;
            }
        }

    };

    /**
     * Runs on the download task's background thread and reports to the main thread only through
     * handler messages.
     */
    private File downLoadFile(String httpUrl) {
        String type = "update";
        // Each download gets a new name from the current millisecond time, so earlier files are
        // not overwritten.
        String fileName = type + System.currentTimeMillis() + ".apk";
        // 存储路径
        File tmpFile = new File(Environment.getExternalStorageDirectory()
                + "/XinHuaPortal/update");
        // Creates the update folder under external storage on first use.
        if (!tmpFile.exists()) {
            tmpFile.mkdirs();
        }
        final File file = new File(Environment.getExternalStorageDirectory()
                + "/" + "XinHuaPortal/update/" + fileName);

        try {
            // 统一资源
            URL url = new URL(httpUrl);
            HttpURLConnection httpURLConnection = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                // http的连接类
                httpURLConnection = (HttpURLConnection) url.openConnection();

                is = httpURLConnection.getInputStream();

                fos = new FileOutputStream(file);
                // 把数据存入路径+文件名
                byte buf[] = new byte[2048];
                // getInputStream has already opened the connection, and HttpURLConnection ignores
                // connect on an open connection.
                httpURLConnection.connect();
                double count = 0;
                // getContentLength returns -1 when the length is unknown; the fallback keeps the
                // progress division above zero.
                fileLength = httpURLConnection.getContentLength();
                if (fileLength <= 0) {
                    fileLength = 8956043;
                }
                // Error status codes skip the copy loop, leaving an empty file.
                if (httpURLConnection.getResponseCode() < 400) {
                    // The loop ends through its breaks: when read returns 0 or less, which also
                    // sends the finish message, or when the stream is null.
                    while (count <= 100) {
                        if (is != null) {
                            int numRead = is.read(buf);
                            // numRead is added before the end check, so the final read of -1 also
                            // changes total.
                            total += numRead;
                            if (numRead <= 0) {
                                Message message = new Message();
                                message.what = 2;
                                handler.sendMessage(message);
                                break;
                            } else {
                                // With a 2048-byte buffer, one progress message goes out per three
                                // chunks, up to about 6 KB, which limits messages to the main
                                // thread.
                                number++;
                                if (number == 3) {
                                    number = 0;
                                    Message message = new Message();
                                    message.what = 1;
                                    handler.sendMessage(message);
                                }

                                fos.write(buf, 0, numRead);
                            }
                        } else {
                            break;
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                // An I/O failure sends the failure message. The partly written file is still
                // returned below.
                handler.sendEmptyMessage(3);
            } finally {
                // Closes the file, then the stream, then disconnects, each independently, so one
                // failing close does not skip the others.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // 断开http的连接类
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // Returned whether or not the download succeeded. The caller's signature check decides
        // what happens to it.
        return file;
    }

    /**
     * Asks the system to open the file as an Android package, which starts the installer. NEW_TASK
     * is added to the intent.
     */
    private void openFile(File file) {
        Intent intent = new Intent();
        // 执行动作
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // 执行的数据类型
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * 更新
     */
    CommonDialog commonDialog;

    /**
     * Builds and shows the update dialog, with a button that starts the download and one that
     * postpones or closes.
     */
    private void update(Update data) {
        commonDialog = null;
        commonDialog = new CommonDialog(MainActivity.this, Html
                .fromHtml("有新版本发布，请下载更新"), "更新", "稍后更新", CommonDialog.TYPE_DIALOG_UPDATE,
                R.mipmap.bg_dialog_image);
        // Removes the dialog's title; this is set before show.
        commonDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With the key listener below and no cancel on outside touch, only the two buttons close
        // the dialog.
        commonDialog.setOnKeyListener(keylistener);
        commonDialog.setCanceledOnTouchOutside(false); // 外部点击不取消
        commonDialog.init();
        commonDialog
                .setClicklistener(new CommonDialog.ClickListenerInterface() {

                    @Override
                    public void doConfirm() {
                        // Resets the byte count and the bar before each new download.
                        total = 0;
                        commonDialog.setProgress(0);
                        new download().execute();
                        ToastTools.showToast(Toast.makeText(MainActivity.this,
                                "正在下载新版本，请耐心等待...", Toast.LENGTH_SHORT));
                    }

                    @Override
                    public void doCancel() {
                        commonDialog.cancel();
                        // When force_update is 1, declining the update also closes this activity.
                        if (update != null && update.getForce_update() == 1) {
                            finish();
                        }
                    }

                });
        commonDialog.show();

    }

    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

            // The first back key event is consumed so back cannot dismiss the dialog. Repeats and
            // other keys get default handling.
            if ((keyCode == KeyEvent.KEYCODE_BACK)
                    && (event.getRepeatCount() == 0)) {
                return true;
            } else {
                return false;
            }
        }
    };

    private class download extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Downloads to external storage, then installs only if the archive passes the
            // signature comparison; otherwise the file is deleted.
            File apk = downLoadFile(update.getApk_url());
            if (isSignedLikeThisApp(MainActivity.this, apk)) {
                openFile(apk);
            } else {
                apk.delete();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

    }

    /**
     * Returns true only when the APK's package name equals this app's and its set of signing
     * certificates equals the installed app's.
     */
    public static boolean isSignedLikeThisApp(Context context, File apk) {
        PackageManager pm = context.getPackageManager();
        // Parses the archive's signatures. An unreadable or incomplete download yields null, and
        // the method returns false.
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // Rejects an archive with no signatures or with a different package name before the
        // installed info is looked up.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            // Compares the signers as sets, so order does not matter. Example: the same single
            // signer on both sides gives true, while two installed signers against one in the
            // archive gives false.
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Installed versionCode of this package, or 0 if the package info cannot be found.
     */
    private int getVersionCode(Context ctx) {
        int versionCode = 0;
        try {
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(
                    ctx.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Handles the three actions registered in onCreate and reacts on the main thread.
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Live broadcast: closes the menu and jumps to the live channel's tab position saved
            // by the channel tasks. It defaults to 0 when none was stored.
            if (action.equals("com.xhsx.living")) {
                mHomeSlidingMenu.showContent(false);
                final int livingPos = sharedPreferences.getInt("livingpos", 0);
                // selectTab is called directly because setCurrentItem calls onPageSelected only
                // when the page actually changes.
                selectTab(livingPos);
                mMainContentViewPager.setCurrentItem(livingPos);
            } else if (action.equals("com.xhsx.thirdprtychange")) {
                // Third-party change: reloads that list from the cached response into the side
                // menu.
                new ChangeThirdPartyTask().execute();
            } else if (action.equals("com.xhsx.redpoint")) {
                // Red dot broadcast: the dot follows XinHuaPortalConstants.mIsChange.
                if (XinHuaPortalConstants.mIsChange) {
                    mPointIv.setVisibility(View.VISIBLE);
                } else {
                    mPointIv.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Reads only programaList from the cached response into mCacheChannelColumnList, then pushes
     * it into the menu's static column list.
     */
    private class ChangeXhmlTask extends AsyncTask<Void, Void, List<ChannelTabItem>> {

        @Override
        protected List<ChannelTabItem> doInBackground(Void... params) {
            String result = null;
            // Same cache id, "0_0", that GetChannelTask writes the full server response to.
            Cache c = CacheDB.mCacheDB.queryOneCache(0 + "_" + 0);
            Log.i("zp", "cacheread:" + c);
            if (c != null) {
                result = c.getContent();
            }
            if (result != null) {
                Log.d("zp", "result received");
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    if (code == 200) {
                        String data = object.optString("data");
                        Log.i("acb", "data=" + data);
                        if (data != null) {
                            JSONObject dataObject = new JSONObject(data);
                            String programaList = dataObject.optString("programaList");
                            Gson gson = new Gson();
                            if (programaList != null) {
                                mCacheChannelColumnList = gson.fromJson(programaList,
                                        new TypeToken<List<ChannelTabItem>>() {
                                        }.getType());
                            }
                            return mChannelColumnList;
                        }
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<ChannelTabItem> result) {
            // Runs even when parsing failed and doInBackground returned null; then the list that
            // mCacheChannelColumnList already held is pushed again.
            HomeMenuContainerView.mChannelColumnList1.clear();
            HomeMenuContainerView.mChannelColumnList1.addAll(mCacheChannelColumnList);
            mHomeMenuContainerView.changeXhml();
        }
    }

    /**
     * Reads only thirdParty from the cached response into mCacheThirdPartyList, then pushes it
     * into the menu's static third-party list.
     */
    private class ChangeThirdPartyTask extends AsyncTask<Void, Void, List<ChannelTabItem>> {

        @Override
        protected List<ChannelTabItem> doInBackground(Void... params) {
            String result = null;
            Cache c = CacheDB.mCacheDB.queryOneCache(0 + "_" + 0);
            Log.i("zp", "cacheread:" + c);
            if (c != null) {
                result = c.getContent();
            }
            if (result != null) {
                Log.d("zp", "result received");
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    if (code == 200) {
                        String data = object.optString("data");
                        Log.i("acb", "data=" + data);
                        if (data != null) {
                            JSONObject dataObject = new JSONObject(data);
                            String thirdParty = dataObject.optString("thirdParty");
                            Gson gson = new Gson();
                            if (thirdParty != null) {
                                mCacheThirdPartyList = gson.fromJson(
                                        thirdParty,
                                        new TypeToken<List<ChannelTabItem>>() {
                                        }.getType());
                            }
                            return mThirdPartyList;
                        }
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<ChannelTabItem> result) {
            // As with the column list, the current cache field is used whatever doInBackground
            // returned.
            HomeMenuContainerView.mThirdPartyList1.clear();
            HomeMenuContainerView.mThirdPartyList1.addAll(mCacheThirdPartyList);
            mHomeMenuContainerView.changethirdparty();
        }
    }

    /**
     * Fetches a device token by IMEI. On success it chains to GetChannelTask; on failure it shows
     * the no-data view for retry.
     */
    private class GetTokenTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            String result = null;
            // The device id goes into the URL path; Imei must be set before the task is started.
            String url = "https://portal.example/portal-webApp/phone/token/" + Imei + "/get";
            // A null result is treated as a failed request.
            result = OKHttpUtil.getRequest(url);
            if (result != null) {
                Log.d("zp111", "result received");
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    if (code == 200) {
                        // Token
                        XinHuaPortalConstants.mToken = object.optString("token");
                        Log.i("zp111", "Token updated");
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("token", XinHuaPortalConstants.mToken);
                        editor.commit();
                        mGetTokenSuceess = true;
                    } else {
                        mGetTokenSuceess = false;
                    }
                } catch (Exception e) {
                    Log.d("zp", "e:" + e.getMessage());
                    e.printStackTrace();
                }

            } else {
                mGetTokenSuceess = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            // The flag written in the background is read here after doInBackground has finished.
            if (mGetTokenSuceess) {
                new GetChannelTask().execute();
            } else {
                mMainActivityLoadingRelative.setVisibility(View.GONE);
                mMainActivityNodataRelative.setVisibility(View.VISIBLE);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Loads the last saved server response, fills the four cache fields and returns the cached
     * subscriptions. It runs once per onCreate, before any server call.
     */
    private class GetCacheTask extends AsyncTask<Void, Void, List<ChannelTabItem>> {

        @Override
        protected List<ChannelTabItem> doInBackground(Void... params) {
            String result = null;
            // Cache id "0_0" holds the raw JSON that GetChannelTask saved on its last success.
            Cache c = CacheDB.mCacheDB.queryOneCache(0 + "_" + 0);
            Log.i("zp", "cacheread:" + c);
            if (c != null) {
                result = c.getContent();
            }
            if (result != null) {
                Log.i("zp", "result received");
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    if (code == 200) {
                        // 退出登录 状态返回更改
                        Boolean logout = object.optBoolean("logout");
                        if (logout != null) {
                            XinHuaPortalConstants.mIsLogout = logout;
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("logout", XinHuaPortalConstants.mIsLogout);
                            editor.commit();
                        }

                        String token = object.optString("token");
                        if (!token.equals("")) {
                            XinHuaPortalConstants.mToken = token;
                            Log.i("zp111", "Token updated");
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("token", XinHuaPortalConstants.mToken);
                            editor.commit();
                        }
                        String data = object.optString("data");
                        Log.i("acb", "data=" + data);

                        if (data != null) {
                            JSONObject dataObject = new JSONObject(data);
                            // The saved data holds four parts: the live channel, subscribed
                            // channels, side-menu columns and third-party entries.
                            String liveChannel = dataObject.optString("liveChannel");
                            String subscribe = dataObject.optString("subscribe");
                            String programaList = dataObject.optString("programaList");
                            String thirdParty = dataObject.optString("thirdParty");
                            Gson gson = new Gson();
                            if (liveChannel != null) {
                                cachelivechannel = gson.fromJson(
                                        liveChannel,
                                        new TypeToken<ChannelTabItem>() {
                                        }.getType());
                            }

                            if (subscribe != null) {
                                // The old list object is emptied before the field is pointed at
                                // the newly parsed list.
                                mCacheChannelTabList.clear();
                                mCacheChannelTabList = gson.fromJson(
                                        subscribe,
                                        new TypeToken<List<ChannelTabItem>>() {
                                        }.getType());
                            }

                            if (programaList != null) {
                                mCacheChannelColumnList.clear();
                                mCacheChannelColumnList = gson.fromJson(
                                        programaList,
                                        new TypeToken<List<ChannelTabItem>>() {
                                        }.getType());
                            }

                            if (thirdParty != null) {
                                mCacheThirdPartyList.clear();
                                mCacheThirdPartyList = gson.fromJson(
                                        thirdParty,
                                        new TypeToken<List<ChannelTabItem>>() {
                                        }.getType());
                            }

                            // Numbers the cached channels from 1 in list order and marks them all
                            // as subscribed.
                            for (int i = 0; i < mCacheChannelTabList.size(); i++) {
                                if (cachelivechannel != null && cachelivechannel.getEntranceId() != null) {
                                    if (mCacheChannelTabList.get(i).getEntranceId().equals(cachelivechannel.getEntranceId())) {
                                        SharedPreferences.Editor editor = sharedPreferences.edit();
                                        // The saved live position is moved up by one when the own
                                        // channel will sit at or before it. Example: hasSelf true,
                                        // selfPos 2, live channel at 4 gives 5; selfPos 6 gives 4.
                                        editor.putInt("livingpos", sharedPreferences.getBoolean("hasSelf", false) && sharedPreferences.getInt("selfPos", -1) <= i ? i + 1 : i);
                                        editor.commit();
                                    }
                                }
                                mCacheChannelTabList.get(i).setOrderId(i + 1);
                                mCacheChannelTabList.get(i).setSelected(1);
                            }

                            return mCacheChannelTabList;
                        }
                    }
                } catch (Exception e) {
                    Log.i("zp1111", "e：" + e.getMessage());
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<ChannelTabItem> result) {
            // Offline: the cache is the only source. With nothing cached, the no-data view
            // replaces the pager; otherwise cached data fills tabs, fragments and a new side menu.
            if (!mNetStatus) {
                if (mCacheChannelTabList == null || mCacheChannelTabList.size() == 0) {
                    mMainActivityLoadingRelative.setVisibility(View.GONE);
                    mMainActivityNodataRelative.setVisibility(View.VISIBLE);
                    mMainContentViewPager.setVisibility(View.GONE);
                } else {
                    // The first subscribed channel's id is published for use elsewhere through the
                    // static constant.
                    XinHuaPortalConstants.mFirstEntranceId = mCacheChannelTabList.get(0).getEntranceId();
                    mChannelColumnList = mCacheChannelColumnList;
                    mChannelTabList = mCacheChannelTabList;
                    mThirdPartyList = mCacheThirdPartyList;
                    livechannel = cachelivechannel;
                    // 网络没有连接
                    mMainActivityLoadingRelative.setVisibility(View.GONE);
                    mMainActivityNodataRelative.setVisibility(View.GONE);
                    mMainContentViewPager.setVisibility(View.VISIBLE);
                    // A new side menu is built with the cached lists, replacing the empty one made
                    // in initViews.
                    mHomeSlidingMenu = new HomeMenuContainerView(MainActivity.this).initSlidingMenu(mChannelColumnList, mThirdPartyList, livechannel);
                    initChannelTabs();
                    initChannelFragments();
                }
            } else {
                // Online: cached tabs appear at once, but fragments are built only when
                // GetChannelTask finishes. GetChannelTask removes these tab views before
                // rebuilding them.
                mChannelTabList = mCacheChannelTabList;
                initChannelTabs();
                // Same token-or-channels choice as the retry button.
                if (XinHuaPortalConstants.mToken.equals("")) {
                    TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    Imei = telephonyManager.getDeviceId();
                    new GetTokenTask().execute();
                } else {
                    Log.i("zp1111", "zphhh");
                    new GetChannelTask().execute();
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Fetches the current channel lists, saves the raw response as the cache, and rebuilds the
     * screen from server data, or from the cache on failure.
     */
    private class GetChannelTask extends AsyncTask<Void, Void, List<ChannelTabItem>> {

        /**
         * These start as references to the activity's current lists, taken when the task is
         * constructed on the main thread, and are replaced only by parts the response contains.
         */
        private List<ChannelTabItem> mNewChannelTabList = mChannelTabList;
        private List<ChannelTabItem> mNewChannelColumnList = mChannelColumnList;
        private List<ChannelTabItem> mNewThirdPartyList = mThirdPartyList;

        @Override
        protected List<ChannelTabItem> doInBackground(Void... params) {
            String result = null;
            String url = "https://portal.example/portal-webApp/phone/entrance/list_new";
            Request request;
            RequestBody formBody;
            formBody = new FormEncodingBuilder()
                    .add("token", XinHuaPortalConstants.mToken)
                    .build();
            // Posts the token as a form field.
            request = new Request.Builder().url(url).post(formBody).build();
            Response response = null;
            try {
                response = OKHttpUtil.mOkHttpClient.newCall(request).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null && response.isSuccessful()) {
                try {
                    result = response.body().string();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                OKHttpUtil.close(response);
            }
            if (result != null) {
                Log.i("zp1111", "result received");
                try {
                    JSONObject object = new JSONObject(result);
                    int code = object.getInt("code");
                    if (code == 200) {
                        // 退出登录 状态返回更改
                        Boolean logout = object.optBoolean("logout");
                        if (logout != null) {
                            XinHuaPortalConstants.mIsLogout = logout;
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("logout", XinHuaPortalConstants.mIsLogout);
                            editor.commit();
                        }

                        String token = object.optString("token");
                        if (!token.equals("")) {
                            XinHuaPortalConstants.mToken = token;
                            Log.i("zp111", "Token updated");
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("token", XinHuaPortalConstants.mToken);
                            editor.commit();
                        }
                        String data = object.optString("data");
                        Log.i("acb", "data=" + data);

                        if (data != null) {
                            JSONObject dataObject = new JSONObject(data);
                            String liveChannel = dataObject.optString("liveChannel");
                            String subscribe = dataObject.optString("subscribe");
                            String programaList = dataObject.optString("programaList");
                            String thirdParty = dataObject.optString("thirdParty");
                            Gson gson = new Gson();
                            if (liveChannel != null) {
                                livechannel = gson.fromJson(
                                        liveChannel,
                                        new TypeToken<ChannelTabItem>() {
                                        }.getType());
                            }

                            if (subscribe != null) {
                                mNewChannelTabList = gson.fromJson(
                                        subscribe,
                                        new TypeToken<List<ChannelTabItem>>() {
                                        }.getType());
                            }

                            if (programaList != null) {
                                mNewChannelColumnList = gson.fromJson(
                                        programaList,
                                        new TypeToken<List<ChannelTabItem>>() {
                                        }.getType());
                            }

                            if (thirdParty != null) {
                                mNewThirdPartyList = gson.fromJson(
                                        thirdParty,
                                        new TypeToken<List<ChannelTabItem>>() {
                                        }.getType());
                            }


                            // The live position and id are reset first, so values from an earlier
                            // run do not survive when the live channel is not subscribed.
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putInt("livingpos", -1);
                            editor.putInt("livingid", -1);
                            editor.commit();
                            if (mNewChannelTabList != null) {
                                for (int i = 0; i < mNewChannelTabList.size(); i++) {
                                    if (livechannel != null && livechannel.getEntranceId() != null) {
                                        if (mNewChannelTabList.get(i).getEntranceId().equals(livechannel.getEntranceId())) {
                                            editor = sharedPreferences.edit();
                                            // Same own-channel shift as in GetCacheTask; the live
                                            // entrance id is stored as well.
                                            editor.putInt("livingpos", sharedPreferences.getBoolean("hasSelf", false) && sharedPreferences.getInt("selfPos", -1) <= i ? i + 1 : i);
                                            editor.putInt("livingid", livechannel.getEntranceId());
                                            editor.commit();
                                        }
                                    }
                                    mNewChannelTabList.get(i).setOrderId(i + 1);
                                    mNewChannelTabList.get(i).setSelected(1);
                                }
                            }
                            // The whole raw response, not just the parsed parts, is saved under
                            // "0_0", so the cache tasks can parse it later the same way.
                            Cache mCache = new Cache();
                            mCache.setCacheId(0 + "_" + 0);
                            mCache.setContent(result);
                            // Updates the row when it exists and inserts it otherwise, so only one
                            // cached response is kept.
                            if (CacheDB.mCacheDB.isExist(0 + "_" + 0)) {
                                CacheDB.mCacheDB.updateCache(mCache);
                                Log.i("zp", "update=" + mCache.getCacheId());
                            } else {
                                CacheDB.mCacheDB.insertCache(mCache);
                                Log.i("zp", "save=" + mCache.getCacheId());
                            }
                            mRefreshSuceess = true;
                            return mNewChannelTabList;
                        } else {
                            mRefreshSuceess = false;
                        }
                    } else {
                        mRefreshSuceess = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mRefreshSuceess = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<ChannelTabItem> result) {
            // Failure: falls back to the cached lists and shows the no-data view for retry, while
            // still rebuilding tabs and fragments from cache underneath it.
            if (!mRefreshSuceess) {
                // 更新失败，把数据库中的数据用来填充界面
                mTabsContainerLinear.removeAllViews();
                mThirdPartyList = mCacheThirdPartyList;
                mChannelColumnList = mCacheChannelColumnList;
                mChannelTabList = mCacheChannelTabList;
                livechannel = cachelivechannel;
                //网络连接失败
                mMainActivityLoadingRelative.setVisibility(View.GONE);
                mMainActivityNodataRelative.setVisibility(View.VISIBLE);
                initChannelTabs();
                initChannelFragments();

            } else {
                // Success: the server lists become the live lists; then loading and no-data views
                // are hidden and the pager is shown.
                mChannelTabList = mNewChannelTabList;
                mChannelColumnList = mNewChannelColumnList;
                mThirdPartyList = mNewThirdPartyList;
                mTabsContainerLinear.removeAllViews();
                if (mChannelTabList != null && mChannelTabList.size() > 0) {
                    // Publishes the first subscribed channel's id only when the list is non-empty.
                    XinHuaPortalConstants.mFirstEntranceId = mChannelTabList.get(0).getEntranceId();
                }
                mMainActivityLoadingRelative.setVisibility(View.GONE);
                mMainActivityNodataRelative.setVisibility(View.GONE);
                mMainContentViewPager.setVisibility(View.VISIBLE);
                // A new side menu with the fresh lists and live channel replaces the earlier one.
                mHomeSlidingMenu = new HomeMenuContainerView(MainActivity.this).initSlidingMenu(mChannelColumnList, mThirdPartyList, livechannel);
                initChannelTabs();
                initChannelFragments();
            }
            super.onPostExecute(result);
        }


    }
}
