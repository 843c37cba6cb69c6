/*
 * A mover copies a file source to a new place and gives back its Uri.
 */
package unnamed

import android.net.Uri

interface FileMover {
    /** Copies [source] to its new place and gives where it now is. */
    suspend fun transfer(source: FileSource): Uri
}
