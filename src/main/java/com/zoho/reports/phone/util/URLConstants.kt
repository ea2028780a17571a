/*
 * Sets the app's shared, mutable endpoint and legal-page settings once, choosing one of three
 * configurations: white-label, app mode 1, or any other mode, which uses the values in
 * AppConstantsOnPremise. It writes into static fields on UrlConstant, Constants, AppConstants,
 * SSOConstants and AppConstantsOnPremise. Call it before code that reads those fields, since
 * nothing here derives them on demand.
 */
package com.zoho.reports.phone.util

import com.zoho.reports.onPremise.AppConstantsOnPremise
import com.zoho.reports.phone.sso.SSOConstants
import com.zoho.reports.utils.AuthUtil
import com.zoho.reports.utils.Constants
import com.zoho.reports.whiteLabel.constants.WhiteLabelConstants

class URLConstants {
    companion object {
        fun initUrl(isLocal: Boolean) {
            // The white-label check runs first, so it takes precedence over the app mode.
            if (WhiteLabelConstants.isWhiteLabel) {
                UrlConstant.mproxyUrl = WhiteLabelConstants.whiteLabelUrlnoConstants
                UrlConstant.ipreportsConstant = "/wlapp/za"
                UrlConstant.analyticsUrl = WhiteLabelConstants.whiteLabelUrlnoConstants
                Constants.privacyUrl = WhiteLabelConstants.privacyPolicyUrl
                Constants.serviceUrl = WhiteLabelConstants.termsOfUseUrl
                AppConstants.privacyPolicyUrl = WhiteLabelConstants.privacyPolicyUrl
                AppConstants.serviceUrl = WhiteLabelConstants.termsOfUseUrl
                Constants.authtokenParamName = "authtoken"
                SSOConstants.iamauthtoken = "authtoken"
            } else if (AppUtil.instance.appMode() == 1) {
                val iamoAuth2SDK = AuthUtil.iamoAuth2SDK
                UrlConstant.mproxyUrl = AppUtil.instance.getZDDomainUrl()
                UrlConstant.analyticsUrl = AppUtil.instance.getZADomainUrl()
                if (AppConstants.buildVariant == "reports") {
                    UrlConstant.signUpUrl = "https://analytics." + (if (!isLocal) "" else "local") + "acme.example/mobile/ZAMobileSignup.jsp"
                    AppConstantsOnPremise.productName = "Acme Insights"
                    UrlConstant.ipreportsConstant = "/za"
                } else if (AppConstants.buildVariant == "analyticsPlus") {
                    UrlConstant.ipreportsConstant = "/meza"
                    UrlConstant.signUpUrl = "https://analyticsplus." + (if (!isLocal) "" else "local") + "globex.example/mobile/ZAMobileSignup.jsp"
                    AppConstantsOnPremise.productName = "Globex Dashboards"
                    Constants.privacyUrl = "https://www.globex.example/privacy.html"
                    Constants.serviceUrl = "https://ondemand.globex.example/terms.html"
                    AppConstants.privacyPolicyUrl = "https://www.globex.example/privacy.html"
                    AppConstants.serviceUrl = "https://ondemand.globex.example/terms.html"
                }

                // Runs after the domain URLs are assigned so the SDK rewrites them. A null result
                // keeps the current value. accountsUrl and contactsUrl are never assigned here, so
                // they are transformed from whatever they already hold.
                var newUrl = iamoAuth2SDK.transformURL(UrlConstant.mproxyUrl)
                newUrl?.let {
                    UrlConstant.mproxyUrl = it
                }
                newUrl = iamoAuth2SDK.transformURL(UrlConstant.accountsUrl)
                newUrl?.let {
                    UrlConstant.accountsUrl = it
                }
                newUrl = iamoAuth2SDK.transformURL(UrlConstant.analyticsUrl)
                newUrl?.let {
                    UrlConstant.analyticsUrl = it
                }
                newUrl = iamoAuth2SDK.transformURL(UrlConstant.contactsUrl)
                newUrl?.let {
                    UrlConstant.contactsUrl = it
                }
            } else {
                // Here signUpUrl and the token parameter names are left as they were.
                UrlConstant.mproxyUrl = AppConstantsOnPremise.baseUrl
                UrlConstant.ipreportsConstant = AppConstantsOnPremise.iPreports
                UrlConstant.analyticsUrl = AppConstantsOnPremise.baseUrl
            }
        }
    }
}
