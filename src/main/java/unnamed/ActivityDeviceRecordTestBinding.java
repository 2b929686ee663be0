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
    public final TitleBar b;

    @NonNull
    public final TextView c;

    @NonNull
    public final TextView d;

    @NonNull
    public final TextView e;

    @NonNull
    public final ViewPager f;

    private ActivityDeviceRecordTestBinding(
            @NonNull LinearLayout rootView,
            @NonNull TitleBar b,
            @NonNull TextView c,
            @NonNull TextView d,
            @NonNull TextView e,
            @NonNull ViewPager f) {
        this.rootView = rootView;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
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
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ActivityDeviceRecordTestBinding bind(@NonNull View root) {
        TitleBar b = root.findViewById(R.id.titleBar);
        TextView c = root.findViewById(R.id.tabDeviceAudio);
        TextView d = root.findViewById(R.id.tabJieli);
        TextView e = root.findViewById(R.id.tabPhone);
        ViewPager f = root.findViewById(R.id.vpRecordSources);
        if (b == null || c == null || d == null || e == null || f == null) {
            throw new NullPointerException("Missing required view in activity_device_record_test");
        }
        return new ActivityDeviceRecordTestBinding((LinearLayout) root, b, c, d, e, f);
    }
}
