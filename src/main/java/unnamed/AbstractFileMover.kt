package unnamed

import android.net.Uri

abstract class AbstractFileMover {

    /**
     * Creates file mover.
     */
    abstract fun createMover(source: FileSource, request: MoveRequest): FileMover

    /**
     * Gets file source argument.
     */
    abstract val source: FileSource

    /**
     * Resolves URI for source file.
     */
    open fun resolveUri(mover: FileMover): Uri? {
        return null
    }

    /**
     * Moves the file in another place according to [request].
     */
    suspend fun move(request: MoveRequest): Uri {
        // Moving goes through the shared companion routine, so subclasses change only the hooks,
        // not the order of steps.
        return moveFile(this, request)
    }

    companion object {

        @JvmStatic
        suspend fun moveFile(mover: AbstractFileMover, moveRequest: MoveRequest): Uri {
            return mover.run {
                // The mover comes from the request environment's provider; createMover is not
                // called here.
                val fileMover = moveRequest.environment.moverProvider().provideMover(source, moveRequest)

                // A non-null resolveUri result is returned directly, with no transfer and no
                // delete. The source is deleted only after transfer returns.
                resolveUri(fileMover) ?: fileMover.transfer(source).run {
                    if (!source.delete()) {
                        // The transfer has already finished, so the file can exist in both places
                        // when this is thrown.
                        throw MoveException("Failed to delete source after move", 0)
                    }

                    this
                }
            }
        }
    }
}
