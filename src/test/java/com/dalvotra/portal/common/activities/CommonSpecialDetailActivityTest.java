/*
 * Opens topic pages through the intent that a topic row sends and checks their header, their
 * paging, in-row video playback and favourites. openTopic builds the page and waits until its
 * loading overlay is gone, and each test then reads the list's rows. State that is shared with the
 * news-detail tests is reset before each test, and the adapter's static player is cleared after
 * it.
 */
package com.dalvotra.portal.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.dalvotra.portal.R;
import com.dalvotra.portal.Playback;
import com.dalvotra.portal.PortalTestRunner;
import com.dalvotra.portal.Screens;
import com.dalvotra.portal.common.adapter.CommonSpecialListAdapter;
import com.dalvotra.portal.common.entity.Content;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(PortalTestRunner.class)
@Config(shadows = Playback.PlayingVideoView.class)
public class CommonSpecialDetailActivityTest {

    @Before
    public void reset() {
        // Reuses the news-detail test's reset, so both classes start each test from the same app
        // state.
        new CommonNewsDetailActivityTest().reset();
    }

    @After
    public void dropThePlayer() {
        // staticVV is a static field, so without this reset one test's player would stay reachable
        // from the next test.
        CommonSpecialListAdapter.staticVV = null; // the home screen pauses it later, under another VideoView shadow
    }

    /** The topic as a row of that channel opens it. */
    private static CommonSpecialDetailActivity openTopic(long id, int channelId) {
        // CommonNewsDetailActivityTest.tap builds the extras of a row tap for the given id and
        // activity, and the channel id picks the column whose list style the topic gets.
        Intent tap = CommonNewsDetailActivityTest.tap(6, id, CommonSpecialDetailActivity.class).putExtra("channelId", channelId);
        CommonSpecialDetailActivity topic = Robolectric.buildActivity(CommonSpecialDetailActivity.class, tap).setup().get();
        View loading = topic.findViewById(R.id.rl_special_detail_loading);
        // A hidden loading overlay marks the end of the load, so the header and the rows can be
        // read at once.
        assertTrue(Screens.waitUntil(() -> loading.getVisibility() == View.GONE, 10000));
        return topic;
    }

    @Test
    public void showsTopicHeaderAndPagesOfItems() {
        CommonSpecialDetailActivity topic = openTopic(601, 0);
        ListView list = topic.findViewById(R.id.lv_special_detail_content);
        assertEquals("专题：春运进行时", ((TextView) list.findViewById(R.id.tv_special_detail_promotion_title)).getText().toString());
        assertEquals("回家的路，温暖的旅程", ((TextView) list.findViewById(R.id.tv_special_detail_promotion_description)).getText().toString());
        // The list's adapter wraps the rows in a HeaderViewListAdapter, and unwrapping it gives
        // counts without the header and the footer: 3 rows on page 1.
        ListAdapter rows = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(3, rows.getCount());
        assertEquals("城市夜景延时摄影", ((Content) rows.getItem(0)).getTitle());
        topic.onLoadMore();
        // Page 2 adds two rows, 5 in all, and the toast then says the end of the list has been
        // reached.
        assertTrue(Screens.waitUntil(() -> rows.getCount() == 5, 10000));
        assertEquals("离你最近的天涯，后面没有了", ShadowToast.getTextOfLatestToast());

        // a topic of list style 3 (in the 文化 column): its video row's picture plays the video in the row
        Playback.media("c104", 60000);
        ListView videos = openTopic(602, 12).findViewById(R.id.lv_special_detail_content);
        int position = CommonFullScreenVideoActivityTest.row(videos, 104);
        // The row is scrolled into view, and an idle of 100 ms with a condition that never holds
        // lets the list lay it out before getChildAt is used.
        videos.setSelection(position);
        Screens.waitUntil(() -> false, 100);
        // getChildAt counts only visible children, so the adapter position is reduced by the first
        // visible position.
        View row = videos.getChildAt(position - videos.getFirstVisiblePosition());
        row.findViewById(R.id.rl_video_largeimage).performClick();
        assertTrue("the row's video plays in place", Screens.waitUntil(((VideoView) row.findViewById(R.id.video_demo))::isPlaying, 10000));
    }

    @Test
    public void collectingAnOpenedRowUpdatesTheTopicList() throws Exception {
        Screens.logIn(Screens.PHONE, Screens.PASSWORD);
        CommonSpecialDetailActivity topic = openTopic(601, 0);
        ListView list = topic.findViewById(R.id.lv_special_detail_content);
        // Position 3 counts the header rows too, and it holds content 301.
        Content row = (Content) list.getItemAtPosition(3);
        assertEquals(301L, (long) row.getContentId());
        boolean before = row.getFavorite();
        list.performItemClick(list.getChildAt(3), 3, 3);
        Intent next = shadowOf(topic).getNextStartedActivity();
        CommonNewsDetailActivity news = Robolectric.buildActivity(CommonNewsDetailActivity.class, next).setup().get();
        CommonNewsDetailActivityTest.loaded(news);
        news.findViewById(R.id.iv_newsdetail_collect).performClick();
        // The row in the topic list is the same object whose favourite flag flips when the news
        // page collects it, and the next wait checks the server's copy as well.
        assertTrue(Screens.waitUntil(() -> row.getFavorite() != before, 5000));
        assertTrue(Screens.waitUntil(() -> CommonNewsDetailActivityTest.favourite(301) != before, 10000));
    }
}
