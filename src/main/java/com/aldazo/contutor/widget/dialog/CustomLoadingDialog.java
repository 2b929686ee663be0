package com.aldazo.contutor.widget.dialog;

import android.content.Context;

/** The loading dialog of every screen: the spinner of {@link DialogLoading} without a message. */
public class CustomLoadingDialog extends DialogLoading {

    public CustomLoadingDialog(Context context) {
        super(context, "");
    }
}
