/*
 * Callbacks through which TalkCtrl reports a posted comment's outcome and the first-page and
 * next-page comment lists.
 */
package com.dalvotra.portal.liveevent.fragment.ctrl;

import com.dalvotra.portal.liveevent.entity.Comment;

import java.util.List;

public interface TalkInterface {

    /**
     * Receives false for any failure, whether network, HTTP or server.
     */
    public void sendComment(boolean isOk);

    public void loadNew(List<Comment> comments);

    /**
     * Receives the next page's comments; the view is expected to append them.
     */
    public void loadMore(List<Comment> comments);
}
