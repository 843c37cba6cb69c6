package unnamed

/** The module's React context is no longer there. */
class ContextLostException(code: Int) : IllegalStateException("The React context is lost ($code)")
