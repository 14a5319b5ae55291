/*
 * Robolectric tests of the update check and download that MainActivity runs at launch: when the
 * update dialog appears, which toast each kind of request failure gives, the APK download up to
 * the install intent, the storage permission path and numeric version comparison. Failures come
 * from real sockets: a closed port, an error path on the backend and a socket that never answers.
 */
package com.valvatia.thaiweak.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.valvatia.thaiweak.R;
import com.valvatia.thaiweak.base.config.BaseConfig;
import com.valvatia.thaiweak.dialog.SimpleYesNoDialog;
import com.valvatia.thaiweak.util.ToolUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import backend.Backend;
import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @After
    public void stopBackend() {
        Host.stop();
    }

    /**
     * Waits up to five seconds and returns null if no dialog appeared, so the no-dialog tests can
     * use it too.
     */
    private static Dialog updateDialog() throws Exception {
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * getTextOfLatestToast is null when no toast was shown, so this is false then.
     */
    private static boolean toasted(int message) {
        return RuntimeEnvironment.getApplication().getString(message).equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newerVersionOnTheServerShowsTheUpdateDialog() throws Exception {
        // 1.0.10 on the server must count as newer than the app's version, and cancel must close
        // the dialog.
        Host.launch("1.0.10");
        Dialog dialog = updateDialog();

        assertTrue(dialog.isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.update),
                ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void versionThatIsNotNewerShowsNoDialog() throws Exception {
        Host.launch("1.0.0");

        assertNull(updateDialog());
    }

    @Test
    public void withoutNetworkItToastsAndAsksNothing() throws Exception {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Set before launch so the startup network check already finds no network; the app must
        // toast the network error, and no dialog appears even with 2.0.0 on the server.
        shadowOf(manager).setActiveNetworkInfo(null);
        Host.launch("2.0.0");

        assertTrue(toasted(R.string.network_error));
        assertNull(updateDialog());
    }

    private static void failedRequestToasts(String serverUrl, int timeOut, int message) throws Exception {
        // Points the app at serverUrl with the given timeout and waits up to five seconds for the
        // toast MySubscriber picks.
        Host.launchAt(serverUrl, timeOut);
        assertTrue(Host.idleUntil(() -> toasted(message)));
    }

    @Test
    public void requestToNothingListeningToastsNetworkError() throws Exception {
        // Binding port 0 gets a free port, which is then closed, so nothing listens there and the
        // connection is refused, mapped to the generic network error.
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        failedRequestToasts("http://127.0.0.1:" + closed.getLocalPort(), 15, R.string.network_error);
    }

    @Test
    public void errorStatusToastsInternalServerError() throws Exception {
        // Assigning Host.backend lets the @After stop it; the request to the /missing path is
        // expected to end in an error status, raised by Retrofit as HttpException.
        Host.backend = new Backend("/taiweike/customer", "2.0.0", File.createTempFile("update", ".apk"));
        failedRequestToasts(Host.backend.url() + "/missing", 15, R.string.internal_server_error);
    }

    @Test
    public void unansweredRequestToastsRequestTimeout() throws Exception {
        // The socket is bound but never accepts, so no answer comes and the 1-second timeout
        // raises SocketTimeoutException; try-with-resources closes it afterwards.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            failedRequestToasts("http://127.0.0.1:" + silent.getLocalPort(), 1, R.string.request_timeout);
        }
    }

    @Test
    public void confirmDownloadsTheApkAndStartsItsInstall() throws Exception {
        // With storage granted up front, confirm goes straight to the download.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        MainActivity activity = Host.launch("2.0.0");
        Dialog update = updateDialog();

        update.findViewById(R.id.confirm).performClick();
        assertFalse(update.isShowing());
        // The install activity starts last, so waiting for it covers the whole download.
        assertTrue(Host.idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));

        Dialog download = ShadowDialog.getLatestDialog();
        // The latest dialog is now the download dialog, which must show 100% and be closed.
        assertEquals("100%", ((TextView) download.findViewById(R.id.progress)).getText().toString());
        assertFalse(download.isShowing());
        // The file is named after the server's version and must hold exactly the bytes the backend
        // served.
        File apk = new File(BaseConfig.DOWNLOAD_APK_DIR, "ThaiWeak-2.0.0.apk");
        assertArrayEquals(Host.APK, Files.readAllBytes(apk.toPath()));
        Intent install = shadowOf(activity).getNextStartedActivity();
        // The install intent opens the APK by MIME type through the app's FileProvider authority.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.valvatia.thaiweak.fileprovider", install.getData().getAuthority());
    }

    @Test
    public void failedDownloadClosesItsDialogAndToasts() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        Host.launch("2.0.0");
        Dialog update = updateDialog();
        // Stopping the backend after the dialog appears makes the download fail; stop clears
        // Host.backend, so the later @After does nothing.
        Host.stop();

        update.findViewById(R.id.confirm).performClick();
        assertTrue(Host.idleUntil(() -> toasted(R.string.network_error)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void yesNoDialogWithoutTitleOpens() {
        // Only checks that showing the dialog without a title, on the application context, does
        // not throw.
        new SimpleYesNoDialog(RuntimeEnvironment.getApplication()).show();
    }

    @Test
    public void confirmWithoutStorageAsksForItThenSendsToSettings() throws Exception {
        // No permission is granted, so confirm must request storage under
        // WRITE_EXTERNAL_STORAGE_CAMERA.
        MainActivity activity = Host.launch("2.0.0");
        updateDialog().findViewById(R.id.confirm).performClick();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(MainActivity.WRITE_EXTERNAL_STORAGE_CAMERA, request.requestCode);
        assertArrayEquals(new String[]{STORAGE}, request.requestedPermissions);

        // Denying it must start the app-settings screen; coming back from it with RESULT_CANCELED
        // starts that screen again.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppSettingsDialogHolderActivity.class.getName(), settings.getComponent().getClassName());

        shadowOf(activity).receiveResult(settings, MainActivity.RESULT_CANCELED, null);
        assertEquals(AppSettingsDialogHolderActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void versionComparisonComparesPartsAsNumbers() {
        // Parts compare as numbers and missing parts as 0: 10 beats 9, 2 is below 10, 1.0 equals
        // 1.0.0, an extra .1 wins and 1 is below 2.
        assertEquals(1, ToolUtils.versionComparison("1.0.10", "1.0.9"));
        assertEquals(-1, ToolUtils.versionComparison("1.2", "1.10"));
        assertEquals(0, ToolUtils.versionComparison("1.0", "1.0.0"));
        assertEquals(1, ToolUtils.versionComparison("1.0.0.1", "1.0"));
        assertEquals(-1, ToolUtils.versionComparison("1.9", "2"));
    }
}
