package com.brilelin.ovpn.app.data.models

/** A received push message, as kept on the device. */
data class Notification(val title: String, val message: String, val time: Long)
