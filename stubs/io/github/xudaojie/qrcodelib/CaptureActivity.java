/*
 * Stand-in for the QR library's camera scanner screen, which is not served and needs a camera.
 * It scans nothing: it closes at once with RESULT_CANCELED, so MainActivity gets no result.
 */
package io.github.xudaojie.qrcodelib;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
