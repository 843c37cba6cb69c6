// Stands in for expo-audio's AudioPlayer (its player core X, status s0, playing flag k0) and the
// AudioSource a player is given.
package expo.modules.audio

import unnamed.df1
import unnamed.oe1
import unnamed.us

class AudioSource(val uri: String?)

class AudioPlayer(@JvmField val X: oe1) {
    @JvmField var s0 = 0
    @JvmField var k0 = false

    /** Replaces the core's media, paused, and prepares it. */
    fun v0(media: us) {
        (X as df1).run { S(false); this.media = media; idle = false }
    }
}
