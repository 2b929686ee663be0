/*
 * Answers whether RECORD_AUDIO is currently granted to the given context; it only checks and never
 * asks for it.
 */
package unnamed

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** Reads the microphone permission from the system. */
class DefaultPermissionPort(private val context: Context) : PermissionPort {
    override fun hasMicPermission(): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
}
