package com.zoho.dashboards.zdapp.di

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.logError

/**
 * Runs the app's startup once, in order: sign-in kits, the on-premise user info, then the data
 * services. [awaitReady] returns when that has run, also when a step failed (the failure is
 * logged), so screens waiting on startup never wait forever.
 */
class ZDOnPremiseStartupCoordinator(
    private val scope: CoroutineScope,
    private val initializeSession: suspend () -> Unit,
    private val initializeAuth: () -> Unit,
    private val registerDataServices: () -> Unit,
) {
    private val ready = CompletableDeferred<Unit>()

    @Volatile
    private var started = false

    fun start() {
        synchronized(this) {
            if (started) return
            started = true
        }
        scope.launch {
            try {
                initializeAuth()
                initializeSession()
                registerDataServices()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                logError(e, LOG_TAG, "Startup failed")
            } finally {
                ready.complete(Unit)
            }
        }
    }

    suspend fun awaitReady() {
        start()
        ready.await()
    }

    private companion object {
        const val LOG_TAG = "ZDStartupCoordinator"
    }
}
