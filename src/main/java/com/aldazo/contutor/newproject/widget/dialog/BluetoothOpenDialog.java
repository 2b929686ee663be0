/*
 * Bottom-anchored dialog telling the user Bluetooth is off; back presses and outside touches
 * cannot close it. Confirm first calls BluetoothOpenListener.onOk, then launches the system
 * request-enable Bluetooth screen from this fragment, then dismisses; cancel only dismisses. It
 * reuses the dialog_ble_open layout and the same window styling as the other bottom dialogs here.
 */
package com.aldazo.contutor.newproject.widget.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.aldazo.contutor.R;

import androidx.annotation.Nullable;

public class BluetoothOpenDialog extends DialogFragment {

    /**
     * Set only by the two-argument constructor; after the framework recreates the fragment through
     * the no-arg constructor it is null, and confirm still starts the enable request.
     */
    public BluetoothOpenListener listener;

    public BluetoothOpenDialog() {
    }

    public BluetoothOpenDialog(BluetoothOpenListener mListListener, boolean isLocationService) {
        listener = mListListener;
    }



    private void initView(View view) {
        TextView title = view.findViewById(R.id.dialog_clear_text_title_tv);
        TextView tv_tip = view.findViewById(R.id.dialog_clear_text_tip_tv);
        title.setText(R.string.bluetooth_not_enable);
        // Unlike the title-only variant, the tip text is filled in here as well.
        tv_tip.setText(R.string.string_bluetooth_permission);
        TextView tv_ok = view.findViewById(R.id.dialog_clear_text_left_tv);

        // Neither outside touches nor the back button close the dialog.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        TextView tv_cancel = view.findViewById(R.id.dialog_clear_text_cancel_btn_01);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_ok.setOnClickListener(view1 -> {
            if (listener != null) {
                listener.onOk();
            }
            // The intent carries the platform's request-enable Bluetooth action, and because the
            // fragment launches it, the outcome comes back tagged with request code 1513.
            startActivityForResult(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 1513);
            dismiss();
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called once the dialog window exists, giving it full width and content height.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Window features must be requested before content is attached, so styling comes before
        // inflation.
        setThemeAction(Gravity.BOTTOM);
        View view = inflater.inflate(R.layout.dialog_ble_open, null);
        initView(view);
        return view;
    }

    /**
     * Removes the title bar, anchors the window at the given gravity, applies the bottom-sheet
     * animation and clears the window background.
     */
    public void setThemeAction(int Gravity) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity;
        params.windowAnimations = R.style.bottomSheet_animation;
        getDialog().getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
    }


    public interface BluetoothOpenListener {
        void onOk();
    }
}
