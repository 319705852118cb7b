/*
 * Runs the home screen against the server and checks a channel page as the user sees it. This
 * covers the row type each item gets, the header with its carousel and promotions, the live block
 * and its clock, and a grid row that opens a live event. It also covers paging with load more, a
 * failed refresh, a refresh with fewer slides, the login layer of a channel that needs it, and a
 * channel the server no longer serves. Helpers from MainActivityTest start the app, find a page's
 * fragment, adapter, row titles and tabs, and switch the network, and each test starts from
 * resetApp.
 */
package com.dalvotra.portal.common.fragment;

import static com.dalvotra.portal.home.activities.MainActivityTest.adapter;
import static com.dalvotra.portal.home.activities.MainActivityTest.fragment;
import static com.dalvotra.portal.home.activities.MainActivityTest.rows;
import static com.dalvotra.portal.home.activities.MainActivityTest.setOnline;
import static com.dalvotra.portal.home.activities.MainActivityTest.startHome;
import static com.dalvotra.portal.home.activities.MainActivityTest.tabs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvotra.portal.PortalTestRunner;
import com.dalvotra.portal.R;
import com.dalvotra.portal.Screens;
import com.dalvotra.portal.common.activities.CommonLiveDetailActivity;
import com.dalvotra.portal.common.activities.CommonNewsDetailActivity;
import com.dalvotra.portal.common.activities.CommonTempLiveDetailActivity;
import com.dalvotra.portal.common.adapter.CommonSpecialListAdapter;
import com.dalvotra.portal.common.db.CacheDB;
import com.dalvotra.portal.common.entity.Cache;
import com.dalvotra.portal.common.entity.Content;
import com.dalvotra.portal.common.tools.CommonTools;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portal.home.activities.MainActivity;
import com.dalvotra.portal.home.activities.MainActivityTest;
import com.dalvotra.portal.liveevent.LiveEventActivity;
import com.dalvotra.portal.registerLogin.activities.LoginActivity;
import com.dalvotra.portallibrary.carousel.Carousel;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** A channel's page: its rows, promotions, live block, a live event in a grid, paging, login layer and an offline channel. */
@RunWith(PortalTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CommonChannelFragmentTest {

    @Before
    public void setUp() {
        MainActivityTest.resetApp();
    }

    /**
     * The ListView's header wrapper returns the header view itself for this position, so this is
     * the view the page updates, whether or not it is laid out on screen.
     */
    private static ViewGroup header(MainActivity main, int page) {
        ListView list = list(main, page);
        return (ViewGroup) list.getAdapter().getView(1, null, list); // the channel's header, below the search bar
    }

    /**
     * The list is looked up inside the fragment's own view, because every channel page has a list
     * with the same id.
     */
    private static ListView list(MainActivity main, int page) {
        return fragment(main, page).getView().findViewById(R.id.xlv_common_channel_content);
    }

    /**
     * Clicks the row at this index of the channel's rows, shifted past the list's two headers, and
     * returns the screen it started, or null.
     */
    private static Intent tapRow(MainActivity main, int page, int row) {
        CommonTools.lastClickTime = 0;
        ListView list = list(main, page);
        list.performItemClick(list, row + 2, row + 2); // after the list's two headers
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Clicks the tab at the index of the first tab with this name in the tab list.
     */
    private static void tapTab(MainActivity main, String name) {
        ViewGroup tabs = main.findViewById(R.id.ll_main_activity_tabs_container);
        tabs.getChildAt(tabs(main).indexOf(name)).performClick();
    }

    /**
     * Returns the view type of the first Content row with this title, or -1 if there is none, so a
     * missing item shows as -1 in the assertion.
     */
    private static int typeOf(CommonSpecialListAdapter rows, String title) {
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItem(i) instanceof Content && title.equals(((Content) rows.getItem(i)).getTitle())) {
                return rows.getItemViewType(i);
            }
        }
        return -1;
    }

    @Test
    public void firstChannelShowsRowsPromotionsAndOpensARow() throws Exception {
        MainActivity main = startHome();
        CommonSpecialListAdapter rows = adapter(main, 0);
        // Starting the home screen has written the first channel's first page to the cache under
        // key 1_1.
        assertTrue(CacheDB.mCacheDB.isExist("1_1"));
        int news = -1;
        boolean dateRow = false;
        // The loop notes whether any date row (type 18 or 19) exists and keeps the last news item,
        // content type 3, for the tap below.
        for (int i = 0; i < rows.getCount(); i++) {
            dateRow |= rows.getItemViewType(i) == 18 || rows.getItemViewType(i) == 19;
            if (rows.getItem(i) instanceof Content && ((Content) rows.getItem(i)).getContentType() == 3) {
                news = i;
            }
        }
        assertTrue("a date row", dateRow);
        // each item's own style picks its row: a live event, a news item with a picture, an audio item
        assertEquals(Arrays.asList(20, 7, 14), Arrays.asList(typeOf(rows, "发布会：新能源产业发展"),
                typeOf(rows, "全国春运今日启动"), typeOf(rows, "清晨新闻播报")));
        Content article = (Content) rows.getItem(news);
        // The news row must open the news detail screen with its own content id as newsId.
        Intent open = tapRow(main, 0, news);
        assertEquals(CommonNewsDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(article.getContentId(), (Long) open.getLongExtra("newsId", 0));

        ViewGroup header = header(main, 0);
        List<String> texts = Screens.texts(header);
        assertTrue(texts.toString(), texts.contains("城市夜景延时摄影")); // the carousel's first slide
        assertTrue(texts.toString(), texts.contains("专题：春运进行时")); // the image promotion
        ViewGroup textImage = header.findViewById(R.id.ll_common_textimage_promotion_container);
        // Three text-image promotions are shown; the first has the expected title, and tapping it
        // opens news 302.
        assertEquals(3, textImage.getChildCount());
        assertEquals("多地出台稳就业新举措",
                ((TextView) textImage.getChildAt(0).findViewById(R.id.tv_news_imagetext_title)).getText().toString());
        CommonTools.lastClickTime = 0;
        textImage.getChildAt(0).performClick();
        Intent promoted = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonNewsDetailActivity.class.getName(), promoted.getComponent().getClassName());
        assertEquals(302L, promoted.getLongExtra("newsId", 0));
    }

    @Test
    public void liveBlockFollowsTheClockAndTempLivesCheckPermission() throws Exception {
        MainActivity main = startHome();
        ViewGroup header = header(main, 0);
        TextView chinese = header.findViewById(R.id.tv_common_live_cnc_chinese_program);
        // The Chinese channel's label must read start-end time and then a programme name, with a
        // start no later than now. HH:mm strings compare in time order within a day, for example
        // "08:30" before "09:15".
        String now = new SimpleDateFormat("HH:mm").format(new Date());
        String label = chinese.getText().toString();
        assertTrue(label, label.matches("\\d\\d:\\d\\d-\\d\\d:\\d\\d .+") && label.substring(0, 5).compareTo(now) <= 0);
        chinese.setText("");
        // The label is cleared and a time tick is broadcast; after a 200 ms wait the label must be
        // back, so the block rewrites it on the tick.
        main.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        Screens.waitUntil(() -> false, 200);
        assertEquals(label, chinese.getText().toString());

        // The world channel's container opens the live detail screen for live id 0, with a path
        // ending in live/0.
        header.findViewById(R.id.rl_common_live_cnc_world_container).performClick();
        Intent world = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonLiveDetailActivity.class.getName(), world.getComponent().getClassName());
        assertEquals(0, world.getIntExtra("liveId", -1));
        assertTrue(world.getStringExtra("path").endsWith("live/0"));

        ViewGroup temp = header.findViewById(R.id.ll_temp_living);
        // Two temporary lives are shown: the first opens straight away, and the second goes
        // through a permission check.
        assertEquals(2, temp.getChildCount());
        temp.getChildAt(0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonTempLiveDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(801L, open.getLongExtra("liveId", 0));

        temp.getChildAt(1).performClick(); // needs a check: a guest is asked to log in
        assertTrue(Screens.waitUntil(() -> ShadowDialog.getLatestDialog() != null && String.join("",
                Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())).contains("登录有权限的账号"), 5000));
        // After logging in, the same tap must lead to live 802; each poll takes the next started
        // screen, so any other screen started before it is passed over.
        Screens.logIn(Screens.PHONE, Screens.PASSWORD);
        temp.getChildAt(1).performClick();
        assertTrue(Screens.waitUntil(() -> {
            Intent next = shadowOf(main).getNextStartedActivity();
            return next != null && next.getLongExtra("liveId", 0) == 802L;
        }, 5000));
    }

    @Test
    public void aLiveEventInTheLiveChannelsGridOpensItsPage() throws Exception {
        MainActivity main = startHome();
        tapTab(main, "直播");
        int page = tabs(main).indexOf("直播");
        // The 直播 page loads after its tab is tapped, and the wait ends once the live event's title
        // is among its rows.
        assertTrue(Screens.waitUntil(() -> rows(main, page).contains("发布会：新能源产业发展"), 10000));
        CommonSpecialListAdapter rows = adapter(main, page);
        for (int i = 0; i < rows.getCount(); i++) {
            // Grid rows hold a List of Content. The wanted row is the one whose second item has
            // content type 14, and clicking grid position 1 must open that event's page with its
            // id as a string.
            if (rows.getItem(i) instanceof List && ((List<Content>) rows.getItem(i)).get(1).getContentType() == 14) {
                GridView grid = rows.getView(i, null, list(main, page)).findViewById(R.id.gv_news_poster);
                CommonTools.lastClickTime = 0;
                grid.performItemClick(null, 1, 1);
                Intent open = shadowOf(main).getNextStartedActivity();
                assertEquals(LiveEventActivity.class.getName(), open.getComponent().getClassName());
                assertEquals(String.valueOf(((List<Content>) rows.getItem(i)).get(1).getContentId()), open.getStringExtra("liveEventId"));
                return;
            }
        }
        // Reaching here means no grid row had a live event as its second item.
        throw new AssertionError("no live event in a grid row");
    }

    @Test
    public void loadMorePagesUntilAShortPage() throws Exception {
        MainActivity main = startHome();
        tapTab(main, "视频");
        // The 視频 tab is page 2 and its first page has four rows; one load more adds two, all
        // distinct, so the second page repeats nothing from the first.
        assertTrue(Screens.waitUntil(() -> rows(main, 2).size() == 4, 10000));
        CommonChannelFragment video = fragment(main, 2);
        video.onLoadMore();
        assertTrue(Screens.waitUntil(() -> rows(main, 2).size() == 6, 10000));
        assertEquals(6, rows(main, 2).stream().distinct().count());
        assertEquals(3, adapter(main, 2).getItemViewType(0)); // a video in a gallery channel: the large picture row
        ShadowToast.reset();
        // The next load more brings no rows: the no-more toast appears and the count stays at six.
        video.onLoadMore();
        assertTrue(Screens.waitUntil(() -> "离你最近的天涯，后面没有了".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(6, rows(main, 2).size());
    }

    @Test
    public void aFailedKeywordRefreshAfterPageTwoKeepsThePagesShown() throws Exception {
        // A custom channel named 中心 is put into preferences at position 1 before launch, so it
        // shows among the tabs.
        RuntimeEnvironment.getApplication().getSharedPreferences("dalvotra", Context.MODE_PRIVATE).edit()
                .putBoolean("hasSelf", true).putString("selfName", "中心").putInt("selfPos", 1).commit();
        MainActivity main = startHome();
        int page = tabs(main).indexOf("中心");
        tapTab(main, "中心");
        // Its first page has ten rows, and after load more there are more, so two pages are on
        // screen before the refresh.
        assertTrue(Screens.waitUntil(() -> rows(main, page).size() == 10, 10000));
        fragment(main, page).onLoadMore();
        assertTrue(Screens.waitUntil(() -> rows(main, page).size() > 10, 10000));
        List<String> shown = rows(main, page);
        // The refresh runs with requests made to fail, and the list must still hold both pages
        // exactly as before.
        Screens.withRequestsFailing(fragment(main, page)::onRefresh);
        assertEquals(shown, rows(main, page));
    }

    @Test
    public void loadMoreAfterTheCacheIsReadAgainGoesOnFromPageTwo() throws Exception {
        MainActivity main = startHome();
        tapTab(main, "视频");
        assertTrue(Screens.waitUntil(() -> rows(main, 2).size() == 4, 10000));
        CommonChannelFragment video = fragment(main, 2);
        video.onCache(); // the home screen does this for a channel that is selected while offline
        // Gives the cached page half a second to show before paging goes on.
        Screens.waitUntil(() -> false, 500);
        // Reading the cache must not send paging back to page one: load more adds two new rows,
        // none repeated.
        video.onLoadMore();
        assertTrue(Screens.waitUntil(() -> rows(main, 2).size() == 6, 10000));
        assertEquals(6, rows(main, 2).stream().distinct().count());
    }

    @Test
    public void aRefreshWithFewerCarouselSlidesKeepsTheCarouselGoing() throws Exception {
        MainActivity main = startHome();
        // the first channel's page as an older answer had it: two more carousel slides
        Cache cache = CacheDB.mCacheDB.queryOneCache("1_1");
        JSONObject json = new JSONObject(cache.getContent());
        JSONArray promotions = json.getJSONObject("data").getJSONArray("promotion");
        // Copies of the first two slides are added to the carousel promotion (styleType 1), giving
        // six slides in the cache against four from the server.
        for (int i = 0; i < promotions.length(); i++) {
            if (promotions.getJSONObject(i).getInt("styleType") == 1) {
                JSONArray slides = promotions.getJSONObject(i).getJSONArray("promotionItems");
                slides.put(new JSONObject(slides.getJSONObject(0).toString()));
                slides.put(new JSONObject(slides.getJSONObject(1).toString()));
            }
        }
        cache.setContent(json.toString());
        CacheDB.mCacheDB.updateCache(cache);

        CommonChannelFragment first = fragment(main, 0);
        ViewGroup header = header(main, 0);
        ViewGroup dots = header.findViewById(R.id.ll_common_focus_indicator_container);
        Carousel carousel = header.findViewById(R.id.common_carousel);
        // Showing the cached page gives six indicator dots; the carousel is then stopped and told
        // that slide 5, the last one, is showing.
        first.onCache();
        assertTrue(Screens.waitUntil(() -> dots.getChildCount() == 6, 10000));
        Carousel.stopCarousel();
        carousel.getOnItemSelectedListener().onItemSelected(carousel, null, 5, 5); // the last slide is shown

        first.onRefresh(); // pull to refresh: the server has four slides
        assertTrue(Screens.waitUntil(() -> dots.getChildCount() == 4, 10000));
        // With only four slides left, selecting position 1 must show the second slide's title.
        carousel.getOnItemSelectedListener().onItemSelected(carousel, null, 1, 1); // the carousel moves on
        assertEquals("全国春运今日启动",
                ((TextView) header.findViewById(R.id.tv_common_carousel_title)).getText().toString());
    }

    @Test
    public void needLoginChannelShowsTheLoginLayerUntilLogin() throws Exception {
        startHome();
        String token = XinHuaPortalConstants.mToken;
        // The channels 1, 2, 3, 4 and 7 are subscribed on the server with the current token, so
        // the next launch shows 会员 as the fifth tab, page 4.
        OKHttpUtil.mOkHttpClient.newCall(new Request.Builder().url("http://portal.example/portal-webApp/phone/subscribe/channel")
                .post(new FormEncodingBuilder().add("token", token).add("data", "[1,2,3,4,7]").build()).build()).execute();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Screens.waitUntil(() -> tabs(main).contains("会员") && fragment(main, 4) != null
                && fragment(main, 4).getView() != null, 15000));
        tapTab(main, "会员");
        View layer = fragment(main, 4).getView().findViewById(R.id.rl_common_needlogin);
        // For a guest the layer is visible and no rows are loaded; its higher child index in the
        // page means it is drawn over the loading spinner.
        assertEquals(View.VISIBLE, layer.getVisibility());
        ViewGroup page = (ViewGroup) layer.getParent();
        assertTrue("the prompt lies over the spinner", page.indexOfChild(layer) > page.indexOfChild(page.findViewById(R.id.rl_common_loading)));
        assertEquals(0, rows(main, 4).size());
        // The layer's button opens the login screen.
        layer.findViewById(R.id.btn_common_needlogin_gologin).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Screens.logIn(Screens.PHONE, Screens.PASSWORD); // the login screen tells the channels
        assertTrue(Screens.waitUntil(() -> rows(main, 4).contains("大师课：纪录片创作"), 10000));
        assertEquals(View.GONE, layer.getVisibility());
        // The logout broadcast must make the layer visible again.
        main.sendBroadcast(new Intent("com.xhsx.logout"));
        assertTrue(Screens.waitUntil(() -> layer.getVisibility() == View.VISIBLE, 5000));
    }

    @Test
    public void aChannelTakenOfflineSaysSo() throws Exception {
        MainActivity first = startHome();
        Cache cache = CacheDB.mCacheDB.queryOneCache("0_0");
        JSONObject json = new JSONObject(cache.getContent());
        JSONArray subscribe = json.getJSONObject("data").getJSONArray("subscribe");
        // A copy of the second subscribed channel is added to the cached tab list with entrance id
        // 8 and the name 旧闻, a channel the server no longer serves.
        subscribe.put(new JSONObject(subscribe.getJSONObject(1).toString()).put("entranceId", 8).put("name", "旧闻"));
        cache.setContent(json.toString());
        CacheDB.mCacheDB.updateCache(cache);
        first.finish();

        setOnline(false); // a launch offline shows the cached tabs, the old channel among them
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Screens.waitUntil(() -> tabs(main).contains("旧闻") && fragment(main, 4) != null
                && fragment(main, 4).getView() != null, 10000));
        // The network is back before the tab is tapped, so the page asks the server, shows the
        // offline message and hides the list.
        setOnline(true);
        tapTab(main, "旧闻");
        TextView message = fragment(main, 4).getView().findViewById(R.id.tv_common_nodate);
        assertTrue(Screens.waitUntil(() -> "该频道内容已下线".equals(message.getText().toString()), 10000));
        assertEquals(View.GONE, list(main, 4).getVisibility());
    }
}
