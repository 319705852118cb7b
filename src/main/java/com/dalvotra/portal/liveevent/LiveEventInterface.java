/*
 * Callbacks through which LiveEventCtrl and AlarmReceiver deliver event details, error codes, pay
 * orders and like results.
 */
package com.dalvotra.portal.liveevent;

import com.dalvotra.portal.liveevent.entity.LiveEvent;

public interface LiveEventInterface {
	
	public void refreshDtailOfMain(LiveEvent liveEvent);
	public void refreshDetailOfDesc(String url);
	public void refreshDtailOfError(int code);
	public void pay(String payOrder);
	public void good(boolean result);
}
