package unnamed;

/**
 * Returns from the bookmark tabs to the menu.
 */
final class BookmarksBackCommand extends MenuItem {
	private final BookmarksScreen screen;

	BookmarksBackCommand(BookmarksScreen screen, String label) {
		super(label);
		this.screen = screen;
	}

	public void onSelect(EventArgs args) {
		BookmarksScreen.getMenu(screen).activate();
	}
}
