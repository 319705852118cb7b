/*
 * Checks the search results screen, which is opened with a "searchword" extra and waits until the
 * loading view hides after the first reply. The list is read through Screens.rows and paged by
 * tapping the footer's load-more control. Paging stops once a page comes back shorter than ten
 * rows. A tapped row opens the video screen with that row's id, and a word with no hits shows the
 * no-data panel in place of the list.
 */
package com.dalvotra.portal.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalvotra.portal.PortalTestRunner;
import com.dalvotra.portal.R;
import com.dalvotra.portal.Screens;
import com.dalvotra.portal.common.activities.CommonVideoDetailActivity;
import com.dalvotra.portal.common.tools.CommonTools;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portallibrary.internet.OKHttpUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The results of a search: pages of rows from the server, a row opening its screen, no result. */
@RunWith(PortalTestRunner.class)
public class SearchResultActivityTest {

    @Before
    public void freshDevice() throws Exception {
        XinHuaPortalConstants.mToken = new JSONObject(
                OKHttpUtil.getRequest("http://portal-api.example/portal-webApp/phone/token/test/get")).getString("token");
    }

    @Test
    public void resultsPageUntilAShortPageAndARowOpensItsScreen() {
        // The first page holds ten rows.
        SearchResultActivity result = open("中心"); // 16 items online name a "…中心" as their source
        ListView list = result.findViewById(R.id.xlv_searchresult_content);
        assertEquals(10, Screens.rows(list).size());

        // Scrolling to near the end brings the footer, which is the adapter's last position, into
        // view so it can be tapped.
        list.setSelection(list.getAdapter().getCount() - 2);
        assertTrue(Screens.waitUntil(() -> list.getLastVisiblePosition() == list.getAdapter().getCount() - 1, 2000));
        // The list's last child is the footer, and its first child is the load-more control.
        ViewGroup footer = (ViewGroup) list.getChildAt(list.getChildCount() - 1);
        footer.getChildAt(0).performClick();
        assertTrue("the second page is appended", Screens.waitUntil(() -> Screens.rows(list).size() > 10, 5000));
        List<String> rows = Screens.rows(list);
        // 10 rows plus a short page of 6 makes 16. Because 6 is fewer than 10, the screen shows
        // the end-of-list toast and hides the load-more control.
        assertEquals(rows.toString(), 16, rows.size());
        assertTrue(rows.toString(), rows.toString().contains("发布会：新能源产业发展"));
        assertEquals("离你最近的天涯，后面没有了", ShadowToast.getTextOfLatestToast());
        assertFalse("no more to load", footer.getChildAt(0).isShown());

        // The item click is ignored if it comes too soon after the last recorded click, so the
        // stored time is reset.
        CommonTools.lastClickTime = 0;
        // Position 1 is the first result row, so its title, rows.get(0), serves as the failure
        // message and its videoId must be 101.
        list.performItemClick(null, 1, 1);
        Intent opened = shadowOf(result).getNextStartedActivity();
        assertEquals(CommonVideoDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(rows.get(0), 101L, opened.getLongExtra("videoId", 0));
    }

    @Test
    public void aWordWithNoHitsShowsTheNoResultPanel() {
        // A word with no hits shows the no-data panel and hides the list.
        SearchResultActivity result = open("没有这个词");
        assertTrue(result.findViewById(R.id.rl_common_nodata).isShown());
        assertFalse(result.findViewById(R.id.xlv_searchresult_content).isShown());
    }

    private static SearchResultActivity open(String word) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("searchword", word);
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        // The screen counts as loaded once the loading view is no longer visible, whether rows or
        // the no-data panel came back.
        assertTrue(Screens.waitUntil(() -> result.findViewById(R.id.rl_common_loading).getVisibility() != View.VISIBLE, 10000));
        return result;
    }
}
