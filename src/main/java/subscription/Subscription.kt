/*
 * Records whether a user paid for a plan, with null-tolerant checks for callers that may hold no
 * state at all.
 */
package subscription

import billing.Plan

/** A user's paid state: a running subscription or a one-time purchase of a plan. */
class Subscription(val plan: Plan, val subscribed: Boolean, val purchased: Boolean)

/**
 * A null receiver reads as neither subscribed nor purchased.
 */
fun Subscription?.isSubscribed() = this?.subscribed == true

fun Subscription?.hasPurchase() = this?.purchased == true
