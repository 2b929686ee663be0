/*
 * Credential-creation exception that always carries TYPE_NO_CREATE_OPTIONS plus an optional
 * message. Every constructor ends at the one-argument form. The no-argument form passes mask 1
 * through the marker-taking constructor, which then drops its CharSequence and forwards null, so
 * callers get the same result as passing null directly.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.JvmOverloads;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NoCreateOptionsException extends CredentialException {

    @NotNull
    public static final Companion Companion = new Companion(null);

    @NotNull
    public static final String TYPE_NO_CREATE_OPTIONS = "android.credentials.CreateCredentialException.TYPE_NO_CREATE_OPTIONS";

    @JvmOverloads
    public NoCreateOptionsException() {
        this(null, 1, null);
    }

    // Bit 0 of mask set means the message argument was omitted
    public NoCreateOptionsException(CharSequence charSequence, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Only bit 0 is tested: mask 3 still yields null, while mask 2 forwards the given text
        // unchanged.
        this((mask & 1) != 0 ? null : charSequence);
    }

    @JvmOverloads
    public NoCreateOptionsException(@Nullable CharSequence charSequence) {
        super(TYPE_NO_CREATE_OPTIONS, charSequence);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }
}
