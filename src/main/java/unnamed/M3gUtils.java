/*
 * Wraps M3G 3D API calls: reading the device's texture size limit, rounding sizes to powers of
 * two, rendering a callback into a canvas target, and building an Image2D from a bitmap.
 */
package unnamed;

import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Image2D;

public final class M3gUtils {
  private static final M3gUtils instance = new M3gUtils();

  private M3gUtils() {
  }

  public static int getMaxTextureDimension() {
    return ((Integer)Graphics3D.getProperties().get("maxTextureDimension")).intValue();
  }

  // Highest power of two strictly below value (for value > 1).
  public static int highestPowerOfTwoBelow(int value) {
    // Decrementing first makes an exact power of two fall below itself, and the shifts then fill
    // every bit under the top set bit. Example: 10 becomes 9, then 15, and 16 >> 1 gives 8, while
    // 8 gives 4.
    --value;
    value |= value >> 1;
    value |= value >> 2;
    value |= value >> 4;
    value |= value >> 8;
    value |= value >> 16;
    return (value + 1) >> 1;
  }

  public static void renderTo(CanvasGraphics graphics, boolean clear, int centerOnX, RenderAction action) {
    Graphics3D g = Graphics3D.getInstance();
    g.bindTarget(graphics.getTarget(), false, 2);

    try {
      action.render(g);
    } finally {
      // Runs in finally, so the target is released even when the callback throws.
      g.releaseTarget();
    }

  }

  public static Image2D toImage(int format, Bitmap bitmap) {
    Image2D image;
    // A bitmap without a backing image is first redrawn into a new bitmap of the same size,
    // because the Image2D is built from that image.
    if(bitmap.getImage() == null) {
      int width = bitmap.getWidth();
      int height = bitmap.getHeight();
      Bitmap copy = Bitmap.create(width, height, -1);
      copy.getGraphics().drawComponent(bitmap, 0, 0);
      bitmap = copy;
    }

    image = new Image2D(format, bitmap.getImage());
    return image;
  }

  // Probe for the M3G API; a missing class is ignored.
  static {
    try {
      Class.forName("javax.microedition.m3g.Graphics3D");
    } catch (Throwable e) {
    }
  }
}
