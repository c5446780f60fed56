package unnamed;

/**
 * Shows the firm chosen on the card on the map; the map's back key returns to the card.
 */
final class ShowOnMapCommand extends MenuItem {
	private final MapScreen screen;
	private final Form back;

	ShowOnMapCommand(MapScreen screen, String label, Form back) {
		super(label);
		this.screen = screen;
		this.back = back;
	}

	public void onSelect(EventArgs args) {
		RouteOption firm = (RouteOption) MapScreen.getMapView(screen).getSelectedItem();
		if (firm != null)
			MapScreen.getOverlay(screen).openFirm(firm.getId(), firm.getTitle(), back);
	}
}
