/*
 * Mount item base that adds one mutable int position field.
 */
package unnamed;

import com.facebook.react.fabric.mounting.mountitems.MountItem;

public abstract class BaseMountItem implements MountItem {

  public int position;
}
