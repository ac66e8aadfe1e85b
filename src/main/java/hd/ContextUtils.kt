package hd

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

object ContextUtils {
    /** This app has no switch that turns the fragments' getContext fix off. */
    fun isGetContextFixDisabled(context: Context?) = false

    /** View models here take at most the Application, which the fragment's own factory gives. */
    fun getFragmentFactory(fragment: Fragment, delegate: ViewModelProvider.Factory) = delegate
}
