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

/**
 * Binds the view_record_source_page layout. Every field is a required child view, so a layout lacking any of them cannot be bound.
 */
public final class ViewRecordSourcePageBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RecyclerView b;

    @NonNull
    public final TextView c;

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

    @NonNull
    public final TextView j;

    private ViewRecordSourcePageBinding(
            @NonNull LinearLayout rootView,
            @NonNull RecyclerView b,
            @NonNull TextView c,
            @NonNull TextView d,
            @NonNull TextView e,
            @NonNull TextView f,
            @NonNull TextView g,
            @NonNull TextView h,
            @NonNull TextView i,
            @NonNull TextView j) {
        this.rootView = rootView;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewRecordSourcePageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewRecordSourcePageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_record_source_page, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ViewRecordSourcePageBinding bind(@NonNull View root) {
        RecyclerView b = root.findViewById(R.id.rvRecordFiles);
        TextView c = root.findViewById(R.id.tvRecordFile);
        TextView d = root.findViewById(R.id.tvRecordEmpty);
        TextView e = root.findViewById(R.id.tvRecordStatus);
        TextView f = root.findViewById(R.id.btnRecordRefresh);
        TextView g = root.findViewById(R.id.tvRecordTip);
        TextView h = root.findViewById(R.id.btnRecordStart);
        TextView i = root.findViewById(R.id.btnPlaybackStop);
        TextView j = root.findViewById(R.id.btnRecordStop);
        if (b == null || c == null || d == null || e == null || f == null || g == null || h == null || i == null || j == null) {
            throw new NullPointerException("Missing required view in view_record_source_page");
        }
        return new ViewRecordSourcePageBinding((LinearLayout) root, b, c, d, e, f, g, h, i, j);
    }
}
