package com.dalvotra.portal;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import server.PortalServer;

/**
 * The runner of the tests that reach the server: it starts the replacement server (stubs/server)
 * once, and keeps the sandbox from loading its own copies of org.apache.http (android-all's stub
 * classes would shadow httpclient's) and of the server (tests read the same server state, such as
 * PortalServer.lastSms, that the running server keeps).
 */
public class PortalTestRunner extends RobolectricTestRunner {

    public PortalTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        PortalServer.start();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .doNotAcquirePackage("server.")
                .build();
    }
}
