package unnamed;

/**
 * A unit of work that is started with a graphics context and then asked whether it has finished.
 */
public interface Task {
   void start(CanvasGraphics graphics);

   boolean isFinished();
}
