/*
 * Dialog button handler that restarts the activity's 500 ms position polling and then resumes
 * playback of the current video.
 */
package com.dalvotra.portal.liveevent;

import android.content.DialogInterface;

class NetworkRetryListener implements DialogInterface.OnClickListener {
    final BaseLiveEventActivity activity;

    NetworkRetryListener(BaseLiveEventActivity activity) {
        this.activity = activity;
    }

    @Override
    // 继续更新播放进度并恢复播放当前视频
    public void onClick(DialogInterface dialog, int which) {
        activity.mUIHandler.sendEmptyMessage(1);
        activity.mVV.start();
    }
}
