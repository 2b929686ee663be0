package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.aldazo.contutor.R;

/** Asks the user to exempt the app from battery optimisation, so that the earphone link survives in the background. */
public final class BatteryOptimizationHelper {

    private BatteryOptimizationHelper() {
    }

    /** Shows the tip while the system still optimises the app's battery use. */
    public static void showBatteryOptimizationTipIfNeeded(Activity activity) {
        PowerManager powerManager = activity.getSystemService(PowerManager.class);
        if (powerManager == null || powerManager.isIgnoringBatteryOptimizations(activity.getPackageName())) {
            return;
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_battery_optimization, null);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(view).create();
        view.findViewById(R.id.btn_battery_later).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.btn_battery_settings).setOnClickListener(v -> {
            dialog.dismiss();
            activity.startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
        });
        dialog.show();
    }
}
