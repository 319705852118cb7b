/*
 * Binds a comment list parsed with Gson to DCommentAdapter and checks the texts of its rows, first
 * with a new row and then with that row reused for a second comment. The first comment has two
 * replies and the row shows only the first one, and the second has none, so nothing of the first
 * comment's reply may stay visible.
 */
package com.dalvotra.portal.common.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;

import com.dalvotra.portal.R;
import com.dalvotra.portal.Screens;
import com.dalvotra.portal.common.entity.DComment;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh") // a phone set to Chinese: the row is inflated before any screen applies the app's language
public class DCommentAdapterTest {

    @Test
    public void aCommentShowsItsFirstReplyAndARecycledRowDropsIt() {
        // Gson's lenient parsing takes these unquoted names and single quotes; comment 甲 has the
        // replies 同意 and 还行, and comment 乙 has an empty reply list.
        DComment comments = new Gson().fromJson("{data:{commentList:["
                + "{content:'好看',createUserName:'甲',lastUpdateTime:0,list:[{content:'同意'},{content:'还行'}]},"
                + "{content:'不错',createUserName:'乙',lastUpdateTime:0,list:[]}]}}", DComment.class);
        DCommentAdapter adapter = new DCommentAdapter(comments.getData().getCommentList(), RuntimeEnvironment.getApplication());
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        View row = adapter.getView(0, null, parent);
        // The row's first four texts are the name, the comment, the reply label and the first
        // reply only.
        assertEquals(Arrays.asList("甲", "好看", "回复：", "同意"), Screens.texts(row).subList(0, 4));
        // Reusing the row for comment 乙, which has no replies, has to leave tv_comment_edit gone
        // and show the new name and text.
        row = adapter.getView(1, row, parent);
        assertEquals(View.GONE, row.findViewById(R.id.tv_comment_edit).getVisibility());
        assertEquals(Arrays.asList("乙", "不错"), Screens.texts(row).subList(0, 2));
    }
}
