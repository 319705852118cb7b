/*
 * Tests the audio detail screen for content 201 under Robolectric, with Playback's playing
 * VideoView shadow standing in for the media player. Each test opens the screen through open(),
 * which registers a five-minute recording and sends the extras a channel list sends. The test then
 * drives time by idling the main looper. The tests cover play, pause and the turning disc,
 * seeking, posting a comment, the offline prompt and reload, and the retry after a failed load.
 */
package com.dalvotra.portal.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.dalvotra.portal.Playback;
import com.dalvotra.portal.PortalTestRunner;
import com.dalvotra.portal.R;
import com.dalvotra.portal.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

/** Listening to an audio item: its detail, play and pause with the turning disc, seeking, the blurred backdrop, comments. */
@RunWith(PortalTestRunner.class)
@Config(shadows = Playback.PlayingVideoView.class)
public class CommonAudioDetailActivityTest {

    /**
     * One long walk through a listening session, with each step relying on the player state the
     * one before left.
     */
    @Test
    public void listenPauseSeekAndComment() throws Exception {
        CommonAudioDetailActivity activity = open().get();
        VideoView player = activity.findViewById(R.id.audio_demo);
        View disc = activity.findViewById(R.id.rl_cicle);
        // Screens.waitUntil polls the condition for up to 10 s, so the player has that long to
        // start.
        assertTrue("the audio plays", Screens.waitUntil(player::isPlaying, 10000));
        assertEquals("清晨新闻播报", ((TextView) activity.findViewById(R.id.tv_audio_detail_title)).getText().toString());
        assertNotNull("the blurred backdrop", activity.findViewById(R.id.iv_common_audio_gaussian).getBackground());

        // Advancing the main looper by 3 s moves both the disc animation and the clock, so the
        // play time reads 00:03.
        idle(3000);
        float turned = disc.getRotation();
        assertTrue("the disc turns while it plays", turned > 0);
        assertEquals("00:03", ((TextView) activity.findViewById(R.id.tv_audio_play_time)).getText().toString());
        activity.findViewById(R.id.iv_audio_play_btn).performClick();
        idle(2000);
        assertFalse(player.isPlaying());
        // A 10° tolerance allows for the animation frame still in flight when the pause lands.
        assertEquals("the disc stops where it was", disc.getRotation(), turned, 10f);
        activity.findViewById(R.id.iv_audio_play_btn).performClick();
        assertTrue(player.isPlaying());

        SeekBar bar = activity.findViewById(R.id.seekBar);
        // The page's own listener is taken from the shadow and called in the order a drag gives:
        // start tracking, move, stop tracking.
        SeekBar.OnSeekBarChangeListener seek = shadowOf(bar).getOnSeekBarChangeListener();
        seek.onStartTrackingTouch(bar);
        // Progress is in milliseconds: 120000 ms is 2 minutes, hence the "02:00" below.
        bar.setProgress(120000);
        seek.onStopTrackingTouch(bar);
        idle(100);
        assertTrue(player.getCurrentPosition() >= 120000);
        assertEquals("02:00", ((TextView) activity.findViewById(R.id.tv_audio_play_time)).getText().toString());

        // The comment is sent after logging in, so it goes out as that user's.
        Screens.logIn(Screens.PHONE, Screens.PASSWORD);
        activity.findViewById(R.id.rl_comment_tab).performClick();
        ((EditText) activity.findViewById(R.id.et_conmment)).setText("声音很清晰");
        activity.findViewById(R.id.btn_comment_send).performClick();
        ListView comments = activity.findViewById(R.id.lv_comment);
        // The list may not have an adapter until the comments arrive, so its absence is checked
        // first.
        assertTrue("the posted comment is listed", Screens.waitUntil(
                () -> comments.getAdapter() != null && Screens.texts(comments).contains("声音很清晰"), 10000));
    }

    @Test
    public void reloadingAfterTheNetworkCameBackKeepsThePageAnswering() throws Exception {
        ActivityController<CommonAudioDetailActivity> page = open();
        VideoView player = page.get().findViewById(R.id.audio_demo);
        assertTrue(Screens.waitUntil(player::isPlaying, 10000));

        ConnectivityManager cm = (ConnectivityManager) page.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, pausing and resuming the page is enough for it to show the
        // reload prompt.
        shadowOf(cm).setActiveNetworkInfo(null);
        page.pause().resume(); // back on the page without a network: the reload prompt shows
        assertEquals(View.VISIBLE, page.get().findViewById(R.id.rl_common_audio_detail_netfail).getVisibility());
        // The network is restored before the reload, so the reload itself can succeed.
        shadowOf(cm).setActiveNetworkInfo(online);

        // a page that waits on its own thread for the audio's end is stopped after 8 s and fails
        Thread test = Thread.currentThread();
        AtomicBoolean stuck = new AtomicBoolean();
        Thread watchdog = new Thread(() -> {
            try {
                Thread.sleep(8000);
            } catch (InterruptedException e) {
                // An interrupt during the sleep means the test thread came back in time, so stuck
                // stays false.
                return;
            }
            stuck.set(true);
            test.interrupt();
        });
        watchdog.start();
        page.get().findViewById(R.id.tv_audio_detail_reload).performClick();
        // A condition that never holds makes waitUntil simply let 3 s pass while the reload runs.
        Screens.waitUntil(() -> false, 3000);
        watchdog.interrupt();
        // Joining makes sure the watchdog has either returned or set stuck before the flag is
        // read.
        watchdog.join();
        assertFalse("the page froze until the audio would end", stuck.get());
        assertTrue("the audio goes on", player.isPlaying());
        page.pause().stop().destroy();
    }

    /** Audio 201 as the 音频 channel opens it, playing a five-minute recording. */
    @Test
    public void aFailedLoadOffersARetryThatLoadsTheAudio() {
        // A one-element array lets the lambda below hand the controller out, since a lambda cannot
        // assign a local variable.
        ActivityController<CommonAudioDetailActivity>[] page = new ActivityController[1];
        // Every request fails while the screen opens, so it lands on the no-data prompt.
        Screens.withRequestsFailing(() -> page[0] = open());
        TextView prompt = page[0].get().findViewById(R.id.tv_audio_detail_nodata_prompt);
        assertEquals(prompt.getContext().getString(R.string.try_again), prompt.getText().toString());
        View retry = page[0].get().findViewById(R.id.rl_audio_detail_nodata_container);
        assertTrue(retry.isShown());
        // Requests work again by now, so the retry loads and plays the audio.
        retry.performClick();
        assertTrue(Screens.waitUntil(((VideoView) page[0].get().findViewById(R.id.audio_demo))::isPlaying, 10000));
    }

    /**
     * Grants the permissions, registers media c201 lasting 300000 ms (five minutes), and builds
     * the screen through setup with the channel list's extras.
     */
    private static ActivityController<CommonAudioDetailActivity> open() {
        Screens.grantPermissions();
        Playback.media("c201", 300000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonAudioDetailActivity.class)
                .putExtra("audioId", 201L).putExtra("contentType", 2).putExtra("position", 0)
                .putExtra("pageName", "频道_音频").putExtra("channelId", 5);
        return Robolectric.buildActivity(CommonAudioDetailActivity.class, intent).setup();
    }

    /**
     * Runs the main looper's queued and delayed work for the given span of simulated time.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
