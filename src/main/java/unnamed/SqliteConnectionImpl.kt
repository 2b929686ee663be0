/*
 * Opens one connection on the named file through the given SQLite driver, wraps it, and hands that
 * same wrapper to every block passed to useConnection until close releases it.
 */
package unnamed

import androidx.sqlite.SQLiteDriver
import androidx.sqlite.driver.AndroidSQLiteConnection

class SqliteConnectionImpl(
    private val driver: SQLiteDriver,
    private val fileName: String,
) : SqliteConnection {

    // Opened on first use and then shared by every caller.
    private val connection: AndroidConnection by lazy {
        val rawConnection = driver.open(fileName)
        AndroidConnection(rawConnection as AndroidSQLiteConnection)
    }

    override fun close() {
        // If no block has run yet, reading connection here opens it first, and then closes it.
        connection.delegate.close()
    }

    override suspend fun <R> useConnection(write: Boolean, block: suspend (Transactor) -> R): R {
        return block(connection)
    }
}
