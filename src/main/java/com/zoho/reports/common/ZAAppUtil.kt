/*
 * Collects device, app, locale, user location and Play services facts into a string map.
 * getAppDetails fills the map in a fixed order and asks the private Play services helper for one
 * of its values. Both read the application from AppGlobal, so a missing application makes the
 * helper return its fallback text.
 */
package com.zoho.reports.common

import android.content.res.Configuration
import android.os.Build
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK
import com.zoho.reports.phone.AppGlobal
import com.zoho.reports.phone.util.AppUtil
import java.util.LinkedHashMap
import java.util.Locale

class ZAAppUtil {
    companion object{

        private fun getGooglePlayServicesVersion(): String {
            // Stays "Not Available" when there is no application context or Play services does not
            // report SUCCESS.
            var apiVersion = "Not Available"
            val context = AppGlobal.appGlobalInstance?.applicationContext
            if (context != null) {
                val atpl = GoogleApiAvailability.getInstance()
                val gpsResponse = atpl.isGooglePlayServicesAvailable(context)
                val gpsAvailable = gpsResponse == ConnectionResult.SUCCESS
                if (gpsAvailable) {
                    val clientVersion = atpl.getClientVersion(context)
                    val apkVersion = atpl.getApkVersion(context)
                    // For apk version 5 and client version 3 this gives "APK - 5 & Client -3".
                    apiVersion = "APK - $apkVersion & Client -$clientVersion"
                }
            }
            return apiVersion
        }

        fun getAppDetails(): Map<String, String> {
            // LinkedHashMap keeps insertion order, so the keys come back in the order they are set
            // below.
            val deviceInfo: MutableMap<String, String> = LinkedHashMap()
            val flavor = "reports"
            // With flavor fixed to "reports", the first branch matches and PN is "ZA".
            val appName = when {
                flavor == "reports" -> "ZA"
                flavor == "analyticsPlus" -> "MEAP"
                else -> "ZA"
            }
            var orientation: String
            val screenOrientation = AppGlobal.appGlobalInstance?.resources?.configuration?.orientation
            // A null configuration, or any orientation other than portrait or landscape, maps to
            // "U".
            orientation = when {
                screenOrientation != null && screenOrientation == Configuration.ORIENTATION_PORTRAIT -> "P"
                screenOrientation != null && screenOrientation == Configuration.ORIENTATION_LANDSCAPE -> "L"
                else -> "U"
            }
            deviceInfo["OS"] = "Android"
            deviceInfo["OS_V"] = Build.VERSION.RELEASE
            deviceInfo["PN"] = appName
            deviceInfo["PV"] = "3.8.2"
            deviceInfo["DT"] = if (AppUtil.instance.isTablet) "Tablet" else "APhone"
            deviceInfo["O"] = orientation
            deviceInfo["DM"] = Build.MODEL
            val user = IAMOAuth2SDK.getInstance(AppGlobal.appGlobalInstance).currentUser
            // DC is added only when a current user with a non-null location exists, so callers
            // must allow the key to be absent.
            if (user != null) {
                val location = user.location
                if (location != null) {
                    deviceInfo["DC"] = location
                }
            }
            deviceInfo["L"] = Locale.getDefault().language
            deviceInfo["AB"] = Build.DISPLAY
            deviceInfo["PV_CODE"] = "42"
            deviceInfo["SDK"] = Build.VERSION.SDK_INT.toString()
            deviceInfo["GPSV"] = getGooglePlayServicesVersion()
            deviceInfo["D_MAN"] = Build.MANUFACTURER
            return deviceInfo
        }
    }
}
