/*
 * Runs a foreground service that keeps an ongoing low-priority notification shown and records in a
 * static volatile flag that it is alive. onCreate sets the flag and creates the notification
 * channel. onStartCommand then builds the notification and promotes the service to the foreground,
 * declaring microphone use on Android 10 and later. onDestroy clears the flag, which
 * VoiceStandbyController reads through Companion to decide whether to start the service again.
 * Binding is not offered.
 */
package com.aldazo.contutor.newproject.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import com.aldazo.contutor.R;
import com.aldazo.contutor.newproject.view.main.MainActivity;

import org.jetbrains.annotations.NotNull;
import androidx.core.app.NotificationCompat;
import org.jetbrains.annotations.Nullable;

public final class VoiceStandbyForegroundService extends Service {

    @NotNull
    public static final Companion Companion = new Companion();

    @NotNull
    public static final String CHANNEL_ID = "voice_standby";

    public static final int NOTIFICATION_ID = 20010;

    /**
     * Lifecycle callbacks write this flag and Companion.isRunning reads it from any thread;
     * volatile makes each write visible to those readers.
     */
    public static volatile boolean running;

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        // The channel has to exist before buildNotification uses CHANNEL_ID, and onStartCommand
        // always runs after onCreate.
        ensureNotificationChannel();
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        Notification notification = buildNotification();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }
        running = true;
        // START_STICKY asks the system to recreate the service after it is killed. The repeated
        // call can then carry a null intent, which this method never reads.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(@Nullable Intent intent) {
        // Returning null means no client can bind, so the service runs only through start
        // requests.
        return null;
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }

    private void ensureNotificationChannel() {
        NotificationManager manager = getSystemService(NotificationManager.class);
        if (manager == null) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(
                CHANNEL_ID,
                "App运行状态",
                NotificationManager.IMPORTANCE_LOW
        );
        channel.setDescription("App运行状态通知");
        channel.setShowBadge(false);
        manager.createNotificationChannel(channel);
    }

    private Notification buildNotification() {
        Intent intent = new Intent(this, MainActivity.class);
        // When the notification is tapped, CLEAR_TOP with SINGLE_TOP brings an existing
        // MainActivity forward instead of stacking a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.icon_img_logo)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("App正在运行")
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .setShowWhen(false)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .build();
    }

    public static final class Companion {
        private Companion() {
        }

        @NotNull
        public Intent createIntent(@NotNull Context context) {
            return new Intent(context, VoiceStandbyForegroundService.class);
        }

        public boolean isRunning() {
            return running;
        }
    }

}
