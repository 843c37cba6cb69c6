/*
 * Declares the suspend steps that span loading runs. A source loads a list of steps, and each step
 * is executed and awaited. SpanSequence gives steps by index.
 */
package unnamed

/** Declarations only: what SuspendLambda.kt's step runners call. */
interface SuspendSpanStep {
    suspend fun execute(): Any?
    suspend fun await(): Any?
}

interface SpanSource { suspend fun loadSteps(): List<SuspendSpanStep> }

interface SpanSequence {
    fun stepAt(index: Int): Any?

    companion object { fun steps(owner: SpanSequence) = owner }
}
