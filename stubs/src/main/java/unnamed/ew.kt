// Stand-in for the analytics SDK's (not served by any registry) first-start job: it records the
// current data centre as the base one, then starts the registered modules.
package unnamed

import kotlinx.coroutines.CoroutineScope

class ew(private val arity: Int, private val completion: Any?, private val flags: Int) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        zw.g().edit().putString("base_dc", y48.d().g()).apply()
        nz.f.forEach { it.f() }
    }
}
