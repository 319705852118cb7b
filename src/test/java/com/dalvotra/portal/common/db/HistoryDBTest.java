/*
 * Drives CommonTools.saveContentHistory and saveLiveHistory, then reads HistoryDB back to check
 * row ids, order, the split by user, the size limit and row types. Each test clears the singleton
 * and the preferences first. Rows are therefore stored under user 0 until a userId is put into
 * preferences.
 */
package com.dalvotra.portal.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.dalvotra.portal.common.entity.Content;
import com.dalvotra.portal.common.entity.History;
import com.dalvotra.portal.common.entity.LiveChannel;
import com.dalvotra.portal.common.tools.CommonTools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Browsing history as CommonTools writes it when an item or a live channel is opened. */
@RunWith(RobolectricTestRunner.class)
public class HistoryDBTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        HistoryDB.mHistoryDB = null;
        app.getSharedPreferences("dalvotra", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * Saves one browse of an item with the given content type, id and picture, as opening it from
     * a list would.
     */
    private void browse(int type, long id, String picture) throws InterruptedException {
        Content c = new Content();
        c.setContentType(type);
        c.setContentId(id);
        c.setPicture01HttpUrl(picture);
        CommonTools.saveContentHistory(app, c);
        Thread.sleep(2); // rows are ordered by the browse time in milliseconds
    }

    /**
     * Returns a user's history ids newest first; as the expected lists show, each id has the form
     * type_id_user.
     */
    private List<String> ids(String userId) {
        List<String> ids = new ArrayList<>();
        for (History h : HistoryDB.getInstance(app).queryHistory(userId)) {
            ids.add(h.getHistoryId());
        }
        return ids;
    }

    @Test
    public void oneRowPerItemNewestFirstOldestDroppedAtTheLimit() throws Exception {
        // Twenty-one distinct items fill the history, and browsing item 5 again moves its row to
        // the front instead of adding one, so the count stays 21.
        for (int id = 1; id <= 21; id++) {
            browse(3, id, "p");
        }
        browse(3, 5, "p");
        assertEquals(21, ids("0").size());
        assertEquals(Arrays.asList("3_5_0", "3_21_0", "3_20_0"), ids("0").subList(0, 3));
        // A new item at the limit pushes out the oldest row: item 1 goes, and item 2 becomes the
        // last of the 21.
        browse(1, 100, "p");
        List<String> ids = ids("0");
        assertEquals(21, ids.size());
        assertEquals(Arrays.asList("1_100_0", "3_5_0"), ids.subList(0, 2));
        assertEquals("3_2_0", ids.get(20));
    }

    @Test
    public void rowsBelongToTheUserAndShowTheirRowType() throws Exception {
        // The guest browse without a picture is stored under user 0; once userId 7 is set, the
        // same item gets a separate row for user 7.
        browse(3, 1, null);
        app.getSharedPreferences("dalvotra", Context.MODE_PRIVATE).edit().putLong("userId", 7).commit();
        browse(3, 1, "p");
        LiveChannel live = new LiveChannel();
        live.setLiveChannelId(801L);
        live.setName("live");
        CommonTools.saveLiveHistory(app, live);
        // The live channel's id carries 8 as its type, yet both of user 7's rows report row type
        // 7, while the guest's row without a picture reports 2.
        List<History> mine = HistoryDB.getInstance(app).queryHistory("7");
        assertEquals(Arrays.asList("8_801_7", "3_1_7"), ids("7"));
        assertEquals(Arrays.asList(7, 7), Arrays.asList(mine.get(0).getType(), mine.get(1).getType()));
        assertEquals(2, (int) HistoryDB.mHistoryDB.queryHistory("0").get(0).getType());
        // Deleting by user removes only user 7's rows; a query for a user with no rows returns
        // null, not an empty list.
        assertEquals(true, HistoryDB.mHistoryDB.deleteHistoryByUserId("7"));
        assertNull(HistoryDB.mHistoryDB.queryHistory("7"));
        assertEquals(Arrays.asList("3_1_0"), ids("0"));
    }
}
