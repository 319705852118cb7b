/*
 * Drives the channel settings screen from the home screen in Robolectric and checks what its
 * changes leave behind: the home tabs, shared preferences, the cached entrance list and the
 * server's subscription. Every test starts a home screen with startHome. open taps the "more
 * channels" button and builds the started intent. tap moves a channel and waits out the animation.
 * back hands the settings result to the home screen. Two tests hold the channel download on a
 * paused executor, to see how the screen behaves before its lists exist.
 */
package com.dalvotra.portal.channelSetting.activities;

import static com.dalvotra.portal.home.activities.MainActivityTest.rows;
import static com.dalvotra.portal.home.activities.MainActivityTest.startHome;
import static com.dalvotra.portal.home.activities.MainActivityTest.tabs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dalvotra.portal.PortalTestRunner;
import com.dalvotra.portal.R;
import com.dalvotra.portal.Screens;
import com.dalvotra.portal.common.db.CacheDB;
import com.dalvotra.portal.common.entity.ChannelTabItem;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portal.home.activities.MainActivity;
import com.dalvotra.portal.home.activities.MainActivityTest;
import com.dalvotra.portallibrary.internet.OKHttpUtil;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Channel settings: moving channels between "my" and "more", the custom keyword channel, saving. */
@RunWith(PortalTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ChannelSettingActivityTest {

    @Before
    public void setUp() {
        MainActivityTest.resetApp();
    }

    /** The settings screen as the home screen's "more channels" button opens it, filled from the server. */
    private static ChannelSettingActivity open(MainActivity main) {
        main.findViewById(R.id.ll_main_activity_more_channel).performClick();
        // The click starts the settings screen through the shadow, which records the intent
        // instead of launching it; building the activity from that intent gives it the extras the
        // home screen sent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChannelSettingActivity.class.getName(), intent.getComponent().getClassName());
        ChannelSettingActivity settings = Robolectric.buildActivity(ChannelSettingActivity.class, intent).setup().get();
        // The screen is ready only once the adapter exists and the "my" grid has laid out
        // children, since tap reads grid children by position; the test fails if this takes past
        // the 10000 timeout.
        assertTrue(Screens.waitUntil(() -> settings.userAdapter != null && grid(settings, true).getChildCount() > 0, 10000));
        return settings;
    }

    private static GridView grid(ChannelSettingActivity settings, boolean mine) {
        // mine picks the "my channels" grid, and false picks the "more channels" grid.
        return settings.findViewById(mine ? R.id.gv_channelsetting_userGridView : R.id.gv_channelsetting_otherGridView);
    }

    private static List<String> names(List<ChannelTabItem> channels) {
        List<String> names = new ArrayList<>();
        for (ChannelTabItem c : channels) {
            names.add(c.getName());
        }
        return names;
    }

    /** A tap on a channel of a grid, then the time its move animation takes. */
    private static void tap(ChannelSettingActivity settings, boolean mine, String name) {
        GridView grid = grid(settings, mine);
        // The position comes from the activity's own list, so the name must be in that list and
        // the grid children must follow list order; e.g. "新闻" in 推荐, 新闻, 视频, 直播 is position 1.
        int pos = names(mine ? settings.userChannelList : settings.otherChannelList).indexOf(name);
        // The id argument is given the position as well.
        grid.performItemClick(grid.getChildAt(pos), pos, pos);
        // The condition never holds, so this always waits the full 600, and the false result is
        // ignored.
        Screens.waitUntil(() -> false, 600);
    }

    /** Back: the result handed to the home screen, as the system hands it. */
    private static void back(ChannelSettingActivity settings, MainActivity main) {
        // Back is where the screen sets its result and finishes; the assert checks that it did not
        // stay open.
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        // The request intent must name ChannelSettingActivity so the shadow can match it to the
        // request the home screen started; the home screen's result handler then gets the
        // settings' code and data.
        shadowOf(main).receiveResult(new Intent(main, ChannelSettingActivity.class),
                shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
    }

    @Test
    public void movedChannelsAreSavedAndTheHomeTabsRebuilt() throws Exception {
        MainActivity main = startHome();
        ChannelSettingActivity settings = open(main);
        // The four "my" channels come from the server in this order.
        assertEquals(Arrays.asList("推荐", "新闻", "视频", "直播"), names(settings.userChannelList));
        assertEquals(Arrays.asList("音频", "图集", "会员"), names(settings.otherChannelList));

        settings.findViewById(R.id.rl_channelsetting_edit).performClick();
        tap(settings, true, "推荐"); // fixed
        tap(settings, true, "新闻");
        tap(settings, false, "音频");
        // Traced: "推荐" stays put, "新闻" leaves my list for the end of the other, and "音频" goes the
        // other way, to the end of mine.
        assertEquals(Arrays.asList("推荐", "视频", "直播", "音频"), names(settings.userChannelList));
        assertEquals(Arrays.asList("图集", "会员", "新闻"), names(settings.otherChannelList));

        back(settings, main);
        // The flag is read with default false, so this passes only if back wrote true.
        assertTrue(main.getSharedPreferences("dalvotra", 0).getBoolean("hideSlidingMenu", false));
        assertEquals(Arrays.asList("推荐", "视频", "直播", "音频"), tabs(main));
        // The rebuilt pager starts again on the first tab.
        assertEquals(0, MainActivityTest.pager(main).getCurrentItem());
        // Rows of page 0 must load before the fourth tab is clicked.
        assertTrue(Screens.waitUntil(() -> rows(main, 0).size() > 0, 10000));
        ((ViewGroup) main.findViewById(R.id.ll_main_activity_tabs_container)).getChildAt(3).performClick();
        // Index 3 is now "音频", the channel moved in, so this shows that its page loads rows.
        assertTrue(Screens.waitUntil(() -> rows(main, 3).contains("清晨新闻播报"), 10000));
        // 2 is the index of "直播" in the new order 推荐, 视频, 直播, 音频.
        assertEquals(2, main.getSharedPreferences("dalvotra", 0).getInt("livingpos", -1));

        // The home entrance list sits in the cache under "0_0"; its data object holds the
        // subscription.
        JSONObject cached = new JSONObject(CacheDB.mCacheDB.queryOneCache("0_0").getContent()).getJSONObject("data");
        JSONArray subscribe = new JSONArray(cached.optString("subscribe")); // read as the app reads it
        // There are four entries, one per channel in "my" order, and the last one's entranceId is
        // 5.
        assertEquals(4, subscribe.length());
        assertEquals(5, subscribe.getJSONObject(3).getInt("entranceId"));
        // The server holds the same order as entrance ids 1, 3, 4, 5; the check is polled for up
        // to 5000.
        assertTrue(Screens.waitUntil(() -> subscribedOnServer().equals(Arrays.asList(1, 3, 4, 5)), 5000));
    }

    /**
     * Asks the server for its current entrance list with the app's token and returns the
     * entranceId of each subscribe entry in order; any network or JSON error becomes an
     * AssertionError.
     */
    private static List<Integer> subscribedOnServer() {
        try {
            String reply = OKHttpUtil.mOkHttpClient.newCall(new Request.Builder()
                    .url("http://portal.example/portal-webApp/phone/entrance/list_new")
                    .post(new FormEncodingBuilder().add("token", XinHuaPortalConstants.mToken).build()).build())
                    .execute().body().string();
            JSONArray subscribe = new JSONObject(reply).getJSONObject("data").getJSONArray("subscribe");
            List<Integer> ids = new ArrayList<>();
            for (int i = 0; i < subscribe.length(); i++) {
                ids.add(subscribe.getJSONObject(i).getInt("entranceId"));
            }
            return ids;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The settings screen while its channel download is still on its way (the task is held, never run). */
    private static ChannelSettingActivity openBeforeTheChannelsArrive(MainActivity main) {
        main.findViewById(R.id.ll_main_activity_more_channel).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The held executor queues the screen's AsyncTask without running it. It has to be
        // installed before setup, which is when the task starts, so the adapter stays null.
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
        ChannelSettingActivity settings = Robolectric.buildActivity(ChannelSettingActivity.class, intent).setup().get();
        assertTrue(settings.userAdapter == null);
        return settings;
    }

    /**
     * With no lists yet, edit must not switch modes and adding a keyword must not record a custom
     * channel.
     */
    @Test
    public void editAndAddBeforeTheChannelsArriveDoNothing() {
        ChannelSettingActivity settings = openBeforeTheChannelsArrive(startHome());
        settings.findViewById(R.id.rl_channelsetting_edit).performClick();
        ((EditText) settings.findViewById(R.id.et_channelsetting_add)).setText("春运");
        settings.findViewById(R.id.tv_channelsetting_add).performClick();
        // The label still reads "编辑", so edit mode never started.
        assertEquals("编辑", ((TextView) settings.findViewById(R.id.tv_channelsetting_edit)).getText().toString());
        assertFalse(settings.getSharedPreferences("dalvotra", 0).getBoolean("hasSelf", false));
    }

    /**
     * Leaving before the download finishes must leave the home tabs and the cached subscription as
     * they were.
     */
    @Test
    public void backBeforeTheChannelsArriveKeepsTheTabsAndTheCache() throws Exception {
        MainActivity main = startHome();
        back(openBeforeTheChannelsArrive(main), main);
        assertEquals(Arrays.asList("推荐", "新闻", "视频", "直播"), tabs(main));
        JSONObject cached = new JSONObject(CacheDB.mCacheDB.queryOneCache("0_0").getContent()).getJSONObject("data");
        assertEquals(4, new JSONArray(cached.optString("subscribe")).length());
    }

    /**
     * A typed keyword becomes one custom channel whose tab lists search results for it, and
     * removing that channel drops the tab again.
     */
    @Test
    public void customKeywordChannelListsItsSearchResults() {
        MainActivity main = startHome();
        ChannelSettingActivity settings = open(main);
        ((EditText) settings.findViewById(R.id.et_channelsetting_add)).setText("春运");
        settings.findViewById(R.id.tv_channelsetting_add).performClick();
        // The custom channel is appended after the four server channels, at index 4.
        assertEquals("春运", settings.userChannelList.get(4).getName());
        ((EditText) settings.findViewById(R.id.et_channelsetting_add)).setText("城市");
        settings.findViewById(R.id.tv_channelsetting_add).performClick(); // only one custom channel
        // The size is still 5, so "城市" was not added.
        assertEquals(5, settings.userChannelList.size());

        back(settings, main);
        assertEquals(Arrays.asList("推荐", "新闻", "视频", "直播", "春运"), tabs(main));
        ((ViewGroup) main.findViewById(R.id.ll_main_activity_tabs_container)).getChildAt(4).performClick();
        assertTrue(Screens.waitUntil(() -> rows(main, 4).containsAll(Arrays.asList("全国春运今日启动", "专题：春运进行时")), 10000));
        // Every loaded title must contain the keyword, so the page holds matches only.
        for (String title : rows(main, 4)) {
            assertTrue(title, title.contains("春运"));
        }
        // Loading the custom channel leaves a cache entry under "1000000_1".
        assertTrue(CacheDB.mCacheDB.isExist("1000000_1"));

        ChannelSettingActivity again = open(main);
        // The custom channel survives reopening, still at index 4.
        assertEquals("春运", again.userChannelList.get(4).getName());
        again.findViewById(R.id.rl_channelsetting_edit).performClick();
        tap(again, true, "春运");
        assertFalse(names(again.userChannelList).contains("春运"));
        // The default is true, so false means the tap itself wrote the flag, before back.
        assertFalse(main.getSharedPreferences("dalvotra", 0).getBoolean("hasSelf", true));
        back(again, main);
        assertEquals(Arrays.asList("推荐", "新闻", "视频", "直播"), tabs(main));
        // The pager adapter shrinks to four pages too, not only the tab strip.
        assertEquals(4, MainActivityTest.pager(main).getAdapter().getCount());
    }
}
