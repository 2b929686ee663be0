/*
 * A dialog built in code, with no layout file: a vertical LinearLayout holds the explanation text
 * and a confirm label aligned to the end, and the window is placed at the top of the screen.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldazo.contutor.R;

/** Says why the Bluetooth and location permissions are asked for, while the system prompt is up. */
public class BluetoothTipDialog extends Dialog {

    /** Told when the user confirms the tip. */
    public interface OnOkListener {
        void onOk();
    }

    public BluetoothTipDialog(Activity activity, OnOkListener listener) {
        super(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        // 20 dp in pixels, e.g. density 3.0 gives 60 px; it sets the outer padding and the gap
        // above the confirm label.
        int padding = (int) (20 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        TextView tip = new TextView(activity);
        tip.setText(R.string.string_bluetooth_permission);
        content.addView(tip);
        TextView ok = new TextView(activity);
        ok.setText(R.string.confirm);
        ok.setGravity(Gravity.END);
        ok.setPadding(0, padding, 0, 0);
        // The listener runs before dismiss(); a back press or an outside tap closes the dialog
        // without calling it.
        ok.setOnClickListener(v -> {
            listener.onOk();
            dismiss();
        });
        content.addView(ok);
        setContentView(content);
        // Gravity.TOP moves the dialog from its default centred place to the top edge of the
        // screen.
        getWindow().setGravity(Gravity.TOP);
    }
}
