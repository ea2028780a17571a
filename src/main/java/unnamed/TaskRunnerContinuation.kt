// ContinuationImpl is internal to the standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "EXPOSED_PARAMETER_TYPE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Resumption state for a suspended TaskRunner.runTask call.
 */
class TaskRunnerContinuation(private val outer: TaskRunner, impl: ContinuationImpl) : ContinuationImpl(impl) {

    @JvmField
    public var result: Any? = null
    public var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val outcome = result
        // Kept so runTask can read the resumed outcome.
        this.result = outcome
        // Sets the sign bit of label while keeping its lower bits.
        label = label or Int.MIN_VALUE
        // Resumes through the static runTask, passing outer explicitly together with this
        // continuation.
        return TaskRunner.runTask(outer, this)
    }
}
