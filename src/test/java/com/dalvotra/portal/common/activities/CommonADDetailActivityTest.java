/*
 * Tests the ad screens under Robolectric. An ad row tapped through CommonTools.toActivity starts
 * nothing until it has a picture02 address, and once it has one, the intent it starts opens
 * CommonADDetailActivity on that address. AdActivity shows the url and title extras it was given
 * and finishes on its return button. CommonBlackActivity finishes as soon as it is set up.
 */
package com.dalvotra.portal.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalvotra.portal.PortalTestRunner;
import com.dalvotra.portal.R;
import com.dalvotra.portal.common.entity.Content;
import com.dalvotra.portal.common.tools.CommonTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.Collections;

/** The ad pages: an ad row's landing page, the in-player ad page, and the black screen. */
@RunWith(PortalTestRunner.class)
public class CommonADDetailActivityTest {

    /**
     * The same single-row list is tapped twice, first without and then with a landing page
     * address, so only the address differs between the two taps.
     */
    @Test
    public void adRowOpensItsLandingPageOnlyWithOne() {
        Content ad = new Content();
        ad.setContentType(7);
        ad.setContentId(701L);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        CommonTools.toActivity(list, Collections.singletonList(ad), 0, false, "频道", 1);
        // An ad row with no picture02 address starts no screen at all.
        assertNull(shadowOf(list).getNextStartedActivity());
        ad.setPicture02HttpUrl("http://portal.example/portal-webApp/static/page/701/summary.html");
        CommonTools.toActivity(list, Collections.singletonList(ad), 0, false, "频道", 1);
        Intent next = shadowOf(list).getNextStartedActivity();
        // The page is built from the intent the tap started, so it gets exactly the extras a real
        // tap sends.
        CommonADDetailActivity page = Robolectric.buildActivity(CommonADDetailActivity.class, next).setup().get();
        WebView web = page.findViewById(R.id.wv_newsdetail_webviewcontent);
        // The landing WebView loads the row's picture02 address unchanged.
        assertEquals(ad.getPicture02HttpUrl(), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void playerAdPageShowsItsUrlAndTitleAndBlackScreenCloses() {
        // the extras that a tap on a playing ad sends (CommonVideoDetailActivity)
        Intent intent = new Intent().putExtra("url", "http://portal.example/ad").putExtra("title", "片头广告");
        AdActivity page = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
        assertEquals("http://portal.example/ad", shadowOf((WebView) page.findViewById(R.id.wv_adshow)).getLastLoadedUrl());
        assertEquals("片头广告", ((TextView) page.findViewById(R.id.tv_ad_title)).getText().toString());
        page.findViewById(R.id.btn_return).performClick();
        assertTrue(page.isFinishing());
        // The black screen needs no user action: it is already finishing once setup returns.
        assertTrue(Robolectric.buildActivity(CommonBlackActivity.class).setup().get().isFinishing());
    }
}
