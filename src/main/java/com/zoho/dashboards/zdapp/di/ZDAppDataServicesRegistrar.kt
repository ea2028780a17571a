/*
 * Keeps the inputs given once at startup and builds the data services' configuration from them.
 * register attaches the on-premise build-number store, sets the feature support, derives the
 * client headers and configures the services; refresh rebuilds the configuration from the kept
 * inputs after a user change. The configuration's lambdas read the target type, the host providers
 * and the token only when they are called, so they follow whichever user is active then.
 */
package com.zoho.dashboards.zdapp.di

import android.content.Context
import com.zoho.dashboards.zdapp.auth.ZDUserAvatarHelper
import com.zoho.dashboards.zdapp.di.network.OnPremiseRequestUtil
import com.zoho.dashboards.zdapp.settings.ZDSettingsItemsProvider
import kotlinx.coroutines.CoroutineScope
import unnamed.AppticsBridge
import unnamed.FeatureContract
import unnamed.FeatureGraph
import unnamed.ProductVariant
import unnamed.TargetType
import unnamed.ZDService
import unnamed.ZDServiceConfiguration

/**
 * Points the data services ([ZDService]) at the reports service: the on-premise server while an
 * on-premise user is active, else the grid domain from the settings, with the active user's
 * token and the app's client headers on each request.
 */
object ZDAppDataServicesRegistrar {

    /**
     * The inputs that configure needs again on refresh; context is the application context, so it
     * outlives the caller that registered.
     */
    private class Registration(
        val context: Context,
        val productVariant: ProductVariant,
        val targetTypeProvider: () -> TargetType,
        val clientHeaders: Map<String, String>,
        val onPremiseHostProvider: () -> String,
        val gridDomainProvider: suspend () -> String,
    )

    /**
     * Null until register runs; volatile so that a write made in register is seen by refresh and
     * isRegistered on other threads.
     */
    @Volatile
    private var registration: Registration? = null

    fun register(
        context: Context,
        productVariant: ProductVariant,
        scope: CoroutineScope,
        settingsItemsProvider: ZDSettingsItemsProvider,
        targetTypeProvider: () -> TargetType,
        keychainHost: String,
        clientSubType: String,
        keychainSdkVersion: Int,
        onPremiseHostProvider: () -> String,
        featureContract: FeatureContract,
        zdAppticsImpl: AppticsBridge?,
        gridDomainProvider: suspend () -> String,
    ) {
        OnPremiseRequestUtil.attach(context)
        FeatureGraph.featureSupport = featureContract
        // Example: a keychainSdkVersion of 5 is sent as the string "5"; X-Client-Id is also passed
        // on as the appId.
        val clientHeaders = mapOf(
            "X-Client-Id" to keychainHost,
            "X-Client-Version" to clientSubType,
            "X-Client-Sdk" to keychainSdkVersion.toString(),
        )
        // also runs configure before the assignment, so while ZDService.initialize runs,
        // registration still holds its previous value or null.
        registration = Registration(
            context.applicationContext, productVariant, targetTypeProvider, clientHeaders,
            onPremiseHostProvider, gridDomainProvider,
        ).also(::configure)
    }

    private fun configure(registration: Registration) {
        val host = requireZDApp(registration.context)
        // authHeaders merges the client headers with the token header; with +, a key present in
        // both maps takes the token map's value.
        ZDService.initialize(
            ZDServiceConfiguration(
                serviceUrl = {
                    if (registration.targetTypeProvider().isOnPremise()) {
                        // On-premise targets use the host provider; any other target uses the grid
                        // domain, whose provider may suspend.
                        registration.onPremiseHostProvider()
                    } else {
                        registration.gridDomainProvider()
                    }
                },
                authHeaders = { registration.clientHeaders + ZDUserAvatarHelper.fetchAuthHeaders(host) },
                appId = registration.clientHeaders.getValue("X-Client-Id"),
            )
        )
    }

    /** Configures the services again, dropping what they kept for the previous user. */
    fun refresh() {
        // Does nothing before register has run.
        registration?.let(::configure)
    }

    fun getCurrentAppVariant(): ProductVariant? = registration?.productVariant

    /**
     * True only once register has stored its inputs and ZDService holds a configuration.
     */
    fun isRegistered(): Boolean = registration != null && ZDService.configuration != null
}
