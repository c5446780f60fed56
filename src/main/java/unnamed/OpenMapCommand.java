/*
 * A menu item that passes the CitiesScreen view's selected string to that screen's model, then
 * returns to the main menu screen.
 */
package unnamed;

import quabenia.MenuScreen;

final class OpenMapCommand extends MenuItem {

	private final CitiesScreen screen;

	public final void onSelect(EventArgs args) {
		// The selected item is cast to String, so the view must hold strings.
		CitiesScreen.getModel(screen).select(
				(String) CitiesScreen.getView(screen).getSelectedItem());
		MenuScreen.instance.activate();
	}

	OpenMapCommand(CitiesScreen screen, String label) {
		super(label);
		this.screen = screen;
	}
}
