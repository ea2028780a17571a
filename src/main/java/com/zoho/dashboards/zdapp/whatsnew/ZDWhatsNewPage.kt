/*
 * Resource ids for one what's-new page; either image may be absent.
 */
package com.zoho.dashboards.zdapp.whatsnew

data class ZDWhatsNewPage(
    val titleRes: Int,
    val descriptionRes: Int,
    val phoneImageRes: Int? = null,
    val tabletImageRes: Int? = null
)
