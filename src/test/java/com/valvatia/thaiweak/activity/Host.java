/*
 * Test helpers shared by the activity tests; each launch must be paired with stop, because the
 * backend lives in one static field that the next launch overwrites. idleUntil exists because work
 * posted to the main thread only runs when the test idles the main looper.
 */
package com.valvatia.thaiweak.activity;

import android.os.Looper;

import com.valvatia.networkrequest.instance.NetworkRetrofit;
import com.valvatia.thaiweak.base.ApplicationConfig;
import com.valvatia.thaiweak.base.config.NetConfig;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/** The host's part: the stubs/ backend, a second setConfig call pointing the app at it, MainActivity launched. */
final class Host {

    /**
     * Served as the update APK, so the download test can compare the saved file with these bytes.
     */
    static final byte[] APK = "PK apk bytes from the stubs backend".getBytes();
    static Backend backend;

    static MainActivity launch(String serverVersion) throws Exception {
        File apk = File.createTempFile("update", ".apk");
        Files.write(apk.toPath(), APK);
        // The backend serves under this path prefix and reports serverVersion as the current
        // version.
        backend = new Backend("/taiweike/customer", serverVersion, apk);
        return launchAt(backend.url(), 15);
    }

    static MainActivity launchAt(String serverUrl, int timeOut) {
        // setConfig must come before the activity is built, because the ApiInstance is created
        // from the singleton during launch; 2, 19 and the empty token are passed through
        // unchanged.
        NetworkRetrofit.getInstance(RuntimeEnvironment.getApplication()).setConfig(serverUrl,
                NetConfig.APP_KEY, timeOut, 2, 19, "", ApplicationConfig.APP_VERSION);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the main looper until the condition holds, for five seconds at most. */
    static boolean idleUntil(Callable<Boolean> condition) throws Exception {
        // 250 rounds of a 20 ms sleep plus an idle of the main looper give the five seconds; the
        // sleep lets IO threads progress, and idling runs what they posted to the main thread.
        for (int i = 0; i < 250 && !condition.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more so a condition that turns true in the last round still counts.
        return condition.call();
    }

    static void stop() {
        // Clearing the field makes a second stop, such as the @After after a test already stopped
        // it, do nothing.
        if (backend != null) {
            backend.stop();
            backend = null;
        }
    }
}
