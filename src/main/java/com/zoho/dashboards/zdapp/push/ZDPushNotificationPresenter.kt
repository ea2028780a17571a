package com.zoho.dashboards.zdapp.push

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

/**
 * Shows a received push message as a system notification that opens the app when tapped.
 * The message is the backend's flat key/value payload; "msg" is the text, as in the legacy
 * notification service, and "title" overrides the app's name.
 */
class ZDPushNotificationPresenter(context: Context) {

    private companion object {
        const val CHANNEL_ID = "zd_push_notifications"
        const val KEY_TITLE = "title"
        const val KEY_MESSAGE = "msg"
    }

    private val appContext: Context = context.applicationContext
    private val notificationManager = NotificationManagerCompat.from(appContext)

    /** Returns whether a notification was posted; a message without text or permission is not. */
    fun present(message: Map<String, String>): Boolean {
        val text = message[KEY_MESSAGE]?.takeIf { it.isNotBlank() } ?: return false
        if (!canPost()) return false
        val appName = appContext.applicationInfo.loadLabel(appContext.packageManager).toString()
        // Creating an existing channel is a no-op, so it is done on every post rather than tracked.
        notificationManager.createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(appName)
                .build()
        )
        val notification = NotificationCompat.Builder(appContext, CHANNEL_ID)
            .setSmallIcon(appContext.applicationInfo.icon.takeIf { it != 0 } ?: android.R.drawable.stat_notify_chat)
            .setContentTitle(message[KEY_TITLE]?.takeIf { it.isNotBlank() } ?: appName)
            .setContentText(text)
            .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            .setAutoCancel(true)
            .setContentIntent(launchIntent())
            .build()
        // A time-based id keeps earlier notifications in the shade instead of replacing them.
        notificationManager.notify((System.currentTimeMillis() % Int.MAX_VALUE).toInt(), notification)
        return true
    }

    /** From API 33 posting needs the runtime permission; below it only the user's app setting. */
    private fun canPost(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(appContext, Manifest.permission.POST_NOTIFICATIONS) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            return false
        }
        return notificationManager.areNotificationsEnabled()
    }

    private fun launchIntent(): PendingIntent? {
        val intent = appContext.packageManager.getLaunchIntentForPackage(appContext.packageName) ?: return null
        return PendingIntent.getActivity(appContext, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    }
}
