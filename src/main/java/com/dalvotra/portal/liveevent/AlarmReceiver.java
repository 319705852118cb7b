package com.dalvotra.portal.liveevent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvotra.portal.liveevent.entity.LiveEvent;

public class AlarmReceiver extends BroadcastReceiver {

    // Set by LiveEventCtrl.startRemind: the open screen and the event that the alarm is for.
    static LiveEventInterface liveEventInterface;
    static LiveEvent liveEvent;

    @Override
    public void onReceive(Context context, Intent intent) {
        // 判断当前所收到的通知消息的Action标记
        if (intent.getAction().equals("1111") && liveEvent != null && liveEventInterface != null) {
            liveEvent.setLiveEventStatus(1);
            liveEventInterface.refreshDtailOfMain(liveEvent);
        }
    }

}
