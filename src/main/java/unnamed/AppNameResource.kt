package unnamed

import androidx.annotation.StringRes

/** The app's name, as a resource resolved in the current locale. */
interface AppNameResource {
    @get:StringRes
    val resId: Int
}

data class StringResource(@StringRes override val resId: Int) : AppNameResource
