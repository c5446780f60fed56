package unnamed;

/**
 * Opens the bookmark tab chosen in the list.
 */
final class BookmarksSelectCommand extends MenuItem {
	private final BookmarksScreen screen;

	BookmarksSelectCommand(BookmarksScreen screen, String label) {
		super(label);
		this.screen = screen;
	}

	public void onSelect(EventArgs args) {
		screen.openTab(BookmarksScreen.getTabList(screen).getSelectedIndex());
	}
}
