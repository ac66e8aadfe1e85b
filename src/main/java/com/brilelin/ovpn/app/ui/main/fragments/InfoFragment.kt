package com.brilelin.ovpn.app.ui.main.fragments

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.banglatech.bangladesh.R
import com.brilelin.ovpn.app.data.models.Server

/**
 * The main and full-features destinations, in their plainest form: main names the server it was
 * given as "selected_server"; full features says what it offers.
 */
class InfoFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val destination = NavHostFragment.findNavController(this).currentDestination?.id
        val server = arguments?.getSerializable("selected_server") as Server?
        return TextView(inflater.context).apply {
            id = R.id.info_text
            gravity = Gravity.CENTER
            text = when {
                destination == R.id.nav_fragment_full_features -> getString(R.string.full_features_text)
                server != null -> getString(R.string.selected_server_text, server.name)
                else -> getString(R.string.no_server_selected)
            }
        }
    }
}
