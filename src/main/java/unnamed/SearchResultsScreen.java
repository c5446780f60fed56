/*
 * A form listing search results in an ItemList placed in the centre of a BorderLayout. Which
 * commands are added depends on the constructor flags and on the ApiClient. The static accessors
 * let those command classes reach the list, the GameView, the client and the "Ещё" command.
 */
package unnamed;

public final class SearchResultsScreen extends Form {
	private ApiClient searchHistory;
	private ItemList list;
	private MenuItem moreButtonCommand;
	private final GameView gameView;

	/**
	 * "На карту" appears only for stop search and "Обратный" only when showReverse is set. "Ещё"
	 * appears only when reqEngine.hasMore() returns true. "Назад" returns to parent.
	 */
	public SearchResultsScreen(String title, Object[] items, Form parent,
			ApiClient reqEngine, ItemSelectListener listener, boolean isStopSearch, boolean showReverse) {
		super(title);
		searchHistory = reqEngine;
		// saveRequestType runs before hasMore is checked, on the same client that the commands
		// later reach through getHistory.
		searchHistory.saveRequestType();
		gameView = new GameView();
		list = new ItemList(items);
		setLayout(new BorderLayout());
		insertItemAt("Center", list);
		if (isStopSearch)
			addCommand(new SelectCommand(this, "На карту", this));
		// "Информация" is always added and passes the given listener on.
		addCommand(new ApplyCommand(this, "Информация", listener, this));
		if (showReverse)
			addCommand(new ShowAllCommand(this, "Обратный"));
		// When there are no more results, moreButtonCommand stays null, so getMoreCommand returns
		// null.
		if (searchHistory.hasMore()) {
			moreButtonCommand = new OpenListCommand(this, "Ещё");
			addCommand(moreButtonCommand);
		}
		addCommand(new CloseCommand(this, "Назад", parent));
	}

	static ItemList getList(SearchResultsScreen self) {
		return self.list;
	}

	static GameView getGameView(SearchResultsScreen self) {
		return self.gameView;
	}

	/**
	 * Replaces the stored list reference and returns the new list.
	 */
	static ItemList setList(SearchResultsScreen self, ItemList list) {
		return self.list = list;
	}

	static ApiClient getHistory(SearchResultsScreen self) {
		return self.searchHistory;
	}

	static MenuItem getMoreCommand(SearchResultsScreen self) {
		return self.moreButtonCommand;
	}
}
