// Stands in for Expo's Enumerable: an enum converted from JavaScript by its `value`.
package expo.modules.kotlin.types

interface Enumerable
