/*
 * Holds the feedback screen's views. inflate creates activity_feedback and passes its root to
 * bind. bind looks up each required child by id, throws on the first one missing and casts each to
 * its field's type; the root itself is cast to LinearLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.aldazo.contutor.R;
import com.aldazo.contutor.widget.TitleBar;

/**
 * Binds the activity_feedback layout: btnSubmit submit, etContact contact, etContent content,
 * rvFeedbackType type chips, titleBar title, tvContentCount content counter.
 */
public final class FeedbackBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final Button btnSubmit;
    @NonNull
    public final EditText etContact;
    @NonNull
    public final EditText etContent;
    @NonNull
    public final RecyclerView rvFeedbackType;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final TextView tvContentCount;

    private FeedbackBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnSubmit, @NonNull EditText etContact, @NonNull EditText etContent, @NonNull RecyclerView rvFeedbackType,
            @NonNull TitleBar titleBar, @NonNull TextView tvContentCount) {
        this.rootView = rootView;
        this.btnSubmit = btnSubmit;
        this.etContact = etContact;
        this.etContent = etContent;
        this.rvFeedbackType = rvFeedbackType;
        this.titleBar = titleBar;
        this.tvContentCount = tvContentCount;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no parent layout params and is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates detached and attaches by hand, so bind always receives the inflated root;
        // attachToParent true with a null parent throws.
        View root = inflater.inflate(R.layout.activity_feedback, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks the children up in a fixed order; the first one missing is named in the error. */
    @NonNull
    public static FeedbackBinding bind(@NonNull View view) {
        // The order must match the constructor's parameters: found[0] is the submit button through
        // found[5] the content counter.
        int[] ids = {R.id.btn_submit, R.id.et_contact, R.id.et_content, R.id.rv_feedback_type, R.id.title_bar,
                R.id.tv_content_count};
        View[] found = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            found[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (found[i] == null) {
                // getResourceName gives the id's full resource name, so the error says which view
                // the layout lacks.
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        // A child, or the root, of a different view type than its field makes these casts throw
        // ClassCastException.
        return new FeedbackBinding((LinearLayout) view,
                (Button) found[0], (EditText) found[1], (EditText) found[2], (RecyclerView) found[3],
                (TitleBar) found[4], (TextView) found[5]);
    }
}
