/*
 * Checks push messages end to end and then one message type at a time. The first test lets the
 * main screen start the polling service, runs that service by hand with the started intent, and
 * waits for three notifications and the home red dot. The second test sends crafted broadcasts
 * through push and reads each notification's tap intent through tapOf. Both helpers use the
 * application and notification manager fields set in setUp.
 */
package com.dalvotra.portal.pushMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalvotra.portal.PortalTestRunner;
import com.dalvotra.portal.R;
import com.dalvotra.portal.Screens;
import com.dalvotra.portal.atlas.activity.AtlasActivity;
import com.dalvotra.portal.common.activities.CommonAudioDetailActivity;
import com.dalvotra.portal.common.activities.CommonLinkDetailActivity;
import com.dalvotra.portal.common.activities.CommonLiveDetailActivity;
import com.dalvotra.portal.common.activities.CommonNewsDetailActivity;
import com.dalvotra.portal.common.activities.CommonSpecialDetailActivity;
import com.dalvotra.portal.common.activities.CommonVideoDetailActivity;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portal.home.activities.MainActivity;
import com.dalvotra.portal.notification_leftmenu.activity.NotificationActivity;
import com.dalvotra.portal.welcome.WelcomeActivity;
import com.xhsx.service.core.PollingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Push messages: polled from the server, posted as notifications whose tap opens the item. */
@RunWith(PortalTestRunner.class)
public class XhsxBroadReceiverTest {

    private Application app;
    private NotificationManager manager;

    @Before
    public void setUp() {
        Screens.grantPermissions();
        app = RuntimeEnvironment.getApplication();
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears the shared channel-change flag, so a change left by another test cannot count
        // here.
        XinHuaPortalConstants.mIsChange = false;
    }

    @Test
    public void polledMessagesAreNotifiedAndTheNewsOneOpensItsNews() {
        // a user whom the push server has not served yet
        app.getSharedPreferences("dalvotra", Context.MODE_PRIVATE).edit().putLong("userId", System.nanoTime()).commit();
        // Setting up the main screen starts the polling service. getNextStartedService takes that
        // intent, so the service runs as the app asked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ServiceController<PollingService> service = Robolectric.buildService(PollingService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        try {
            // the channel change raises the home screen's red dot
            View dot = main.findViewById(R.id.rl_main_activity_left_area).findViewById(R.id.iv_point);
            assertTrue(Screens.waitUntil(() -> shadowOf(manager).size() == 3 && dot.getVisibility() == View.VISIBLE, 10000));
        } finally {
            // The service is destroyed in finally, so its polling ends even when the wait fails.
            service.destroy();
        }
        Intent tap = tapOf("全国春运今日启动");
        assertEquals(CommonNewsDetailActivity.class.getName(), tap.getComponent().getClassName());
        // The news screen is built from the tap intent. The title it loads from the server must
        // equal the notification's text.
        CommonNewsDetailActivity news = Robolectric.buildActivity(CommonNewsDetailActivity.class, tap).setup().get();
        TextView title = news.findViewById(R.id.tv_newsdetail_title);
        assertTrue(Screens.waitUntil(() -> title.getText().toString().equals("全国春运今日启动"), 10000));
    }

    @Test
    public void eachServiceTypeOpensItsScreenWithTheItemId() {
        // Each row holds a service type, the screen it opens and the key of the id in the "bundle"
        // extra. A null key means the type opens a screen without an id.
        Object[][] cases = {
                {1, CommonVideoDetailActivity.class, "videoId"}, {2, CommonAudioDetailActivity.class, "audioId"},
                {3, CommonNewsDetailActivity.class, "newsId"}, {4, AtlasActivity.class, "albumId"},
                {5, CommonLinkDetailActivity.class, "hyperlinkId"}, {6, CommonSpecialDetailActivity.class, "subjectId"},
                {9, WelcomeActivity.class, null}, {4002, NotificationActivity.class, null}};
        for (Object[] c : cases) {
            // "text" plus the type is unique per case, so tapOf finds this case's notification and
            // not an earlier one.
            Intent tap = tapOf(push((Integer) c[0], 7, "text" + c[0]));
            assertEquals(((Class<?>) c[1]).getName(), tap.getComponent().getClassName());
            if (c[2] != null) {
                assertEquals(7L, tap.getBundleExtra("bundle").getLong((String) c[2]));
            }
        }
        // the live screen reads its id and live flag from the intent itself
        Intent live = tapOf(push(8, 1, "live"));
        assertEquals(CommonLiveDetailActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(1, live.getIntExtra("liveId", -1));
        assertTrue(live.getBooleanExtra("isLive", false));
        // an unknown type posts nothing, and no red dot comes without a channel change
        int posted = shadowOf(manager).size();
        push(13, 7, "none");
        assertEquals(posted, shadowOf(manager).size());
        assertEquals(false, XinHuaPortalConstants.mIsChange);
    }

    private String push(int serviceType, long id, String text) {
        // Setting the package limits the broadcast to this app's receivers.
        Intent intent = new Intent("xinhuashixun_app_2").setPackage(app.getPackageName());
        intent.putExtra("subject", "s").putExtra("body", "{\"serviceType\":" + serviceType + ",\"id\":" + id
                + ",\"showText\":\"" + text + "\",\"messageType\":0}");
        app.sendBroadcast(intent);
        // Idling the main looper lets the receiver run before push returns, so any notification
        // already exists when the caller checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Returns the text so a call can feed tapOf directly.
        return text;
    }

    private Intent tapOf(String text) {
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if (text.equals(shadowOf(n).getContentText().toString())) {
                // The saved intent of the content PendingIntent is what a tap on the notification
                // would start.
                return shadowOf(n.contentIntent).getSavedIntent();
            }
        }
        // With no matching text the test fails and names the missing notification.
        throw new AssertionError("no notification " + text);
    }
}
