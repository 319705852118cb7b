/*
 * Drives the talk tab of the live event screen through posting, leaving during a post, paging, the
 * empty-comment check and the logged-out prompts. talkTab opens the screen and switches tabs, rows
 * finds a tab's list by the fragment tag, and send types into the comment box and taps send. setUp
 * grants permissions and resets the shared token and logout flag before each test, so login state
 * does not carry over between tests. Tests that need a user call Screens.logIn themselves.
 */
package com.dalvotra.portal.liveevent.fragment;

import static com.dalvotra.portal.liveevent.LiveEventActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dalvotra.portal.PortalTestRunner;
import com.dalvotra.portal.R;
import com.dalvotra.portal.Screens;
import com.dalvotra.portal.common.util.XinHuaPortalConstants;
import com.dalvotra.portal.liveevent.LiveEventActivity;
import com.dalvotra.portal.liveevent.LiveEventActivityTest;
import com.dalvotra.portal.registerLogin.activities.LoginActivity;
import com.dalvotra.portallibrary.internet.OKHttpUtil;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The live event's talk tab: reading comments page by page and posting one. */
@RunWith(PortalTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class TalkFragmentTest {

    @Before
    public void setUp() {
        Screens.grantPermissions();
        XinHuaPortalConstants.mToken = "";
        XinHuaPortalConstants.mIsLogout = false;
    }

    /** The rows of the tab at this position (1 talk, 2 recommend). */
    public static ViewGroup rows(LiveEventActivity a, int position) {
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives each
        // page's fragment. Position 1 finds the talk page and position 2 the recommend page.
        View page = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.id_page_vp + ":" + position).getView();
        return page.findViewById(R.id.listview);
    }

    static LiveEventActivity talkTab(String word, long id) {
        LiveEventActivity a = open(word, id);
        a.findViewById(R.id.id_tab_talk_ll).performClick();
        // The comment bar must be visible after the switch. A failure here means the tab change
        // did not take.
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_bottom).getVisibility());
        return a;
    }

    static void send(LiveEventActivity a, String words) {
        ((EditText) a.findViewById(R.id.edit_comment)).setText(words);
        a.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void postCommentThenReadItFromServer() throws Exception {
        Screens.logIn(Screens.PHONE, Screens.PASSWORD);
        LiveEventActivity a = talkTab("发布会", 1401);
        // nanoTime makes the text unique, so a comment from an earlier run cannot satisfy the
        // checks.
        String words = "讲得好 " + System.nanoTime();
        send(a, words);
        assertTrue(Screens.waitUntil(() -> "发表成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The posted comment must already be in the open list when the success toast shows.
        assertTrue(Screens.texts(rows(a, 1)).contains(words));

        // A second screen loads the comments from the server afresh. The new comment must be in
        // row 0, so the list is newest first.
        LiveEventActivity again = talkTab("发布会", 1401);
        assertTrue(Screens.waitUntil(() -> rows(again, 1).getChildCount() > 0, 5000));
        List<String> first = Screens.texts(rows(again, 1).getChildAt(0));
        assertTrue(first.toString(), first.contains(words));
    }

    @Test
    public void leavingWhileACommentIsBeingSentEndsQuietly() throws Exception {
        Screens.logIn(Screens.PHONE, Screens.PASSWORD);
        ActivityController<LiveEventActivity> screen = LiveEventActivityTest.openScreen("发布会", 1401);
        screen.get().findViewById(R.id.id_tab_talk_ll).performClick();
        send(screen.get(), "再见 " + System.nanoTime());
        // The screen goes through its whole lifecycle to destroy before the reply comes. The
        // success toast must then stay away for 3 s.
        screen.pause().stop().destroy(); // the user leaves before the reply comes
        assertFalse(Screens.waitUntil(() -> "发表成功".equals(ShadowToast.getTextOfLatestToast()), 3000));
    }

    @Test
    public void commentsComePageByPageOfTwenty() throws Exception {
        Screens.logIn(Screens.PHONE, Screens.PASSWORD);
        for (int i = 1; i <= 21; i++) {
            // Posts 21 comments for event 1404 straight to the server with the logged-in token.
            // That is one more than a page, so a second page is needed.
            OKHttpUtil.mOkHttpClient.newCall(new Request.Builder().url("http://portal-api.example/portal-webApp/phone/live_event/comment/")
                    .post(new FormEncodingBuilder().add("token", XinHuaPortalConstants.mToken).add("eventId", "1404")
                            .add("userId", "").add("comment", "第" + i + "条").build()).build()).execute();
        }
        LiveEventActivity a = talkTab("读书会", 1404);
        // The first page holds 20 rows, newest first, so row 0 is comment 21.
        assertTrue(Screens.waitUntil(() -> rows(a, 1).getChildCount() == 20, 5000));
        assertTrue(Screens.texts(rows(a, 1).getChildAt(0)).contains("第21条"));
        // Row 19, the last of a full page, carries the load-more button. Its tap adds one row, the
        // oldest comment.
        rows(a, 1).getChildAt(19).findViewById(R.id.btn_load_more).performClick();
        assertTrue(Screens.waitUntil(() -> rows(a, 1).getChildCount() == 21, 5000));
        assertTrue(Screens.texts(rows(a, 1).getChildAt(20)).contains("第1条"));

        // An empty comment is refused at once with a toast, so no wait is needed before the check.
        send(a, "");
        assertEquals("请输入评论信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggingInFromTheCollectPromptLetsTheOpenPageComment() throws Exception {
        LiveEventActivity a = talkTab("发布会", 1401);
        // With no login, tapping save brings up a dialog asking to log in.
        a.findViewById(R.id.btn_save).performClick();
        Dialog collect = ShadowDialog.getLatestDialog();
        // The confirm tap is repeated on each poll until a started activity shows up.
        assertTrue(Screens.waitUntil(() -> collect.findViewById(R.id.rl_common_dialog_confirm).performClick() // taps within 1 s count once
                && shadowOf(a).getNextStartedActivity() != null, 3000));
        // The login happens while the same screen stays open, and the next send must then succeed
        // without reopening it.
        Screens.logIn(Screens.PHONE, Screens.PASSWORD);
        send(a, "登录后 " + System.nanoTime());
        assertTrue(Screens.waitUntil(() -> "发表成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void loggedOutUserIsAskedToLogInToCommentOrCollect() {
        LiveEventActivity a = talkTab("发布会", 1401);
        a.findViewById(R.id.btn_save).performClick();
        Dialog collect = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(collect.getWindow().getDecorView()).toString().contains("无法收藏"));
        collect.dismiss();

        // Sending while logged out brings up a second dialog, this one about commenting.
        send(a, "你好");
        Dialog talk = ShadowDialog.getLatestDialog();
        assertTrue(talk.isShowing() && Screens.texts(talk.getWindow().getDecorView()).toString().contains("无法评论"));
        assertTrue(Screens.waitUntil(() -> talk.findViewById(R.id.rl_common_dialog_confirm).performClick() // taps within 1 s count once
                && a.isFinishing(), 3000));
        // Confirming the dialog finishes the screen and starts the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
