package com.brilelin.ovpn.app.ui.base

import android.app.Activity
import androidx.appcompat.app.AlertDialog

/** Shows a dialog whose buttons each run their action, if they have one. */
class DialogHelper(val activity: Activity) {
    fun show(
        titleRes: Int,
        messageRes: Int,
        positive: Pair<Int, (() -> Unit)?>,
        negative: Pair<Int, (() -> Unit)?>?,
        neutral: Pair<Int, (() -> Unit)?>? = null,
        onCancel: (() -> Unit)? = null
    ): AlertDialog = AlertDialog.Builder(activity)
        .setTitle(titleRes)
        .setMessage(messageRes)
        .setPositiveButton(positive.first) { _, _ -> positive.second?.invoke() }
        .apply {
            negative?.let { setNegativeButton(it.first) { _, _ -> it.second?.invoke() } }
            neutral?.let { setNeutralButton(it.first) { _, _ -> it.second?.invoke() } }
            onCancel?.let { setOnCancelListener { it() } }
        }
        .show()
}
