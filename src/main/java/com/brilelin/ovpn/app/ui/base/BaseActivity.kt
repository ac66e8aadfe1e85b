package com.brilelin.ovpn.app.ui.base

import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {
    val dialogHelper by lazy { DialogHelper(this) }
}
