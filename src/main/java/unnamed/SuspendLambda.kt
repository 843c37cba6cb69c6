/*
 * Fetches a step by index and runs or awaits it.
 */
package unnamed

/**
 * An index past the end yields null.
 */
private suspend fun runSpanStep(owner: SpanSource, index: Int): Any? {
    val list = owner.loadSteps()
    if (index < list.size) {
        return list[index].execute()
    }
    return null
}

private suspend fun runSequenceStep(owner: SpanSequence, index: Int): Any? {
    val step = SpanSequence.steps(owner).stepAt(index)
    return (step as SuspendSpanStep).await()
}
