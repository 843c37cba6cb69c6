// Stands in for the media player core expo-audio drives: oe1 the player interface and df1 its
// implementation (available commands P, play-when-ready, current media us, idle after a stop); fk
// expo-audio's source loader (media from an AudioSource, load status bj, retry flag j, audio focus).
package unnamed

import expo.modules.audio.AudioSource
import java.util.BitSet

interface oe1

class df1 : oe1 {
    @JvmField val P = Commands()
    private val thread = Thread.currentThread()
    private var playWhenReady = false
    var media: us? = null
    var idle = true

    class Commands : BitSet() { fun a(command: Int) = get(command) }

    fun q1() = check(Thread.currentThread() == thread) { "Player accessed on the wrong thread" }
    fun S(play: Boolean) { playWhenReady = play }
    fun e0() = playWhenReady
    fun n() { idle = true }
}

class us(val uri: String)

enum class bj { IDLE, FAILED }

class fk {
    @JvmField var j = false
    var status = bj.IDLE
    var focus = true

    fun s() = status
    fun u() = focus
    fun r() { status = bj.IDLE }

    companion object {
        /** The media for [source], or null when it names none. */
        @JvmStatic fun f(loader: fk, source: AudioSource) = source.uri?.let(::us)
    }
}
