/*
 * Wraps a suspend lambda and its receiver as a continuation. The first resume starts the lambda
 * with this object as its continuation. A second resume hands back the lambda's result. label
 * records which step comes next.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package intrinsics

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class CreatedCoroutine<T>(
    completion: Continuation<T>,
    context: CoroutineContext,
    val block: suspend (Any?) -> T,
    val receiver: Any?
) : ContinuationImpl(completion as Continuation<Any?>, context) {

    /** 0: block not invoked yet, 1: block invoked, 2: completed. */
    var label = 0

    @Suppress("UNCHECKED_CAST")
    override fun invokeSuspend(result: Result<Any?>): Any? = when (label) {
        0 -> {
            label++
            result.getOrThrow()
            (block as Function2<Any?, Continuation<T>, Any?>).invoke(receiver, this as Continuation<T>)
        }
        1 -> {
            // This is reached when the suspended block resumes this continuation with its final
            // result.
            label++
            (result as Result<T>).getOrThrow()
        }
        else -> error("This coroutine had already completed")
    }
}
