/*
 * Exception for a failed public key credential retrieval; the type must be non-empty. createFrom
 * passes types starting with the DOM exception prefix to ps4.createFrom. Any other type, or a ql4
 * thrown along the way, yields vr4 instead.
 */
package unnamed

import androidx.annotation.RestrictTo

public open class GetPublicKeyCredentialException @JvmOverloads constructor(@get:RestrictTo(RestrictTo.Scope.LIBRARY_GROUP) public override val type: String, message: CharSequence? = null) : wr4(type, message) {
    init {
        require(type.isNotEmpty()) { "type must not be empty" }
    }

    internal companion object {
        @RestrictTo(RestrictTo.Scope.LIBRARY)
        @JvmStatic
        fun createFrom(type: String, errorMessage: String?): wr4 {
            return try {
                when {
                    type.startsWith("androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION") -> {}
                    else -> throw ql4()
                }
                ps4.createFrom(type, errorMessage)
            } catch (e: ql4) {
                vr4(type, errorMessage)
            }
        }
    }
}
