package unnamed

/** The feature flag overrides of a pre-release channel. */
data class FlagOverrides(val variant: Int)
