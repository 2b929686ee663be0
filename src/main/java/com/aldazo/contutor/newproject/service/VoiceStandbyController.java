/*
 * Starts and stops one foreground service through the singleton INSTANCE, using the service's
 * static running flag to decide whether a start is needed. ensureStarted does nothing while that
 * flag is true, while stop always sends a stop request. Both build the intent from the application
 * context rather than the caller's context.
 */
package com.aldazo.contutor.newproject.service;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;
import org.jetbrains.annotations.NotNull;

public final class VoiceStandbyController {

    @NotNull
    public static final VoiceStandbyController INSTANCE = new VoiceStandbyController();

    private VoiceStandbyController() {
    }

    public boolean isRunning() {
        return VoiceStandbyForegroundService.Companion.isRunning();
    }

    /**
     * Returns early when the service reports running, so repeated calls send no further start
     * requests.
     */
    public void ensureStarted(@NotNull Context context) {
        if (isRunning()) {
            return;
        }
        Context appContext = context.getApplicationContext();
        Intent serviceIntent = VoiceStandbyForegroundService.Companion.createIntent(context.getApplicationContext());
        ContextCompat.startForegroundService(appContext, serviceIntent);
    }

    public void stop(@NotNull Context context) {
        Context appContext = context.getApplicationContext();
        Intent serviceIntent = VoiceStandbyForegroundService.Companion.createIntent(context.getApplicationContext());
        appContext.stopService(serviceIntent);
    }

}
