/*
 * Tests the feedback screen and the type picker against StandInServer, which is started once for
 * the class and shared by all three tests. The main path loads three types from the server and
 * checks that a submit with empty text is refused with a toast. It then picks a type, writes the
 * text and reads back the submitted JSON. The failure path refuses both endpoints, so the screen
 * falls back to two built-in types and stays open after a failed submit.
 */
package com.aldazo.contutor.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.aldazo.contutor.R;
import com.aldazo.contutor.support.Await;
import android.app.Activity;
import android.content.Intent;

import com.aldazo.contutor.bean.feedback.FeedbackTypeBean;
import com.aldazo.contutor.view.feedback.FeedbackActivity;
import com.aldazo.contutor.view.feedback.SelectFeedbackTypeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Feedback: the types come from the server, a feedback is sent with its type and text. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @Test
    public void feedbackReachesTheServerWithItsTypeAndText() throws Exception {
        FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
        // Types load asynchronously; a count of three identifies the server's list, as opposed to
        // the two local fallback types.
        Await.until("the server's 3 types", 10000, () -> activity.typeAdapter.getItemCount() == 3);

        activity.binding.etContact.setText("me@example.com");
        // Only the contact is filled and the content is empty, so the click must produce the
        // feedback_comment toast.
        activity.binding.btnSubmit.performClick();
        Await.until("the empty-text message", 5000,
                () -> activity.getString(R.string.feedback_comment).equals(ShadowToast.getTextOfLatestToast()));

        // Row 1 of the server's list is the type whose code is 8, as the submitted body then
        // shows.
        LanguageActivityTest.tapRow(activity.binding.rvFeedbackType, 1);
        activity.binding.etContent.setText("The app stops when I pair");
        assertTrue(activity.binding.btnSubmit.isEnabled());
        activity.binding.btnSubmit.performClick();
        // await matches a request by its path and a text in its body, waiting up to 10 s. The body
        // must carry the type as the string "8" and the contact field.
        String sent = server.await("/api/feedback/submit", "The app stops when I pair", 10000).bodyText();
        assertTrue(sent, sent.contains("\"type\":\"8\"") && sent.contains("\"contactInfo\":\"me@example.com\""));
        // A successful submit finishes the activity, and only after that is the success toast
        // checked as the latest one.
        Await.until("finish", 10000, activity::isFinishing);
        assertEquals(activity.getString(R.string.feedback_submit_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void localTypesWhenTheListFailsAndAFailedSubmitKeepsTheScreen() throws Exception {
        // Answering 503 for the list and 500 for the submit sends each call down its error branch.
        server.refuse("/api/feedback/types", 503);
        server.refuse("/api/feedback/submit", 500);
        try {
            FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
            Await.until("the 2 local types", 10000, () -> activity.typeAdapter.getItemCount() == 2);
            // Without any tap, type 7 is already selected from the local list.
            assertEquals("7", activity.selectedType.getType());
            activity.binding.etContent.setText("Crash");
            activity.binding.etContact.setText("me@example.com");
            activity.binding.btnSubmit.performClick();
            Await.until("the failure message", 10000,
                    () -> activity.getString(R.string.feedback_submit_fail).equals(ShadowToast.getTextOfLatestToast()));
            // Unlike a successful submit, a failed one does not finish the activity.
            assertFalse(activity.isFinishing());
        } finally {
            // Both endpoints are re-accepted in finally, so a failed assertion cannot leave the
            // shared server refusing calls in the next test.
            server.accept("/api/feedback/types");
            server.accept("/api/feedback/submit");
        }
    }

    @Test
    public void theTypeScreenReturnsTheTappedType() throws Exception {
        SelectFeedbackTypeActivity activity = Robolectric.setupActivity(SelectFeedbackTypeActivity.class);
        Await.until("the server's 3 types", 10000, () -> activity.typeAdapter.getItemCount() == 3);
        // Row 2 of the server's list carries type 1. Tapping it sets RESULT_OK, puts the selected
        // bean under EXTRA_PROBLEM_TYPE and finishes the screen.
        LanguageActivityTest.tapRow(activity.binding.rvFeedbackType, 2);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("1", ((FeedbackTypeBean) result.getSerializableExtra(FeedbackActivity.EXTRA_PROBLEM_TYPE)).getType());
        assertTrue(activity.isFinishing());
    }
}
