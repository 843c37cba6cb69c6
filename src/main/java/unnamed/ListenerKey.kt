/*
 * Keys a listener by its context string, with data-class equality.
 */
package unnamed

data class ListenerKey(val context: String)
