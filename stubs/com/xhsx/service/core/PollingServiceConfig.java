// Small working replacement for the xhsx push client (com.xhsx.service.core), which no registry
// serves: the settings of the polling service, made with a Builder.
package com.xhsx.service.core;

import android.content.Context;

public class PollingServiceConfig {
    final Context context;
    final String action;
    final Class<? extends PollingService> cls;
    final String userName;
    final String passWord;
    final int seconds;

    private PollingServiceConfig(Builder builder) {
        context = builder.context;
        action = builder.action;
        cls = builder.cls;
        userName = builder.userName;
        passWord = builder.passWord;
        seconds = builder.seconds;
    }

    public static class Builder {
        private final Context context;
        private String action;
        private Class<? extends PollingService> cls;
        private String userName;
        private String passWord;
        private int seconds;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        /** The action of the intent that starts the service. */
        public Builder action(String action) {
            this.action = action;
            return this;
        }

        /** The service class to start. */
        public Builder cls(Class<? extends PollingService> cls) {
            this.cls = cls;
            return this;
        }

        public Builder userName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder passWord(String passWord) {
            this.passWord = passWord;
            return this;
        }

        /** The time between two polls. */
        public Builder seconds(int seconds) {
            this.seconds = seconds;
            return this;
        }

        public PollingServiceConfig build() {
            return new PollingServiceConfig(this);
        }
    }
}
