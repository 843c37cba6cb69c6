/*
 * Delivers camera frames to subscribed callbacks. A FrameNode keeps a list of FrameCallbacks, and
 * a FrameSubscription pairs a node with one callback. StreamFactory.create adds that callback to
 * the node's list only when the stream is enabled.
 */
package unnamed

import android.hardware.camera2.CaptureResult

/** A captured frame and the camera's result for it. */
class Frame(@JvmField val captureResult: CaptureResult)

/** Where frames are delivered: the callbacks subscribed to it. */
class FrameNode { val callbacks = mutableListOf<FrameCallback>() }

/**
 * Gives a callback the node it belongs to.
 */
class FrameContext(@JvmField val node: FrameNode)

/** Hands [frame] to [owner]'s node. */
class FrameCallback(val frame: Frame, val owner: FrameContext)

/**
 * The node the callback joins, and the callback itself.
 */
class FrameSubscription(val node: FrameNode, val callback: FrameCallback)

object StreamFactory {
    /** The subscription as a stream; an enabled one is attached to its node at once. */
    @JvmStatic
    fun create(subscription: FrameSubscription, enabled: Boolean): FrameSubscription {
        // Nothing checks for duplicates, so creating the same enabled subscription twice adds its
        // callback twice.
        if (enabled) subscription.node.callbacks += subscription.callback
        return subscription
    }
}
