package com.brilelin.ovpn.app.databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

class FragmentAllowedAppsBinding(
    private val rootView: ConstraintLayout,
    val activeApps: TextView,
    val appsList: RecyclerView,
    val bannerAdContainer: FrameLayout,
    val container: ConstraintLayout,
    val enableAll: AppCompatButton,
    val loading: ProgressBar,
    val loadingLayout: LinearLayout,
    val separator: View,
    val textLoading: TextView
) : ViewBinding {
    override fun getRoot() = rootView
}
