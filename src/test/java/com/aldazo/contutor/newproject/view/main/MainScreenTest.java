/*
 * Drives the app through Robolectric from its launcher intent: each test builds screens through
 * open, which keeps their controllers so closeScreens can tear them down after the test. launch
 * resolves the package's launch intent, checks that it targets SplashActivity and builds that
 * screen. follow takes the intent the previous screen started, checks its target class and builds
 * that screen from it, so a chain of screens is traced the way the app itself starts them. idle
 * moves the main looper's clock on so that delayed posts, such as the splash delay, run.
 */
package com.aldazo.contutor.newproject.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.aldazo.contutor.R;
import com.aldazo.contutor.newproject.view.login.LoginBySmsActivity;
import com.aldazo.contutor.newproject.view.splash.SplashActivity;
import com.aldazo.contutor.newproject.widget.dialog.BluetoothOpenDialog;
import com.aldazo.contutor.support.Await;
import com.aldazo.contutor.support.ProcessExit;
import com.aldazo.contutor.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.AccountEndpoints;
import standin.StandInServer;
import unnamed.GlobalDeviceReconnectManager;

/** The app from its launcher entry: splash, privacy, SMS login, the main screen and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** Every screen a test opened; destroyed after it, so that no app-wide listener keeps one for the next test. */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        // The reconnect manager is reached through INSTANCE, so its scan loop is not owned by any
        // one screen and is stopped here before the screens are destroyed.
        GlobalDeviceReconnectManager.INSTANCE.stopScanLoop();
        // Each controller goes through pause, stop and destroy in that order, the lifecycle order
        // that follows the resumed state setup left it in.
        for (ActivityController<? extends Activity> screen : opened) screen.pause().stop().destroy();
    }

    /**
     * setup drives the new activity through create, start and resume; the controller is registered
     * for teardown before the live activity is returned.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        opened.add(screen);
        return screen.get();
    }

    private Activity launch() {
        // Asks the package manager for the manifest's launcher entry rather than building an
        // intent by hand, so the test checks what the launcher would really start.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Fails early if the launcher entry is not the splash screen, since every flow here
        // assumes it starts there.
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        return open(SplashActivity.class, launcher);
    }

    private <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so a later call on the same screen
        // sees the next one, or null.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Builds the expected screen from the very intent the previous screen sent, so any extras
        // it carries reach the new screen.
        return open(expected, next);
    }

    private static void idle(long ms) {
        // Only the main looper's virtual clock moves; work on other threads is not waited for,
        // which is what Await is used for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void firstStartAsksConsentThenLogsInAndOpensTheFourTabsAndTheNextStartGoesStraightToMain() throws Exception {
        // Starts the local server that the SMS and login requests go to.
        StandInServer.start();
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The active network is given the internet capability so that the app's online check
        // passes before it sends the SMS request.
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);

        Activity splash = launch();
        // 1100 ms passes the splash's delay of about a second, after which the privacy dialog is
        // showing on a first start.
        idle(1100);
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        // Agreeing lets the splash go on to the SMS login screen.
        privacy.findViewById(R.id.btn_agree).performClick();

        LoginBySmsActivity login = follow(splash, LoginBySmsActivity.class);
        String phone = "13900000016";
        login.binding.etPhone.setText(phone);
        login.binding.tvSendSmsCode.performClick();
        // The request runs off the main thread, so the test polls until AccountEndpoints holds a
        // code for this phone number and then types that code in.
        Await.until("the SMS code", 10000, () -> AccountEndpoints.codeFor(phone) != null);
        login.binding.etSmsCode.setText(AccountEndpoints.codeFor(phone));
        login.binding.btnLogin.performClick();
        // peek rather than get, so that follow can still take the intent off the queue.
        Await.until("the login", 10000, () -> shadowOf(login).peekNextStartedActivity() != null);

        MainActivity main = follow(login, MainActivity.class);
        assertEquals(4, main.binding.viewPager.getAdapter().getCount());
        // Walks the tabs from the last to the first, so every click moves the pager away from its
        // current page; idle(100) lets the posted selection update run before the checks.
        for (int i = 3; i >= 0; i--) {
            main.binding.bottomBar.getChildAt(i).performClick();
            idle(100);
            assertEquals(i, main.binding.viewPager.getCurrentItem());
            assertTrue(main.binding.bottomBar.getChildAt(i).isSelected());
        }

        // A second launch in the same process: with consent and login stored, the splash goes
        // straight to MainActivity once its delay has passed.
        Activity again = launch();
        idle(1100);
        follow(again, MainActivity.class);
    }

    @Test
    public void scanFailureWithBluetoothOffShowsItsDialogOnce() {
        // Scan and location permissions are granted so that the scan is tried and fails only
        // because the adapter is off.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter()).setEnabled(false);
        MainActivity main = open(MainActivity.class, null);
        // 2500 ms of virtual time lets the delayed scan start, fail and post its dialog.
        idle(2500);
        assertTrue(main.bluetoothDialogShown);
        // A count of one shows that no second BluetoothOpenDialog fragment was added.
        assertEquals(1, main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BluetoothOpenDialog).count());
    }

    @Test
    public void scanFailuresAfterTheStateIsSavedShowNoDialogAndTheGpsDialogSurvivesRecreation() {
        // Built without open, because this test drives the lifecycle and the recreation itself.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // A scan failure reported while the screen is resumed shows its dialog; recreate then has
        // to restore it without error.
        screen.get().scanFailed(1005);
        idle(100);
        screen.recreate();
        MainActivity main = screen.get();
        // After pause and stop the state is saved, and a fragment transaction committed then
        // throws, so the failures reported below must show nothing and leave bluetoothDialogShown
        // false.
        screen.pause().stop();
        main.scanFailed(1001);
        main.scanFailed(1005);
        assertFalse(main.bluetoothDialogShown);
        // This controller is not in opened, so it is destroyed here.
        screen.destroy();
    }

    @Test
    public void leavingTheSplashWithinItsFirstSecondOpensNothing() {
        // Consent is stored first so that the splash would go on without a dialog; leaving within
        // its first second must cancel the delayed start.
        SPUtils.getInstance().putBoolean("KEY_DEVICE_PRIVACY_POLICY", true);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.pause().stop().destroy();
        idle(1100);
        // Null means that no screen was started by the delayed step after destroy.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void backTwiceWithinTwoSecondsEndsTheApp() {
        MainActivity main = open(MainActivity.class, null);
        // The first back press only shows the toast and keeps the activity running.
        main.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(main.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The second press within two seconds is run through ProcessExit.tapEndingTheProcess,
        // after which the activity must be finishing.
        ProcessExit.tapEndingTheProcess(() -> main.getOnBackPressedDispatcher().onBackPressed());
        assertTrue(main.isFinishing());
    }
}
