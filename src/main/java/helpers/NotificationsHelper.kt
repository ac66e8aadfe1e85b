package helpers

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.banglatech.bangladesh.R
import prefs.NotificationsPref
import prefs.settingsStore
import y7.NotifsHelper

/** The app's own notification: whether it may be posted, and posting it. */
class NotificationsHelper(private val context: Context) {
    val notifier = NotifsHelper(context)

    fun areNotificationsEnabled() = notifier.manager.areNotificationsEnabled() &&
        (Build.VERSION.SDK_INT < 33 ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED)

    /** Stores notifications as on and posts the notification. */
    fun enableNotifications() {
        NotificationsPref.put(settingsStore(context), true)
        showNotification()
    }

    /** Posts with no tag and id -1, which manager.cancel(null, -1) removes. */
    fun showNotification() {
        if (Build.VERSION.SDK_INT >= 26) {
            notifier.manager.createNotificationChannel(
                NotificationChannel(CHANNEL, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW))
        }
        val notification = NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(context.getString(R.string.notifications_on))
            .build()
        notifier.manager.notify(null, -1, notification)
    }

    private companion object {
        const val CHANNEL = "app"
    }
}
