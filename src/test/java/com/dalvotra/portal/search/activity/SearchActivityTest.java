/*
 * Tests the search screen against a live test server. The hot-word tags are compared with a direct
 * POST to the hot-word endpoint that uses the same token. A typed word or tapped tag must open
 * SearchResultActivity with the word as "searchword" and then appear in the recent-search panel.
 * Each search is read back through opened, which takes the next queued intent, so every search
 * must be followed by exactly one opened call before the next one. The @Before step resets the
 * static token and the SearchTagDB singleton so each test starts from the same state.
 */
package com.dalvotra.portal.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvotra.portal.PortalTestRunner;
import com.dalvotra.portal.R;
import com.dalvotra.portal.Screens;
import com.dalvotra.portal.common.db.SearchTagDB;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portal.search.widget.TagListView;
import com.dalvotra.portallibrary.internet.OKHttpUtil;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The search screen: hot words from the server, recent searches, a typed word or a tapped tag. */
@RunWith(PortalTestRunner.class)
public class SearchActivityTest {

    @Before
    public void freshDevice() throws Exception {
        // Drops the cached SearchTagDB instance, so the database used by this test's screens is
        // not one left from an earlier test; the first test relies on starting with no recent
        // searches.
        SearchTagDB.mSearchTagDB = null;
        // A test token is fetched from the server and stored in the static, so the screen's own
        // requests and hotWords use the same token.
        XinHuaPortalConstants.mToken = new JSONObject(
                OKHttpUtil.getRequest("http://portal-api.example/portal-webApp/phone/token/test/get")).getString("token");
    }

    @Test
    public void hotWordsAndRecentSearchesOpenTheResults() throws Exception {
        SearchActivity search = open();
        List<String> hot = hotWords();
        // The tag view shows the first six hot words in server order, or all of them if there are
        // fewer; with 9 words it shows words 0 to 5.
        assertEquals(hot.subList(0, Math.min(6, hot.size())), tags(search));

        // The surrounding spaces are trimmed before the word is passed on and stored.
        type(search, " 高铁 ");
        assertEquals("高铁", opened(search));
        assertEquals(List.of("高铁"), recent(search));

        TagListView tags = search.findViewById(R.id.tlv_search_tagview);
        // The tag's text is read before the click, since the click opens results for that text.
        String tag = ((TextView) tags.getChildAt(0)).getText().toString();
        // A tapped tag is searched and goes to the top of the recent list, above the typed word.
        tags.getChildAt(0).performClick();
        assertEquals(tag, opened(search));
        assertEquals(List.of(tag, "高铁"), recent(search));

        // The second recent row holds "高铁" here; searching it again moves it to the top and does
        // not add a duplicate.
        search.findViewById(R.id.rl_search_near2).performClick();
        assertEquals("高铁", opened(search));
        assertEquals("a repeated word moves to the top", List.of("高铁", tag), recent(search));
    }

    @Test
    public void emptyWordIsRefusedRecentSearchesClearAndHotWordsStayOffline() throws Exception {
        SearchActivity search = open();
        // A word of spaces only is trimmed to empty, so it is refused with a toast and no screen
        // is started.
        type(search, "  ");
        assertEquals("请输入你感兴趣的关键词", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        // Six searches against a list that keeps five: the oldest, "a", drops out and the newest
        // comes first.
        for (String word : new String[]{"a", "b", "c", "d", "e", "f"}) {
            type(search, word);
            // Each started intent is consumed here, so the queue holds nothing old when the next
            // word is typed.
            opened(search);
        }
        assertEquals(List.of("f", "e", "d", "c", "b"), recent(search));
        search.findViewById(R.id.rl_search_delete).performClick();
        assertEquals(List.of(), recent(search));
        // The tags shown while online are saved so they can be compared once the network is gone.
        List<String> online = tags(search);

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the new screen shows the no-connection toast, yet still shows the
        // hot words from the last time online and no recent searches, since they were cleared.
        shadowOf(cm).setActiveNetworkInfo(null);
        SearchActivity offline = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals("网络没有连接", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), recent(offline));
        assertEquals("the hot words kept from the last time online", online, tags(offline));
    }

    private static SearchActivity open() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        TagListView tags = search.findViewById(R.id.tlv_search_tagview);
        // Waits until the server's hot words have been turned into tags, so every test starts with
        // them shown.
        assertTrue("hot words from the server", Screens.waitUntil(() -> tags.getChildCount() > 0, 10000));
        return search;
    }

    /** Types the word and presses Enter on the keyboard. */
    private static void type(SearchActivity search, String word) {
        EditText input = search.findViewById(R.id.met_search_input);
        input.setText(word);
        // Only the ACTION_DOWN event of Enter is sent, and that alone must start the search.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** The word that the results screen opened last was given. */
    private static String opened(SearchActivity search) {
        // Takes the next queued intent off the shadow, so a second call without a new search does
        // not see the same intent.
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("searchword");
    }

    private static List<String> tags(SearchActivity search) {
        return Screens.texts(search.findViewById(R.id.tlv_search_tagview));
    }

    private static List<String> recent(SearchActivity search) {
        View near = search.findViewById(R.id.ll_search_near);
        // A hidden panel means there are no recent searches; otherwise the panel's first two texts
        // are skipped, leaving only the search words in display order.
        return near.getVisibility() == View.VISIBLE ? Screens.texts(near).subList(2, Screens.texts(near).size()) : List.of();
    }

    private static List<String> hotWords() throws Exception {
        // The token goes as a form field of a POST, and the word list is read from
        // data.keywordList[i].searchWord.
        Request request = new Request.Builder().url("http://portal.example/portal-webApp/phone/search/hot")
                .post(new FormEncodingBuilder().add("token", XinHuaPortalConstants.mToken).build()).build();
        JSONArray list = new JSONObject(OKHttpUtil.mOkHttpClient.newCall(request).execute().body().string())
                .getJSONObject("data").getJSONArray("keywordList");
        List<String> words = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            words.add(list.getJSONObject(i).getString("searchWord"));
        }
        return words;
    }
}
