/*
 * Tests that a link item (type 5, id 501) opened from a list row loads its summary page in the
 * WebView. Sharing it then sends the title, the summary and that page address as the share text.
 */
package com.dalvotra.portal.common.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.dalvotra.portal.PortalTestRunner;
import com.dalvotra.portal.R;
import com.dalvotra.portal.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(PortalTestRunner.class)
public class CommonLinkDetailActivityTest {

    @Test
    public void opensTheLinkPageAndSharesIt() {
        // The news test's @Before only runs for its own tests, so its reset is called here by
        // hand.
        new CommonNewsDetailActivityTest().reset();
        CommonLinkDetailActivity link = CommonNewsDetailActivityTest.open(5, 501, CommonLinkDetailActivity.class);
        View loading = link.findViewById(R.id.rl_linkdetail_loading);
        assertTrue(Screens.waitUntil(() -> loading.getVisibility() == View.GONE, 10000));
        String url = shadowOf((WebView) link.findViewById(R.id.wv_newsdetail_webviewcontent)).getLastLoadedUrl();
        // The loaded address is checked only by its ending, so the server root can vary.
        assertTrue(url, url.endsWith("/page/501/summary.html"));
        link.findViewById(R.id.iv_linkdetail_share).performClick();
        Intent sent = shadowOf(link).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is the title, the summary and the loaded address, one per line.
        assertEquals("今日天气\n晴转多云，气温十二到二十二度\n" + url, sent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
