/*
 * Firms list screen: entries load from FirmsBookmarks when it is built, opening one shows a
 * MapScreen for its title, and adding stores its title, position and zoom.
 */
package unnamed;

public final class ItemListScreen extends Screen {
   private final ApiClient dataSource = new ApiClient();
   private final FirmsBookmarks listModel = new FirmsBookmarks();

   public ItemListScreen(BookmarksScreen parent) {
      super("Фирмы", parent);
      super.setEntries(this.listModel.loadEntries());
   }

   public final void openItem(HistoryEntry entry) {
      new MapScreen(this.dataSource, entry.title, this, false).activate();
   }

   public final void addItem(HistoryEntry entry) {
      this.listModel.addEntry(entry.title, entry.latitude, entry.longitude, entry.zoom);
   }
}
