/*
 * Shows a borderless form with a two-row list of routes and stops; choosing a row calls onSelect,
 * which passes the selected index to openTab to activate the matching search screen with this form
 * as its parent. The static getters give other code the list and the constructor's menu.
 */
package unnamed;

import quabenia.MenuScreen;

public final class RoutesScreen extends Form implements MenuEntry {

	private final MenuScreen menu;
	
	private final ItemList tabList;
	
	/**
	 * Index 0 opens route search and index 1 opens stop search, so reordering these titles also
	 * needs openTab changed.
	 */
	private final static String[] tabTitles = {
		"Маршруты",
		"Остановки"
	};
	
	public RoutesScreen(final MenuScreen screen) {
		super("Маршруты");
		this.menu = screen;
		setShowBorder(false);
		setLayout(new BorderLayout());
		
		tabList = new ItemList(tabTitles);
		tabList.setListener(this);
		
		insertItemAt("Center", tabList);
		
		// add form commands
		addCommand(new ZoomInCommand(this, "Выбрать"));
		addCommand(new ReloadCommand(this, "Назад"));
	}
	
	public void onSelect(final EventArgs args) {
		ItemList returnList = (ItemList)args.getValue();
		openTab(returnList.getSelectedIndex());
	}
	
	public void openTab(final int tabId) {
		switch (tabId){
		case 0: {
			new RouteSearchScreen(this).activate();
			break;
		}
		case 1: {
			new BusStopSearchScreen(this).activate();
			break;
		}
		}
	}

	static ItemList getTabList(RoutesScreen screen) {
		return screen.tabList;
	}

	static MenuScreen getMenu(RoutesScreen screen) {
		return screen.menu;
	}
}
