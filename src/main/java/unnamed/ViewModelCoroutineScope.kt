/*
 * Adds a viewModelScope property to every ViewModel, backed by a SupervisorJob and
 * Dispatchers.Main.immediate, and stores it as a tag on the ViewModel under JOB_KEY.
 */
package unnamed

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

private const val JOB_KEY = "androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY"

/**
 * [CoroutineScope] tied to this [ViewModel].
 *
 * This scope is bound to
 * [Dispatchers.Main.immediate][kotlinx.coroutines.MainCoroutineDispatcher.immediate]
 */
public val ViewModel.viewModelScope: CoroutineScope
    get() {
        // The first access creates the scope and stores it through setTagIfAbsent; later accesses
        // return the stored scope.
        return getTag(JOB_KEY) ?: setTagIfAbsent(JOB_KEY,
            CloseableCoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        )
    }
