/*
 * Drives the voice-standby service through the VoiceStandbyController singleton. ensureStarted
 * must record a start intent for VoiceStandbyForegroundService. The test builds and starts that
 * service itself, because Robolectric only records the intent. The running service must show a
 * foreground notification whose content intent opens MainActivity. isRunning must be true after
 * the start command and false once the service is destroyed, and stop must record a stop request
 * for the same class.
 */
package com.aldazo.contutor.newproject.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import com.aldazo.contutor.newproject.view.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The voice-standby service: started by its controller, in the foreground with a notification that opens the app. */
@RunWith(RobolectricTestRunner.class)
public class VoiceStandbyServiceTest {

    @Test
    public void startsInTheForegroundWithItsNotificationAndStops() {
        Application app = RuntimeEnvironment.getApplication();
        VoiceStandbyController.INSTANCE.ensureStarted(app);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(VoiceStandbyForegroundService.class.getName(), start.getComponent().getClassName());

        // create() and startCommand(flags 0, start id 1) run onCreate and then onStartCommand with
        // the recorded intent. isRunning is only checked after both.
        ServiceController<VoiceStandbyForegroundService> service =
                Robolectric.buildService(VoiceStandbyForegroundService.class, start).create().startCommand(0, 1);
        assertTrue(VoiceStandbyController.INSTANCE.isRunning());
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertNotNull(notification);
        // getSavedIntent reads the Intent wrapped inside the notification's PendingIntent.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());

        VoiceStandbyController.INSTANCE.stop(app);
        assertEquals(VoiceStandbyForegroundService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // stop only records a stop request, so the service is destroyed by hand. The running flag
        // is asserted false only after this.
        service.destroy();
        assertFalse(VoiceStandbyController.INSTANCE.isRunning());
    }
}
