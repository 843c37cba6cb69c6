/*
 * Holds a move's environment, through which a mover is obtained for a given source.
 */
package unnamed

class MoveRequest(val environment: Environment) {
    fun interface Environment {
        fun moverProvider(): MoverProvider
    }

    fun interface MoverProvider {
        fun provideMover(source: FileSource, request: MoveRequest): FileMover
    }
}
