// Stands in for React Native's Fabric MountItem; BaseMountItem uses no member of it.
package com.facebook.react.fabric.mounting.mountitems

interface MountItem
