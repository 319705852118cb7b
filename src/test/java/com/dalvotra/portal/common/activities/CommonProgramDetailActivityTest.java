/*
 * Drives a programme page with list style 2 and page size 3, and a second one with style 1, and
 * checks what they list and what they open. The first test waits for page 1 and the temporary-live
 * strip, taps a live entry and an item row, loads page 2, then cuts the network and reopens the
 * page to read page 1 from the cache. The helper open() and the row reader titles() are shared by
 * the tests, and every wait polls with a ten-second limit because loading runs off the test
 * thread.
 */
package com.dalvotra.portal.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dalvotra.portal.Playback;
import com.dalvotra.portal.PortalTestRunner;
import com.dalvotra.portal.R;
import com.dalvotra.portal.Screens;
import com.dalvotra.portal.common.entity.Content;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A programme page: its carousel, its temporary-live strip, its items page by page, and its offline copy. */
@RunWith(PortalTestRunner.class)
@Config(shadows = Playback.PlayingVideoView.class)
public class CommonProgramDetailActivityTest {

    @Test
    public void browseProgrammePagesOpenItemAndLiveThenReadItOffline() throws Exception {
        // The page is opened after the permission grant so that it can load and cache without a
        // permission prompt.
        Screens.grantPermissions();
        CommonProgramDetailActivity page = open();
        ListView list = page.findViewById(R.id.xlv_program_detail_content);
        // Screens.texts reads every text in the list's view tree, so it also finds 直播：春运现场, which
        // titles() leaves out because it reads only item rows.
        assertTrue(Screens.texts(list).toString(), Screens.texts(list).containsAll(List.of("新能源汽车销量创新高", "直播：春运现场")));
        // With a page size of 3, page 1 holds exactly these three items in this order.
        assertEquals(List.of("发布会：新能源产业发展", "午间财经速递", "新能源汽车销量创新高"), titles(list));

        ViewGroup lives = page.findViewById(R.id.ll_temp_living);
        // The first entry of the strip opens the temporary-live page with live id 801.
        lives.getChildAt(0).performClick();
        Intent live = shadowOf(page).getNextStartedActivity();
        assertEquals(CommonTempLiveDetailActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(801L, live.getLongExtra("liveId", -1));

        // The live entry was tapped just before, so without a wait of more than a second the row
        // tap below would be dropped.
        Thread.sleep(1100); // the app takes one tap a second
        // Skipping the headers, this taps the second item row (午间财经速递 in titles), which opens an
        // audio page for id 202.
        shadowOf(list).performItemClick(list.getHeaderViewsCount() + 1);
        Intent item = shadowOf(page).getNextStartedActivity();
        assertEquals("the tapped row's item opens", CommonAudioDetailActivity.class.getName(), item.getComponent().getClassName());
        assertEquals(202L, item.getLongExtra("audioId", -1));

        // onLoadMore asks for page 2, and the wait ends once one more row is added after the first
        // three.
        page.onLoadMore();
        assertTrue("page 2 follows", Screens.waitUntil(() -> titles(list).size() == 4, 10000));
        assertEquals("央行发布一季度金融数据", titles(list).get(3));

        // With no active network, the next page that opens has to take page 1 from its cache.
        shadowOf((ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ListView offline = open().findViewById(R.id.xlv_program_detail_content);
        // The first list still holds four rows, so only its first three, page 1, are compared with
        // the offline list.
        assertEquals("page 1 comes from the cache", titles(list).subList(0, 3), titles(offline));
    }

    @Test
    public void aStyleOneProgrammeShowsItsLiveEventAsALiveEventRow() {
        // Same programme as open(), but with list style 1, under which the live event has to
        // appear as an item row.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonProgramDetailActivity.class)
                .putExtra("entranceId", 11).putExtra("listStyle", 1).putExtra("listPageSize", 3).putExtra("programTitle", "财经");
        CommonProgramDetailActivity page = Robolectric.buildActivity(CommonProgramDetailActivity.class, intent).setup().get();
        ListView list = page.findViewById(R.id.xlv_program_detail_content);
        assertTrue(Screens.waitUntil(() -> list.getAdapter() != null
                && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount(), 10000));
        // The first row after the headers holds the live event.
        Object first = list.getItemAtPosition(list.getHeaderViewsCount());
        assertTrue("the live event is a row of its own: " + first, first instanceof Content);
        // The row keeps the event's id 1401 and type 20, as the adapter test's live-event row uses
        // the same id.
        assertEquals(1401L, (long) ((Content) first).getContentId());
        assertEquals(20, (int) ((Content) first).getType());
    }

    /**
     * Each call builds a new activity from the same extras and returns only after at least one
     * item row is listed.
     */
    private static CommonProgramDetailActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonProgramDetailActivity.class)
                .putExtra("entranceId", 11).putExtra("listStyle", 2).putExtra("listPageSize", 3).putExtra("programTitle", "财经");
        CommonProgramDetailActivity page = Robolectric.buildActivity(CommonProgramDetailActivity.class, intent).setup().get();
        ListView list = page.findViewById(R.id.xlv_program_detail_content);
        assertTrue("the programme's items", Screens.waitUntil(() -> !titles(list).isEmpty(), 10000));
        return page;
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        // Indices run from the header count up to the adapter count minus the footers, so one
        // header, one footer and five adapter rows give indices 1 to 3 and three titles; with no
        // adapter yet the result is empty, and each row is cast to Content.
        for (int i = list.getHeaderViewsCount(); list.getAdapter() != null && i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            titles.add(((Content) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }
}
