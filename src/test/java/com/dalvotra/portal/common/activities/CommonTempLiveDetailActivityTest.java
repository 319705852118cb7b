/*
 * Opens temporary-live pages for three live ids, with the extras that the programme page's strip
 * sends, and checks what each one shows. For 801 the player has to play the redirect's target
 * rather than the live URL itself, and pausing the activity stops it. For 802 only the coming
 * start is announced, and for 803 the not-started-or-ended overlay is shown.
 */
package com.dalvotra.portal.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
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
import org.robolectric.util.ReflectionHelpers;

/** A temporary live: on air it plays the stream that its live URL redirects to; before its start it only says when. */
@RunWith(PortalTestRunner.class)
@Config(shadows = Playback.PlayingVideoView.class, qualifiers = "zh") // a phone set to Chinese: no screen before applies the app's language
public class CommonTempLiveDetailActivityTest {

    @Test
    public void watchTemporaryLiveThroughItsRedirect() {
        Screens.grantPermissions();
        // Registers media 801 with a length of 600000 ms (ten minutes), so the stream is still
        // playing when it is checked.
        Playback.media("801", 600000);
        ActivityController<CommonTempLiveDetailActivity> live = open(801);
        VideoView video = live.get().findViewById(R.id.video_demo);
        assertTrue("the live stream plays", Screens.waitUntil(video::isPlaying, 10000));
        // The VideoView keeps its MediaPlayer in the private field mMediaPlayer, read here through
        // reflection to see which URI was really set.
        MediaPlayer player = ReflectionHelpers.getField(video, "mMediaPlayer");
        assertEquals("the redirect's target", Playback.MEDIA + "801.wav", shadowOf(player).getSourceUri().toString());
        assertEquals("正在播出：直播：春运现场", title(live));
        // Pausing through the controller runs the activity's onPause, which has to stop playback.
        live.pause();
        assertFalse(video.isPlaying());

        ActivityController<CommonTempLiveDetailActivity> later = open(802);
        // A live that hasn't started yet puts 即将播出 at the head of its title and plays nothing.
        assertTrue(Screens.waitUntil(() -> title(later).startsWith("即将播出"), 10000));
        assertFalse(((VideoView) later.get().findViewById(R.id.video_demo)).isPlaying());

        ActivityController<CommonTempLiveDetailActivity> ended = open(803);
        View overlay = ended.get().findViewById(R.id.rl_common_live_detail_nostart);
        // The overlay is shown only after the detail call has returned, hence the wait.
        assertTrue(Screens.waitUntil(() -> overlay.getVisibility() == View.VISIBLE, 10000));
        assertEquals("直播还未开始或已经结束", ((TextView) overlay.findViewById(R.id.tv_live_detail_nostart)).getText().toString());
    }

    /**
     * Returns the controller instead of the activity, so that a test can drive the lifecycle, as
     * with pause() above.
     */
    static ActivityController<CommonTempLiveDetailActivity> open(long id) {
        // the extras that the programme page's temporary-live strip sends
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonTempLiveDetailActivity.class)
                .putExtra("liveId", id).putExtra("isLive", true).putExtra("channelId", 11)
                .putExtra("thumbPicUrl", "http://portal.example/portal-webApp/static/pic/" + id + "-1.png");
        return Robolectric.buildActivity(CommonTempLiveDetailActivity.class, intent).setup();
    }

    private static String title(ActivityController<CommonTempLiveDetailActivity> live) {
        return ((TextView) live.get().findViewById(R.id.tv_live_title)).getText().toString();
    }
}
