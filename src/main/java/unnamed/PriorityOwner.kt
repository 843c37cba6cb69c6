/*
 * Holds a priority order list, which may contain nulls.
 */
package unnamed

class PriorityOwner(@JvmField val priorityOrder: List<Any?>)
