/*
 * Typed references for the practice test screen: a title bar, a RecyclerView of files, status
 * texts and two text-style controls. inflate creates the view unattached, optionally adds it to
 * the parent, then calls bind. bind looks up all eight children and builds the binding only when
 * every one is present. Unlike the ViewBindings-based bindings, its failure message does not say
 * which view is missing.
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
import com.aldazo.contutor.widget.TitleBar;

/**
 * Binds the activity_practice_test layout. Every field is a required child view, so a layout lacking any of them cannot be bound.
 */
public final class ActivityPracticeTestBinding implements ViewBinding {

    /**
     * Cast from the inflated root in bind, so the layout's root must be a LinearLayout.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RecyclerView rvPcmFiles;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TextView tvPcmNote;

    @NonNull
    public final TextView tvPcmEmpty;

    @NonNull
    public final TextView tvPcmPath;

    @NonNull
    public final TextView tvPcmStatus;

    /**
     * Both controls are typed TextView, so the layout may use a TextView or any subclass for them.
     */
    @NonNull
    public final TextView btnPcmRefresh;

    @NonNull
    public final TextView btnPcmStop;

    /**
     * Private: only bind creates instances, after its null check.
     */
    private ActivityPracticeTestBinding(
            @NonNull LinearLayout rootView,
            @NonNull RecyclerView rvPcmFiles,
            @NonNull TitleBar titleBar,
            @NonNull TextView tvPcmNote,
            @NonNull TextView tvPcmEmpty,
            @NonNull TextView tvPcmPath,
            @NonNull TextView tvPcmStatus,
            @NonNull TextView btnPcmRefresh,
            @NonNull TextView btnPcmStop) {
        this.rootView = rootView;
        this.rvPcmFiles = rvPcmFiles;
        this.titleBar = titleBar;
        this.tvPcmNote = tvPcmNote;
        this.tvPcmEmpty = tvPcmEmpty;
        this.tvPcmPath = tvPcmPath;
        this.tvPcmStatus = tvPcmStatus;
        this.btnPcmRefresh = btnPcmRefresh;
        this.btnPcmStop = btnPcmStop;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPracticeTestBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root stays unattached and its XML layout params are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPracticeTestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_practice_test, parent, false);
        // Throws NullPointerException when attachToParent is true and parent is null.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ActivityPracticeTestBinding bind(@NonNull View root) {
        // All eight lookups run before the single null check, so each one executes even after an
        // earlier one has failed.
        RecyclerView rvPcmFiles = root.findViewById(R.id.rvPcmFiles);
        TitleBar titleBar = root.findViewById(R.id.titleBar);
        TextView tvPcmNote = root.findViewById(R.id.tvPcmNote);
        TextView tvPcmEmpty = root.findViewById(R.id.tvPcmEmpty);
        TextView tvPcmPath = root.findViewById(R.id.tvPcmPath);
        TextView tvPcmStatus = root.findViewById(R.id.tvPcmStatus);
        TextView btnPcmRefresh = root.findViewById(R.id.btnPcmRefresh);
        TextView btnPcmStop = root.findViewById(R.id.btnPcmStop);
        // One combined check: the exception does not identify the id, so tracing a failure means
        // checking each lookup on its own.
        if (rvPcmFiles == null || titleBar == null || tvPcmNote == null || tvPcmEmpty == null || tvPcmPath == null || tvPcmStatus == null || btnPcmRefresh == null || btnPcmStop == null) {
            throw new NullPointerException("Missing required view in activity_practice_test");
        }
        // The root cast comes after the child checks, so a wrong root type surfaces as
        // ClassCastException only once all children were found.
        return new ActivityPracticeTestBinding((LinearLayout) root, rvPcmFiles, titleBar, tvPcmNote, tvPcmEmpty, tvPcmPath, tvPcmStatus, btnPcmRefresh, btnPcmStop);
    }
}
