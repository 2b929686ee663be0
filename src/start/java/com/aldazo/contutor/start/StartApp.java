/*
 * The app's start command (README "Start"): not a test. Under Robolectric, with the stand-in server up, it launches the
 * manifest's MAIN/LAUNCHER activity as a launcher does, follows the screens the app opens (splash, privacy dialog, SMS
 * login, main screen with its first-run guide, then each tab), prints each screen's name and saves a PNG of it under
 * target/screens/. Run: mvn -B -Pstart test
 */
package com.aldazo.contutor.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.aldazo.contutor.R;
import com.aldazo.contutor.newproject.view.login.LoginBySmsActivity;
import com.aldazo.contutor.newproject.view.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import standin.AccountEndpoints;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static final File SCREENS = new File("target/screens");
    private int shot;

    @Test
    public void start() throws Exception {
        // Started before any activity exists, so the screens below can reach it from their first
        // request.
        StandInServer.start();
        SCREENS.mkdirs();
        // Gives the active network the internet capability, so code that checks connectivity
        // through ConnectivityManager sees the device as online.
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);

        // As a launcher: the activity the manifest declares for MAIN/LAUNCHER.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first match, so the manifest must declare at least one MAIN/LAUNCHER activity
        // or get(0) throws.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // Makes the intent explicit by naming the resolved component, as a launcher's intent does.
        launch.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        // setup drives the activity through create, start, resume and visible, so it is on screen
        // before its first capture.
        Activity splash = Robolectric.buildActivity(Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class), launch)
                .setup().get();
        save(splash.getClass().getSimpleName(), splash.getWindow().getDecorView());

        // Advances the main looper's clock by 1.2 s so that delayed tasks posted by the splash
        // run. The latest dialog is then taken as the privacy dialog.
        wait(1200);
        Dialog privacy = ShadowDialog.getLatestDialog();
        save("PrivacyPolicyDialog", privacy.getWindow().getDecorView());
        privacy.findViewById(R.id.btn_agree).performClick();
        wait(100);

        // The cast means the flow requires that agreeing leads the splash to start
        // LoginBySmsActivity next.
        LoginBySmsActivity login = (LoginBySmsActivity) next(splash);
        String phone = "13800000001";
        login.binding.etPhone.setText(phone);
        login.binding.tvSendSmsCode.performClick();
        // Polled in wall time rather than looper time, since the code appears only once the
        // request reaches the server. The same lookup then fills the code field.
        until(() -> AccountEndpoints.codeFor(phone) != null);
        login.binding.etSmsCode.setText(AccountEndpoints.codeFor(phone));
        save(login.getClass().getSimpleName(), login.getWindow().getDecorView());
        login.binding.btnLogin.performClick();
        // peek leaves the intent queued, so next(login) can still take it.
        until(() -> shadowOf(login).peekNextStartedActivity() != null);

        MainActivity main = (MainActivity) next(login);
        wait(300);
        // Each DialogFragment that is showing a dialog is captured and dismissed, so it does not
        // cover the tab screenshots below.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                save(f.getClass().getSimpleName(), ((DialogFragment) f).getDialog().getWindow().getDecorView());
                ((DialogFragment) f).dismiss();
            }
        }
        wait(300);
        // Names for the bottom bar's first four children in index order: clicking child i selects
        // tab i.
        String[] tabs = {"Home", "Conversation", "Learning", "Mine"};
        for (int i = 0; i < tabs.length; i++) {
            main.binding.bottomBar.getChildAt(i).performClick();
            wait(500);
            save("MainActivity-" + tabs[i], main.getWindow().getDecorView());
        }
        System.out.println("screens saved in " + SCREENS.getAbsolutePath());
    }

    /** The activity the given one started, created as the system would. */
    private Activity next(Activity from) {
        // getNextStartedActivity removes the intent from the queue, so each started activity is
        // built once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void save(String name, View root) throws Exception {
        // The exact 720 by 1280 measure and layout give every screen the same size. A view drawn
        // without them may have zero size and render blank.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The counter prefix keeps files in capture order; the third save, for example, becomes
        // 03-<name>.png.
        File file = new File(SCREENS, String.format("%02d-%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + name + " -> " + file.getPath());
    }

    private static void wait(int ms) {
        // Runs the main-looper tasks due within ms of Robolectric's clock, without sleeping in
        // real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Gives up after 15 s of wall time with an AssertionError. Each pass drains the main
        // looper and sleeps 20 ms so background threads can deliver their results.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("the app did not go on");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
