/*
 * Shows a bottom-anchored dialog with the permission tip title that back presses and outside
 * touches cannot close. Tapping the confirm view calls BleOpenListener.onOk and then dismisses;
 * cancel only dismisses. onCreateView styles the window before inflating dialog_ble_open, and
 * onActivityCreated then stretches the window to full width.
 */
package com.aldazo.contutor.newproject.widget.dialog;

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

public class BleOpenDialog extends DialogFragment {

    /**
     * Set only by the one-argument constructor; an instance the framework rebuilds through the
     * no-arg constructor has a null listener, so confirm then only closes the dialog.
     */
    public BleOpenListener listener;

    public BleOpenDialog() {
    }

    public BleOpenDialog(BleOpenListener mListListener) {
        listener = mListListener;
    }



    private void initView(View view) {
        TextView title = view.findViewById(R.id.dialog_clear_text_title_tv);
        TextView tv_tip = view.findViewById(R.id.dialog_clear_text_tip_tv);
        title.setText(R.string.permission_tip1);
        TextView tv_ok = view.findViewById(R.id.dialog_clear_text_left_tv);

        // setCancelable(false) also blocks the back button, so the two buttons are the only way
        // out.
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        TextView tv_cancel = view.findViewById(R.id.dialog_clear_text_cancel_btn_01);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The listener runs before dismiss, while the fragment is still attached.
        tv_ok.setOnClickListener(view1 -> {
            if (listener != null) {
                listener.onOk();
            }
            dismiss();
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window exists by this point; it takes the full screen width and only the height of
        // its content.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Runs before any content view is set, which requestWindowFeature requires.
        setThemeAction(Gravity.BOTTOM);
        View view = inflater.inflate(R.layout.dialog_ble_open, null);
        initView(view);
        return view;
    }

    /**
     * The parameter named Gravity becomes the window gravity. The transparent background lets only
     * the layout's own background show, under the bottom-sheet animation.
     */
    public void setThemeAction(int Gravity) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity;
        params.windowAnimations = R.style.bottomSheet_animation;
        getDialog().getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
    }


    public interface BleOpenListener {
        void onOk();
    }
}
