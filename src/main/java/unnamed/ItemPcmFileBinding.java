/*
 * Holds the detail text, the file name and the play button of one item_pcm_file_entry row under a
 * LinearLayout root. Both inflate overloads create the root detached and pass it to bind. bind
 * resolves the three TextViews and hands them to the private constructor.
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

/**
 * Binds the item_pcm_file_entry layout. Every field is a required child view, so a layout lacking any of them cannot be bound.
 */
public final class ItemPcmFileBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView tvFileDetail;

    @NonNull
    public final TextView tvFileName;

    @NonNull
    public final TextView btnFilePlay;

    private ItemPcmFileBinding(
            @NonNull LinearLayout rootView,
            @NonNull TextView tvFileDetail,
            @NonNull TextView tvFileName,
            @NonNull TextView btnFilePlay) {
        this.rootView = rootView;
        this.tvFileDetail = tvFileDetail;
        this.tvFileName = tvFileName;
        this.btnFilePlay = btnFilePlay;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemPcmFileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemPcmFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. Attaching is done on the next line, which needs
        // a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_pcm_file_entry, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ItemPcmFileBinding bind(@NonNull View root) {
        // findViewById matches the root as well as its descendants.
        TextView tvFileDetail = root.findViewById(R.id.tvFileDetail);
        TextView tvFileName = root.findViewById(R.id.tvFileName);
        TextView btnFilePlay = root.findViewById(R.id.btnFilePlay);
        // All three views are checked together, so the error does not say which one is missing.
        if (tvFileDetail == null || tvFileName == null || btnFilePlay == null) {
            throw new NullPointerException("Missing required view in item_pcm_file_entry");
        }
        // A root that is not a LinearLayout throws ClassCastException here; a child that is not a
        // TextView already fails at the assignments above.
        return new ItemPcmFileBinding((LinearLayout) root, tvFileDetail, tvFileName, btnFilePlay);
    }
}
