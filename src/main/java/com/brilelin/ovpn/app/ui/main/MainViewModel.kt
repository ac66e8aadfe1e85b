package com.brilelin.ovpn.app.ui.main

import androidx.lifecycle.ViewModel
import billing.BillingStandIn

class MainViewModel : ViewModel() {
    val userRepository = BillingStandIn

    val userStatus = userRepository.userState
}
