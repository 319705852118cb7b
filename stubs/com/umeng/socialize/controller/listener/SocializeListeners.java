// Stand-in for umeng's social SDK (share and third-party sign-in), which no registry serves: the
// listener types that the app implements.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

    public interface SocializeClientListener {
        void onStart();

        /** status 200 means success; anything else is a failure. */
        void onComplete(int status, SocializeEntity entity);
    }
}
