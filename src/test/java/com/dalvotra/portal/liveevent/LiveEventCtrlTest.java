package com.dalvotra.portal.liveevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalvotra.portal.PortalTestRunner;
import com.dalvotra.portal.Screens;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portal.liveevent.entity.LiveEvent;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

@RunWith(PortalTestRunner.class)
public class LiveEventCtrlTest {

    @Test
    public void likeShowsOnlyWhatTheServerTookIn() {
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
        assertTrue(Screens.waitUntil(() -> !shown.isEmpty(), 5000));
        Screens.waitUntil(() -> false, 300);
        assertEquals(List.of(true), shown);
    }
}
