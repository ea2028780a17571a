// The frame classes are written as the compiler writes them, on the standard library's internal
// ContinuationImpl; so is load here.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Loads a value through [fetch] once and keeps it; a forced load fetches again. [load] is the
 * compiled form of `suspend fun load(force: Boolean): Any?`, with [DataLoaderContinuation] as
 * its frame: it returns COROUTINE_SUSPENDED while [fetch] waits, and the frame re-enters it.
 */
class DataLoader(private val fetch: suspend () -> Any?) {
    private var loaded = false
    private var value: Any? = null

    fun load(force: Boolean, completion: Continuation<Any?>): Any? {
        val frame = if (completion is DataLoaderContinuation && completion.label and Int.MIN_VALUE != 0) {
            completion.label -= Int.MIN_VALUE
            completion
        } else {
            DataLoaderContinuation(this, completion as ContinuationImpl)
        }
        when (frame.label) {
            0 -> {
                if (loaded && !force) return value
                frame.label = 1
                val fetched = fetch.startCoroutineUninterceptedOrReturn(frame)
                if (fetched === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
                value = fetched
            }
            1 -> value = (frame.result as Result<Any?>).getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        loaded = true
        return value
    }
}

/**
 * Runs its [task] each time it is asked. [runTask] is the compiled form of
 * `suspend fun runTask(runner: TaskRunner): Any?`, with [TaskRunnerContinuation] as its frame.
 */
class TaskRunner(private val task: suspend () -> Any?) {
    companion object {
        fun runTask(runner: TaskRunner, completion: Continuation<Any?>): Any? {
            val frame = if (completion is TaskRunnerContinuation && completion.label and Int.MIN_VALUE != 0) {
                completion.label -= Int.MIN_VALUE
                completion
            } else {
                TaskRunnerContinuation(runner, completion as ContinuationImpl)
            }
            return when (frame.label) {
                0 -> {
                    frame.label = 1
                    runner.task.startCoroutineUninterceptedOrReturn(frame)
                }
                1 -> (frame.result as Result<Any?>).getOrThrow()
                else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
            }
        }
    }
}
