/*
 * Tests SearchTagDB on its own. Tags are inserted per user and read back newest first, either
 * limited to five or in full. It also deletes one tag or all of a user's tags. Each test clears
 * the static singleton before calling getInstance, so it works on a new instance.
 */
package com.dalvotra.portal.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchTagDBTest {

    private SearchTagDB db() {
        SearchTagDB.mSearchTagDB = null;
        return SearchTagDB.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Every insert must report success, so a failed write stops the test at the tag that caused
     * it.
     */
    private void insert(SearchTagDB db, String tag, String user) {
        assertTrue(db.insertSearchTag(tag, user));
    }

    @Test
    public void recentTagsAreNewestFirstPerUserAndLimitedToFive() throws Exception {
        SearchTagDB db = db();
        for (String tag : new String[]{"a", "b", "c", "d", "e", "f"}) {
            insert(db, tag, "7");
        }
        insert(db, "other", "8");
        // With false the query gives only the five newest tags, and with true all six; user 8's
        // tag never shows in user 7's lists.
        assertEquals(Arrays.asList("f", "e", "d", "c", "b"), db.querySearchTag("7", false));
        assertEquals(Arrays.asList("f", "e", "d", "c", "b", "a"), db.querySearchTag("7", true));
        assertEquals(Arrays.asList("other"), db.querySearchTag("8", true));
    }

    @Test
    public void tagsInsertedBackToBackAreAllKeptNewestFirst() {
        SearchTagDB db = db();
        List<String> newestFirst = new ArrayList<>();
        // The expected list is built newest first by putting each tag at the front, and the query
        // must match it even where insert times fall within the same millisecond.
        for (int i = 0; i < 300; i++) { // enough for some to fall within one millisecond
            insert(db, "t" + i, "9");
            newestFirst.add(0, "t" + i);
        }
        assertEquals(newestFirst, db.querySearchTag("9", true));
    }

    @Test
    public void deletesOneTagOrAllTagsOfAUser() throws Exception {
        SearchTagDB db = db();
        insert(db, "x", "7");
        insert(db, "y", "7");
        // x goes in twice for user 7 and once for user 8; deleting x for user 7 removes both of
        // that user's copies and leaves user 8's.
        insert(db, "x", "7");
        insert(db, "x", "8");
        assertTrue(db.deleteSearchTagBySearchTag("7", "x"));
        assertEquals(Arrays.asList("y"), db.querySearchTag("7", true));
        assertTrue(db.deleteSearchTagByUserId("7"));
        assertEquals(0, db.querySearchTag("7", true).size());
        assertEquals(Arrays.asList("x"), db.querySearchTag("8", true));
    }
}
