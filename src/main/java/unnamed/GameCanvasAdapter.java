/*
 * Forwards every key, pointer, size and visibility event of this GameCanvas to GameController's
 * static handlers, passing the controller it wraps so the handlers act on that instance. The
 * Graphics object is fetched once and then reused.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

final class GameCanvasAdapter extends GameCanvas {
   private final GameController controller;
   private Graphics cachedGraphics;

   GameCanvasAdapter(GameController controller) {
      // false leaves key events switched on, so keyPressed and keyReleased below still receive
      // game-action keys.
      super(false);
      this.controller = controller;
   }

   /**
    * GameCanvas hands out a new Graphics on each call, so caching it makes every caller draw
    * through one shared object.
    */
   public final Graphics getGraphics() {
      if(this.cachedGraphics == null) {
         this.cachedGraphics = super.getGraphics();
      }

      return this.cachedGraphics;
   }

   protected final void keyPressed(int keyCode) {
      GameController.handleKeyPressed(this.controller, keyCode);
   }

   protected final void keyReleased(int keyCode) {
      GameController.handleKeyReleased(this.controller, keyCode);
   }

   protected final void pointerDragged(int x, int y) {
      GameController.handlePointerDragged(this.controller, x, y);
   }

   protected final void pointerPressed(int x, int y) {
      GameController.handlePointerPressed(this.controller, x, y);
   }

   protected final void pointerReleased(int x, int y) {
      GameController.handlePointerReleased(this.controller, x, y);
   }

   protected final void sizeChanged(int width, int height) {
      GameController.handleSizeChanged(this.controller, width, height);
   }

   protected final void hideNotify() {
      GameController.handleHideNotify(this.controller);
   }

   protected final void showNotify() {
      GameController.handleShowNotify(this.controller);
   }
}
