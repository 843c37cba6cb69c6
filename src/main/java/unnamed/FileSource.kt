/*
 * A file source that can be deleted, reporting whether the deletion worked.
 */
package unnamed

interface FileSource {
    /** False when the file could not be deleted. */
    fun delete(): Boolean
}
