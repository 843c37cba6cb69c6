/*
 * For each incoming Frame, pairs it with the owner in a FrameCallback and subscribes that callback
 * to the owner's node. It then turns the subscription into a stream through StreamFactory, using
 * the enabled flag.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class FrameInvoker implements Function1 {
   public final FrameContext owner;
   public final boolean enabled;

   public FrameInvoker(FrameContext owner, boolean enabled) {
      this.owner = owner;
      this.enabled = enabled;
   }

   @Override
   public final Object invoke(Object value) {
      Frame frame = (Frame) value;
      FrameCallback callback = new FrameCallback(frame, owner);
      FrameNode node = owner.node;
      frame.captureResult.getFrameNumber();
      return StreamFactory.create(new FrameSubscription(node, callback), this.enabled);
   }
}
