package com.brilelin.ovpn.utils

import android.app.Activity
import android.content.Intent
import android.provider.Settings

fun Activity.openVPNSettings() = startActivity(Intent(Settings.ACTION_VPN_SETTINGS))
