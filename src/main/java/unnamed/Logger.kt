package unnamed

import android.util.Log

/**
 * Tagged logging to logcat. [log] picks the tag that the following [debug], [info] and [error]
 * calls write under.
 */
object Logger {
    @Volatile
    private var currentTag: String = "ZD"

    fun log(tag: String) {
        currentTag = tag
    }

    fun debug(message: String) {
        Log.d(currentTag, message)
    }

    fun info(message: String) {
        Log.i(currentTag, message)
    }

    fun error(message: String) {
        Log.e(currentTag, message)
    }
}

/** The app's shared logger: [TaggedLogger.tag] picks the tag, [TaggedLogger.log] writes a line. */
object LoggerRegistry {
    val logger: TaggedLogger = TaggedLogger()

    fun tag(tag: String) = logger.tag(tag)

    fun logDebug(message: String) = logger.log(message)
}

class TaggedLogger {
    @Volatile
    private var currentTag: String = "ZD"

    fun tag(tag: String) {
        currentTag = tag
    }

    fun log(message: String) {
        Log.d(currentTag, message)
    }
}

/** Logging with a tag picked first: [tag], then [warn] or [error]. */
object AppLog {
    @Volatile
    private var currentTag: String = "ZD"

    fun tag(tag: String) {
        currentTag = tag
    }

    fun warn(message: String) {
        Log.w(currentTag, message)
    }

    fun error(message: String) {
        Log.e(currentTag, message)
    }
}

/** Logs [message] with the throwable's stack trace under [tag]. */
fun logError(throwable: Throwable, tag: String, message: String) {
    Log.e(tag, message, throwable)
}
