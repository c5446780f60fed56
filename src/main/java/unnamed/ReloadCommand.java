package unnamed;

final class ReloadCommand extends MenuItem {
  private final RoutesScreen controller;

  ReloadCommand(RoutesScreen controller, String title) {
    super(title);
    this.controller = controller;
  }

  public final void onSelect(EventArgs args) {
    // Reloads the map object that RoutesScreen returns for this controller.
    RoutesScreen.getMap(this.controller).reload();
  }
}
