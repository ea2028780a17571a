package com.zoho.dashboards.zdapp.settings

import com.zoho.dashboards.zdfeature.settings.ui.ZDSettingsAction
import com.zoho.dashboards.zdfeature.settings.ui.ZDSettingsItem
import unnamed.ProductVariant

/** The rows of the settings list for where the user is signed in. */
fun interface ZDSettingsItemsProvider {
    fun provideSettingsItems(isOnPremise: Boolean): List<ZDSettingsItem>

    companion object
}

/**
 * The rows of [variant]. An on-premise server has no plans, store rating or account closing of
 * its own, so those rows are cloud-only.
 */
fun ZDSettingsItemsProvider.Companion.forVariant(variant: ProductVariant): ZDSettingsItemsProvider =
    ZDSettingsItemsProvider { isOnPremise ->
        when (variant) {
            ProductVariant.ZA -> buildList {
                add(ZDSettingsItem(ZDSettingsAction.WhatsNew))
                add(ZDSettingsItem(ZDSettingsAction.Tips))
                add(ZDSettingsItem(ZDSettingsAction.Feedback))
                if (!isOnPremise) {
                    add(ZDSettingsItem(ZDSettingsAction.PlanFormats))
                    add(ZDSettingsItem(ZDSettingsAction.RateOurApp))
                }
                add(ZDSettingsItem(ZDSettingsAction.SignOut, isDestructive = true))
                if (!isOnPremise) add(ZDSettingsItem(ZDSettingsAction.CloseAccount, isDestructive = true))
            }
        }
    }
