package com.zoho.reports.workManager

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.zoho.dashboards.zdapp.di.ZDAppHost
import kotlinx.coroutines.runBlocking

/**
 * Registers this device for push notifications or unregisters it, as the notification settings'
 * push switch asks (input `toRegister`). The app's push runtime does the work.
 */
class PushNotificationWorkManager(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val runtime = (applicationContext as? ZDAppHost)?.pushRuntime ?: return Result.failure()
        runBlocking { runtime.registrar.setUserPreference(inputData.getBoolean("toRegister", false)) }
        return Result.success()
    }
}
