/*
 * The test runner of the host: Robolectric's, except that org.apache.http comes whole from
 * httpclient and not partly from android-all, whose copies lack what an HTTPS connection of
 * DefaultHttpClient needs. Every test class and the launcher use it, since sandboxes are shared.
 */
package com.priratia.host;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

public class HostRunner extends RobolectricTestRunner {
    public HostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    /**
     * Unlike the stock Robolectric runner, classes under org.apache.http. are not acquired by the
     * sandbox class loader and so load from the test classpath.
     */
    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.").build();
    }
}
