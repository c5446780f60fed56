package unnamed;

import quabenia.MenuScreen;

/**
 * Returns to the given form, or to the menu.
 */
final class BackCommand extends MenuItem {
	private final Form target;

	BackCommand(MainScreen screen, String label) {
		this(screen, label, MenuScreen.instance);
	}

	BackCommand(Form screen, String label, Form target) {
		super(label);
		this.target = target;
	}

	public void onSelect(EventArgs args) {
		target.activate();
	}
}
