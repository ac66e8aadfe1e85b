package com.brilelin.powerpreference.ui

import androidx.constraintlayout.widget.ConstraintLayout

/** The view's end goes to the start of the view with this id. */
internal var ConstraintLayout.LayoutParams.u: Int
    get() = endToStart
    set(value) {
        endToStart = value
    }
