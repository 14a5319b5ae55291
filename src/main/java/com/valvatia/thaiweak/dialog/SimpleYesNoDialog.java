/*
 * Confirmation dialog with a title, a cancel button and a confirm button; cancel dismisses it,
 * while confirm only calls the registered OnConfirmClickListener and leaves the dialog open. The
 * title resource and listener can come through the constructor, and the listener can also be set
 * later through setOnConfirmClickListener. It sizes and positions itself the same way as the
 * download dialog.
 */
package com.valvatia.thaiweak.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valvatia.thaiweak.R;
import com.valvatia.thaiweak.util.ToolUtils;

public class SimpleYesNoDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    /**
     * String resource id for the title; 0 means none was given and the layout's own title text is
     * kept.
     */
    private int title;
    LayoutInflater mInflater;
    TextView cancel, confirm, dialog_title;
    private TextView dialog_title_remind;
    private OnConfirmClickListener onConfirmClickListener;

    public SimpleYesNoDialog(Context context) {
        super(context, R.style.Dialog);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        initView();
    }

    /**
     * Fields are assigned before initView because initView reads title to decide whether to
     * replace the layout's text.
     */
    public SimpleYesNoDialog(Context context, int title, OnConfirmClickListener onConfirmClickListener) {
        super(context, R.style.Dialog);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        this.title = title;
        this.onConfirmClickListener = onConfirmClickListener;
        initView();
    }

    private void initView() {
        View view = mInflater.inflate(R.layout.dialog_yesno_layout, null);
        setContentView(view);
        confirm = view.findViewById(R.id.confirm);
        cancel = view.findViewById(R.id.cancel);
        dialog_title_remind = view.findViewById(R.id.dialog_title_remind);
        dialog_title = view.findViewById(R.id.dialog_title);
        // Only a nonzero id is applied, since the one-argument constructor leaves title at 0.
        if (title != 0) {
            dialog_title.setText(title);
        }
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        wl.width = ToolUtils.SCREEN_WIDTH * 4 / 5;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.alpha = 1.0f;
        window.setAttributes(wl);
        // Taps outside are ignored, but the back key can still cancel the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }


    /**
     * Replaces whatever listener was set, including one passed to the constructor.
     */
    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this handler, which branches on the clicked view's id.
        switch (v.getId()) {
            case R.id.cancel:
                // dismiss is skipped when the dialog is already hidden.
                if (isShowing()) {
                    dismiss();
                }
                break;
            case R.id.confirm:
                // The dialog is not dismissed here, so closing it after confirm is up to the
                // listener.
                onConfirmClickListener.onConfirmClick();
                break;
        }
    }

    /**
     * Callback invoked when the confirm button is clicked.
     */
    public interface OnConfirmClickListener {
        void onConfirmClick();
    }
}
