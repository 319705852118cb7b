// Small working replacement for the xhsx push client (com.xhsx.service.core), which no registry
// serves: starts the polling service, or hands a running one its new settings.
package com.xhsx.service.core;

import android.content.Intent;

public class PollingUtils {

    public static void startPollingService(PollingServiceConfig config) {
        Intent intent = new Intent(config.context, config.cls);
        intent.setAction(config.action);
        intent.putExtra(PollingService.EXTRA_USER_NAME, config.userName);
        intent.putExtra(PollingService.EXTRA_PASS_WORD, config.passWord);
        intent.putExtra(PollingService.EXTRA_SECONDS, config.seconds);
        config.context.startService(intent);
    }
}
