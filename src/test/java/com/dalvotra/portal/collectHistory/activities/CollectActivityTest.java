/*
 * Drives the favourites screen in Robolectric against the test server, after logging in and
 * deleting every favourite the account holds. Each test seeds favourites over HTTP, opens
 * CollectActivity, and checks rows, paging, edit and delete, the retry after a failed load, and
 * what a stale token does. The call helper builds every request from the stored userId and the
 * current token, and fails the test unless the reply's code is 200. favourites counts the server's
 * total by walking pages.
 */
package com.dalvotra.portal.collectHistory.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dalvotra.portal.PortalTestRunner;
import com.dalvotra.portal.R;
import com.dalvotra.portal.Screens;
import com.dalvotra.portal.common.tools.CommonTools;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portal.common.activities.CommonVideoDetailActivity;
import com.dalvotra.portal.home.activities.MainActivity;
import com.dalvotra.portal.registerLogin.activities.LoginActivity;
import com.dalvotra.portallibrary.internet.OKHttpUtil;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

/** My collection: the favourites from the server, paging, opening, edit and delete, the empty state. */
@RunWith(PortalTestRunner.class)
public class CollectActivityTest {
    /** Items of the server's data that can be favourites (no ads, nothing offline), oldest first. */
    private static final long[][] ITEMS = {{1401, 14}, {1402, 14}, {1403, 14}, {101, 1}, {102, 1}, {103, 1},
            {104, 1}, {105, 1}, {106, 1}, {201, 2}, {202, 2}, {203, 2}, {301, 3}, {302, 3}, {303, 3}, {304, 3},
            {305, 3}, {306, 3}, {307, 3}, {401, 4}, {402, 4}, {501, 5}, {502, 5}, {601, 6}, {602, 6}};

    private SharedPreferences prefs;

    @Before
    public void logInWithNoFavourites() throws Exception {
        Screens.grantPermissions();
        XinHuaPortalConstants.mIsLogout = false;
        Screens.logIn(Screens.PHONE, Screens.PASSWORD);
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("dalvotra", Context.MODE_PRIVATE);
        // Empties the account's favourites on the server, so each test sees only the ones it adds.
        call("/all/delete", new FormEncodingBuilder());
    }

    @Test
    public void favouritesShowNewestFirstAndARowOpensItsScreen() throws Exception {
        // Added oldest to newest: 301, then 101, then 1401.
        favourite(301, 3);
        favourite(101, 1);
        favourite(1401, 14);
        CollectActivity collect = open();
        ListView list = collect.findViewById(R.id.xlv_collect_content);
        List<String> rows = Screens.rows(list);
        assertEquals(3, rows.size());
        // Newest first, so 1401's title leads and 301's comes last.
        assertTrue(rows.get(0), rows.get(0).contains("发布会：新能源产业发展"));
        assertTrue(rows.get(1), rows.get(1).contains("城市夜景延时摄影"));
        assertTrue(rows.get(2), rows.get(2).contains("全国春运今日启动"));
        // The date shows a four-digit year and a two-digit month and day with 年, 月 and 日.
        assertTrue(rows.get(2), rows.get(2).matches(".*\\d{4}年\\d\\d月\\d\\d日.*"));

        // Zeroed before the tap so no earlier click time carries over into it.
        CommonTools.lastClickTime = 0;
        // List position 2 is rows index 1, 101, so positions run one ahead of rows; it opens the
        // video screen with videoId 101.
        list.performItemClick(null, 2, 2);
        Intent opened = shadowOf(collect).getNextStartedActivity();
        assertEquals(CommonVideoDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(101L, opened.getLongExtra("videoId", 0));
    }

    @Test
    public void aFailedFirstLoadOffersTheRetryWhichLoadsTheList() throws Exception {
        favourite(301, 3);
        // Every request made while this is installed fails with an IOException before it reaches
        // the server.
        Interceptor unreachable = chain -> {
            throw new IOException("server unreachable");
        };
        OKHttpUtil.mOkHttpClient.interceptors().add(unreachable);
        CollectActivity collect;
        try {
            collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
            assertTrue("the retry layer replaces the spinner",
                    Screens.waitUntil(collect.findViewById(R.id.rl_collect_activity_nodata)::isShown, 10000));
        } finally {
            // Removed in finally because the client is shared, so the retry and later tests reach
            // the server even if the wait fails.
            OKHttpUtil.mOkHttpClient.interceptors().remove(unreachable);
        }
        // The loading spinner is hidden once the retry layer shows.
        assertFalse(collect.findViewById(R.id.rl_collect_activity_data_loading).isShown());
        // Tapping the retry layer loads again, now with the network back.
        collect.findViewById(R.id.rl_collect_activity_nodata).performClick();
        assertTrue(Screens.waitUntil(() -> collect.findViewById(R.id.xlv_collect_content) != null
                && collect.findViewById(R.id.xlv_collect_content).isShown(), 10000));
        List<String> rows = Screens.rows(collect.findViewById(R.id.xlv_collect_content));
        // Exactly one row, favourite 301.
        assertTrue(rows.toString(), rows.size() == 1 && rows.get(0).contains("全国春运今日启动"));
    }

    @Test
    public void loadMoreAfterADeleteReachesTheOldestFavourites() throws Exception {
        // 25 favourites, added oldest first.
        for (long[] item : ITEMS) {
            favourite(item[0], (int) item[1]);
        }
        CollectActivity collect = open();
        ListView list = collect.findViewById(R.id.xlv_collect_content);
        // The first page shows 20 of the 25; the adapter holds 2 positions besides the rows, hence
        // the minus 2.
        assertEquals(20, list.getAdapter().getCount() - 2);

        collect.findViewById(R.id.tv_collect_edit).performClick();
        // Positions 1 and 2 are the two newest rows, 602 and 601.
        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 2, 2);
        collect.findViewById(R.id.btn_collect_select_delete).performClick();
        Screens.confirm();
        // 20 - 2 = 18 rows remain on screen, and the server should drop to 25 - 2 = 23.
        assertEquals(18, list.getAdapter().getCount() - 2);
        assertTrue(Screens.waitUntil(() -> favourites() == 23, 5000));

        // to the end, as a user scrolls, until the list has laid it out (a re-sync of the list can undo one selection)
        assertTrue(Screens.waitUntil(() -> {
            list.setSelection(list.getAdapter().getCount() - 2);
            // Done once the last adapter position, past the rows, is on screen.
            return list.getLastVisiblePosition() == list.getAdapter().getCount() - 1;
        }, 2000));
        // The scroll listener is called directly with the idle state, which asks for the next
        // page.
        collect.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue("the next page is appended", Screens.waitUntil(() -> list.getAdapter().getCount() - 2 > 18, 5000));
        List<String> rows = Screens.rows(list);
        // The last row is now 1401, the oldest favourite.
        assertTrue(rows.toString(), rows.get(rows.size() - 1).contains("发布会：新能源产业发展"));
        assertFalse("the deleted ones stay away", rows.toString().contains("专题"));
    }

