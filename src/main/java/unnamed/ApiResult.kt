package unnamed

/** The outcome of a request to a server: its parsed value, or the failure. */
sealed interface ApiResult

data class ApiSuccess<out T>(val value: T) : ApiResult

data class ApiFailure(val exception: Throwable) : ApiResult
