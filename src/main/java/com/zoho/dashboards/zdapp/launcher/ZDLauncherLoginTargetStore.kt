/*
 * Persists the launcher's last sign-in target in shared preferences under the enum name. The
 * constructor starts a load on the IO dispatcher that fills the in-memory value unless a save came
 * first, then completes the loaded signal. Callers that read before awaitLoaded returns may see
 * null. A save updates memory at once and writes to disk asynchronously.
 */
package com.zoho.dashboards.zdapp.launcher

import android.content.Context
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Remembers where the last successful sign-in went; loaded off the main thread when built. */
class ZDLauncherLoginTargetStore(context: Context) {
    private val preferences = context.applicationContext.getSharedPreferences("zd_launcher", Context.MODE_PRIVATE)
    private val loaded = CompletableDeferred<Unit>()

    @Volatile
    var lastSuccessfulLoginTarget: ZDLauncherLastLoginTarget? = null
        private set

    init {
        CoroutineScope(Dispatchers.IO).launch {
            val stored = preferences.getString(KEY_TARGET, null)
            // A save made while loading wins over the stored value.
            synchronized(this@ZDLauncherLoginTargetStore) {
                if (lastSuccessfulLoginTarget == null) {
                    // A stored name with no matching entry, or no stored value, gives null.
                    lastSuccessfulLoginTarget = ZDLauncherLoginTarget.entries.firstOrNull { it.name == stored }
                }
            }
            loaded.complete(Unit)
        }
    }

    suspend fun awaitLoaded() = loaded.await()

    fun save(target: ZDLauncherLastLoginTarget) {
        // Uses the same lock as the loader, so the loader's null check and its write cannot
        // interleave with this save.
        synchronized(this) { lastSuccessfulLoginTarget = target }
        preferences.edit().putString(KEY_TARGET, target.name).apply()
    }

    private companion object {
        const val KEY_TARGET = "lastSuccessfulLoginTarget"
    }
}
