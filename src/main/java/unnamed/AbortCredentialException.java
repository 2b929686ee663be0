/*
 * Signals an aborted credential operation: the only constructor always passes the fixed
 * TYPE_ABORT_ERROR string to CredentialError, and the Companion holds no fields or methods.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;

public final class AbortCredentialException extends CredentialError {

    @NotNull
    public static final Companion Companion = new Companion(null);

    @NotNull
    public static final String TYPE_ABORT_ERROR = "androidx.credentials.TYPE_ABORT_ERROR";

    public AbortCredentialException() {
        super(TYPE_ABORT_ERROR);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }
}
