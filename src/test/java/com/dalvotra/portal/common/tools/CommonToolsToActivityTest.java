/*
 * For each of four item classes and nine content types, builds an item from JSON with Gson, passes
 * it to CommonTools.toActivity from a bare activity and records which screen was started. Every
 * class opens the same six screens for types 1 to 6, and type 14 always opens the live event
 * screen. Only types 7 and 8 differ by class.
 */
package com.dalvotra.portal.common.tools;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dalvotra.portal.atlas.activity.AtlasActivity;
import com.dalvotra.portal.common.activities.CommonADDetailActivity;
import com.dalvotra.portal.common.activities.CommonAudioDetailActivity;
import com.dalvotra.portal.common.activities.CommonLinkDetailActivity;
import com.dalvotra.portal.common.activities.CommonNewsDetailActivity;
import com.dalvotra.portal.common.activities.CommonSpecialDetailActivity;
import com.dalvotra.portal.common.activities.CommonTempLiveDetailActivity;
import com.dalvotra.portal.common.activities.CommonVideoDetailActivity;
import com.dalvotra.portal.common.db.HistoryDB;
import com.dalvotra.portal.common.entity.Collect;
import com.dalvotra.portal.common.entity.Content;
import com.dalvotra.portal.common.entity.History;
import com.dalvotra.portal.common.entity.PromotionItem;
import com.dalvotra.portal.liveevent.LiveEventActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** CommonTools.toActivity: the screen that a tap on a list, carousel, history or favourite item opens. */
@RunWith(RobolectricTestRunner.class)
public class CommonToolsToActivityTest {

    /** The screen that a tap on an item of this class and content type opens, or null. */
    private static Class<?> opened(Class<?> itemClass, int type) throws Exception {
        // Gson parses this leniently, accepting unquoted names and single quotes; it sets content
        // type, content id 9 and a picture URL, and skips any field the class does not have.
        Object item = new Gson().fromJson("{contentType:" + type + ",contentId:9,picture02HttpUrl:'http://ad'}", itemClass);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        // The item goes in as a one-item list at index 0, and the remaining arguments are the same
        // for every case.
        CommonTools.toActivity(list, Collections.singletonList(item), 0, false, "频道", 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        // Null means the tap started no screen.
        return next == null ? null : Class.forName(next.getComponent().getClassName());
    }

    @Test
    public void eachItemOpensTheScreenOfItsContentType() throws Exception {
        HistoryDB.mHistoryDB = null;
        int[] types = {1, 2, 3, 4, 5, 6, 7, 8, 14};
        List<Class<?>> common = Arrays.asList(CommonVideoDetailActivity.class, CommonAudioDetailActivity.class,
                CommonNewsDetailActivity.class, AtlasActivity.class, CommonLinkDetailActivity.class,
                CommonSpecialDetailActivity.class);
        for (Class<?> itemClass : Arrays.asList(Content.class, PromotionItem.class, History.class, Collect.class)) {
            List<Class<?>> expected = new ArrayList<>(common);
            // Type 7 opens the ad screen only for Content, and type 8 opens the temporary live
            // screen only for History and Collect; for the other classes these types start
            // nothing.
            expected.add(itemClass == Content.class ? CommonADDetailActivity.class : null);
            expected.add(itemClass == History.class || itemClass == Collect.class ? CommonTempLiveDetailActivity.class : null);
            expected.add(LiveEventActivity.class);
            List<Class<?>> actual = new ArrayList<>();
            for (int type : types) {
                actual.add(opened(itemClass, type));
            }
            // The class name in the message shows which item class gave the wrong screens.
            assertEquals(itemClass.getSimpleName(), expected, actual);
        }
    }
}
