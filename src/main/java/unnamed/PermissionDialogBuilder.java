/*
 * Collects a title, content and confirm action through chained setters. show then inflates the
 * denial layout, fills it and displays it; the values are read only at show time.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.aldazo.contutor.R;

/** The dialog that tells which permissions were denied; confirming runs the given action. */
public class PermissionDialogBuilder {

    private final Context context;
    private String title;
    private String content;
    private Runnable onConfirm;

    public PermissionDialogBuilder(Context context) {
        this.context = context;
    }

    public PermissionDialogBuilder setDialogTitle(String title) {
        this.title = title;
        return this;
    }

    public PermissionDialogBuilder setDialogContent(String content) {
        this.content = content;
        return this;
    }

    public PermissionDialogBuilder setOnConfirmClickListener(Runnable onConfirm) {
        this.onConfirm = onConfirm;
        return this;
    }

    public AlertDialog show() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_permission_denied, null);
        ((TextView) view.findViewById(R.id.tv_permission_denied_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_permission_denied_content)).setText(content);
        // The dialog is created before the click listener is set because the listener closes over
        // it.
        AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        // Confirm dismisses first and then runs the action if one was set. Leaving the dialog any
        // other way runs nothing.
        view.findViewById(R.id.btn_permission_denied_confirm).setOnClickListener(v -> {
            dialog.dismiss();
            if (onConfirm != null) onConfirm.run();
        });
        dialog.show();
        return dialog;
    }
}
