/*
 * Tests inline and full-screen video playback under Robolectric, with Playback's playing VideoView
 * shadow. The first test follows row 104 of a program list through the whole hand-off. It plays in
 * place, goes full screen from the row's position, returns to portrait and continues from where
 * full screen left off, and stops once scrolled out of view. The other two tests open the
 * full-screen page directly with a row's extras, once offline and once on mobile data. row,
 * source, touchUp and idle are shared helpers.
 */
package com.dalvotra.portal.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.VideoView;

import com.dalvotra.portal.Playback;
import com.dalvotra.portal.PortalTestRunner;
import com.dalvotra.portal.R;
import com.dalvotra.portal.Screens;
import com.dalvotra.portal.common.entity.Content;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** A video row of a list plays in place, goes full screen and comes back, and stops once scrolled away; the page opened offline or on mobile data. */
@RunWith(PortalTestRunner.class)
@Config(shadows = Playback.PlayingVideoView.class)
public class CommonFullScreenVideoActivityTest {

    /**
     * The list page and the full-screen page are driven by hand through their lifecycles, in the
     * order Android would drive them when one covers the other.
     */
    @Test
    public void rowPlaysInPlaceGoesFullScreenComesBackWhereItWasAndStopsWhenScrolledAway() {
        Screens.grantPermissions();
        Playback.media("c104", 60000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonProgramDetailActivity.class)
                .putExtra("entranceId", 12).putExtra("listStyle", 3).putExtra("listPageSize", 10).putExtra("programTitle", "文化");
        ActivityController<CommonProgramDetailActivity> controller = Robolectric.buildActivity(CommonProgramDetailActivity.class, intent).setup();
        CommonProgramDetailActivity page = controller.get();
        ListView list = page.findViewById(R.id.xlv_program_detail_content);
        // Waits both for row 104 to be in the adapter and for the list to have laid out children,
        // since getChildAt needs both.
        assertTrue(Screens.waitUntil(() -> row(list, 104) >= 0 && list.getChildCount() > 0, 10000));
        // Child views are indexed from the first visible row, so the adapter position is shifted
        // by getFirstVisiblePosition.
        View row = list.getChildAt(row(list, 104) - list.getFirstVisiblePosition());
        row.findViewById(R.id.rl_video_largeimage).performClick();
        VideoView inline = row.findViewById(R.id.video_demo);
        assertTrue("the row's video plays in place", Screens.waitUntil(inline::isPlaying, 10000));
        assertEquals(Playback.MEDIA + "c104.wav", source(inline));
        // Five seconds of playback give full screen a start position of at least 4500 ms to check.
        idle(5000);

        // A down and an up on the row's screen view is what sends the row to full screen.
        touchUp(row.findViewById(R.id.screen));
        Intent full = shadowOf(page).getNextStartedActivity();
        assertEquals(CommonFullScreenVideoActivity.class.getName(), full.getComponent().getClassName());
        // The list page is paused and stopped as it would be under the new screen.
        controller.pause().stop();
        // The row's video loses its surface through the Playback shadow while the list page is
        // hidden, and gets it back below.
        Playback.PlayingVideoView.surface(inline, false);
        ActivityController<CommonFullScreenVideoActivity> big = Robolectric.buildActivity(CommonFullScreenVideoActivity.class, full).setup();
        VideoView video = big.get().findViewById(R.id.video_demo);
        assertTrue("full screen goes on playing", Screens.waitUntil(video::isPlaying, 10000));
        // 4500 rather than 5000 leaves room for the position the row reported when it handed over.
        assertTrue("from where the row was", video.getCurrentPosition() >= 4500);
        idle(3000);
        int left = video.getCurrentPosition();
        big.get().findViewById(R.id.iv_back_video).performClick();
        assertTrue(big.get().isFinishing());
        big.pause().stop().destroy();
        idle(100);
        // Closing full screen turns the list page back to portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, page.getRequestedOrientation());

        controller.restart().resume();
        Playback.PlayingVideoView.surface(inline, true);
        assertTrue("the row plays on", Screens.waitUntil(inline::isPlaying, 10000));
        assertTrue("from where full screen left it", inline.getCurrentPosition() >= left);
        // A 100 px scroll leaves the row in sight, so playback must go on.
        list.scrollListBy(100);
        idle(100);
        assertTrue("still in sight, it plays on", inline.isPlaying());
        // Scrolls half a row at a time until the row's adapter position is above the first visible
        // one, that is, fully out of view.
        while (list.getFirstVisiblePosition() <= row(list, 104)) {
            list.scrollListBy(row.getHeight() / 2);
        }
        idle(100);
        assertFalse("scrolled away, it stops", inline.isPlaying());
        // Once stopped, the row shows its large cover image again.
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_video_largeimage).getVisibility());
    }

    @Test
    public void openedOfflineOnAPhoneWithoutWifiTheReloadPlaysTheVideo() {
        Screens.grantPermissions();
        Playback.media("c104", 60000);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // Removing both the Wi-Fi entry and the active network makes the page see no connection at
        // all.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setActiveNetworkInfo(null);
        // the extras that a video row sends
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonFullScreenVideoActivity.class)
                .putExtra("currentTime", 0).putExtra("isplaying", true).putExtra("Url", Playback.MEDIA + "c104.wav");
        CommonFullScreenVideoActivity page = Robolectric.buildActivity(CommonFullScreenVideoActivity.class, intent).setup().get();
        // The connectivity broadcast makes the page check the network and show its offline panel.
        page.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(100);
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_common_video_detail_netfail).getVisibility());

        shadowOf(cm).setActiveNetworkInfo(online);
        page.findViewById(R.id.tv_video_detail_reload).performClick();
        VideoView video = page.findViewById(R.id.video_demo);
        assertTrue("the video loads and plays", Screens.waitUntil(video::isPlaying, 10000));
        assertEquals(Playback.MEDIA + "c104.wav", source(video));
    }

    @Test
    public void onMobileDataDecliningClosesThePageAndTurnsTheListBackToPortrait() {
        Screens.grantPermissions();
        Playback.media("c104", 60000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonFullScreenVideoActivity.class)
                .putExtra("currentTime", 0).putExtra("isplaying", true).putExtra("Url", Playback.MEDIA + "c104.wav");
        CommonFullScreenVideoActivity page = Robolectric.buildActivity(CommonFullScreenVideoActivity.class, intent).setup().get();
        // No network is taken away here, so the broadcast finds the phone on mobile data and the
        // page asks before playing.
        page.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // the phone is on mobile data
        idle(100);
        // The positive button declines, as its 容我三思 label says, so the page closes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 容我三思
        idle(100);
        assertTrue(page.isFinishing());
        // The list is told to turn back by a broadcast whose action is "move".
        assertTrue("the list is told to turn back to portrait", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()
                .stream().anyMatch(sent -> "move".equals(sent.getAction())));
    }

    /**
     * Returns the adapter position of the Content item with this id, or -1 if the list has no
     * adapter yet or no such item; items that are not Content are skipped.
     */
    static int row(ListView list, long id) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof Content && ((Content) item).getContentId() == id) {
                return i;
            }
        }
        return -1;
    }

    private static String source(VideoView video) {
        // VideoView keeps its MediaPlayer in a private field, so it is read by reflection and its
        // source is taken from the shadow.
        MediaPlayer player = ReflectionHelpers.getField(video, "mMediaPlayer");
        return shadowOf(player).getSourceUri().toString();
    }

    /**
     * A down and an up 50 ms apart at the same point, which the view takes as a tap.
     */
    private static void touchUp(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /**
     * Runs the main looper's queued and delayed work for the given span of simulated time.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
