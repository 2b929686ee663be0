/*
 * Builds the agreement sentence from string resources and makes its two document names clickable.
 * Spans are placed by searching the formatted text for each name, and link attaches a
 * ClickableSpan covering exactly that name. Each span opens StatementActivity with a flag saying
 * which document it is and the page address, and draws in the app's base color without an
 * underline. Setting LinkMovementMethod is what makes the TextView pass taps on to the spans.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.aldazo.contutor.R;
import com.aldazo.contutor.newproject.view.feature.web.StatementActivity;

/**
 * The startup screen's agreement sentence, whose user-agreement and privacy-policy names open those statement pages
 * (the addresses the privacy dialog opens).
 */
public final class AgreementTextBinder {

    private AgreementTextBinder() {
    }

    public static void bindAgreementText(Activity activity, TextView textView) {
        String userAgreement = activity.getString(R.string.user_agreement);
        String privacyPolicy = activity.getString(R.string.privacy_policy_name);
        String text = activity.getString(R.string.startup_permission_agreement, userAgreement, privacyPolicy);
        SpannableString span = new SpannableString(text);
        // The user-agreement name is found by its first occurrence and the privacy name by its
        // last. If the formatted sentence lacks a name, the index is -1 and setSpan throws
        // IndexOutOfBoundsException.
        link(activity, span, text.indexOf(userAgreement), userAgreement.length(), true,
                "https://docs.example/app-about-h5?code=user_agreement_");
        link(activity, span, text.lastIndexOf(privacyPolicy), privacyPolicy.length(), false,
                "https://docs.example/app-about-h5?code=privacy_policy_");
        textView.setText(span);
        // Without this movement method, taps never reach the spans' onClick.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static void link(Activity activity, SpannableString span, int start, int length, boolean userAgreement, String url) {
        // The span runs from start to start + length with an exclusive end, so it covers exactly
        // the name's characters.
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The boolean and the url are passed as extras named isUserAgreement and url.
                activity.startActivity(new Intent(activity, StatementActivity.class)
                        .putExtra("isUserAgreement", userAgreement).putExtra("url", url));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The color is read from resources on each draw; underlining is turned off, so the
                // link stands out by color alone.
                ds.setColor(activity.getResources().getColor(R.color.app_base_color));
                ds.setUnderlineText(false);
            }
        }, start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
