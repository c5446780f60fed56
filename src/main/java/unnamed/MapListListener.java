package unnamed;

/**
 * Follows the selection in a firm's card: the screen's title shows the chosen branch.
 */
public final class MapListListener {
	private final MapScreen screen;

	public MapListListener(MapScreen screen) {
		this.screen = screen;
	}

	public void selectionChanged(int previous, int selected) {
		Object option = MapScreen.getMapView(screen).getSelectedItem();
		if (option instanceof RouteOption)
			screen.setTitle(((RouteOption) option).getTitle());
	}
}
