/*
 * Calls CommonTools.dataProcess with lists of Content of chosen types and checks the row list and
 * the parallel list of row types it fills. Each test passes empty lists and reads what was
 * appended to them.
 */
package com.dalvotra.portal.common.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.dalvotra.portal.common.entity.Content;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** CommonTools.dataProcess: the rows and row types that the list adapters show. */
@RunWith(RobolectricTestRunner.class)
public class CommonToolsTest {

    /**
     * Builds Content items with only their type set, in the given order.
     */
    private static List<Content> items(Integer... types) {
        List<Content> items = new ArrayList<>();
        for (Integer type : types) {
            Content c = new Content();
            c.setType(type);
            items.add(c);
        }
        return items;
    }

    @Test
    public void posterItemsArePairedAndALoneOneStandsAsARow() {
        // For types 5,5,5,3,5, the first two 5s become one type 5 row holding both items. The
        // third 5 stands alone as type 1 because a 3 follows, the 3 keeps its type, and the last 5
        // has no partner, so it is type 1 again.
        List<Content> items = items(5, 5, 5, 3, 5);
        List<Object> rows = new ArrayList<>();
        List<Integer> types = new ArrayList<>();
        CommonTools.dataProcess(items, rows, types, 10);
        assertEquals(Arrays.asList(5, 1, 3, 1), types);
        assertEquals(items.subList(0, 2), rows.get(0));
        assertSame(items.get(2), rows.get(1));
        assertSame(items.get(4), rows.get(3));
    }

    @Test
    public void dateRowsStayAndRepeatedDatesAndUnknownTypesAreDropped() {
        // Of 19,7,-1,18,16,20,10,99 the types kept are 19,7,18,20,10: -1, 16 and 99 are dropped.
        // The 18 row holds its item itself at row 2, because -1 left no row.
        List<Content> items = items(19, 7, -1, 18, 16, 20, 10, 99);
        List<Object> rows = new ArrayList<>();
        List<Integer> types = new ArrayList<>();
        CommonTools.dataProcess(items, rows, types, 10);
        assertEquals(Arrays.asList(19, 7, 18, 20, 10), types);
        assertSame(items.get(3), rows.get(2));
    }
}
