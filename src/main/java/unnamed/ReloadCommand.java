package unnamed;

final class ReloadCommand extends MenuItem {
  private final RoutesScreen controller;

  ReloadCommand(RoutesScreen controller, String title) {
    super(title);
    this.controller = controller;
  }

  public final void onSelect(EventArgs args) {
    // Returns to the menu that RoutesScreen was opened from.
    RoutesScreen.getMenu(this.controller).activate();
  }
}
