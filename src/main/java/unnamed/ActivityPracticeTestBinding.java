package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.aldazo.contutor.R;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;
import com.aldazo.contutor.widget.TitleBar;

/**
 * Binds the activity_practice_test layout. Every field is a required child view, so a layout lacking any of them cannot be bound.
 */
public final class ActivityPracticeTestBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RecyclerView b;

    @NonNull
    public final TitleBar c;

    @NonNull
    public final TextView d;

    @NonNull
    public final TextView e;

    @NonNull
    public final TextView f;

    @NonNull
    public final TextView g;

    @NonNull
    public final TextView h;

    @NonNull
    public final TextView i;

    private ActivityPracticeTestBinding(
            @NonNull LinearLayout rootView,
            @NonNull RecyclerView b,
            @NonNull TitleBar c,
            @NonNull TextView d,
            @NonNull TextView e,
            @NonNull TextView f,
            @NonNull TextView g,
            @NonNull TextView h,
            @NonNull TextView i) {
        this.rootView = rootView;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPracticeTestBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPracticeTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_practice_test, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ActivityPracticeTestBinding bind(@NonNull View root) {
        RecyclerView b = root.findViewById(R.id.rvPcmFiles);
        TitleBar c = root.findViewById(R.id.titleBar);
        TextView d = root.findViewById(R.id.tvPcmNote);
        TextView e = root.findViewById(R.id.tvPcmEmpty);
        TextView f = root.findViewById(R.id.tvPcmPath);
        TextView g = root.findViewById(R.id.tvPcmStatus);
        TextView h = root.findViewById(R.id.btnPcmRefresh);
        TextView i = root.findViewById(R.id.btnPcmStop);
        if (b == null || c == null || d == null || e == null || f == null || g == null || h == null || i == null) {
            throw new NullPointerException("Missing required view in activity_practice_test");
        }
        return new ActivityPracticeTestBinding((LinearLayout) root, b, c, d, e, f, g, h, i);
    }
}
