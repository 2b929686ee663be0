/*
 * A view binding. inflate inflates the layout, and bind finds the title bar, search box, clear
 * button, count text and language list and passes them to the private constructor; getRoot returns
 * the LinearLayout at the root. Each field is set once and is never null, because bind fails
 * before it builds the object if any child is missing.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.aldazo.contutor.widget.TitleBar;

import com.aldazo.contutor.R;

/**
 * Binds the activity_ai_select_tarns layout: the target-language list with its search box.
 */
public final class SceneTargetLanguageSelectBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TitleBar titleBar;
    @NonNull
    public final EditText etSearch;
    @NonNull
    public final TextView btnClear;
    @NonNull
    public final TextView tvLanguageNum;
    @NonNull
    public final RecyclerView rvLanguages;

    private SceneTargetLanguageSelectBinding(@NonNull LinearLayout rootView,
            @NonNull TitleBar titleBar,
            @NonNull EditText etSearch,
            @NonNull TextView btnClear,
            @NonNull TextView tvLanguageNum,
            @NonNull RecyclerView rvLanguages) {
        this.rootView = rootView;
        this.titleBar = titleBar;
        this.etSearch = etSearch;
        this.btnClear = btnClear;
        this.tvLanguageNum = tvLanguageNum;
        this.rvLanguages = rvLanguages;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SceneTargetLanguageSelectBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SceneTargetLanguageSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only for its layout params, with attach false; the addView below
        // does the attaching, and with attachToParent true a null parent fails there.
        View root = inflater.inflate(R.layout.activity_ai_select_tarns, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Looks up each child by id; a missing one fails with the name of its id. */
    @NonNull
    public static SceneTargetLanguageSelectBinding bind(@NonNull View view) {
        // The root must be a LinearLayout, or the cast throws ClassCastException.
        return new SceneTargetLanguageSelectBinding((LinearLayout) view,
                find(view, R.id.titleBar),
                find(view, R.id.etSearch),
                find(view, R.id.btnClear),
                find(view, R.id.tvLanguageNum),
                find(view, R.id.rvLanguages));
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V find(View view, int id) {
        View child = ViewBindings.findChildViewById(view, id);
        // findChildViewById searches the given view's children; a missing id becomes a
        // NullPointerException that names the resource, such as the titleBar id.
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }
        // The cast is unchecked here, so a child of the wrong type fails with ClassCastException
        // where bind passes it to the constructor.
        return (V) child;
    }
}
