/*
 * Suspends for a pending write's result, or returns null at once when no deferred is set.
 */
package com.galvanor.btutil.bluetooth.connect.ble

import kotlinx.coroutines.CompletableDeferred
import kotlin.jvm.internal.Ref

suspend fun BleConnection.awaitWriteResult(writeDeferred: Ref.ObjectRef<CompletableDeferred<Boolean>?>): Boolean? {
    val deferred = writeDeferred.element ?: return null
    return deferred.await()
}
