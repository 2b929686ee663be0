package com.aldazo.contutor.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.aldazo.contutor.R;

import java.lang.ref.WeakReference;

import androidx.annotation.NonNull;

/**
 * Dialog shown after an email verification code is sent,
 * also used to show a plain message.
 */
public class EmailCodeSentDialog extends Dialog {

    private final CharSequence content;
    /**
     * Holds the last dialog created by showContent so the next call can replace it. The weak
     * reference does not keep a closed dialog alive.
     */
    private static WeakReference<EmailCodeSentDialog> showingDialog;

    public EmailCodeSentDialog(@NonNull Context ctx, CharSequence content) {
        super(ctx, R.style.custom_dialog);
        this.content = content;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private void adjustWindow() {
        Window window = getWindow();
        if (window == null) return;
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }

    /**
     * Builds the success content: plain text with the email part in red.
     */
    private static CharSequence buildSuccessContent(Context ctx, String email) {
        // A null email becomes "", so the format argument never renders as the word "null".
        String safeEmail = TextUtils.isEmpty(email) ? "" : email;
        String full = ctx.getString(R.string.email_code_sent_tip, safeEmail);
        if (TextUtils.isEmpty(safeEmail)) return full;

        int idx = full.indexOf(safeEmail);
        // If the string resource leaves out its argument, the email never appears, and uncoloured
        // text is returned.
        if (idx < 0) return full;

        SpannableString spannable = new SpannableString(full);
        spannable.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(ctx, R.color.base_common_red)),
                idx,
                idx + safeEmail.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return spannable;
    }

    private static void dismissShowing() {
        EmailCodeSentDialog d = showingDialog != null ? showingDialog.get() : null;
        // The reference is cleared before dismissing, so an exception thrown while dismissing
        // cannot leave a stale entry.
        showingDialog = null;
        if (d != null) {
            try {
                if (d.isShowing()) d.dismiss();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_email_code_sent);

        TextView tvContent = findViewById(R.id.tv_email_code_content);
        tvContent.setText(content);

        Button btnConfirm = findViewById(R.id.btn_email_code_confirm);
        btnConfirm.setOnClickListener(v -> dismiss());

        adjustWindow();
    }

    /**
     * Shows the dialog with default success content.
     *
     * @param ctx   context
     * @param email the email used for sending the code (will be rendered in red)
     */
    public static void show(@NonNull Context ctx, String email) {
        showContent(ctx, buildSuccessContent(ctx, email));
    }

    /**
     * Shows the dialog with a plain message (no email rendering).
     */
    public static void showMessage(@NonNull Context ctx, String text) {
        // A null or empty message shows nothing.
        if (TextUtils.isEmpty(text)) return;
        showContent(ctx, text);
    }

    private static void showContent(@NonNull Context ctx, CharSequence content) {
        // Only an Activity can host the dialog. Any other context, or null content, shows nothing.
        if (!(ctx instanceof Activity) || content == null) return;
        Activity activity = (Activity) ctx;
        if (activity.isFinishing() || activity.isDestroyed()) return;

        // At most one of these dialogs is visible at a time. A new call replaces the previous one.
        dismissShowing();

        // Posting to the UI thread allows callers on other threads; the dialog, whose constructor
        // needs a looper, is built there. The finishing checks are repeated because the activity
        // may finish before the runnable runs.
        activity.runOnUiThread(() -> {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                EmailCodeSentDialog dialog = new EmailCodeSentDialog(activity, content);
                showingDialog = new WeakReference<>(dialog);
                dialog.show();
            }
        });
    }
}
