package com.zoho.dashboards.zdapp

import unnamed.AppticsBridge

/** The analytics SDK as the app's host sets it up. */
interface ZDAnalyticsContract {
    /** Null until [initializeApptics] has run. */
    val appticsImpl: AppticsBridge?

    fun initializeApptics()
}

/** Setup and remote values for the Ask Zia assistant. */
interface ZDAskZiaContract {
    fun initializeAskzia()

    fun getAppticsStringValue(apiId: Int): Long
}

/** The legal pages linked from sign-in and settings, for the user's data centre. */
interface ZDLegalUrlsContract {
    val termsOfServiceUrl: String
    val privacyPolicyUrl: String
}
