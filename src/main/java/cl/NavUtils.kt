package cl

import features.FeatureAccess
import subscription.Subscription

object NavUtils {
    fun hasProAccess(state: Subscription?) = FeatureAccess.hasFullFeatures(state)
}
