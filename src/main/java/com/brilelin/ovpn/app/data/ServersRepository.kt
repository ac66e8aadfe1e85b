package com.brilelin.ovpn.app.data

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.brilelin.ovpn.app.data.models.Server
import org.json.JSONArray

/**
 * The servers, read from the list shipped with the app (assets/servers.json), and the selected one,
 * kept by name so that it outlasts the screen.
 */
class ServersRepository(context: Context) {
    private val preferences = context.getSharedPreferences("servers", Context.MODE_PRIVATE)

    val servers = MutableLiveData(load(context))

    val selectedServer: Server?
        get() = servers.value.orEmpty().find { it.name == preferences.getString(SELECTED, null) }

    fun selectServer(server: Server) {
        preferences.edit().putString(SELECTED, server.name).apply()
    }

    private fun load(context: Context): List<Server> {
        val array = JSONArray(context.assets.open("servers.json").bufferedReader().use { it.readText() })
        return (0 until array.length()).map { i ->
            val item = array.getJSONObject(i)
            Server(item.getString("name"), item.getString("location"), item.getString("host"),
                item.getInt("port"), item.getBoolean("free"))
        }
    }

    private companion object {
        const val SELECTED = "selected_server"
    }
}
