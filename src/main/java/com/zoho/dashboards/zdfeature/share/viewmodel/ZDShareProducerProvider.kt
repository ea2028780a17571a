package com.zoho.dashboards.zdfeature.share.viewmodel

import unnamed.ShareProducer
import unnamed.ShareView
import unnamed.ni1

/**
 * Implementations may return null, so callers must handle getting no producer for a view.
 */
fun interface ZDShareProducerProvider {
    fun create(view: ShareView, scope: ni1): ShareProducer?
}
