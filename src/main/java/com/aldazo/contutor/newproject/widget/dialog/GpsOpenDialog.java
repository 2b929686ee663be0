/*
 * Bottom-anchored dialog asking the user to turn on location, which back presses and outside
 * touches cannot close. On confirm it calls GpsOpenListener.onOk and then opens one of two
 * settings screens chosen by locationService: this app's details page when false, the system
 * location settings when true. locationService is written in onSaveInstanceState and read back in
 * onCreateView, so the choice survives recreation; the listener does not.
 */
package com.aldazo.contutor.newproject.widget.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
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

public class GpsOpenDialog extends DialogFragment {

    public GpsOpenListener listener;

    /**
     * Defaults to false, so an instance built through the no-arg constructor opens the app details
     * page unless a saved state restores the flag.
     */
    public boolean locationService;

    public GpsOpenDialog() {
    }

    public GpsOpenDialog(boolean locationService) {
        this.locationService = locationService;
    }

    public GpsOpenDialog(GpsOpenListener mListListener, boolean isLocationService) {
        listener = mListListener;
        locationService = isLocationService;
    }



    private void initView(View view) {
        TextView title = view.findViewById(R.id.dialog_clear_text_title_tv);
        TextView tv_tip = view.findViewById(R.id.dialog_clear_text_tip_tv);
        title.setText(R.string.open_gps_services);
        tv_tip.setText(R.string.open_gps_service_tip);
        TextView tv_ok = view.findViewById(R.id.dialog_clear_text_left_tv);

        // Back presses and outside touches are both blocked, so only the two buttons close the
        // dialog.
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
            // false sends the user to this app's permission details; true sends them to the
            // device-wide location toggle.
            if (!locationService) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // Uri.fromParts with the "package" scheme yields "package:" plus this app's
                // package name, which selects this app's details screen.
                intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
                startActivity(intent);
            } else {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // This branch starts the activity through the host context rather than through the
                // fragment.
                getContext().startActivity(intent);
            }

            // Dismiss comes after the settings screen has been launched.
            dismiss();
        });

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Full width and content height, applied once the dialog window exists.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // After recreation the no-arg constructor has left the flag false, so the saved value is
        // restored here; the current value is the default when the key is missing.
        if (savedInstanceState != null) {
            locationService = savedInstanceState.getBoolean("locationService", locationService);
        }
        setThemeAction(Gravity.BOTTOM);
        View view = inflater.inflate(R.layout.dialog_ble_open, null);
        initView(view);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that onCreateView reads back.
        outState.putBoolean("locationService", locationService);
    }

    /**
     * Window features must be requested before content is attached; this also sets gravity, the
     * bottom-sheet animation and a transparent background.
     */
    public void setThemeAction(int Gravity) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity;
        params.windowAnimations = R.style.bottomSheet_animation;
        getDialog().getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
    }


    public interface GpsOpenListener {
        void onOk();
    }
}
