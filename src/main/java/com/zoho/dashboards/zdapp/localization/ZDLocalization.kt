package com.zoho.dashboards.zdapp.localization

import android.content.Context
import androidx.annotation.StringRes

/** [resource] in the locale of [context] (the screen's, which may differ from the application's). */
fun resolveLocalizedString(context: Context, @StringRes resource: Int): String = context.getString(resource)
