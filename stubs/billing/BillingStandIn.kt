// Stand-in for the billing / subscription service, which is not here: it answers unpaid. Nothing in
// the app sets it; only a test's own call may.
package billing

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import subscription.Subscription

object BillingStandIn {
    val userState = MutableLiveData<Subscription?>(null)
    val subscription: LiveData<Subscription?> get() = userState
}
