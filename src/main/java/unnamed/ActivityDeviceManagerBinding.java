/*
 * Wraps an inflated activity_device_manager view tree, rooted at a ScrollView, in typed references
 * to its title bar and ten text views. inflate creates the tree, optionally adds it to a parent
 * and passes it to bind. bind looks each id up below the root and throws a NullPointerException
 * naming the first one absent, so no binding is built from a partial layout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aldazo.contutor.R;
import com.aldazo.contutor.widget.TitleBar;

/**
 * Binds the activity_device_manager layout: the title bar and the connected device's texts. Every field is a
 * required child view.
 */
public final class ActivityDeviceManagerBinding implements ViewBinding {

    /**
     * Root of the layout. bind casts the given view to ScrollView, so a layout with another root
     * type fails with ClassCastException.
     */
    @NonNull
    public final ScrollView rootView;
    @NonNull
    public final TitleBar tvTitle;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvDeviceNo;
    @NonNull
    public final TextView tvMac;
    @NonNull
    public final TextView tvFirmware;
    @NonNull
    public final TextView tvApp;
    @NonNull
    public final TextView tvPhone;
    @NonNull
    public final TextView tvSystem;
    @NonNull
    public final TextView tvAuth;
    @NonNull
    public final TextView tvConnectState;
    @NonNull
    public final TextView tvStatus;

    private ActivityDeviceManagerBinding(@NonNull ScrollView rootView,
            @NonNull TitleBar tvTitle, @NonNull TextView tvName, @NonNull TextView tvDeviceNo,
            @NonNull TextView tvMac, @NonNull TextView tvFirmware, @NonNull TextView tvApp, @NonNull TextView tvPhone, @NonNull TextView tvSystem,
            @NonNull TextView tvAuth, @NonNull TextView tvConnectState, @NonNull TextView tvStatus) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.tvName = tvName;
        this.tvDeviceNo = tvDeviceNo;
        this.tvMac = tvMac;
        this.tvFirmware = tvFirmware;
        this.tvApp = tvApp;
        this.tvPhone = tvPhone;
        this.tvSystem = tvSystem;
        this.tvAuth = tvAuth;
        this.tvConnectState = tvConnectState;
        this.tvStatus = tvStatus;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDeviceManagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDeviceManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToParent false returns the layout's own root and only borrows
        // parent for layout params. The explicit addView below needs a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_device_manager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks the children up in a fixed order; the first one missing is named in the error. */
    @NonNull
    public static ActivityDeviceManagerBinding bind(@NonNull View view) {
        // The eleven ids map by index to the constructor arguments: index 0 is cast to TitleBar
        // and indexes 1 through 10 to TextView, in this order. Reordering one side alone would
        // bind the wrong view or throw ClassCastException.
        int[] ids = {R.id.tv_title, R.id.tv_name, R.id.tv_device_no, R.id.tv_mac, R.id.tv_firmware, R.id.tv_app,
                R.id.tv_phone, R.id.tv_system, R.id.tv_auth, R.id.tv_connect_state, R.id.tv_status};
        View[] found = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // The checks stop at the first null, so with tv_mac and tv_app both missing, the error
            // names tv_mac.
            found[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (found[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        return new ActivityDeviceManagerBinding((ScrollView) view,
                (TitleBar) found[0], (TextView) found[1], (TextView) found[2], (TextView) found[3],
                (TextView) found[4], (TextView) found[5], (TextView) found[6], (TextView) found[7],
                (TextView) found[8], (TextView) found[9], (TextView) found[10]);
    }
}
