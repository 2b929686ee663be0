/*
 * Wraps an inflated activity_device_record_test view tree in typed references: a LinearLayout root
 * with a title bar, three tab text views and a ViewPager. inflate creates the tree without
 * attaching it, adds it to parent when asked, and hands it to bind, which resolves all five
 * children before building the binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.aldazo.contutor.R;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.aldazo.contutor.widget.TitleBar;
import androidx.viewpager.widget.ViewPager;

/**
 * Binds the activity_device_record_test layout. Every field is a required child view, so a layout lacking any of them cannot be bound.
 */
public final class ActivityDeviceRecordTestBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TextView tabDeviceAudio;

    @NonNull
    public final TextView tabJieli;

    @NonNull
    public final TextView tabPhone;

    @NonNull
    public final ViewPager vpRecordSources;

    private ActivityDeviceRecordTestBinding(
            @NonNull LinearLayout rootView,
            @NonNull TitleBar titleBar,
            @NonNull TextView tabDeviceAudio,
            @NonNull TextView tabJieli,
            @NonNull TextView tabPhone,
            @NonNull ViewPager vpRecordSources) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.tabDeviceAudio = tabDeviceAudio;
        this.tabJieli = tabJieli;
        this.tabPhone = tabPhone;
        this.vpRecordSources = vpRecordSources;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDeviceRecordTestBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDeviceRecordTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_device_record_test, parent, false);
        // The layout was inflated unattached, so root is the layout's own root. Adding it here
        // needs a non-null parent when attachToParent is true.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ActivityDeviceRecordTestBinding bind(@NonNull View root) {
        // findViewById also matches the root itself and takes its type from the variable it is
        // assigned to. A child of the wrong type therefore fails here with ClassCastException
        // rather than being reported as missing.
        TitleBar titleBar = root.findViewById(R.id.titleBar);
        TextView tabDeviceAudio = root.findViewById(R.id.tabDeviceAudio);
        TextView tabJieli = root.findViewById(R.id.tabJieli);
        TextView tabPhone = root.findViewById(R.id.tabPhone);
        ViewPager vpRecordSources = root.findViewById(R.id.vpRecordSources);
        // All five lookups run before this single check, and the message does not say which view
        // was absent.
        if (titleBar == null || tabDeviceAudio == null || tabJieli == null || tabPhone == null || vpRecordSources == null) {
            throw new NullPointerException("Missing required view in activity_device_record_test");
        }
        return new ActivityDeviceRecordTestBinding((LinearLayout) root, titleBar, tabDeviceAudio, tabJieli, tabPhone, vpRecordSources);
    }
}
