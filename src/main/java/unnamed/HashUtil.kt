/*
 * Holds one step of a field-by-field hash.
 */
package unnamed

object HashUtil {
    /** One step of a field-by-field hash: adds [value]'s hash to [hash], times [factor]. */
    @JvmStatic fun combineHash(value: Int, hash: Int, factor: Int) = (hash + value.hashCode()) * factor
}
