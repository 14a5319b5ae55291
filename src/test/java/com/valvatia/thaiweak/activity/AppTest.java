/*
 * Robolectric tests of app startup: MainActivity is launched against the stubs backend and checked
 * for its injected objects and the first page it loads, and a crash routed to the default
 * uncaught-exception handler must be logged and end the app. Each test stops the backend
 * afterwards through Host.
 */
package com.valvatia.thaiweak.activity;

import android.util.Log;
import android.webkit.WebView;

import com.valvatia.thaiweak.R;
import com.valvatia.thaiweak.base.BaseApplication;
import com.valvatia.thaiweak.base.config.NetConfig;
import com.valvatia.thaiweak.util.ExceptionHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Host keeps the backend in a static field, so it is stopped after every test, including one
     * that fails.
     */
    @After
    public void stopBackend() {
        Host.stop();
    }

    @Test
    public void appStartsOnTheH5Page() throws Exception {
        // 1.0.0 is passed as the server's version for the update check.
        MainActivity activity = Host.launch("1.0.0");

        // The component comes from BaseApplication, so its apiInstance() and the presenter's
        // injection must both have worked during launch.
        assertNotNull(((BaseApplication) activity.getApplication()).getAppComponent().apiInstance());
        assertNotNull(activity.homePresent);
        WebView webView = activity.findViewById(R.id.webView);
        // The WebView's last requested URL has to be the configured H5 address.
        assertEquals(NetConfig.H5_ADDRESS, shadowOf(webView).getLastLoadedUrl());
    }

    /** BaseApplication with exit() recorded instead of ending the test run. */
    public static class ExitRecordingApplication extends BaseApplication {
        /**
         * Set by exit() so the test can see the call.
         */
        boolean exited;

        @Override
        public void exit() {
            exited = true;
        }
    }

    @Test
    @Config(application = ExitRecordingApplication.class)
    public void uncaughtExceptionIsLoggedAndEndsTheApp() {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof ExceptionHandler);

        RuntimeException crash = new RuntimeException("crash");
        handler.uncaughtException(Thread.currentThread(), crash);

        assertTrue(((ExitRecordingApplication) RuntimeEnvironment.getApplication()).exited);
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("ExceptionHandler").get(0);
        assertEquals(Log.ERROR, item.type);
        assertEquals(crash, item.throwable);
    }
}
