package com.dalvotra.portal.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvotra.portal.R;
import com.dalvotra.portal.PortalTestRunner;
import com.dalvotra.portal.Screens;
import com.dalvotra.portal.common.entity.Content;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

@RunWith(PortalTestRunner.class)
public class CommonSpecialDetailActivityTest {

    @Before
    public void reset() {
        new CommonNewsDetailActivityTest().reset();
    }

    private static CommonSpecialDetailActivity openTopic() {
        CommonSpecialDetailActivity topic = CommonNewsDetailActivityTest.open(6, 601, CommonSpecialDetailActivity.class);
        View loading = topic.findViewById(R.id.rl_special_detail_loading);
        assertTrue(Screens.waitUntil(() -> loading.getVisibility() == View.GONE, 10000));
        return topic;
    }

    @Test
    public void showsTopicHeaderAndPagesOfItems() {
        CommonSpecialDetailActivity topic = openTopic();
        ListView list = topic.findViewById(R.id.lv_special_detail_content);
        assertEquals("专题：春运进行时", ((TextView) list.findViewById(R.id.tv_special_detail_promotion_title)).getText().toString());
        assertEquals("回家的路，温暖的旅程", ((TextView) list.findViewById(R.id.tv_special_detail_promotion_description)).getText().toString());
        ListAdapter rows = ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(3, rows.getCount());
        assertEquals("城市夜景延时摄影", ((Content) rows.getItem(0)).getTitle());
        topic.onLoadMore();
        assertTrue(Screens.waitUntil(() -> rows.getCount() == 5, 10000));
        assertEquals("离你最近的天涯，后面没有了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void collectingAnOpenedRowUpdatesTheTopicList() throws Exception {
        Screens.logIn(Screens.PHONE, Screens.PASSWORD);
        CommonSpecialDetailActivity topic = openTopic();
        ListView list = topic.findViewById(R.id.lv_special_detail_content);
        Content row = (Content) list.getItemAtPosition(3);
        assertEquals(301L, (long) row.getContentId());
        boolean before = row.getFavorite();
        list.performItemClick(list.getChildAt(3), 3, 3);
        Intent next = shadowOf(topic).getNextStartedActivity();
        CommonNewsDetailActivity news = Robolectric.buildActivity(CommonNewsDetailActivity.class, next).setup().get();
        CommonNewsDetailActivityTest.loaded(news);
        news.findViewById(R.id.iv_newsdetail_collect).performClick();
        assertTrue(Screens.waitUntil(() -> row.getFavorite() != before, 5000));
        assertTrue(Screens.waitUntil(() -> CommonNewsDetailActivityTest.favourite(301) != before, 10000));
    }
}
