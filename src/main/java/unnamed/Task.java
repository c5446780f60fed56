package unnamed;

/**
 * An animation that paints its frame into a graphics context and tells whether a new frame is due.
 */
public interface Task {
   void paintFrame(CanvasGraphics graphics);

   boolean needsRepaint();
}
