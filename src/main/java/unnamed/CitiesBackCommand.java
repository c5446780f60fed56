package unnamed;

import quabenia.MenuScreen;

/**
 * Leaves the city list for the menu without choosing.
 */
final class CitiesBackCommand extends MenuItem {
	CitiesBackCommand(CitiesScreen screen, String label) {
		super(label);
	}

	public void onSelect(EventArgs args) {
		MenuScreen.instance.activate();
	}
}
