package cl

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import features.FeatureAccess
import subscription.Subscription

object NavUtils {
    fun hasProAccess(state: Subscription?) = FeatureAccess.hasFullFeatures(state)

    fun findNavController(fragment: Fragment): NavController = NavHostFragment.findNavController(fragment)
}
