/*
 * Checks end to end that the home screen stores its tab list and each channel's first page in
 * CacheDB. It also checks that, with no network, it rebuilds the first channel's list from those
 * stored rows. A token is fetched and saved first so the online launch can load data. The cached
 * page is then edited and written back before the network is removed, so the offline screen can
 * show the edited title only if it read it from the cache.
 */
package com.dalvotra.portal.common.db;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;

import com.dalvotra.portal.PortalTestRunner;
import com.dalvotra.portal.R;
import com.dalvotra.portal.Screens;
import com.dalvotra.portal.common.entity.Cache;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portal.home.activities.MainActivity;
import com.dalvotra.portallibrary.internet.OKHttpUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The offline cache of the home screen: the channel tabs and each channel's first page. */
@RunWith(PortalTestRunner.class)
public class CacheDBTest {

    @Test
    public void homeListsAreCachedAndShownFromTheCacheOffline() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Screens.grantPermissions();
        // With the static instance cleared, the activity creates its own instance, and the
        // assertions below read through that same field.
        CacheDB.mCacheDB = null;
        XinHuaPortalConstants.mToken = new JSONObject(OKHttpUtil.getRequest(
                "http://portal-api.example/portal-webApp/phone/token/cache/get")).getString("token");
        // Preferences are cleared and only the fetched token is put back, so the launch starts
        // from a known state.
        app.getSharedPreferences("dalvotra", Context.MODE_PRIVATE).edit().clear()
                .putString("token", XinHuaPortalConstants.mToken).commit();
        MainActivity online = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(Screens.waitUntil(() -> shown(online, "城市夜景延时摄影"), 15000));
        // Key 0_0 holds the tab list, whose JSON must name the 推荐 tab; key 1_1 holds the first
        // channel's first page.
        assertTrue(CacheDB.mCacheDB.queryOneCache("0_0").getContent().contains("推荐"));
        Cache page = CacheDB.mCacheDB.queryOneCache("1_1");
        // 1_2 would be that channel's second page, and only first pages are stored, so the lookup
        // gives null.
        assertNull(CacheDB.mCacheDB.queryOneCache("1_2"));

        // the cached page is replaced in place, as a refresh does, and the offline screen reads it
        page.setContent(page.getContent().replace("城市夜景延时摄影", "缓存中的标题"));
        // updateCache must report success, or the offline check below could fail for a reason
        // unrelated to reading the cache.
        assertTrue(CacheDB.mCacheDB.updateCache(page));
        // Removing the active network info makes the app see itself as offline for the next
        // launch.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The server still sends the original title, so the edited title can only come from the
        // cache.
        assertTrue(Screens.waitUntil(() -> shown(offline, "缓存中的标题"), 15000));
    }

    /**
     * True once the pager's first page exists, holds a list, and that list's texts include the
     * title; the null checks let the poll run while the page is still being built.
     */
    private static boolean shown(MainActivity main, String title) {
        ViewPager pager = main.findViewById(R.id.pager_main_activity_content);
        return pager.getChildCount() > 0 && Screens.firstList(pager.getChildAt(0)) != null
                && Screens.texts(Screens.firstList(pager.getChildAt(0))).contains(title);
    }
}
