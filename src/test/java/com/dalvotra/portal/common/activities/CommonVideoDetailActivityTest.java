/*
 * Plays an on-demand video through its detail page: a pre-roll ad of 5 s, the 60 s or 10 s video,
 * and a post-roll ad of 3 s. buildVideo registers that media and opens the page, and it stores the
 * controller, the activity and the VideoView in fields that the helpers source(), text() and
 * drag() read. Time moves on only when idle() runs the main looper, so each check of playback or
 * the ad countdown follows an idle of a known length. Touches go to the VideoView as down,
 * optional move and up events, which is how taps, seeks and volume changes are tested.
 */
package com.dalvotra.portal.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** Watching an on-demand video: the detail call, the ads around it, the player's controls, related items and comments, the network's prompts. */
@RunWith(PortalTestRunner.class)
@Config(shadows = Playback.PlayingVideoView.class)
public class CommonVideoDetailActivityTest {
    /**
     * Set by buildVideo, and used by the lifecycle steps such as pause and configuration changes.
     */
    private ActivityController<CommonVideoDetailActivity> controller;
    private CommonVideoDetailActivity activity;
    private VideoView video;

    /**
     * Returns once the pre-roll ad plays, so each test starts with the ad on screen.
     */
    private void openVideo(int millis) {
        buildVideo(millis);
        assertTrue("the pre-roll ad plays", Screens.waitUntil(video::isPlaying, 10000));
    }

