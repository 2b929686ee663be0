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

/**
 * Binds the item_pcm_file_entry layout. Every field is a required child view, so a layout lacking any of them cannot be bound.
 */
public final class ItemRecordFileBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView b;

    @NonNull
    public final TextView c;

    @NonNull
    public final TextView d;

    private ItemRecordFileBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView b,
            @NonNull TextView c,
            @NonNull TextView d) {
        this.rootView = rootView;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRecordFileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRecordFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_pcm_file_entry, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ItemRecordFileBinding bind(@NonNull View root) {
        TextView b = root.findViewById(R.id.tvFileDetail);
        TextView c = root.findViewById(R.id.tvFileName);
        TextView d = root.findViewById(R.id.btnFilePlay);
        if (b == null || c == null || d == null) {
            throw new NullPointerException("Missing required view in item_pcm_file_entry");
        }
        return new ItemRecordFileBinding((LinearLayout) root, b, c, d);
    }
}
