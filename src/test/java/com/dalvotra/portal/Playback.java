package com.dalvotra.portal;

import android.view.SurfaceHolder;
import android.widget.VideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

/**
 * Media for the players' tests: the server's media URLs registered with Robolectric's MediaPlayer
 * shadow, and a VideoView shadow that lets the real VideoView run its MediaPlayer (Robolectric's own
 * VideoView shadow only records calls) on a surface that is there once the view is attached.
 */
public final class Playback {
    public static final String MEDIA = "http://portal.example/portal-webApp/static/media/";

    private Playback() {
    }

    /** Registers each name's URL (MEDIA + name + ".wav") as media of that many milliseconds. */
    public static void media(Object... namesAndMillis) {
        for (int i = 0; i < namesAndMillis.length; i += 2) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MEDIA + namesAndMillis[i] + ".wav"),
                    new ShadowMediaPlayer.MediaInfo((Integer) namesAndMillis[i + 1], 100));
        }
    }

    @Implements(VideoView.class)
    public static class PlayingVideoView extends ShadowSurfaceView {
        @Override
        @Implementation
        protected void onAttachedToWindow() {
            surface(true);
        }

        /** A device takes a player's surface away while its activity is stopped (false) and gives it back on restart (true). */
        public static void surface(VideoView video, boolean created) {
            ((PlayingVideoView) Shadow.extract(video)).surface(created);
        }

        private void surface(boolean created) {
            for (SurfaceHolder.Callback callback : getFakeSurfaceHolder().getCallbacks()) {
                if (created) {
                    callback.surfaceCreated(getFakeSurfaceHolder());
                } else {
                    callback.surfaceDestroyed(getFakeSurfaceHolder());
                }
            }
        }
    }
}
