package features

import subscription.Subscription
import subscription.hasPurchase
import subscription.isSubscribed

object FeatureAccess {
    fun hasFullFeatures(subscription: Subscription?) = subscription.isSubscribed() || subscription.hasPurchase()
}
