package unnamed;

/**
 * The addresses found for a search by "Где"; the chosen one lists the firms there that match
 * "Что".
 */
final class AddressResultsScreen implements ItemSelectListener {
	private final RouteStopPair[] addresses;
	private final SearchScreen search;
	private final String what;

	AddressResultsScreen(RouteStopPair[] addresses, SearchScreen search, String what) {
		this.addresses = addresses;
		this.search = search;
		this.what = what;
	}

	void activate() {
		new SearchResultsScreen("Адреса", addresses, search, search.stopStore, this, false, false).activate();
	}

	public void onItemSelected(Object item, Form form) {
		StopItem[] firms = search.stopStore.findCompanies(what, ((RouteStopPair) item).name);
		if (firms == null) {
			Dialog.show("Внимание!", "Ничего не найдено!", "Ok", null);
			return;
		}
		new SearchResultsScreen("Компании", firms, form, search.stopStore, search, false, false).activate();
	}
}
