/*
 * Routes authentication work through one shared instance: setup, ID-token lookup and the pending
 * auth result go to an AuthProvider, while interactive sign-in and reauthentication go to an
 * AuthFlowHelper. The singleton takes both collaborators from their own getInstance calls when it
 * is built, and each public method only forwards its arguments and returns the delegate's value
 * unchanged.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public final class AuthManager {

    public static final AuthManager INSTANCE = new AuthManager();

    public final AuthFlowHelper authFlowHelper;

    public final AuthProvider authProvider;

    private AuthManager() {
        this(AuthProvider.getInstance(), AuthFlowHelper.getInstance());
    }

    public final Task<AuthResult> getAuthResult() {
        return this.authProvider.getAuthResult();
    }

    @VisibleForTesting
    private AuthManager(AuthProvider authProvider, AuthFlowHelper authFlowHelper) {
        this.authProvider = authProvider;
        this.authFlowHelper = authFlowHelper;
    }

    public final void initialize(Context context) {
        this.authProvider.initialize(context);
    }

    public final void setAuth(FirebaseAuth auth) {
        this.authProvider.setAuth(auth);
    }

    public final Task<String> getIdToken() {
        return this.authProvider.getIdToken();
    }

    public final boolean startSignIn(Activity activity, TaskCompletionSource<AuthResult> result, FirebaseAuth auth) {
        return this.authFlowHelper.startSignIn(activity, result, auth);
    }

    public final boolean startReauthentication(Activity activity, TaskCompletionSource<AuthResult> result, FirebaseAuth auth, FirebaseUser user) {
        return this.authFlowHelper.startReauthentication(activity, result, auth, user);
    }

    public static AuthManager getInstance() {
        return INSTANCE;
    }
}
