package unnamed

/** The feature flag overrides of the stable channel. */
data class DefaultFlagOverrides(val variant: Int)
