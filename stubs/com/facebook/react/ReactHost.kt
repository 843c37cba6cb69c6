// Stands in for React Native's ReactHost: the host of the app's React Native instance, built for a context.
package com.facebook.react

import android.content.Context

class ReactHost(val context: Context)
