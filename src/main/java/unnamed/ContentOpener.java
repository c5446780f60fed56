/*
 * Opens a MapScreen for the selected item, taking the title from a StopItem or else casting the
 * item to String, and hands it the ApiClient given to setSource.
 */
package unnamed;

public final class ContentOpener implements ItemSelectListener {
   private ApiClient source;

   public final void setSource(ApiClient source) {
      this.source = source;
   }

   public final void onItemSelected(Object item, Form returnForm) {
      String title;
      if(item instanceof StopItem) {
         title = ((StopItem)item).title;
      } else {
         title = (String)item;
      }

      new MapScreen(this.source, title, returnForm, true).activate();
   }
}
