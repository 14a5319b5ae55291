/*
 * Progress dialog for a download that inflates a layout with a percent label and a progress bar
 * and sizes itself to four fifths of the screen width; callers push updates through setProgress.
 */
package com.valvatia.thaiweak.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvatia.thaiweak.R;
import com.valvatia.thaiweak.util.ToolUtils;

public class DownloadDialog extends Dialog {

    private Context mContext;
    private LayoutInflater mInflater;
    private TextView progress_tx;
    private ProgressBar progress_bar;
    private TextView dialog_title;

    /**
     * initView runs inside the constructor, so the label and bar exist before any setProgress
     * call.
     */
    public DownloadDialog(Context context) {
        super(context, R.style.Dialog);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        initView();
    }

    private void initView() {
        View view = mInflater.inflate(R.layout.dialog_download_layout, null);
        setContentView(view);
        progress_tx = view.findViewById(R.id.progress);
        progress_bar = view.findViewById(R.id.progress_bar);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        // Multiplying before dividing keeps integer precision; for example a 1080-pixel width
        // gives 1080 * 4 / 5 = 864.
        wl.width = ToolUtils.SCREEN_WIDTH * 4 / 5;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.alpha = 1.0f;
        window.setAttributes(wl);
        // Taps outside are ignored, while the back key can still close the dialog because it stays
        // cancelable.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    /**
     * Writes the same integer to the label with a percent sign, so 42 shows as "42%", and to the
     * bar.
     */
    public void setProgress(int progress) {
        progress_tx.setText(progress + "%");
        progress_bar.setProgress(progress);
    }

}
