/*
 * Builds the channel, programme and topic list adapters over a single row and calls getView
 * directly on each. The first test gives each adapter a row of content type 7 typed as an ad
 * image-text row and checks that the row inflates and that the reused view is given back. The
 * second gives the channel adapter a live-event row and checks that a tap on its cover starts the
 * live-event page with the event's id.
 */
package com.dalvotra.portal.common.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.dalvotra.portal.PortalTestRunner;
import com.dalvotra.portal.R;
import com.dalvotra.portal.common.entity.Content;
import com.dalvotra.portal.liveevent.LiveEventActivity;
import com.dalvotra.portallibrary.xlistview.XListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The list adapters of channels, programmes and topics with a row of the ad image-text type, as the server may type it; a related list's live event row. */
@RunWith(PortalTestRunner.class)
public class CommonListAdapterTest {

    @Test
    public void anAdImageTextRowIsInflatedAndRecycled() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Content ad = new Content();
        // Content type 7 goes with the TYPE_ADIMAGETEXT view type in the types list, which has one
        // entry per row.
        ad.setContentType(7);
        ad.setTitle("广告");
        List<Object> rows = new ArrayList<Object>(Collections.singletonList(ad));
        List<Integer> types = new ArrayList<Integer>(Collections.singletonList(CommonListAdapter.TYPE_ADIMAGETEXT));
        // The programme and topic adapters also take the list view they serve, so one XListView is
        // built for them.
        XListView list = new XListView(activity, null);
        FrameLayout parent = new FrameLayout(activity);
        for (BaseAdapter adapter : new BaseAdapter[] {
                new CommonListAdapter(activity, activity, rows, types, "频道", null),
                new CommonProgramListAdapter(activity, activity, rows, types, "栏目", null, list, 0),
                new CommonSpecialListAdapter(activity, activity, rows, types, "专题", null, list)}) {
            // With a null convertView the adapter has to inflate a new row.
            View row = adapter.getView(0, null, parent);
            assertNotNull(adapter.getClass().getSimpleName(), row);
            // Giving back the row just made has to return that same instance, which shows the row
            // is reused and not inflated again.
            assertSame(row, adapter.getView(0, row, parent));
        }
    }

    @Test
    public void aLiveEventCoverOpensTheLiveEventPage() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Content event = new Content();
        event.setContentId(1401L);
        event.setTitle("发布会：新能源产业发展");
        // The event is marked free with setFree(1) before its row is built.
        event.setFree(1);
        List<Object> rows = new ArrayList<Object>(Collections.singletonList(event));
        List<Integer> types = new ArrayList<Integer>(Collections.singletonList(CommonListAdapter.TYPE_LIVE_EVENT));
        View row = new CommonListAdapter(activity, activity, rows, types, "相关", null).getView(0, null, new FrameLayout(activity));
        row.findViewById(R.id.img_live_list_back).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(LiveEventActivity.class.getName(), open.getComponent().getClassName());
        // The id is set as a long but goes to the live-event page as the string 1401.
        assertEquals("1401", open.getStringExtra("liveEventId"));
    }
}
