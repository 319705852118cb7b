/*
 * Tests the live channel screen under Robolectric, with Playback's playing VideoView shadow. Each
 * test builds the page from the extras a live tab or a push message sends and reads the guide
 * through its adapter or the private mChannelProgramItemlist. Minute ticks are sent as
 * ACTION_TIME_TICK broadcasts, and the looper is idled so the receiver runs. The tests cover the
 * stream, which guide row is on now, paging into tomorrow, refresh, failed guide loads, the
 * control bar, and the timer threads a live page leaves.
 */
package com.dalvotra.portal.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.dalvotra.portal.Playback;
import com.dalvotra.portal.PortalTestRunner;
import com.dalvotra.portal.R;
import com.dalvotra.portal.Screens;
import com.dalvotra.portal.common.entity.ChannelProgram;
import com.dalvotra.portal.common.tools.CommonTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** A TV live channel: its stream plays and its programme guide marks the programme on now, minute by minute; closing a live page. */
@RunWith(PortalTestRunner.class)
@Config(shadows = Playback.PlayingVideoView.class)
public class CommonLiveDetailActivityTest {

    @Test
    public void watchLiveChannelWithItsGuide() {
        Screens.grantPermissions();
        // Stream "1" is registered with a ten-minute length, so it is still playing throughout the
        // test.
        Playback.media("1", 600000);
        // the extras that the live channel tab sends
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonLiveDetailActivity.class)
                .putExtra("path", "http://portal.example/portal-webApp/static/live/1").putExtra("liveId", 1).putExtra("isLive", true);
        CommonLiveDetailActivity activity = Robolectric.buildActivity(CommonLiveDetailActivity.class, intent).setup().get();
        VideoView video = activity.findViewById(R.id.video_demo);
        ListView guide = activity.findViewById(R.id.xlv_program);
        assertTrue("the channel's stream plays", Screens.waitUntil(video::isPlaying, 10000));
        MediaPlayer player = ReflectionHelpers.getField(video, "mMediaPlayer");
        assertEquals(Playback.MEDIA + "1.wav", shadowOf(player).getSourceUri().toString());

