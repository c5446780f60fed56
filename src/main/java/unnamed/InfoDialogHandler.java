/*
 * Shows the selected item's toString text in an information dialog with one Ok button.
 */
package unnamed;

public final class InfoDialogHandler implements ItemSelectListener {
   public final void onItemSelected(Object item, Form returnForm) {
      Dialog.show("Информация", item.toString(), 4, null, "Ok", null);
   }
}
