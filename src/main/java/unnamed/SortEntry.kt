package unnamed

/** What SortComparator's mode 0 sorts; its key comes from the selector. */
interface SortEntry
