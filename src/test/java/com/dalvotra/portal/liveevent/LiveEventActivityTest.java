/*
 * Opens live events the way a user reaches them, by tapping a search result, and checks what their
 * screens show and do. The tests cover details, playback, likes, favourites, sharing and the
 * speaker page, what plays for each event status, and the paid flow. openScreen is shared with
 * AlarmReceiverTest. playing, icon and text read the video path, button icons and texts the tests
 * compare. PaidPayTask shadows the payment SDK's PayTask in one test, so that payment reports
 * success and the order it received is kept.
 */
package com.dalvotra.portal.liveevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.alipay.sdk.app.PayTask;
import com.dalvotra.portal.PortalTestRunner;
import com.dalvotra.portal.R;
import com.dalvotra.portal.Screens;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portal.search.activity.SearchResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** Watching a live event, its status rules, and paying for a paid one. */
@RunWith(PortalTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class LiveEventActivityTest {
    /** Where the server's live events stream (their channelUrl), read by the screen as its `path` extra. */
    public static final String STREAM = "http://portal.example/portal-webApp/static/";

    @Before
    public void setUp() {
        Screens.grantPermissions();
        XinHuaPortalConstants.mToken = "";
        // Each test starts logged out with no token; tests that need a user log in themselves.
        XinHuaPortalConstants.mIsLogout = false;
    }

    /** Opens the live event that a search for the word lists first, tapped as a user taps it. */
    public static LiveEventActivity open(String word, long id) {
        return openScreen(word, id).get();
    }

    public static ActivityController<LiveEventActivity> openScreen(String word, long id) {
        Intent search = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("searchword", word);
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class, search).setup().get();
        ListView list = results.findViewById(R.id.xlv_searchresult_content);
        // The result list must hold more than two items before the tap at position 1 is tried.
        assertTrue(Screens.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2, 10000));
        // A one-element array lets the lambda hand back the intent it caught.
        Intent[] started = new Intent[1];
        assertTrue(Screens.waitUntil(() -> list.performItemClick(null, 1, 0) // taps within 1 s count once
                && (started[0] = shadowOf(results).getNextStartedActivity()) != null, 3000));
        Intent next = started[0];
        // The tapped result must be the expected event, whose id arrives as a string extra.
        assertEquals(id + "", next.getStringExtra("liveEventId"));
        // The stream path, STREAM + "live/event-" + id, is put on the intent before the screen is
        // built.
        next.putExtra("path", STREAM + "live/event-" + id);
        ActivityController<LiveEventActivity> screen = Robolectric.buildActivity(LiveEventActivity.class, next).setup();
        // The screen counts as open once its scroll view shows, which is waited for up to 10 s.
        assertTrue(Screens.waitUntil(() -> screen.get().findViewById(R.id.myScrollView).getVisibility() == View.VISIBLE, 10000));
        return screen;
    }

    static String playing(LiveEventActivity a) {
        // The path last given to the video view, or null when none was set.
        return shadowOf((VideoView) a.findViewById(R.id.video_demo)).getVideoPath();
    }

    static int icon(LiveEventActivity a, int id) {
        // The resource id the button's current drawable was made from, so icons are compared by
        // id.
        return shadowOf(((ImageButton) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static String text(LiveEventActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void watchLiveEventThenLikeCollectShareAndReadSpeaker() throws Exception {
        Screens.logIn(Screens.PHONE, Screens.PASSWORD);
        LiveEventActivity a = open("发布会", 1401);
        assertEquals("发布会：新能源产业发展", text(a, R.id.tv_live_event_title));
        assertEquals("王晓", text(a, R.id.tv_teacher));
        assertTrue(text(a, R.id.tv_people_num).endsWith("参与"));
        assertEquals(View.GONE, a.findViewById(R.id.layout_top_pay).getVisibility());
        assertTrue(Screens.waitUntil(() -> (STREAM + "live/event-1401").equals(playing(a)), 5000));
        assertEquals("http://portal.example/portal-webApp/static/page/1401/introduce.html",
                shadowOf((WebView) ((ViewGroup) a.mDescFg.getView()).getChildAt(0)).getLastLoadedUrl());

        // The count before the like is kept, because the reopened screen must show it one higher.
        int likes = Integer.parseInt(text(a, R.id.tv_good));
        a.findViewById(R.id.btn_good).performClick();
        assertTrue(Screens.waitUntil(() -> icon(a, R.id.btn_good) == R.mipmap.icon_good_yes, 5000));

        // The prior favourite state is not fixed, so it is read first and the tap must flip it
        // either way.
        boolean wasFavourite = icon(a, R.id.btn_save) == R.mipmap.ic_common_collect_select;
        a.findViewById(R.id.btn_save).performClick();
        assertEquals(!wasFavourite, icon(a, R.id.btn_save) == R.mipmap.ic_common_collect_select);

        a.findViewById(R.id.btn_share).performClick();
        // The share button starts a chooser, and the share intent itself is carried in its
        // EXTRA_INTENT.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("介绍新能源产业的最新进展。"));

        a.findViewById(R.id.btn_show_teacher_desc).performClick();
        assertEquals("http://portal.example/portal-webApp/static/page/1401/speakerSummary.html",
                shadowOf((WebView) a.findViewById(R.id.wv_teahcer_desc)).getLastLoadedUrl());

        // Opening the event again must show the like and the favourite as they were stored.
        LiveEventActivity again = open("发布会", 1401);
        assertEquals(likes + 1, Integer.parseInt(text(again, R.id.tv_good)));
        assertEquals(!wasFavourite, icon(again, R.id.btn_save) == R.mipmap.ic_common_collect_select);
    }

    @Test
    public void statusByTimeDecidesWhatPlays() {
        LiveEventActivity soon = open("大师课", 1402); // not started, paid
        assertEquals("直播尚未开始", text(soon, R.id.buffer_tv));
        assertEquals(View.VISIBLE, soon.findViewById(R.id.layout_top_pay).getVisibility());
        assertEquals("观看直播需要9.9元", text(soon, R.id.tv_live_pay_desc));
        assertNull(playing(soon));
        soon.findViewById(R.id.btn_boyugao).performClick(); // the trailer plays without paying
        // The wait's result is not checked here; the assertEquals below checks the trailer path.
        Screens.waitUntil(() -> playing(soon) != null, 2000);
        assertEquals(STREAM + "media/trailer-1402.wav", playing(soon));

        LiveEventActivity ended = open("开幕式", 1403); // ended, two recordings
        assertEquals("直播已经结束", text(ended, R.id.buffer_tv));
        assertTrue(Screens.waitUntil(() -> (STREAM + "media/event-1403-1.wav").equals(playing(ended)), 2000));
        // Calling the completion listener by hand ends the first recording, which must start the
        // second.
        shadowOf((VideoView) ended.findViewById(R.id.video_demo)).getOnCompletionListener().onCompletion(null);
        assertTrue(Screens.waitUntil(() -> (STREAM + "media/event-1403-2.wav").equals(playing(ended)), 2000));
    }

    @Test
    public void payingForPaidEventLeavesItLockedWhenUnpaid() throws Exception {
        Screens.logIn(Screens.PHONE, Screens.PASSWORD);
        LiveEventActivity a = open("大师课", 1402);
        // Without a shadow the real PayTask runs and does not report success. The failure toast
        // shows, the pay layer stays, and nothing plays.
        a.findViewById(R.id.btn_pay_button).performClick();
        assertTrue(Screens.waitUntil(() -> "支付失败,请检查您的网络连接和支付宝是否正常".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_top_pay).getVisibility());
        assertNull(playing(a));
    }

    @Test
    @Config(shadows = PaidPayTask.class)
    public void paidOrderFromServerUnlocksTheStream() throws Exception {
        Screens.logIn(Screens.PHONE, Screens.PASSWORD);
        LiveEventActivity a = open("大师课", 1402);
        a.findViewById(R.id.btn_pay_button).performClick();
        assertTrue(Screens.waitUntil(() -> a.findViewById(R.id.layout_top_pay).getVisibility() == View.GONE, 5000));
        // The order sent to the payment SDK must carry the 9.9 price shown on the screen; on
        // failure the order itself is the message.
        assertTrue(PaidPayTask.order, PaidPayTask.order.contains("total_fee=9.9"));
        assertTrue(Screens.waitUntil(() -> (STREAM + "live/event-1402").equals(playing(a)), 2000));
    }

    /** Test side only: the billing service answering "paid" (9000) for the order it is given. */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        /**
         * The last order string given to pay. It is static so the test can read it after the
         * shadow instance is done.
         */
        static String order;

        @Implementation
        protected String pay(String orderInfo, boolean showLoading) {
            order = orderInfo;
            // A result whose resultStatus is 9000, which the screen takes as paid.
            return "resultStatus={9000};memo={};result={paid}";
        }
    }
}
