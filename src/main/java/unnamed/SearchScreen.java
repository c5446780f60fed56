/*
 * A search form with "what" and "where" fields above a list of recent queries loaded from the
 * WHAT_WHERE_HISTORY store. A query with only "what" runs a company search. A query with a
 * non-blank "where" runs an address search on "where" alone. Both kinds of query are saved to
 * history before searching. Tapping a history link reruns a company search without saving it
 * again. Results come from stopStore, and onItemSelected routes selected results by their kind.
 */
package unnamed;

import quabenia.MenuScreen;

public final class SearchScreen extends StopListScreen
		implements
			MenuEntry {

	private TitleLabel whatLabel;
	private GameState whatField;
	private TitleLabel whereLabel;
	private GameState whereField;
	private ContentOpener searchHelper = new ContentOpener();

	@Override
	protected final void onSearch() {
		// A field counts as blank when it is null, "" or a single space. At least one field must
		// be non-blank.
		if (whatField.getText() != null && !whatField.getText().equals("") 
				&& !whatField.getText().equals(" ")
				|| whereField.getText() != null
						&& !whereField.getText().equals("")
						&& !whereField.getText().equals(" ")) {
			// Only "what" is filled, so a company search runs and the query is saved.
			if (whereField.getText() == null
					|| whereField.getText().equals("")
					|| whereField.getText().equals(" ")) {
				searchAndShow(
						whatField.getText(),
						whereField.getText(), true);
				return;
			}
			// From here "where" is non-blank. fullQuery stays just the "where" text and is the
			// value passed to findAddresses.
			String where = whereField.getText();
			String fullQuery = where;
			SearchScreen self = this;
			if (self.whereField.getText() != null
					&& !self.whereField.getText().equals("")
					&& !self.whereField.getText().equals(" ")) {
				String query;
				self.searchHelper.setSource(self.stopStore);
				if (self.whatField.getText() != null
						&& !self.whatField.getText().equals("")
						&& !self.whatField.getText().equals(" ")) {
					// The history label joins both fields. For example, "pizza" and "Main St" give
					// "pizza Main St"; with a blank "what" it is just "Main St".
					if (fullQuery != null && !fullQuery.equals("") && !fullQuery.equals(" "))
						query = new StringBuffer()
								.append(self.whatField.getText())
								.append(" ").append(fullQuery).toString();
					else
						query = self.whatField.getText();
				} else {
					query = fullQuery;
				}
				// The raw field values are stored as the history record, while updateHistory gets
				// the joined text.
				self.history.addEntry(self.whatField.getText(), fullQuery);
				super.updateHistory(query, self);
				RouteStopPair[] stops;
				// A null result means nothing matched and shows a dialog. Otherwise the address
				// list opens with the "what" text.
				if ((stops = self.stopStore.findAddresses(fullQuery)) == null) {
					Dialog.show("Внимание!", "Ничего не найдено!",
							"Ok", null);
					return;
				}
				new AddressResultsScreen(stops, self, self.whatField.getText())
						.activate();
			} else {
				Dialog.show("Внимание!",
						"Введите адрес в поле ГДЕ!", "Ok", null);
			}
		} else {
			Dialog.show("Внимание!",
					"Заполните поля для поиска!", "Ok", null);
		}
	}

	private void searchAndShow(String what, String where, boolean save) {
		searchHelper.setSource(stopStore);
		// Only a fresh search is saved; reruns from history pass false, so the same query is not
		// stored twice.
		if (save) {
			String fullQuery = null;
			// The same joining rule as onSearch applies, and a blank "what" falls back to "where".
			if (what != null && !what.equals("") && !what.equals(" ")) {
				if (where != null && !where.equals("") && !where.equals(" ")) {
					fullQuery = new StringBuffer().append(what).append(" ")
							.append(where).toString();
				} else {
					fullQuery = what;
				}
			} else {
				fullQuery = where;
			}
			history.addEntry(what, where);
			super.updateHistory(fullQuery, this);
		}
		StopItem[] entries;
		// Results open in a SearchResultsScreen with no map or reverse commands, and this screen
		// as the selection listener.
		if ((entries = stopStore.findCompanies(what, where)) != null) {
			new SearchResultsScreen("Компании", entries, this, stopStore,
					this, false, false).activate();
		} else {
			Dialog.show("Внимание!", "Ничего не найдено!", "Ok",
					null);
		}
	}

	@Override
	protected final void initComponents() {
		whatLabel = new TitleLabel("Что");
		whatField = new GameState();
		whereLabel = new TitleLabel("Где");
		whereField = new GameState();
		insertItem(whatLabel);
		insertItem(whatField);
		insertItem(whereLabel);
		insertItem(whereField);
	}

	@Override
	public final void onAction(EventArgs args) {
		LinkButton sender = (LinkButton) args.getValue();
		// Each link's tag is its index in history, set in loadHistory, so it maps the link back to
		// its NamedItem.
		int index = Integer.parseInt(sender.getTag());
		NamedItem entry = (NamedItem) history.getEntry(index);
		searchAndShow(entry.label, entry.name, false);
	}

	@Override
	protected final void loadHistory() {
		// The first argument 2 is passed to RecentRecordStore unchanged.
		history = new RecentRecordStore(2, "WHAT_WHERE_HISTORY");
		Item[] entries = history.loadEntries();
		historyItems = new LinkButton[entries.length];
		for (int i = 0; i < entries.length; i++) {
			String what = null;
			// Each entry must be a NamedItem. Its link text joins label and name, skipping
			// whichever is blank.
			if (entries[i].label != null && !entries[i].label.equals("")
					&& !entries[i].label.equals(" ")) {
				if (((NamedItem) entries[i]).name != null
						&& !((NamedItem) entries[i]).name
								.equals("")
						&& !((NamedItem) entries[i]).name
								.equals(" ")) {
					what = new StringBuffer().append(entries[i].label)
							.append(" ")
							.append(((NamedItem) entries[i]).name).toString();
				} else {
					what = entries[i].label;
				}
			} else {
				what = ((NamedItem) entries[i]).name;
			}
			historyItems[i] = new LinkButton(what);
			// The tag records the position i so that onAction can fetch the same entry.
			historyItems[i].setTag(String.valueOf(i));
			historyItems[i].setListener(this);
			insertItem(historyItems[i]);
		}
	}

	@Override
	public final void onItemSelected(Object arg, Form screen) {
		StopItem sender = (StopItem) arg;
		// Kind "f" goes to the helper and kind "r" lists company names for its title. Any other kind
		// is ignored.
		if (sender.kind.equals("f")) {
			searchHelper.onItemSelected(arg, screen);
		} else if (sender.kind.equals("r")) {
			// The selected title is used to fetch company names, which open in a new list with
			// searchHelper as the listener.
			String[] compNames = stopStore
					.getCompanyNames(sender.title);
			new SearchResultsScreen("Компании", compNames, screen, stopStore,
					searchHelper, false, false).activate();
		}
	}

	public SearchScreen() {
		super("Поиск", MenuScreen.instance, true,
				false);
	}
}
