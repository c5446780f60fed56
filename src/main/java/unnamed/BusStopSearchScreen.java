/*
 * Takes a stop name from one text field, looks the stops up in the inherited stop store and lists
 * them. Choosing a stop fetches the routes through it and lists those. A warning dialog appears
 * when the input is blank or when a lookup returns null.
 */
package unnamed;

/**
 * Finds stops by name; "На карту" shows the chosen stop, "Информация" lists the routes through
 * it.
 */
public final class BusStopSearchScreen extends StopListScreen {
	private GameState stopNameInput;

	public BusStopSearchScreen(RoutesScreen parent) {
		super("Поиск остановки", parent);
	}

	protected void onSearch() {
		String name = stopNameInput.getText();
		// A name of only spaces counts as empty and ends the search before the store is asked.
		if (name.trim().length() == 0) {
			Dialog.show("Внимание!", "Введите название остановки!", "Ok", null);
			return;
		}
		ListItem[] stops = stopStore.fetchByName(name);
		if (stops == null) {
			Dialog.show("Внимание!", "Ничего не найдено!", "Ok", null);
			return;
		}
		new SearchResultsScreen("Остановки", stops, this, stopStore, this, true, false).activate();
	}

	protected void initComponents() {
		stopNameInput = new GameState();
		insertItem(new TitleLabel("Название остановки"));
		insertItem(stopNameInput);
	}

	/** Stop searches keep no history. */
	protected void loadHistory() {
		historyItems = new LinkButton[0];
	}

	public void onItemSelected(Object item, Form parent) {
		// Routes are fetched by the chosen stop's index, not by its name; a null result means
		// nothing matched.
		ListItem[] routes = stopStore.fetchById(((ListItem) item).index);
		if (routes == null) {
			Dialog.show("Внимание!", "Ничего не найдено!", "Ok", null);
			return;
		}
		new SearchResultsScreen("Маршруты", routes, parent, stopStore, new InfoDialogHandler(), false, false).activate();
	}
}
