package unnamed;

import quabenia.MenuScreen;

/**
 * Leaves the city list for the menu without choosing.
 */
final class ReturnCommand2 extends MenuItem {
	ReturnCommand2(CitiesScreen screen, String label) {
		super(label);
	}

	public void onSelect(EventArgs args) {
		MenuScreen.instance.activate();
	}
}
