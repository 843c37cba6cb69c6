// Stands in for React Native's ReactNativeFeatureFlagsCxxInterop: keeps the feature flag overrides applied.
package com.facebook.react.internal.featureflags

object ReactNativeFeatureFlagsCxxInterop {
  var overrides: Any? = null

  fun override(provider: Any) {
    // Only stored; React Native hands it to native code.
    overrides = provider
  }
}
