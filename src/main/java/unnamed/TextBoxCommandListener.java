/*
 * Handles commands from GameController's text box. The OK command passes the typed text to
 * App.applyInput. Any command from that box then clears it, stops the LockWaiter and queues a
 * RefreshTask.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class TextBoxCommandListener implements CommandListener {
   private final GameController owner;

   TextBoxCommandListener(GameController owner) {
      this.owner = owner;
   }

   public final void commandAction(Command command, Displayable displayable) {
      // Commands from any other displayable are ignored.
      if(displayable == GameController.getTextBox(this.owner)) {
         if(command == GameController.getOkCommand()) {
            String text = GameController.getTextBox(this.owner).getString();
            App.applyInput(GameController.getInputTarget(this.owner), text);
         }

         // The text is read above before the box reference is cleared here.
         GameController.setTextBox(this.owner, null);
         GameController.getLockWaiter(this.owner).setStopped(true);
         App.getInstance().runLater(new RefreshTask(this));
      }
   }

   static GameController getOwner(TextBoxCommandListener listener) {
      return listener.owner;
   }
}
