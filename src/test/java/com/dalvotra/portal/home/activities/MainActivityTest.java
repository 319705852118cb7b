/*
 * Drives the home screen through Robolectric against the test server, and its static helpers are
 * reused by other test classes. startHome runs the splash into MainActivity the way a user starts
 * the app. The helpers read the pager, its channel fragments, their list adapters, row titles and
 * tab texts. resetApp clears the statics the app keeps and runs before each test. The tests cover
 * tabs from the server and from the cache offline, HTTPS-only requests, a stored keyword channel,
 * tab and swipe selection, the retry layer, the double Back exit and two broadcasts.
 */
package com.dalvotra.portal.home.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dalvotra.portal.PortalTestRunner;
import com.dalvotra.portal.R;
import com.dalvotra.portal.Screens;
import com.dalvotra.portal.common.adapter.CommonSpecialListAdapter;
import com.dalvotra.portal.common.db.CacheDB;
import com.dalvotra.portal.common.entity.Content;
import com.dalvotra.portal.common.fragment.CommonChannelFragment;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portal.home.views.HomeMenuContainerView;
import com.dalvotra.portal.welcome.WelcomeActivity;
import com.dalvotra.portallibrary.carousel.Carousel;
import com.dalvotra.portallibrary.internet.OKHttpUtil;
import com.squareup.okhttp.Interceptor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home screen: channel tabs and pages from the server, the cache, the retry layer, Back, the receiver. */
@RunWith(PortalTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MainActivityTest {

    /** The app's statics that outlive a test (the cache's helper points at the last test's database). */
    public static void resetApp() {
        CacheDB.mCacheDB = null;
        XinHuaPortalConstants.mToken = "";
        XinHuaPortalConstants.mFirstEntranceId = 0;
        XinHuaPortalConstants.mIsChange = false;
        HomeMenuContainerView.isThirdpartyShow = false;
        HomeMenuContainerView.isXhmlShow = false;
        Carousel.stopCarousel();
        Screens.grantPermissions();
    }

    /** The home screen that startHome made, to take it through its life cycle. */
    public static org.robolectric.android.controller.ActivityController<MainActivity> home;

    /** The start as a user meets it: the splash runs into the home screen, filled from the server. */
    public static MainActivity startHome() {
        // The splash must finish before its next started intent exists; that intent, with whatever
        // extras the splash put on it, starts the home screen.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertTrue(Screens.waitUntil(welcome::isFinishing, 10000));
        home = Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup();
        MainActivity main = home.get();
        // Returns only once page 0 lists at least one row, so callers can rely on the server's
        // channels and first page being in place.
        assertTrue("home filled", Screens.waitUntil(() -> rows(main, 0).size() > 0, 15000));
        return main;
    }

    public static ViewPager pager(MainActivity main) {
        return main.findViewById(R.id.pager_main_activity_content);
    }

    /**
     * Returns null while the pager has no adapter or no page at that index, e.g. page 4 when four
     * channels give a count of 4; otherwise asks the FragmentPagerAdapter for the item at that
     * index.
     */
    public static CommonChannelFragment fragment(MainActivity main, int page) {
        ViewPager pager = pager(main);
        return pager.getAdapter() == null || pager.getAdapter().getCount() <= page ? null
                : (CommonChannelFragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page);
    }

    /** The adapter behind a channel page's list (its rows and row types), or null before it is made. */
    public static CommonSpecialListAdapter adapter(MainActivity main, int page) {
        CommonChannelFragment f = fragment(main, page);
        // A fragment whose view is not yet created has no list to read, so the caller gets null.
        if (f == null || f.getView() == null) {
            return null;
        }
        android.widget.ListView list = f.getView().findViewById(R.id.xlv_common_channel_content);
        // The list carries header views, so its adapter is a HeaderViewListAdapter and the channel
        // adapter is the one it wraps.
        return (CommonSpecialListAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The titles of a channel page's rows (a grid row gives the titles of its pair). */
    public static List<String> rows(MainActivity main, int page) {
        List<String> titles = new ArrayList<>();
        CommonSpecialListAdapter adapter = adapter(main, page);
        // The null check sits in the loop condition, so a page not yet built yields an empty list
        // rather than a failure.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object row = adapter.getItem(i);
            // An item that is a List is a grid row and is flattened; any other item is one
            // Content, wrapped by Arrays.asList so both go through the same loop. Rows A and [B,
            // C] give the titles A, B, C.
            for (Object c : row instanceof List ? (List<?>) row : Arrays.asList(row)) {
                titles.add(((Content) c).getTitle());
            }
        }
        return titles;
    }

    public static List<String> tabs(MainActivity main) {
        return Screens.texts(main.findViewById(R.id.ll_main_activity_tabs_container));
    }

    public static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the app sees as offline; online gives it a connected Wi-Fi
        // network.
        shadowOf(cm).setActiveNetworkInfo(online ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED) : null);
    }

    @Before
    public void setUp() {
        resetApp();
    }

    @Test
    public void tabsComeFromServerAndAreReadBackFromCacheOffline() {
        MainActivity main = startHome();
        List<String> names = Arrays.asList("推荐", "新闻", "视频", "直播");
        assertEquals(names, tabs(main));
        assertEquals(4, pager(main).getAdapter().getCount());
        // The channel list is cached under key "0_0", and the live channel's index, 3, is kept in
        // the "dalvotra" preferences as livingpos.
        assertTrue(CacheDB.mCacheDB.queryOneCache("0_0").getContent().contains("直播"));
        assertEquals(3, main.getSharedPreferences("dalvotra", 0).getInt("livingpos", -1));
        assertEquals(Integer.valueOf(1), XinHuaPortalConstants.mFirstEntranceId);

        // The second screen is built with no network, so its tabs and first page can only come
        // from what the first run cached, and its loading layer must end hidden.
        setOnline(false);
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Screens.waitUntil(() -> rows(offline, 0).size() > 0, 10000));
        assertEquals(names, tabs(offline));
        assertEquals(rows(main, 0), rows(offline, 0));
        assertEquals(View.GONE, offline.findViewById(R.id.rl_main_activity_loading).getVisibility());
    }

    @Test
    public void theStartSendsItsRequestsAndTheTokenOnlyOverHttps() {
        // A thread-safe list, since the interceptor may run on the threads that make the calls
        // rather than on the test thread.
        List<String> plain = new java.util.concurrent.CopyOnWriteArrayList<String>();
        // Records the URL of every request that is not HTTPS and lets every request through
        // unchanged.
        Interceptor record = chain -> {
            if (!chain.request().isHttps()) {
                plain.add(chain.request().urlString());
            }
            return chain.proceed(chain.request());
        };
        OKHttpUtil.mOkHttpClient.interceptors().add(record);
        try {
            startHome();
        } finally {
            // The client is a shared static, so the interceptor is removed even when the start
            // fails, and later tests run without it.
            OKHttpUtil.mOkHttpClient.interceptors().remove(record);
        }
        assertEquals(new ArrayList<String>(), plain);
    }

    @Test
    public void aKeywordChannelStoredPastTheServerListComesLast() {
        // selfPos 6 is past the four server channels (indexes 0 to 3), so the keyword channel is
        // placed after all of them.
        RuntimeEnvironment.getApplication().getSharedPreferences("dalvotra", Context.MODE_PRIVATE).edit()
                .putBoolean("hasSelf", true).putString("selfName", "春运").putInt("selfPos", 6).commit();
        assertEquals(Arrays.asList("推荐", "新闻", "视频", "直播", "春运"), tabs(startHome()));
    }

    @Test
    public void tabTapAndSwipeShowAndRefreshThatChannel() {
        MainActivity main = startHome();
        ViewGroup tabs = main.findViewById(R.id.ll_main_activity_tabs_container);
        // A tab tap moves the pager to that page and marks the tab selected; the channel then
        // loads its own rows.
        tabs.getChildAt(1).performClick();
        assertEquals(1, pager(main).getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());
        assertTrue(Screens.waitUntil(() -> rows(main, 1).contains("全国春运今日启动"), 10000));

        // Swiping, done here by setting the pager's page, must also move the selection from tab 1
        // to tab 2.
        pager(main).setCurrentItem(2);
        assertTrue(Screens.waitUntil(() -> rows(main, 2).contains("城市夜景延时摄影"), 10000));
        assertTrue(tabs.getChildAt(2).isSelected());
        assertFalse(tabs.getChildAt(1).isSelected());
    }

    @Test
    public void noDataLayerRetriesOnceOnline() {
        // Offline at start, no tabs are built and the no-data layer shows. Once back online, a tap
        // on it retries, fills the screen and hides the layer.
        setOnline(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View nodata = main.findViewById(R.id.rl_main_activity_nodata);
        assertTrue(Screens.waitUntil(() -> nodata.getVisibility() == View.VISIBLE, 5000));
        assertEquals(0, tabs(main).size());

        setOnline(true);
        nodata.performClick();
        assertTrue(Screens.waitUntil(() -> rows(main, 0).size() > 0, 15000));
        assertEquals(Arrays.asList("推荐", "新闻", "视频", "直播"), tabs(main));
        assertEquals(View.GONE, nodata.getVisibility());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws InterruptedException {
        MainActivity main = startHome();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());
        Thread.sleep(2100); // the presses are timed by the wall clock
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse("a slow second press starts over", main.isFinishing());
        // The flag is set true before the exit so the test can see that exiting stores false;
        // getBoolean is given the default true, so only a stored false passes.
        main.getSharedPreferences("dalvotra", 0).edit().putBoolean("hideSlidingMenu", true).commit();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
        assertFalse(main.getSharedPreferences("dalvotra", 0).getBoolean("hideSlidingMenu", true));
    }

    @Test
    public void broadcastsSelectTheLiveTabAndShowTheRedDot() {
        MainActivity main = startHome();
        // The living broadcast selects page 3, the live channel's index.
        main.sendBroadcast(new Intent("com.xhsx.living"));
        assertTrue(Screens.waitUntil(() -> pager(main).getCurrentItem() == 3, 5000));
        ViewGroup tabs = main.findViewById(R.id.ll_main_activity_tabs_container);
        assertTrue(tabs.getChildAt(3).isSelected());

        View dot = main.findViewById(R.id.rl_main_activity_left_area).findViewById(R.id.iv_point);
        // The red dot shows on the redpoint broadcast once mIsChange is set; opening the channel
        // menu hides the dot and clears the flag.
        XinHuaPortalConstants.mIsChange = true;
        main.sendBroadcast(new Intent("com.xhsx.redpoint"));
        assertTrue(Screens.waitUntil(() -> dot.getVisibility() == View.VISIBLE, 5000));
        main.findViewById(R.id.ll_main_activity_more_channel).performClick();
        assertEquals(View.GONE, dot.getVisibility());
        assertFalse(XinHuaPortalConstants.mIsChange);
    }
}
