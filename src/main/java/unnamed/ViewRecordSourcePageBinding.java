/*
 * Creates the binding for view_record_source_page by inflating it or by wrapping an existing tree.
 * Both paths end in bind, which finds nine children with findViewById, rejects the tree if any of
 * them is null and casts the root to LinearLayout. The fields are final and are set once in the
 * private constructor.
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
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

/**
 * Binds the view_record_source_page layout. Every field is a required child view, so a layout lacking any of them cannot be bound.
 */
public final class ViewRecordSourcePageBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RecyclerView rvRecordFiles;

    @NonNull
    public final TextView tvRecordFile;

    @NonNull
    public final TextView tvRecordEmpty;

    @NonNull
    public final TextView tvRecordStatus;

    /**
     * This field is typed as TextView though its name says button, so the layout's view with this
     * id must be a TextView or a subclass of it.
     */
    @NonNull
    public final TextView btnRecordRefresh;

    @NonNull
    public final TextView tvRecordTip;

    @NonNull
    public final TextView btnRecordStart;

    @NonNull
    public final TextView btnPlaybackStop;

    @NonNull
    public final TextView btnRecordStop;

    private ViewRecordSourcePageBinding(
            @NonNull LinearLayout rootView,
            @NonNull RecyclerView rvRecordFiles,
            @NonNull TextView tvRecordFile,
            @NonNull TextView tvRecordEmpty,
            @NonNull TextView tvRecordStatus,
            @NonNull TextView btnRecordRefresh,
            @NonNull TextView tvRecordTip,
            @NonNull TextView btnRecordStart,
            @NonNull TextView btnPlaybackStop,
            @NonNull TextView btnRecordStop) {
        this.rootView = rootView;
        this.rvRecordFiles = rvRecordFiles;
        this.tvRecordFile = tvRecordFile;
        this.tvRecordEmpty = tvRecordEmpty;
        this.tvRecordStatus = tvRecordStatus;
        this.btnRecordRefresh = btnRecordRefresh;
        this.tvRecordTip = tvRecordTip;
        this.btnRecordStart = btnRecordStart;
        this.btnPlaybackStop = btnPlaybackStop;
        this.btnRecordStop = btnRecordStop;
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
        // The view is inflated without attaching and added to parent afterwards only when
        // attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.view_record_source_page, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Unlike inflate, bind works on a tree that has already been created elsewhere.
     */
    @NonNull
    public static ViewRecordSourcePageBinding bind(@NonNull View root) {
        // findViewById searches the whole subtree under root, not only its direct children. Each
        // assignment casts to the declared type and throws ClassCastException on a mismatch.
        RecyclerView rvRecordFiles = root.findViewById(R.id.rvRecordFiles);
        TextView tvRecordFile = root.findViewById(R.id.tvRecordFile);
        TextView tvRecordEmpty = root.findViewById(R.id.tvRecordEmpty);
        TextView tvRecordStatus = root.findViewById(R.id.tvRecordStatus);
        TextView btnRecordRefresh = root.findViewById(R.id.btnRecordRefresh);
        TextView tvRecordTip = root.findViewById(R.id.tvRecordTip);
        TextView btnRecordStart = root.findViewById(R.id.btnRecordStart);
        TextView btnPlaybackStop = root.findViewById(R.id.btnPlaybackStop);
        TextView btnRecordStop = root.findViewById(R.id.btnRecordStop);
        // All nine views are looked up before this check. The error names the layout but not which
        // view is missing, so a failing layout has to be checked id by id.
        if (rvRecordFiles == null || tvRecordFile == null || tvRecordEmpty == null || tvRecordStatus == null || btnRecordRefresh == null || tvRecordTip == null || btnRecordStart == null || btnPlaybackStop == null || btnRecordStop == null) {
            throw new NullPointerException("Missing required view in view_record_source_page");
        }
        // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
        return new ViewRecordSourcePageBinding((LinearLayout) root, rvRecordFiles, tvRecordFile, tvRecordEmpty, tvRecordStatus, btnRecordRefresh, tvRecordTip, btnRecordStart, btnPlaybackStop, btnRecordStop);
    }
}
