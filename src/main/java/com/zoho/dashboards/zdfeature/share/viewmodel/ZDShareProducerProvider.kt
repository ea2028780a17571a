/*
 * A single-method factory that builds an optional ShareProducer for a ShareView within a
 * caller-supplied coroutine scope.
 */
package com.zoho.dashboards.zdfeature.share.viewmodel

import kotlinx.coroutines.CoroutineScope
import unnamed.ShareProducer
import unnamed.ShareView

fun interface ZDShareProducerProvider {
    fun create(view: ShareView, scope: CoroutineScope): ShareProducer?
}
