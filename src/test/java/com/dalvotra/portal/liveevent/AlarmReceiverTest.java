/*
 * Checks the live-event start reminder with Robolectric's alarm shadow. The first test opens a
 * not-yet-started event through LiveEventActivityTest.openScreen and matches the scheduled alarm's
 * time to the shown begin time. It then fires the alarm's PendingIntent, expects the screen to
 * start the live stream, and expects destroying the screen to leave no alarm. The second test
 * calls AlarmReceiver directly with its static event and screen cleared, and passes as long as
 * onReceive throws nothing.
 */
package com.dalvotra.portal.liveevent;

import static com.dalvotra.portal.liveevent.LiveEventActivityTest.STREAM;
import static com.dalvotra.portal.liveevent.LiveEventActivityTest.playing;
import static com.dalvotra.portal.liveevent.LiveEventActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.dalvotra.portal.PortalTestRunner;
import com.dalvotra.portal.R;
import com.dalvotra.portal.Screens;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/** The start reminder: an alarm at a coming event's begin time turns its open screen live. */
@RunWith(PortalTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AlarmReceiverTest {

    @Test
    public void reminderAtBeginTimeTurnsTheOpenScreenLiveAndLeavingCancelsIt() throws Exception {
        Screens.grantPermissions();
        XinHuaPortalConstants.mToken = "";
        // The JVM-wide default zone is saved here and restored in finally, so other tests keep
        // their own.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8")); // a device in China time
        try {
            ActivityController<LiveEventActivity> screen = LiveEventActivityTest.openScreen("读书会", 1404);
            LiveEventActivity a = screen.get();
            assertEquals("直播尚未开始", text(a, R.id.buffer_tv));
            ShadowAlarmManager alarms = shadowOf((AlarmManager) a.getSystemService(Context.ALARM_SERVICE));
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
            // The first 16 characters of the shown time, "yyyy-MM-dd HH:mm", must match the
            // alarm's trigger time formatted in the same default zone.
            assertEquals(text(a, R.id.tv_not_living_end).substring(0, 16),
                    new SimpleDateFormat("yyyy-MM-dd HH:mm").format(alarm.getTriggerAtMs()));

            alarm.operation.send();
            assertTrue(Screens.waitUntil(() -> (STREAM + "live/event-1404").equals(playing(a)), 3000));
            // Going live clears the not-started message.
            assertEquals("", text(a, R.id.buffer_tv));

            screen.pause().stop().destroy(); // leaving the screen cancels the reminder
            assertTrue(alarms.getScheduledAlarms().isEmpty());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aReminderAfterTheAppRestartedFindsNoScreenAndPassesQuietly() {
        // a new process: no screen has set the open event or its screen
        AlarmReceiver.liveEventInterface = null;
        AlarmReceiver.liveEvent = null;
        Context app = RuntimeEnvironment.getApplication();
        // Any exception thrown here fails the test.
        new AlarmReceiver().onReceive(app, new Intent(app, AlarmReceiver.class).setAction("1111"));
    }
}
