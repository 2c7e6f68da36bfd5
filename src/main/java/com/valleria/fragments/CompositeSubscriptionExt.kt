package com.valleria.fragments

import rx.Subscription
import rx.subscriptions.CompositeSubscription

// `subscriptions += observable.subscribe(...)` in the Kotlin fragments: keeps the subscription so that
// clearing the CompositeSubscription ends it.
operator fun CompositeSubscription.plusAssign(subscription: Subscription) = add(subscription)
