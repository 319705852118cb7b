/*
 * Callback through which RecommentCtrl hands a live event's related-content list to the view.
 */
package com.dalvotra.portal.liveevent.fragment.ctrl;

import com.dalvotra.portal.liveevent.entity.LiveEventRelevance;

import java.util.List;

public interface RecommentInterface {
    public void setDataInView(List<LiveEventRelevance> liveEventRelevances);
}