    private void buildVideo(int millis) {
        Screens.grantPermissions();
        // ad-1 runs 5000 ms before the video, ad-2 runs 3000 ms after it, and c101 runs for the
        // given number of milliseconds.
        Playback.media("ad-1", 5000, "ad-2", 3000, "c101", millis);
        // the extras that a list row's tap (CommonTools.toActivity) sends
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonVideoDetailActivity.class)
                .putExtra("videoId", 101L).putExtra("contentType", 1).putExtra("position", 0)
                .putExtra("pageName", "频道_视频").putExtra("channelId", 3);
        controller = Robolectric.buildActivity(CommonVideoDetailActivity.class, intent).setup();
        activity = controller.get();
        video = activity.findViewById(R.id.video_demo);
    }

    @Test
    public void watchVideoAfterItsAdThenOpenRelatedItemAndComment() throws Exception {
        openVideo(60000);
        assertEquals(Playback.MEDIA + "ad-1.wav", source());
        // Six seconds of main-looper time take playback past the end of the 5-second pre-roll.
        idle(6000);
        assertEquals("the video follows its ad", Playback.MEDIA + "c101.wav", source());
        assertTrue(video.isPlaying());
        assertEquals("城市夜景延时摄影", text(R.id.tv_video_detail_title));
        assertEquals("二十四小时里的城市灯火", text(R.id.tv_video_detail_description));

        ListView related = activity.findViewById(R.id.lv_video_detail_relevance_videos);
        assertTrue(Screens.texts(related).toString(), Screens.texts(related).containsAll(java.util.List.of("春耕时节田间忙", "全国春运今日启动")));
        // Item 1 of the related list is content 102, which opens another video detail page.
        shadowOf(related).performItemClick(1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonVideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(102L, next.getLongExtra("videoId", -1));

        // Posting a comment needs a logged-in user, so the login comes before the comment tab is
        // opened.
        Screens.logIn(Screens.PHONE, Screens.PASSWORD);
        activity.findViewById(R.id.rl_comment_tab).performClick();
        ((EditText) activity.findViewById(R.id.et_conmment)).setText("夜景真美");
        activity.findViewById(R.id.btn_comment_send).performClick();
        ListView comments = activity.findViewById(R.id.lv_comment);
        assertTrue("the posted comment is listed", Screens.waitUntil(
                () -> comments.getAdapter() != null && Screens.texts(comments).contains("夜景真美"), 10000));
    }

    @Test
    public void adsCountDownOpenTheirPageAndFrameTheVideo() {
        openVideo(10000);
        TextView adTime = activity.findViewById(R.id.tv_ad_time);
        // 1.2 s into the 5-second ad, 3.8 s remain, and the label shows 4 s.
        idle(1200);
        assertEquals("4秒广告", adTime.getText().toString());
        // The pause button stays hidden for as long as an ad plays.
        assertEquals(View.GONE, activity.findViewById(R.id.pause).getVisibility());
        // A tap without movement on the playing ad opens the ad's page with the ad's title.
        tap();
        Intent ad = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("片头广告", ad.getStringExtra("title"));
        idle(5000);
        assertEquals(View.GONE, adTime.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pause).getVisibility());
        assertTrue(video.isPlaying());
        // Polls for up to 200 times 100 ms, which is 20 s of looper time, until the 10-second
        // video has ended and the post-roll is the source.
        for (int i = 0; i < 200 && !source().endsWith("ad-2.wav"); i++) {
            idle(100);
        }
        assertEquals("the post-roll follows the video", Playback.MEDIA + "ad-2.wav", source());
        idle(100);
        assertEquals("3秒广告", adTime.getText().toString());
        // After the 3-second post-roll the player goes back to the video's source but stays
        // stopped.
        idle(4000);
        assertEquals("after the post-roll the video waits at its start", Playback.MEDIA + "c101.wav", source());
        assertFalse(video.isPlaying());
    }

    @Test
    public void controlsPauseSeekSetVolumeAndTurnLandscape() {
        openVideo(60000);
        idle(6000);
        activity.findViewById(R.id.pause).performClick();
        assertFalse(video.isPlaying());
        activity.findViewById(R.id.pause).performClick();
        assertTrue(video.isPlaying());

        int before = video.getCurrentPosition();
        // A drag of 200 px to the right should seek 20 s on, and the check allows 19 s to leave
        // room for rounding.
        drag(200, 0);
        idle(100);
        assertTrue("a drag to the right seeks 20 s on", video.getCurrentPosition() >= before + 19000);
        AudioManager audio = activity.getSystemService(AudioManager.class);
        // The volume is set to 2 first, so that a rise can be seen after the upward drag.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        drag(0, -200);
        assertTrue("an upward drag turns the volume up", audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 2);

        // The screen button only requests landscape, so the test applies the landscape qualifier
        // and the configuration change itself before it checks that the player's layout fills the
        // height and still plays.
        activity.findViewById(R.id.screen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(new Configuration(activity.getResources().getConfiguration()));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, activity.findViewById(R.id.real_layout).getLayoutParams().height);
        assertTrue(video.isPlaying());
    }

    @Test
    public void leftDuringItsAdTheVideoStillStartsFromItsBeginning() {
        openVideo(60000);
        idle(2000);
        // The pause and resume come 2 s into the 5-second ad, and 4 s later the video has to be
        // playing from under 2 s, not from a point shifted by the ad's elapsed time.
        controller.pause().resume(); // the ad's page opened and closed again
        idle(4000);
        assertEquals(Playback.MEDIA + "c101.wav", source());
        assertTrue(video.getCurrentPosition() + " ms", video.getCurrentPosition() < 2000);
    }

    @Test
    public void aFailedLoadOffersARetryThatLoadsTheVideo() {
        // The page is built while requests fail, so it shows the no-data prompt with try_again,
        // and the tap on it that follows runs with working requests.
        Screens.withRequestsFailing(() -> buildVideo(60000));
        assertEquals(activity.getString(R.string.try_again), text(R.id.tv_video_detail_nodata_prompt));
        View retry = activity.findViewById(R.id.rl_video_detail_nodata_container);
        assertTrue(retry.isShown());
        retry.performClick();
        assertTrue(Screens.waitUntil(video::isPlaying, 10000));
    }

    @Test
    public void onMobileDataKeepPlayingGoesOnFromWhereItWas() {
        openVideo(60000);
        // Eight seconds reach 3 s into the video, past the 5-second ad.
        idle(8000);
        int at = video.getCurrentPosition();
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // the phone is on mobile data
        idle(100);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // 有钱就是任性
        idle(1000);
        assertEquals(Playback.MEDIA + "c101.wav", source());
        assertTrue(video.isPlaying());
        // After playing on, the position may only be ahead of the one read before the network
        // prompt.
        assertTrue(video.getCurrentPosition() + " ms", video.getCurrentPosition() >= at);
    }

    @Test
    public void reloadingAfterTheNetworkCameBackListsTheRelatedItemsOnce() {
        openVideo(60000);
        ListView related = activity.findViewById(R.id.lv_video_detail_relevance_videos);
        // The current adapter and its row count are kept, so that the reload can be seen to set a
        // new adapter with the same count and no rows listed twice.
        Object adapter = related.getAdapter();
        int rows = related.getAdapter().getCount();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The network is removed only for the pause and resume, so that the reload prompt shows,
        // and it is back before the reload button is tapped.
        shadowOf(cm).setActiveNetworkInfo(null);
        controller.pause().resume(); // back on the page without a network: the reload prompt shows
        shadowOf(cm).setActiveNetworkInfo(online);
        activity.findViewById(R.id.tv_video_detail_reload).performClick();
        assertTrue(Screens.waitUntil(() -> related.getAdapter() != adapter, 10000));
        assertEquals(rows, related.getAdapter().getCount());
    }

    private String source() {
        // Reads the private player of the VideoView through reflection, as in the temporary-live
        // test, to get the URI it plays.
        MediaPlayer player = ReflectionHelpers.getField(video, "mMediaPlayer");
        return shadowOf(player).getSourceUri().toString();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by the given time and runs every task that falls due
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * A tap is a drag with no movement, so only the down and up events are sent.
     */
    private void tap() {
        drag(0, 0);
    }

    /**
     * Down at (100, 300), a move to the offset point 100 ms later if there is an offset, and up
     * there at 200 ms, all with the same down time.
     */
    private void drag(float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        video.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        if (dx != 0 || dy != 0) {
            video.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100 + dx, 300 + dy, 0));
        }
        video.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100 + dx, 300 + dy, 0));
    }
}
