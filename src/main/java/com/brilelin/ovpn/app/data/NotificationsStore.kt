package com.brilelin.ovpn.app.data

import android.content.Context
import com.brilelin.ovpn.app.data.models.Notification
import org.json.JSONArray
import org.json.JSONObject

/** Received notifications, kept on the device as one JSON list in the app's preferences. */
class NotificationsStore(context: Context) {
    private val preferences = context.getSharedPreferences("notifications", Context.MODE_PRIVATE)

    fun getAll(): List<Notification> {
        val array = JSONArray(preferences.getString(ITEMS, "[]"))
        return (0 until array.length()).map { i ->
            val item = array.getJSONObject(i)
            Notification(item.getString("title"), item.getString("message"), item.getLong("time"))
        }
    }

    fun add(notification: Notification) {
        val array = JSONArray(preferences.getString(ITEMS, "[]"))
        array.put(JSONObject().put("title", notification.title).put("message", notification.message)
            .put("time", notification.time))
        preferences.edit().putString(ITEMS, array.toString()).commit()
    }

    fun clear() {
        preferences.edit().remove(ITEMS).commit()
    }

    private companion object {
        const val ITEMS = "items"
    }
}
