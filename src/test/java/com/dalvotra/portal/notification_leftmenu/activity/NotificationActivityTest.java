/*
 * Checks the notification list against the server's messages: their order and times, opening one
 * message, load-more at the end, the offline panel with its retry, and paging after a failed
 * refresh. Each test waits until the adapter counts more than two entries, because rows reads only
 * the positions between the first and the last. Those two are the header and footer entries.
 * @Before takes a new token from the server's test endpoint, and each test expects the same five
 * messages.
 */
package com.dalvotra.portal.notification_leftmenu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvotra.portal.PortalTestRunner;
import com.dalvotra.portal.R;
import com.dalvotra.portal.Screens;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portallibrary.internet.OKHttpUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The messages from the server with their times, one message opened, paging and the offline panel. */
@RunWith(PortalTestRunner.class)
public class NotificationActivityTest {

    @Before
    public void freshDevice() throws Exception {
        XinHuaPortalConstants.mToken = new JSONObject(
                OKHttpUtil.getRequest("http://portal-api.example/portal-webApp/phone/token/test/get")).getString("token");
    }

    @Test
    public void messagesShowNewestFirstWithTimesAndOneOpens() {
        NotificationActivity notes = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        ListView list = notes.findViewById(R.id.xlv_nf);
        // The list is built on setup; its messages arrive from the server within 10 s.
        assertTrue(Screens.waitUntil(() -> list.getAdapter().getCount() > 2, 10000));
        List<List<String>> rows = rows(list);
        assertEquals(rows.toString(), 5, rows.size());
        assertEquals("欢迎使用新闻客户端", rows.get(0).get(0));
        assertEquals("假期出行提示已更新", rows.get(4).get(0));
        for (List<String> row : rows) {
            assertTrue(row.toString(), row.get(1).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        }
        // Times in the fixed-width "yyyy-MM-dd HH:mm" form sort as text in time order. "… 12:05"
        // is greater than "… 09:30", so the first row being later than the last means newest
        // first.
        assertTrue(rows.get(0).get(1).compareTo(rows.get(4).get(1)) > 0);

        // List position 2 is the second message because position 0 is the header, so it is
        // compared with rows.get(1).
        list.performItemClick(null, 2, 2);
        Intent intent = shadowOf(notes).getNextStartedActivity();
        // The message screen is built from the intent the list started. Its content and time must
        // equal that row's two texts.
        NotificationMessageActivity message = Robolectric.buildActivity(NotificationMessageActivity.class, intent).setup().get();
        assertEquals(rows.get(1), List.of(((TextView) message.findViewById(R.id.tv_nfm_content)).getText().toString(),
                ((TextView) message.findViewById(R.id.tv_nfm_time)).getText().toString()));
    }

    @Test
    public void loadMoreStopsAtTheEndAndOfflineShowsTheRetryPanel() {
        NotificationActivity notes = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        ListView list = notes.findViewById(R.id.xlv_nf);
        assertTrue(Screens.waitUntil(() -> list.getAdapter().getCount() > 2, 10000));
        // Scrolls near the end, then waits until the last adapter position, the footer, is on
        // screen; the footer's first child is the load-more control.
        list.setSelection(list.getAdapter().getCount() - 2);
        assertTrue(Screens.waitUntil(() -> list.getLastVisiblePosition() == list.getAdapter().getCount() - 1, 2000));
        ViewGroup footer = (ViewGroup) list.getChildAt(list.getChildCount() - 1);
        footer.getChildAt(0).performClick();
        // The server has no further page: the end toast shows, the list keeps its five rows and
        // the control is hidden.
        assertTrue(Screens.waitUntil(() -> "离你最近的天涯，后面没有了".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(5, rows(list).size());
        assertFalse(footer.getChildAt(0).isShown());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the next screen opens to the offline toast and the retry panel
        // instead of the list.
        shadowOf(cm).setActiveNetworkInfo(null);
        NotificationActivity offline = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        assertEquals("网络没有连接", ShadowToast.getTextOfLatestToast());
        View retry = offline.findViewById(R.id.rl_linkdetail_nodata);
        assertTrue(retry.isShown());
        // Wi-Fi is restored before the tap so the retry's request can go through.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        retry.performClick();
        ListView again = offline.findViewById(R.id.xlv_nf);
        assertTrue("a tap on the panel loads the messages", Screens.waitUntil(() -> again.isShown() && rows(again).size() == 5, 10000));
    }

    @Test
    public void aFailedRefreshLeavesLoadMoreOnTheNextPage() {
        NotificationActivity notes = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        ListView list = notes.findViewById(R.id.xlv_nf);
        assertTrue(Screens.waitUntil(() -> list.getAdapter().getCount() > 2, 10000));
        // The refresh fails, but load-more must still ask for the page after the first, which is
        // empty. It therefore ends with the end toast and keeps the five rows.
        Screens.withRequestsFailing(notes::onRefresh);
        notes.onLoadMore();
        assertTrue(Screens.waitUntil(() -> "离你最近的天涯，后面没有了".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(5, rows(list).size());
    }

    /** The texts of each bound row of the list. */
    private static List<List<String>> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<List<String>> out = new ArrayList<>();
        // Skips the first and last positions. With a count of 7, positions 1 to 5 give the five
        // messages. Each row view is built fresh, with no recycled view.
        for (int i = 1; i < adapter.getCount() - 1; i++) {
            out.add(Screens.texts(adapter.getView(i, null, list)));
        }
        return out;
    }
}
