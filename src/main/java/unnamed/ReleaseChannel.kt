/*
 * The release channels the app can run on.
 */
package unnamed

/** MainApplication picks the flag overrides by ordinal, so the order of the constants matters. */
enum class ReleaseChannel {
  STABLE,
  CANARY,
  EXPERIMENTAL,
}
