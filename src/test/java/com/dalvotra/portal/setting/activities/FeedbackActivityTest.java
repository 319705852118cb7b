/*
 * Checks that the feedback screen refuses an empty message with a toast and stays open, then sends
 * a message with a chosen tag, its content and a contact number. After a successful send the
 * screen closes and shows the sent toast.
 */
package com.dalvotra.portal.setting.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.dalvotra.portal.PortalTestRunner;
import com.dalvotra.portal.R;
import com.dalvotra.portal.Screens;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Sending feedback from the settings. */
@RunWith(PortalTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void emptyTextIsRefusedThenTheFeedbackIsSent() {
        // The static token is reset so the send starts from the same token as the other tests.
        XinHuaPortalConstants.mToken = "";
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.findViewById(R.id.tv_feedback_send).performClick();
        assertEquals("请输入意见反馈内容再发送", ShadowToast.getTextOfLatestToast());
        // An empty text is refused on the device and the screen stays open.
        assertFalse(feedback.isFinishing());

        // The second tag button is chosen before the content and contact are filled in.
        feedback.findViewById(R.id.btn_feedback_tagbutton2).performClick();
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("视频加载太慢");
        ((EditText) feedback.findViewById(R.id.et_feedback_contact)).setText(Screens.PHONE);
        feedback.findViewById(R.id.tv_feedback_send).performClick();
        // The screen closes only once the server has accepted the feedback, and the success toast
        // follows.
        assertTrue(Screens.waitUntil(feedback::isFinishing, 10000));
        assertEquals("意见发送成功", ShadowToast.getTextOfLatestToast());
    }
}
