package unnamed

/** The outcome of a backend call that may also be skipped (no session, feature off). */
sealed interface OperationResult<out T>

data class SuccessResult<out T>(val value: T) : OperationResult<T>

data class FailureResult(val exception: Throwable) : OperationResult<Nothing>

data object SkippedResult : OperationResult<Nothing>
