package m8

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.brilelin.ovpn.app.data.models.Server
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import z7.SingletonComponent

class ServersViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = SingletonComponent.of(application).provideDependency()

    val serversLiveData: LiveData<List<Server>> = repository.servers

    val selectedServer get() = repository.selectedServer

    /** Times a TCP connect to each server in turn and reports each one as it is done. */
    fun pingServers(onPingFinished: (Server) -> Unit) {
        for (server in serversLiveData.value.orEmpty()) {
            val start = System.nanoTime()
            server.ping = try {
                Socket().use { it.connect(InetSocketAddress(server.host, server.port), PING_TIMEOUT_MS) }
                (System.nanoTime() - start) / 1_000_000
            } catch (e: IOException) {
                -1
            }
            onPingFinished(server)
        }
    }

    fun selectServer(server: Server) = repository.selectServer(server)

    private companion object {
        const val PING_TIMEOUT_MS = 3000
    }
}
