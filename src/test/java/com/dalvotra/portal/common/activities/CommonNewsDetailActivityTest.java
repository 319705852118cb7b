/*
 * Tests the news detail screen opened from a list row. A reset before each test clears saved
 * preferences, the login token, the history database and the click time. open and tap reproduce a
 * channel list's tap through CommonTools.toActivity, and the link test uses them too. The tests
 * cover the article page, the history entry and its removal for offline content, sharing, and
 * favouriting, which needs a login and is checked against the server through favourite.
 */
package com.dalvotra.portal.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvotra.portal.PortalTestRunner;
import com.dalvotra.portal.R;
import com.dalvotra.portal.Screens;
import com.dalvotra.portal.common.db.HistoryDB;
import com.dalvotra.portal.common.entity.Content;
import com.dalvotra.portal.common.tools.CommonTools;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portal.registerLogin.activities.LoginActivity;
import com.dalvotra.portallibrary.internet.OKHttpUtil;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(PortalTestRunner.class)
public class CommonNewsDetailActivityTest {

    @Before
    public void reset() {
        Screens.grantPermissions();
        RuntimeEnvironment.getApplication().getSharedPreferences("dalvotra", Context.MODE_PRIVATE).edit().clear().commit();
        // An empty token means no one is logged in at the start of each test.
        XinHuaPortalConstants.mToken = "";
        XinHuaPortalConstants.mIsLogout = false;
        // Nulling the shared history database clears the previous test's history.
        HistoryDB.mHistoryDB = null;
        // Zeroing lastClickTime keeps a tap from being timed against an earlier test's last tap.
        CommonTools.lastClickTime = 0;
    }

    /** Taps a list row of this content type and id, as a channel list does, and builds the screen it opens. */
    public static <T extends Activity> T open(int type, long id, Class<T> screen) {
        return Robolectric.buildActivity(screen, tap(type, id, screen)).setup().get();
    }

    /**
     * Builds a one-row list of the given type and id in a bare activity, taps row 0 as a channel
     * list would, and returns the intent it started after checking that it targets the expected
     * screen.
     */
    public static Intent tap(int type, long id, Class<? extends Activity> screen) {
        Content row = new Content();
        row.setContentType(type);
        row.setContentId(id);
        row.setTitle("row " + id);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        CommonTools.toActivity(list, Collections.singletonList(row), 0, false, "专题详情页", 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void showsArticleFromServer() {
        CommonNewsDetailActivity news = open(3, 301, CommonNewsDetailActivity.class);
        loaded(news);
        assertEquals("全国春运今日启动", ((TextView) news.findViewById(R.id.tv_newsdetail_title)).getText().toString());
        String date = ((TextView) news.findViewById(R.id.tv_newsdetail_publishdate)).getText().toString();
        // The publish date is shown as yyyy年MM月dd日 HH:mm:ss.
        assertTrue(date, date.matches("\\d{4}年\\d{2}月\\d{2}日 \\d{2}:\\d{2}:\\d{2}"));
        WebView body = news.findViewById(R.id.wv_newsdetail_webviewcontent);
        assertTrue(shadowOf(body).getLastLoadedUrl(), shadowOf(body).getLastLoadedUrl().endsWith("/page/301/body.html"));
        ListView related = news.findViewById(R.id.lv_newsdetail_content);
        assertEquals(2, related.getAdapter().getCount());
        // The tap records a history entry whose id reads type_id_0, here 3_301_0.
        assertEquals("3_301_0", HistoryDB.mHistoryDB.queryHistory("0").get(0).getHistoryId());
    }

    @Test
    public void offlineArticleLeavesHistory() {
        Intent tapped = tap(3, 308, CommonNewsDetailActivity.class);
        // The history entry is written by the tap itself, before the screen opens.
        assertEquals(1, HistoryDB.mHistoryDB.queryHistory("0").size());
        CommonNewsDetailActivity news = Robolectric.buildActivity(CommonNewsDetailActivity.class, tapped).setup().get();
        TextView prompt = news.findViewById(R.id.tv_newsdetail_nodata);
        assertTrue(Screens.waitUntil(() -> "该内容已下线".contentEquals(prompt.getText()), 10000));
        // Offline content removes its entry again, and queryHistory then returns null rather than
        // an empty list.
        assertNull(HistoryDB.mHistoryDB.queryHistory("0"));
    }

    @Test
    public void shareHandsArticleToShareService() {
        CommonNewsDetailActivity news = open(3, 302, CommonNewsDetailActivity.class);
        loaded(news);
        news.findViewById(R.id.iv_newsdetail_share).performClick();
        Intent chooser = shadowOf(news).getNextStartedActivity();
        // Sharing goes through a chooser that wraps the actual send intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("多地出台稳就业新举措", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        // The share text is the title and the summary, one per line.
        assertEquals("多地出台稳就业新举措\n重点群体就业帮扶", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void collectNeedsLoginThenToggledOnServer() throws Exception {
        CommonNewsDetailActivity news = open(3, 303, CommonNewsDetailActivity.class);
        loaded(news);
        // Without a login, the collect tap asks first, and confirming leads to the login screen.
        news.findViewById(R.id.iv_newsdetail_collect).performClick();
        Screens.confirm();
        assertEquals(LoginActivity.class.getName(), shadowOf(news).getNextStartedActivity().getComponent().getClassName());

        Screens.logIn(Screens.PHONE, Screens.PASSWORD);
        // The server's current state is read first, so the test holds whichever way the item
        // starts.
        boolean before = favourite(303);
        news = open(3, 303, CommonNewsDetailActivity.class);
        loaded(news);
        ImageView icon = news.findViewById(R.id.iv_newsdetail_collect);
        assertEquals(before ? R.mipmap.ic_common_collect_select : R.mipmap.ic_common_collect_unselect, resId(icon));
        icon.performClick();
        // The icon flips as soon as it is tapped, before the server answers.
        assertEquals(before ? R.mipmap.ic_common_collect_unselect : R.mipmap.ic_common_collect_select, resId(icon));
        // The server must then hold the opposite state within 10 s.
        assertTrue(Screens.waitUntil(() -> favourite(303) != before, 10000));
    }

    /**
     * Waits up to 10 s for the loading cover to be gone, which is when the article is shown.
     */
    static void loaded(CommonNewsDetailActivity news) {
        View loading = news.findViewById(R.id.rl_newsdetail_loading);
        assertTrue(Screens.waitUntil(() -> loading.getVisibility() == View.GONE, 10000));
    }

    /**
     * Gives the resource id the ImageView's drawable was created from, so icons are compared by
     * id.
     */
    static int resId(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Whether the server holds the item as a favourite of the token's user, as the detail call tells. */
    static boolean favourite(long newsId) {
        try {
            // Posts the current token to the item's detail address and reads data.news.favorite
            // from the JSON reply.
            Response reply = OKHttpUtil.mOkHttpClient.newCall(new Request.Builder()
                    .url("http://portal.example/portal-webApp/phone/news/" + newsId + "/get")
                    .post(new FormEncodingBuilder().add("token", XinHuaPortalConstants.mToken).build()).build()).execute();
            return new JSONObject(reply.body().string()).getJSONObject("data").getJSONObject("news").getBoolean("favorite");
        } catch (Exception e) {
            // Any failure, network or JSON, becomes an AssertionError so the calling test fails.
            throw new AssertionError(e);
        }
    }
}
