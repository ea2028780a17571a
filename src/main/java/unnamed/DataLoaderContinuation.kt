// ContinuationImpl is internal to the standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Resumption state for a suspended call into DataLoader.load.
 */
class DataLoaderContinuation(private val outer: DataLoader, impl: ContinuationImpl) : ContinuationImpl(impl) {

    @JvmField
    public var result: Any? = null
    public var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val outcome = result
        // Kept so load can read the resumed outcome through this continuation.
        this.result = outcome
        // Sets the sign bit of label while keeping its lower bits.
        label = label or Int.MIN_VALUE
        // Re-enters load with false; its return value, or suspension marker, goes straight back.
        return outer.load(false, this) as Any?
    }
}
