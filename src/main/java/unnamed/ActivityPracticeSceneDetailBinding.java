/*
 * Wraps a layout whose root is the detail container itself, so the container field and getRoot are
 * the same view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.aldazo.contutor.R;

/**
 * Binds the activity_practice_scene_detail_host layout: one container, practiceDetailContainer,
 * that PracticeSceneDetailActivity puts the detail fragment in.
 */
public final class ActivityPracticeSceneDetailBinding implements ViewBinding {

    @NonNull
    public final FrameLayout practiceDetailContainer;

    private ActivityPracticeSceneDetailBinding(@NonNull FrameLayout practiceDetailContainer) {
        this.practiceDetailContainer = practiceDetailContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return practiceDetailContainer;
    }

    @NonNull
    public static ActivityPracticeSceneDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent, for the caller to set as content. The cast requires the
        // layout's root to be a FrameLayout, or it throws ClassCastException.
        View root = inflater.inflate(R.layout.activity_practice_scene_detail_host, null, false);
        return new ActivityPracticeSceneDetailBinding((FrameLayout) root);
    }
}
