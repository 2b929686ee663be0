package com.aldazo.contutor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.aldazo.contutor.utils.LanguageUtil;

/**
 * Registered by the Application for ACTION_LOCALE_CHANGED: when the system language changes, the app's locale is
 * applied again, so an app that follows the system language follows the new one.
 */
public class LanguageChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_LOCALE_CHANGED.equals(intent.getAction())) {
            LanguageUtil.setLanguage(context.getApplicationContext());
        }
    }
}
