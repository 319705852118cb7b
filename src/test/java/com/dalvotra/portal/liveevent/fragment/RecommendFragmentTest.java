/*
 * Opens the live event screen for event 1401, switches to the recommend tab, waits for its two
 * rows and checks what a tap on each row starts. getNextStartedActivity takes started intents in
 * order, so each click is followed at once by a read of its own intent.
 */
package com.dalvotra.portal.liveevent.fragment;

import static com.dalvotra.portal.liveevent.LiveEventActivityTest.open;
import static com.dalvotra.portal.liveevent.fragment.TalkFragmentTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalvotra.portal.PortalTestRunner;
import com.dalvotra.portal.R;
import com.dalvotra.portal.Screens;
import com.dalvotra.portal.common.activities.CommonAudioDetailActivity;
import com.dalvotra.portal.common.activities.CommonNewsDetailActivity;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portal.liveevent.LiveEventActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The live event's recommend tab: the related items, each opening its own detail screen. */
@RunWith(PortalTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class RecommendFragmentTest {

    @Test
    public void relatedItemsOpenTheirDetailScreens() {
        // Permissions are granted and the token is cleared so the screen opens without prompts and
        // with no login left from another test.
        Screens.grantPermissions();
        XinHuaPortalConstants.mToken = "";
        LiveEventActivity a = open("发布会", 1401);
        a.findViewById(R.id.id_tab_recommend_ll).performClick();
        // Tab position 2 is the recommend page. The test waits up to 5 s for both rows to load
        // from the server.
        assertTrue(Screens.waitUntil(() -> rows(a, 2).getChildCount() == 2, 5000));
        assertTrue(Screens.texts(rows(a, 2)).contains("新能源汽车销量创新高"));

        rows(a, 2).getChildAt(0).performClick();
        Intent news = shadowOf(a).getNextStartedActivity();
        assertEquals(CommonNewsDetailActivity.class.getName(), news.getComponent().getClassName());
        // The news row must carry id 303 and content type 3. The default of 0 makes a missing
        // extra fail.
        assertEquals(303, news.getLongExtra("newsId", 0));
        assertEquals(3, news.getIntExtra("contentType", 0));

        rows(a, 2).getChildAt(1).performClick();
        Intent audio = shadowOf(a).getNextStartedActivity();
        assertEquals(CommonAudioDetailActivity.class.getName(), audio.getComponent().getClassName());
        // The second row opens the audio screen with its own id under the audioId key.
        assertEquals(202, audio.getLongExtra("audioId", 0));
    }
}
