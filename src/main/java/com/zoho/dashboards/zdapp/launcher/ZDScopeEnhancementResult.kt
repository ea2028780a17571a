package com.zoho.dashboards.zdapp.launcher

/** What a kit's scope check gave: the token holds the scopes the app needs, or it could not get them. */
sealed interface ZDScopeEnhancementResult {
    data object Enhanced : ZDScopeEnhancementResult

    data class Failed(val message: String?) : ZDScopeEnhancementResult
}
