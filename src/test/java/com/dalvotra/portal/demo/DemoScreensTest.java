/*
 * Checks that each demo screen, started with a "path" extra, plays exactly that file in its
 * VideoView. assertPlays holds the steps both tests share and returns the screen so a test can
 * look further into it. The PlayingVideoView shadow from Playback is in force for the whole class.
 */
package com.dalvotra.portal.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.ListView;
import android.widget.VideoView;

import com.dalvotra.portal.Playback;
import com.dalvotra.portal.PortalTestRunner;
import com.dalvotra.portal.R;
import com.dalvotra.portal.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The demo screens open with their layouts and play the video that their "path" names. */
@RunWith(PortalTestRunner.class)
@Config(shadows = Playback.PlayingVideoView.class)
public class DemoScreensTest {

    @Test
    public void demoVideoPlaysItsPath() {
        assertPlays(DemoVideoActivity.class);
    }

    @Test
    public void testScreenPlaysItsPathInTheVideoDetailLayout() {
        Activity screen = assertPlays(TestActivity.class);
        ListView related = screen.findViewById(R.id.lv_video_detail_relevance_videos);
        assertTrue("its detail call ends in the related list", Screens.waitUntil(() -> related.getAdapter() != null, 10000));
    }

    /**
     * Readies media through Playback.media, then starts the given screen with Playback.MEDIA +
     * "c105.wav" as its path and waits up to 10 s for playback. It then reads the view's private
     * mMediaPlayer by reflection, so the URI that player's shadow was given can be compared with
     * the path.
     */
    private static Activity assertPlays(Class<? extends Activity> demo) {
        Screens.grantPermissions();
        Playback.media("c105", 30000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), demo).putExtra("path", Playback.MEDIA + "c105.wav");
        Activity screen = Robolectric.buildActivity(demo, intent).setup().get();
        VideoView video = screen.findViewById(R.id.video_demo);
        assertTrue(demo.getSimpleName() + " plays", Screens.waitUntil(video::isPlaying, 10000));
        MediaPlayer player = ReflectionHelpers.getField(video, "mMediaPlayer");
        assertEquals(Playback.MEDIA + "c105.wav", shadowOf(player).getSourceUri().toString());
        return screen;
    }
}
