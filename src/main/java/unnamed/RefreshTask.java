/*
 * Re-activates the input target's form only when it is still the application's current form, so a
 * form the user has already left is not brought back.
 */
package unnamed;

final class RefreshTask implements Runnable {
   private final TextBoxCommandListener parent;

   RefreshTask(TextBoxCommandListener parent) {
      this.parent = parent;
   }

   public final void run() {
      if(GameController.getInputTarget(TextBoxCommandListener.getOwner(this.parent)).getForm() == App.getInstance().getCurrentForm()) {
         GameController.getInputTarget(TextBoxCommandListener.getOwner(this.parent)).getForm().activate();
      }

   }
}
