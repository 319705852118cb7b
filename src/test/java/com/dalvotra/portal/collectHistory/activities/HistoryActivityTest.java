/*
 * Drives the browsing history screen in Robolectric. Each item is browsed by searching a word in
 * SearchResultActivity and tapping the first result, which leaves a HistoryDB entry. Tests then
 * open HistoryActivity and check the row order, that only the current user's history shows,
 * reopening an item, the selection count in edit mode, and deleting selected rows and then
 * everything, down to the empty state. Before each test the static HistoryDB reference is cleared
 * and a token is fetched from the test endpoint without logging in.
 */
package com.dalvotra.portal.collectHistory.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvotra.portal.PortalTestRunner;
import com.dalvotra.portal.R;
import com.dalvotra.portal.Screens;
import com.dalvotra.portal.common.activities.CommonAudioDetailActivity;
import com.dalvotra.portal.common.db.HistoryDB;
import com.dalvotra.portal.common.tools.CommonTools;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portal.search.activity.SearchResultActivity;
import com.dalvotra.portallibrary.internet.OKHttpUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Browsing history: what the user opened, newest first, opening again, edit and delete, the empty state. */
@RunWith(PortalTestRunner.class)
public class HistoryActivityTest {

    @Before
    public void freshDevice() throws Exception {
        HistoryDB.mHistoryDB = null;
        XinHuaPortalConstants.mToken = new JSONObject(
                OKHttpUtil.getRequest("http://portal-api.example/portal-webApp/phone/token/test/get")).getString("token");
    }

    @Test
    public void itemsOpenedShowNewestFirstForThisUserAndOpenAgain() throws Exception {
        browse("城市夜景"); // read before logging in: another user's history
        Screens.logIn(Screens.PHONE, Screens.PASSWORD);
        browse("城市夜景");
        browse("夜读");
        HistoryActivity history = open();
        ListView list = history.findViewById(R.id.xlv_history_content);
        List<String> rows = Screens.rows(list);
        // Only two rows: the entry browsed before login is not shown.
        assertEquals(rows.toString(), 2, rows.size());
        // Newest first: 夜读 was browsed last.
        assertTrue(rows.get(0), rows.get(0).contains("夜读：城市与河流"));
        assertTrue(rows.get(1), rows.get(1).contains("城市夜景延时摄影"));

        CommonTools.lastClickTime = 0;
        // Position 1 is the first row, 夜读, which opens the audio screen with audioId 203.
        list.performItemClick(null, 1, 1);
        Intent opened = shadowOf(history).getNextStartedActivity();
        assertEquals(CommonAudioDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(203L, opened.getLongExtra("audioId", 0));
    }

    @Test
    public void cancellingEditClearsTheSelectionCount() throws Exception {
        browse("城市夜景");
        browse("夜读");
        HistoryActivity history = open();
        ListView list = history.findViewById(R.id.xlv_history_content);
        TextView count = history.findViewById(R.id.tv_history_select_num);
        history.findViewById(R.id.tv_history_edit).performClick();
        list.performItemClick(null, 1, 1);
        // One row is marked.
        assertEquals("已选中1个记录", count.getText().toString());

        history.findViewById(R.id.tv_history_edit).performClick(); // cancel
        history.findViewById(R.id.tv_history_edit).performClick(); // edit again: nothing is marked
        // Cancelling cleared the marks, so editing again starts at 0 and delete has nothing to
        // remove.
        assertEquals("已选中0个记录", count.getText().toString());
        history.findViewById(R.id.btn_history_select_delete).performClick();
        assertEquals("请选择要删除的浏览记录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteSelectedThenAllLeavesTheEmptyState() throws Exception {
        browse("城市夜景");
        browse("夜读");
        browse("高铁");
        HistoryActivity history = open();
        ListView list = history.findViewById(R.id.xlv_history_content);
        history.findViewById(R.id.tv_history_edit).performClick();
        // Delete without a selection only shows the toast.
        history.findViewById(R.id.btn_history_select_delete).performClick();
        assertEquals("请选择要删除的浏览记录", ShadowToast.getTextOfLatestToast());

        // Position 2 is the second row; newest first, that is 夜读.
        list.performItemClick(null, 2, 2);
        history.findViewById(R.id.btn_history_select_delete).performClick();
        Screens.confirm();
        List<String> rows = Screens.rows(list);
        assertEquals(rows.toString(), 2, rows.size());
        // 高铁 and 城市夜景 remain, in that order.
        assertTrue(rows.toString(), rows.get(0).contains("高铁新线开通运营") && rows.get(1).contains("城市夜景延时摄影"));
        // The store's rows under "0" drop to the same two.
        assertEquals("the store lost it too", 2, HistoryDB.mHistoryDB.queryHistory("0").size());

        history.findViewById(R.id.btn_history_all_delete).performClick();
        Screens.confirm();
        // After delete all, the store returns null, not an empty list.
        assertEquals(null, HistoryDB.mHistoryDB.queryHistory("0"));
        // The "go see" button writes hideSlidingMenu and closes the screen.
        history.findViewById(R.id.btn_history_gosee).performClick();
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("dalvotra", Context.MODE_PRIVATE)
                .getBoolean("hideSlidingMenu", false));
        assertTrue(history.isFinishing());
        // A fresh opening shows the empty state.
        assertTrue(open().findViewById(R.id.btn_history_gosee).isShown());
    }

    /** Searches the word and opens the first result, as a user reads it. */
    private static void browse(String word) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("searchword", word);
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        ListView list = result.findViewById(R.id.xlv_searchresult_content);
        // More than two positions means at least one result row has loaded.
        assertTrue(Screens.waitUntil(() -> list.getAdapter().getCount() > 2, 10000));
        CommonTools.lastClickTime = 0;
        // Position 1 is the first result.
        list.performItemClick(null, 1, 1);
        // The 2 pause keeps consecutive browses from sharing a timestamp.
        Thread.sleep(2); // the history is ordered by time
    }

    private static HistoryActivity open() {
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // Ready once the list or the "go see" button exists, whichever the load produces.
        assertTrue("the list or the empty state", Screens.waitUntil(
                () -> history.findViewById(R.id.xlv_history_content) != null || history.findViewById(R.id.btn_history_gosee) != null, 10000));
        return history;
    }
}
