// Stands in for React Native's edge-to-edge feature flag switch.
package com.facebook.react.views.view

var isEdgeToEdgeFeatureFlagOn = false

fun setEdgeToEdgeFeatureFlagOn() {
  isEdgeToEdgeFeatureFlagOn = true
}
