/*
 * Builds a property delegate that supplies a Preferences DataStore for a Context by handing all
 * four arguments unchanged to u79. The default scope is a new IO-dispatcher scope with a
 * SupervisorJob, created on every call that omits it, so a failing child coroutine does not cancel
 * its siblings.
 */
package unnamed

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import kotlin.properties.ReadOnlyProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * 创建 Preferences DataStore
 *
 * @param name DataStore 名称
 * @param corruptionHandler 损坏处理器，默认为 null
 * @param produceMigrations 迁移生产器，默认无迁移
 * @param scope 协程作用域，默认使用 IO + SupervisorJob
 */
fun preferencesDataStore(
    name: String,
    corruptionHandler: ReplaceFileCorruptionHandler<Preferences>? = null,
    produceMigrations: (Context) -> List<DataMigration<Preferences>> = { emptyList() },
    scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
): ReadOnlyProperty<Context, DataStore<Preferences>> {
    return u79(
        name,
        corruptionHandler,
        produceMigrations,
        scope
    )
}
