/*
 * Sealed UI event whose only case carries a toast message.
 */
package unnamed

sealed interface ToastEvent {
    data class ShowToast(val message: String) : ToastEvent
}
