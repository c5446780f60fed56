/*
 * Map-points list screen: entries load from a ListPanel, opening one starts this screen's single
 * GameView at the entry's latitude, longitude and zoom, and adding stores them in the panel.
 */
package unnamed;

public final class PointsScreen extends Screen {
   private final GameView gameView = new GameView();
   private final ListPanel panel = new ListPanel();

   public PointsScreen(BookmarksScreen parent) {
      super("Точки на карте", parent);
      super.setEntries(this.panel.loadEntries());
   }

   public final void openItem(HistoryEntry entry) {
      this.gameView.showAt(entry.latitude, entry.longitude, entry.zoom);
   }

   public final void addItem(HistoryEntry entry) {
      this.panel.addEntry(entry.title, entry.latitude, entry.longitude, entry.zoom);
   }
}
