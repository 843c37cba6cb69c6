/*
 * Holds one listener event: a value and whether the device is charging.
 */
package unnamed

data class ListenerEvent(val value: Int, val isCharging: Boolean)
