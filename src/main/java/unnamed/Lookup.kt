/*
 * Looks up entries by index and tells whether an index is available.
 */
package unnamed

interface Lookup {
    fun isAvailable(index: Int): Boolean

    /**
     * Null when there is no entry at the index.
     */
    fun findEntry(index: Int): LookupEntry?
}
