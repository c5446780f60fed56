/*
 * Shows a borderless form holding a two-row category list; a pick goes through onSelect to
 * openTab, which activates the matching screen with this form as its parent. Static accessors
 * expose the list and the menu given at construction.
 */
package unnamed;

import quabenia.MenuScreen;

public final class BookmarksScreen extends Form implements MenuEntry {

	private final MenuScreen menu;
	
	private final ItemList tabList;
	
	/**
	 * Row order must match the case numbers in openTab.
	 */
	private final static String[] tabTitles = {
		"Фирмы",
		"Точки на карте"
	};
	
	public BookmarksScreen(final MenuScreen screen) {
		super("Закладки");
		this.menu = screen;
		setShowBorder(false);
		setLayout(new BorderLayout());
		
		tabList = new ItemList(tabTitles);
		tabList.setListener(this);
		
		insertItemAt("Center", tabList);
		
		// add form commands
		addCommand(new BookmarksSelectCommand(this, "Выбрать"));
		addCommand(new BookmarksBackCommand(this, "Назад"));
	}
	
	public void onSelect(final EventArgs args) {
		ItemList returnList = (ItemList)args.getValue();
		openTab(returnList.getSelectedIndex());
	}
	
	public void openTab(final int tabId) {
		// Any other index matches no case and opens nothing.
		switch (tabId){
		case 0: {
			new ItemListScreen(this).activate();
			break;
		}
		case 1: {
			new PointsScreen(this).activate();
			break;
		}
		}
	}

	static ItemList getTabList(BookmarksScreen screen) {
		return screen.tabList;
	}

	static MenuScreen getMenu(BookmarksScreen screen) {
		return screen.menu;
	}
}