        // Guide rows start after the list's header views, so positions are offset by the header
        // count.
        int first = guide.getHeaderViewsCount();
        // View type 1 marks the programme on now and type 2 one that is still to come.
        assertEquals("the first row is on now", 1, guide.getAdapter().getItemViewType(first));
        assertEquals(2, guide.getAdapter().getItemViewType(first + 1));
        String current = cell(guide, first, R.id.tv_program_title);
        // Today's date with the next row's HH:mm set on it gives that row's start time, to compare
        // against the clock.
        Calendar start = Calendar.getInstance();
        long clock = start.getTimeInMillis();
        String[] hhmm = cell(guide, first + 1, R.id.tv_program_time).split(":");
        start.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hhmm[0]));
        start.set(Calendar.MINUTE, Integer.parseInt(hhmm[1]));
        // Zero-padded HH:mm strings sort in time order, so a plain string comparison tells whether
        // the first row starts earlier.
        assertTrue("the next row starts later", start.getTimeInMillis() > clock && cell(guide, first, R.id.tv_program_time).compareTo(hhmm[0] + ":" + hhmm[1]) < 0);

        int count = guide.getAdapter().getCount();
        // A tick sent while the same programme is still on must leave the first row, its type and
        // the row count unchanged.
        activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a minute's tick keeps the programme on now", current, cell(guide, first, R.id.tv_program_title));
        assertEquals(1, guide.getAdapter().getItemViewType(first));
        assertEquals(count, guide.getAdapter().getCount());
    }

    @Test
    public void guidePagesOnIntoTomorrowAndTheDayLabelFollows() {
        CommonLiveDetailActivity activity = openChannelZero();
        ListView guide = activity.findViewById(R.id.xlv_program);
        TextView day = activity.findViewById(R.id.tv_live_date);
        List<ChannelProgram> programs = ReflectionHelpers.getField(activity, "mChannelProgramItemlist");
        // The first load brings a page of ten programmes.
        assertTrue(Screens.waitUntil(() -> programs.size() == 10, 10000));
        int tomorrow = -1;
        // Each load adds ten rows, so after the loads for page n the list holds 10·n; the loop
        // stops at the first programme starting at or after getTodayNight, and gives up after nine
        // pages.
        for (int pages = 2; tomorrow < 0 && pages < 10; pages++) { // load more, a page of ten at a time
            activity.onLoadMore();
            int size = 10 * pages;
            assertTrue(Screens.waitUntil(() -> programs.size() == size, 10000));
            for (int i = 0; i < programs.size() && tomorrow < 0; i++) {
                // Assigning -1 for each earlier row keeps the search going until a match is found,
                // and the outer condition ends the loop.
                tomorrow = programs.get(i).getBeginTime() >= CommonTools.getTodayNight() ? i : -1;
            }
        }
        // The extra page gives enough rows below tomorrow's first one for the list to bring it to
        // the top.
        activity.onLoadMore(); // a page more, so that tomorrow's first rows can scroll to the top
        int more = programs.size() + 10;
        assertTrue(Screens.waitUntil(() -> programs.size() == more, 10000));
        // With tomorrow at 23 and one header, selecting position 23 shows the last row of today
        // and 25 a row of tomorrow, so the label reads 今天 and then 明天.
        guide.setSelection(guide.getHeaderViewsCount() + tomorrow - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("今天", day.getText().toString());
        guide.setSelection(guide.getHeaderViewsCount() + tomorrow + 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("明天", day.getText().toString());
    }

    @Test
    public void aTickWithNothingOnNowKeepsTheComingProgrammes() {
        CommonLiveDetailActivity activity = openChannelZero();
        List<ChannelProgram> programs = ReflectionHelpers.getField(activity, "mChannelProgramItemlist");
        assertTrue(Screens.waitUntil(() -> programs.size() == 10, 10000));
        long now = System.currentTimeMillis();
        // Backdating the first programme's end and the second's start makes the second the one on
        // now.
        programs.get(0).setEndTime(now - 60000); // the first programme has ended and the second is on
        programs.get(1).setBeginTime(now - 60000);
        activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        // The tick drops the ended programme, so ten rows become nine.
        assertEquals(9, programs.size());

        // With the first remaining programme moved an hour ahead, nothing is on now, and the tick
        // must keep every coming programme.
        programs.get(0).setBeginTime(now + 3600000); // now it starts later, and nothing is on
        activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9, programs.size());
    }

    @Test
    public void pullingTheGuideDownShowsItOnce() {
        CommonLiveDetailActivity activity = openChannelZero();
        List<ChannelProgram> programs = ReflectionHelpers.getField(activity, "mChannelProgramItemlist");
        assertTrue(Screens.waitUntil(() -> programs.size() == 10, 10000));
        String first = programs.get(0).getName();
        activity.onRefresh();
        // waitUntil returning false means the size stayed 10 for the full 3 s, so a refresh
        // replaces the guide rather than adding to it.
        assertFalse(Screens.waitUntil(() -> programs.size() != 10, 3000));
        assertEquals(first, programs.get(0).getName());
    }

    @Test
    public void reloadingAStreamAddressThatIsNotRedirectedPlaysIt() {
        Screens.grantPermissions();
        Playback.media("1", 600000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonLiveDetailActivity.class)
                .putExtra("path", Playback.MEDIA + "1.wav").putExtra("liveId", 1).putExtra("isLive", true);
        CommonLiveDetailActivity[] page = new CommonLiveDetailActivity[1];
        Screens.withRequestsFailing(() -> page[0] = Robolectric.buildActivity(CommonLiveDetailActivity.class, intent).setup().get());
        // The reload runs with requests failing as well, so only the stream lookup can succeed.
        Screens.withRequestsFailing(() -> page[0].findViewById(R.id.tv_live_detail_reload).performClick()); // the guide fails again
        // A condition that never holds lets 2 s pass while the stream's lookup answers.
        Screens.waitUntil(() -> false, 2000); // the stream's lookup answers
        VideoView video = page[0].findViewById(R.id.video_demo);
        MediaPlayer player = ReflectionHelpers.getField(video, "mMediaPlayer");
        assertEquals(Playback.MEDIA + "1.wav", shadowOf(player).getSourceUri().toString());
        assertTrue(Screens.waitUntil(video::isPlaying, 10000));
    }

    @Test
    public void openedFromAPushWhileTheGuideFailsTheVideoTakesTaps() {
        Screens.grantPermissions();
        // the extras that a live push message sends: no stream address
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonLiveDetailActivity.class)
                .putExtra("liveId", 1).putExtra("isLive", true);
        CommonLiveDetailActivity[] page = new CommonLiveDetailActivity[1];
        Screens.withRequestsFailing(() -> page[0] = Robolectric.buildActivity(CommonLiveDetailActivity.class, intent).setup().get());
        View video = page[0].findViewById(R.id.video_demo);
        // The first tap hides the control bar and the second shows it again; both must reach the
        // video even though the guide failed.
        for (int i = 0; i < 2; i++) { // hide the controls, then show them again
            long t = SystemClock.uptimeMillis();
            video.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
            video.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
        }
        assertEquals(View.VISIBLE, page[0].findViewById(R.id.controlbar).getVisibility());
    }

    /**
     * Runs once for a live page and once for a temporary live page (id 801), each time collecting
     * the timer threads that opening created.
     */
    @Test
    public void closingALivePageEndsItsTimerThread() {
        Screens.grantPermissions();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonLiveDetailActivity.class)
                .putExtra("path", "http://portal.example/portal-webApp/static/live/0").putExtra("liveId", 0).putExtra("isLive", true);
        for (int i = 0; i < 2; i++) {
            Set<Thread> before = timerThreads();
            ActivityController<?> page = i == 0 ? Robolectric.buildActivity(CommonLiveDetailActivity.class, intent).setup()
                    : CommonTempLiveDetailActivityTest.open(801);
            Set<Thread> opened = timerThreads();
            opened.removeAll(before);
            page.pause().stop().destroy();
            // The check passes once any of the new timer threads has ended; if opening made no
            // timer thread, containsAll on the empty set stays true and the test fails.
            assertTrue(page.get().getClass().getSimpleName(), Screens.waitUntil(() -> !timerThreads().containsAll(opened), 3000));
        }
    }

    /**
     * Collects live threads named like java.util.Timer's default "Timer-" threads.
     */
    private static Set<Thread> timerThreads() {
        Set<Thread> timers = new HashSet<Thread>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.isAlive() && thread.getName().startsWith("Timer-")) {
                timers.add(thread);
            }
        }
        return timers;
    }

    private static CommonLiveDetailActivity openChannelZero() {
        Screens.grantPermissions();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonLiveDetailActivity.class)
                .putExtra("path", "http://portal.example/portal-webApp/static/live/0").putExtra("liveId", 0).putExtra("isLive", true);
        CommonLiveDetailActivity activity = Robolectric.buildActivity(CommonLiveDetailActivity.class, intent).setup().get();
        return activity;
    }

    /**
     * Builds the row view fresh from the adapter, with no view to reuse, so the text comes from
     * the adapter's current data rather than from the list on screen.
     */
    private static String cell(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }
}
