/*
 * Gets the system NotificationManager for a context and removes posted notifications by tag.
 */
package y7

import android.app.NotificationManager
import android.content.Context

class NotifsHelper(context: Context) {
    val manager: NotificationManager = context.getSystemService(NotificationManager::class.java)

    companion object {
        /** Removes the posted notifications that carry this tag; the others stay. */
        fun clearNotifications(manager: NotificationManager, tag: String) {
            // activeNotifications lists this app's posted notifications.
            for (posted in manager.activeNotifications) {
                // A post is keyed by tag and id together, so both are passed; with tag push_notif,
                // id 1 under push_notif is cancelled while id 2 under other stays.
                if (posted.tag == tag) manager.cancel(tag, posted.id)
            }
        }
    }
}
