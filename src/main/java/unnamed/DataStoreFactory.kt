package unnamed

import androidx.datastore.core.DataMigration
import androidx.datastore.core.DataStore
import androidx.datastore.core.Serializer
import androidx.datastore.core.Storage
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Factory for DataStore instances.
 */
public object DataStoreFactory {
  /**
   * Create a DataStore, preconfigured with the given settings.
   *
   * @param storage The Storage object to determine where/how to read & write data for this DataStore
   * @param corruptionHandler The corruption handler, which determines how to handle situations
   *     where the DataStore becomes corrupted.
   * @param migrations The migrations, which migrate the data to the latest version
   * @param scope The scope in which IO operations and transform functions will execute
   * @return a DataStore configured with the given arguments
   */
  @JvmOverloads
  public fun <T> create(
    storage: Storage<T>,
    corruptionHandler: CorruptionHandler<T>? = null,
    migrations: List<DataMigration<T>> = listOf(),
    scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
  ): DataStore<T> = DataStoreImpl(
    storage = storage,
    initTasksList = listOf(
      DataMigrationInitializer.getInitializer(migrations)
    ),
    corruptionHandler = corruptionHandler ?: RethrowingCorruptionHandler(),
    scope = scope
  )

  /**
   * Create a DataStore backed by a file.
   *
   * @param serializer The serializer for `T`.
   * @param corruptionHandler the corruption handler, which determines how to handle data
   *     corruption.
   * @param migrations The migrations, which migrate the data to the latest version
   * @param scope The scope in which IO operations and transform functions will execute
   * @param produceFile Function that produces the file to back this DataStore.
   *
   * @return a DataStore configured with the given arguments
   */
  @JvmOverloads
  public fun <T> create(
    serializer: Serializer<T>,
    corruptionHandler: CorruptionHandler<T>? = null,
    migrations: List<DataMigration<T>> = listOf(),
    scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
    produceFile: () -> File
  ): DataStore<T> = DataStoreImpl(
    storage = SerializingStorage(
      serializer = serializer,
      storageFactory = { FileStorage(coroutineContext = scope.coroutineContext, it) },
      produceFile = produceFile
    ),
    initTasksList = listOf(
      DataMigrationInitializer.getInitializer(migrations)
    ),
    corruptionHandler = corruptionHandler ?: RethrowingCorruptionHandler(),
    scope = scope
  )
}
