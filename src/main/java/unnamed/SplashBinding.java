/*
 * Wraps the inflated activity_splash root without looking up any child, so no id is checked and
 * any layout inflates. The root is stored once and returned by getRoot.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.aldazo.contutor.R;

/** Binds the activity_splash layout. */
public final class SplashBinding implements ViewBinding {

    @NonNull
    private final View rootView;

    private SplashBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SplashBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent, if given, only supplies layout parameters; a true attachToParent needs a
        // non-null parent, because addView is then called on it.
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) parent.addView(root);
        return new SplashBinding(root);
    }
}