    @Test
    public void deleteNeedsASelectionAndDeleteAllLeavesTheEmptyState() throws Exception {
        favourite(301, 3);
        favourite(302, 3);
        CollectActivity collect = open();
        ListView list = collect.findViewById(R.id.xlv_collect_content);
        collect.findViewById(R.id.tv_collect_edit).performClick();
        // Delete with nothing selected only shows the toast, and both rows remain.
        collect.findViewById(R.id.btn_collect_select_delete).performClick();
        assertEquals("请选择要删除的收藏记录", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getCount() - 2);

        // Delete all, once confirmed, empties the server and shows the "go collect" button.
        collect.findViewById(R.id.btn_collect_all_delete).performClick();
        Screens.confirm();
        assertTrue(Screens.waitUntil(() -> favourites() == 0, 5000));
        assertTrue(Screens.texts(collect.getWindow().getDecorView()).toString(),
                collect.findViewById(R.id.btn_collect_gocollect).isShown());
        collect.findViewById(R.id.btn_collect_gocollect).performClick();
        // That button writes hideSlidingMenu as true and closes the screen.
        assertTrue(prefs.getBoolean("hideSlidingMenu", false));
        assertTrue(collect.isFinishing());

        CollectActivity again = open();
        // A fresh opening shows the empty state too.
        assertTrue(again.findViewById(R.id.btn_collect_gocollect).isShown());
    }

    @Test
    public void loggedOutTheMenuAndTheListBothLeadToLogin() throws Exception {
        // the session taken over by another device: the list says so and leads to the login screen
        String taken = XinHuaPortalConstants.mToken;
        Screens.logIn(Screens.PHONE, Screens.PASSWORD);
        // The second login issues a new token, and the old one is put back, so the screen calls
        // the server with a token from before it.
        XinHuaPortalConstants.mToken = taken;
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        // Waits for the dialog the stale session raises.
        assertTrue(Screens.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        Screens.confirm();
        assertEquals(LoginActivity.class.getName(), shadowOf(collect).getNextStartedActivity().getComponent().getClassName());
        assertTrue(collect.isFinishing());
        // loginStatus is read with default -1, so 0 means it was written.
        assertEquals(0, prefs.getInt("loginStatus", -1));

        // logged out, the menu's collection row asks to log in first
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Logged out, the menu's collection row asks for a login through a dialog; confirming it
        // starts the login screen.
        main.findViewById(R.id.ll_main_activity_menu_collection).performClick();
        Screens.confirm();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private CollectActivity open() {
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        // Ready when the loading layer is no longer visible, whether the list or the empty state
        // replaced it.
        assertTrue("the list or the empty state", Screens.waitUntil(
                () -> collect.findViewById(R.id.rl_collect_activity_data_loading).getVisibility() != android.view.View.VISIBLE, 10000));
        return collect;
    }


    private void favourite(long contentId, int contentType) throws Exception {
        // Posts to the favorite path itself, with no suffix, to add the item.
        call("", new FormEncodingBuilder().add("contentId", "" + contentId).add("contentType", "" + contentType));
    }

    /** How many favourites the server holds, page by page. */
    private int favourites() {
        try {
            int count = 0;
            // Walks pages from 1 and stops at the first empty page; e.g. pages of 20, 3 and 0 add
            // up to 23.
            for (int page = 1; ; page++) {
                int n = call("/list", new FormEncodingBuilder().add("pageIndex", "" + page)).getJSONObject("data")
                        .getJSONArray("favoriteList").length();
                count += n;
                if (n == 0) {
                    return count;
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private JSONObject call(String path, FormEncodingBuilder form) throws Exception {
        // userId comes from prefs, and is -1 when absent.
        String url = "https://portal.example/portal-webApp/phone/user/" + prefs.getLong("userId", -1) + "/favorite" + path;
        Request request = new Request.Builder().url(url).post(form.add("token", XinHuaPortalConstants.mToken).build()).build();
        JSONObject reply = new JSONObject(OKHttpUtil.mOkHttpClient.newCall(request).execute().body().string());
        // The reply is the failure message, so the server's error shows in the test output.
        assertEquals(reply.toString(), 200, reply.getInt("code"));
        return reply;
    }
}
