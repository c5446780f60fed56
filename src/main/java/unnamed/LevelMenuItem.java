/*
 * Menu item that, on selection, starts the main screen's canvas with the id of the selected
 * LevelInfo and the screen's model.
 */
package unnamed;

final class LevelMenuItem extends MenuItem {
   private final MainScreen owner;

   LevelMenuItem(MainScreen owner, String title) {
      super(title);
      this.owner = owner;
   }

   public final void onSelect(EventArgs args) {
      MainScreen.getCanvas(this.owner).start(((LevelInfo)MainScreen.getList(this.owner).getSelectedItem()).id, MainScreen.getModel(this.owner));
   }
}
