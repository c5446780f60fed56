/*
 * Menu item that, on selection, opens the RoutesScreen tab matching the entry currently selected
 * in that screen's tab list.
 */
package unnamed;

final class ZoomInCommand extends MenuItem {
  private final RoutesScreen controller;

  ZoomInCommand(RoutesScreen controller, String title) {
    super(title);
    this.controller = controller;
  }

  public final void onSelect(EventArgs args) {
    this.controller.openTab(RoutesScreen.getTabList(this.controller).getSelectedIndex());
  }
}
