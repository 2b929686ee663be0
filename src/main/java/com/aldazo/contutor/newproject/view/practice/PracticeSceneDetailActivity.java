/*
 * Hosts one PracticeSceneDetailFragment, chosen either by a scene id or by a default-scene index.
 * The two launch helpers in Companion each set one extra. initParams copies the extras into
 * fields, and restoreState then uses those fields either to close the screen or to add the
 * fragment. It relies on initParams running before restoreState.
 */
package com.aldazo.contutor.newproject.view.practice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.aldazo.contutor.base.BaseActivity;

import unnamed.ActivityPracticeSceneDetailBinding;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PracticeSceneDetailActivity extends BaseActivity<ActivityPracticeSceneDetailBinding> {
    @NotNull
    public static final String EXTRA_DEFAULT_SCENE_INDEX = "extra_default_scene_index";
    @NotNull
    public static final String EXTRA_SCENE_ID = "extra_scene_id";
    /**
     * 0 means no scene id was passed; only positive values count as a scene.
     */
    public long sceneId;
    /**
     * -1 means no default index was passed; any value of zero or more selects the default-scene
     * fragment.
     */
    public int defaultSceneIndex = -1;
    @NotNull
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        /**
         * Sets only the scene id, so defaultSceneIndex stays -1 and the id-based fragment is
         * chosen.
         */
        public final void start(@NotNull Context context, long sceneId) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, PracticeSceneDetailActivity.class);
            intent.putExtra(PracticeSceneDetailActivity.EXTRA_SCENE_ID, sceneId);
            context.startActivity(intent);
        }

        /**
         * Sets only the index. An index of 0 is valid and opens the first default scene.
         */
        public final void startDefault(@NotNull Context context, int index) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, PracticeSceneDetailActivity.class);
            intent.putExtra(PracticeSceneDetailActivity.EXTRA_DEFAULT_SCENE_INDEX, index);
            context.startActivity(intent);
        }
    }

    @Override
    @NotNull
    public ActivityPracticeSceneDetailBinding getViewBinding() {
        ActivityPracticeSceneDetailBinding inflate = ActivityPracticeSceneDetailBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return inflate;
    }

    @Override
    public void initParams() {
        super.initParams();
        Intent intent = getIntent();
        // A null intent or a missing extra gives 0, which restoreState treats as no scene.
        this.sceneId = intent != null ? intent.getLongExtra(EXTRA_SCENE_ID, 0L) : 0L;
        Intent intent2 = getIntent();
        int index = -1;
        if (intent2 != null) {
            index = intent2.getIntExtra(EXTRA_DEFAULT_SCENE_INDEX, -1);
        }
        this.defaultSceneIndex = index;
    }

    @Override
    public void restoreState(@Nullable Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // With neither a usable id nor an index, for example start(context, 0), the screen
        // finishes at once and shows no fragment.
        if (this.sceneId <= 0 && this.defaultSceneIndex < 0) {
            finish();
        } else if (savedInstanceState == null) {
            // A default scene index takes precedence over a scene id
            PracticeSceneDetailFragment detailFragment = this.defaultSceneIndex >= 0 ? PracticeSceneDetailFragment.Companion.newDefaultInstance(this.defaultSceneIndex) : PracticeSceneDetailFragment.Companion.newInstance(this.sceneId);
            // The fragment is added only on a fresh start. After recreation the fragment manager
            // restores the one already attached, so replacing it again would reset its state.
            getSupportFragmentManager().beginTransaction().replace(this.binding.practiceDetailContainer.getId(), detailFragment).commit();
        }
    }
}
