/*
 * Dialog tied to a FragmentActivity that registers a lifecycle observer on construction, so the
 * dialog is dismissed when the activity reaches onDestroy; subclasses reach the activity through
 * the protected field or getActivity.
 */
package com.aldazo.contutor.widget.dialog;

import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.aldazo.contutor.R;

import androidx.annotation.NonNull;

/**
 * @Description: <Dialog 基类>
 */
public class BaseDialog extends Dialog {

    protected FragmentActivity activity;

    public BaseDialog(FragmentActivity activity) {
        super(activity, R.style.EarjoyDialog);
        this.activity = activity;
        activity.getLifecycle().addObserver(lifeOwner);
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    /**
     * The field initializer runs before the constructor body, so the observer already exists when
     * the constructor adds it to the lifecycle.
     */
    DefaultLifecycleObserver lifeOwner = new DefaultLifecycleObserver() {

        @Override
        public void onDestroy(@NonNull LifecycleOwner owner) {
            DefaultLifecycleObserver.super.onDestroy(owner);
            dismiss();
        }

    };

}
