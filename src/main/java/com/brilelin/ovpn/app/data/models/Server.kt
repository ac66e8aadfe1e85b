package com.brilelin.ovpn.app.data.models

import java.io.Serializable

/** A VPN server; ping is the last measured connect time in ms, -1 when it failed, null before. */
data class Server(
    val name: String,
    val location: String,
    val host: String,
    val port: Int,
    val isFree: Boolean
) : Serializable {
    @Volatile
    var ping: Long? = null
}
