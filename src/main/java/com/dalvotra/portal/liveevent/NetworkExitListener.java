/*
 * Dialog button handler that closes the given live event activity when pressed, whichever button
 * it is attached to.
 */
package com.dalvotra.portal.liveevent;

import android.content.DialogInterface;

class NetworkExitListener implements DialogInterface.OnClickListener {
    final BaseLiveEventActivity activity;

    NetworkExitListener(BaseLiveEventActivity activity) {
        this.activity = activity;
    }

    @Override
    // 退出当前播放页面
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
