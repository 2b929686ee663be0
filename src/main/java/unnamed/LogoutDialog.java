/*
 * Shows a styled confirmation dialog whose title and message are fixed when it is constructed.
 * Each button closes the dialog and then calls one of the two listener methods, so one of them
 * runs per click.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.aldazo.contutor.R;

/** Asks to confirm a logout or an account cancel: a title, a message, and agree / disagree buttons. */
public class LogoutDialog extends Dialog {

    public interface ConfirmListener {
        void onAgree();

        void onDisagree();
    }

    private final String title;
    private final String message;
    private final ConfirmListener listener;

    public LogoutDialog(Context context, String title, String message, ConfirmListener listener) {
        super(context, R.style.CustomDialogStyle);
        this.title = title;
        this.message = message;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logout);
        ((TextView) findViewById(R.id.tv_logout_title)).setText(title);
        ((TextView) findViewById(R.id.tv_logout_message)).setText(message);
        // The dialog is dismissed before the callback, so it is already closed when onAgree runs.
        // The listener is called without a null check, so a null listener throws on click.
        findViewById(R.id.btn_agree).setOnClickListener(v -> {
            dismiss();
            listener.onAgree();
        });
        findViewById(R.id.btn_disagree).setOnClickListener(v -> {
            dismiss();
            listener.onDisagree();
        });
    }
}
