/*
 * Permission explanation dialog with refuse and allow buttons: the constructor inflates and binds
 * the layout, each button reports to the listener and then dismisses, and window placement is
 * applied in onCreate when the dialog is first shown.
 */
package com.aldazo.contutor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.aldazo.contutor.R;

/**
 * 权限提示
 */

public class PermissionExplanationDialog extends Dialog {

    private TextView tvTip;

    private OnClickListListener mListListener;
    private final Context mContext;

    /**
     * The listener is required; a null one makes either button click throw.
     */
    public PermissionExplanationDialog(Context context, final OnClickListListener listListener) {
        super(context, R.style.custom_dialog);
        mContext = context;
        mListListener = listListener;
        initView();
    }

    private void adjustWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // Hides the status bar while keeping the layout stable, so content does not shift when the
        // bar disappears.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    }

    private void initView() {
        setContentView(R.layout.dialog_permission_explanation);
        ((TextView) findViewById(R.id.dialog_refuse_text_left_tv)).setOnClickListener(v -> {
            // The listener is called before dismiss, so it runs while the dialog is still showing.
            mListListener.onRefuse();
            dismiss();
        });
        ((TextView) findViewById(R.id.dialog_allow_text_right_tv)).setOnClickListener(v -> {
            mListListener.onOk();
            dismiss();
        });
        tvTip = findViewById(R.id.dialog_clear_text_tip_tv);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adjustWindow();
        // Touching outside dismisses the dialog without calling either listener method.
        setCanceledOnTouchOutside(true);
    }



    /**
     * Works at any time after construction, because initView binds tvTip in the constructor.
     */
    public void setTipContent(String strContent) {
        if (tvTip != null) {
            tvTip.setText(strContent);
        }
    }

    public interface OnClickListListener {

        void onOk();

        void onRefuse();
    }

}
