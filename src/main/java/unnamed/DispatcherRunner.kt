package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Runs suspend blocks on a given dispatcher. */
object DispatcherRunner {
    suspend fun <T> runOn(dispatcher: CoroutineDispatcher, block: suspend () -> T): T =
        withContext(dispatcher) { block() }
}

/** The dispatchers the app's components default to. */
object DefaultDispatcherProvider {
    val main: CoroutineDispatcher get() = Dispatchers.Main
}
