/*
 * Holds a collection of items, which may include nulls.
 */
package unnamed

class Candidate(@JvmField val items: Collection<Any?>)
