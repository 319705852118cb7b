/*
 * Checks two paths through the live event controller. The like outcome reaches the screen only
 * through the interface's good callback, so the first test records each callback in a list. The
 * reminder must put an alarm at the event's exact begin time, so the second test switches the
 * default time zone and restores it in a finally block, leaving later tests the zone they started
 * with.
 */
package com.dalvotra.portal.liveevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.dalvotra.portal.PortalTestRunner;
import com.dalvotra.portal.Screens;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portal.liveevent.entity.LiveEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

@RunWith(PortalTestRunner.class)
public class LiveEventCtrlTest {

    @Test
    public void likeShowsOnlyWhatTheServerTookIn() {
        // Clears the shared token so the result does not depend on a login left by an earlier
        // test.
        XinHuaPortalConstants.mToken = "";
        List<Boolean> shown = new ArrayList<>();
        LiveEventCtrl ctrl = new LiveEventCtrl(new LiveEventInterface() {
            public void refreshDtailOfMain(LiveEvent liveEvent) {
            }

            public void refreshDetailOfDesc(String url) {
            }

            public void refreshDtailOfError(int code) {
            }

            public void pay(String payOrder) {
            }

            public void good(boolean result) {
                shown.add(result);
            }
        });
        ctrl.good(99L); // no such event: the server refuses
        ctrl.good(1401L); // runs after the first
        // This waits up to 5 s for the first callback.
        assertTrue(Screens.waitUntil(() -> !shown.isEmpty(), 5000));
        // A condition that is never true makes this a 300 ms sleep. It gives a late callback for
        // the refused like time to arrive, and the list must then hold exactly one true.
        Screens.waitUntil(() -> false, 300);
        assertEquals(List.of(true), shown);
    }

    @Test
    public void theReminderRingsAtTheBeginTimeInAnyZoneAndMonth() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT")); // a device outside China
        try {
            Context app = RuntimeEnvironment.getApplication();
            ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
            long minute = 60_000;
            for (long days : new long[] {0, 40}) { // in two hours; in two hours and 40 days
                LiveEvent event = new LiveEvent();
                // The current time is rounded down to a whole minute, then moved 120 minutes plus
                // days × 1440 minutes ahead. For days 40 that is 57,720 minutes, about 40 days and
                // 2 hours later.
                event.setBeginTime((System.currentTimeMillis() / minute + 120 + days * 24 * 60) * minute);
                // The controller is built with no interface here, so startRemind must work without
                // one.
                new LiveEventCtrl(null).startRemind(app, event);
                ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
                assertNotNull(alarm);
                assertEquals(event.getBeginTime(), alarm.getTriggerAtMs());
            }
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
