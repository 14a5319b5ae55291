/*
 * Not a check but a runnable demonstration: it launches the app against a backend advertising a
 * much newer version, waits up to five seconds for a dialog or a toast, and prints the app
 * version, the loaded URL and whatever dialog title or toast text appeared.
 */
package com.valvatia.thaiweak.activity;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.valvatia.thaiweak.R;
import com.valvatia.thaiweak.base.ApplicationConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host would, against the stubs/ backend offering a newer version,
 * and prints what the screen shows. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        MainActivity activity = Host.launch("99.0.0");
        // Either outcome ends the wait, the update dialog or a failure toast; the return value is
        // ignored and both are examined below.
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null || ShadowToast.getLatestToast() != null);

        System.out.println("version here: " + ApplicationConfig.APP_VERSION + "; on " + Host.backend.url() + ": 99.0.0");
        System.out.println("WebView: " + shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + ((TextView) dialog.findViewById(R.id.dialog_title)).getText());
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Called here since this class has no @After method.
        Host.stop();
    }
}
