package unnamed

/** What a settings row shows at its end. */
sealed interface SettingsTrailing

/** The plain chevron of a row that opens something. */
data object DefaultTrailing : SettingsTrailing
