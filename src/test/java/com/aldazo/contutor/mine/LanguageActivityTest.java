/*
 * Checks the language choice end to end. Tapping a row stores a code under CURRENT_LANGUAGE and
 * restarts the app through the splash screen in a new, cleared task. A newly created
 * LanguageActivity then runs with that locale. The file also holds tapRow, which the other screen
 * tests in this package reuse to click list rows.
 */
package com.aldazo.contutor.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.aldazo.contutor.bean.Language;
import com.aldazo.contutor.newproject.view.feature.mine.LanguageActivity;
import com.aldazo.contutor.support.ProcessExit;
import com.aldazo.contutor.utils.SPUtils;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app language: picked on LanguageActivity, kept, and applied when the app comes back up. */
@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    /** Lays the list out and taps the row at {@code position}. */
    static void tapRow(RecyclerView list, int position) {
        // Measures and lays out the list at 1080x1920 so that it binds view holders; before
        // layout, findViewHolderForAdapterPosition returns null. The row tapped must fall within
        // that height to have a holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void pickedLanguageIsKeptAndAppliedAfterTheRestart() {
        LanguageActivity activity = Robolectric.setupActivity(LanguageActivity.class);
        // The row index is taken as the enum position, which assumes the list shows
        // Language.values() in declaration order.
        int japanese = Arrays.asList(Language.values()).indexOf(Language.JAPANESE);
        // The tap is wrapped because picking a language leads to the process ending; the
        // assertions below read what was written before that point.
        ProcessExit.tapEndingTheProcess(() -> tapRow(activity.binding.recyclerView, japanese));

        assertEquals("ja", SPUtils.getInstance().getString("CURRENT_LANGUAGE"));
        // the app is started again through its launcher entry, in a new task
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.aldazo.contutor.newproject.view.splash.SplashActivity", restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                restart.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

        // A second setupActivity stands for the restarted app: it must take "ja" from preferences
        // when it is created.
        LanguageActivity restarted = Robolectric.setupActivity(LanguageActivity.class);
        assertEquals("ja", restarted.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
