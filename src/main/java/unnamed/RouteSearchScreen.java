package unnamed;

public final class RouteSearchScreen extends StopListScreen implements MenuEntry{
	
	/* UI ebements */
	private TitleLabel routeNumberLabel;
	private GameState routeNumberInput;
	
	public RouteSearchScreen(final RoutesScreen parentList) {
		super("Поиск маршрута",parentList);
		setEntryTransition(RenderAction.create(500, false));
		setExitTransition(RenderAction.create(500, true));
	}
	
	protected final void onSearch(){
		// Null, empty or a single space counts as blank. Longer runs of whitespace go on to the
		// search.
		if (routeNumberInput.getText() == null ||
				routeNumberInput.getText().equals("") ||
					routeNumberInput.getText().equals(" ")){
			Dialog.show("Внимание!",
					"Введите номер маршрута!",
					"Ok",
					null);
		}else {
			openRoute(routeNumberInput.getText(),true);
		}
	}
	
	/**
	 * Entries reopened from history pass false, so choosing a past route does not record it again.
	 */
	private void openRoute(final String number, boolean addHistory) {
		
		if (addHistory) {
			/* add the route number to the history */
			history.addEntry(number, null);
			
			/* call the update method to make our changes showing */
			super.updateHistory(number,this);
		}
		
		/* perform a search for this route number */
		final ListItem [] entries = stopStore.findRoutes(number);
		
		// A null result is treated as no match and only a warning is shown.
		if (entries != null){
			final SearchResultsScreen searchResults = new SearchResultsScreen(
					"Маршруты",entries,this,stopStore,this,false,false);
			searchResults.activate();
		}else {
			Dialog.show("Внимание!",
					"Ничего не найдено!",
					"Ok",
					null);
		}
	}
	
	protected final void initComponents(){
		routeNumberLabel = new TitleLabel("Номер маршрута");
		routeNumberInput = new GameState();
		
		insertItem(routeNumberLabel);
		insertItem(routeNumberInput);
	}
	/**
	 * Each history row stores its position as index text. onSelect parses that text back to fetch
	 * the stored entry.
	 */
	protected final void loadHistory(){
		
		// create the item history
		history = new RecentRecordStore(1, "BUSROUTE_HISTORY");
		
		// add history menu items
		final Item [] recentItems = history.loadEntries();
		
		// push the items we have received
		historyItems = new LinkButton[recentItems.length];
		
		// push the items we have received
		for (int i = 0;i < recentItems.length;i++) {
			historyItems[i] = new LinkButton(recentItems[i].label);
			historyItems[i].setTag(String.valueOf(i));
			historyItems[i].setListener(this);
			insertItem(historyItems[i]);
		}
	}
	public void onAction(final EventArgs args) {
		final LinkButton sel = (LinkButton)args.getValue();
		// The index text is the row's position among the entries loaded in loadHistory.
		final int itemIndex = Integer.parseInt(sel.getTag());
		final Item prevEntry = history.getEntry(itemIndex);
		openRoute(prevEntry.label, false);
	}
	public void onItemSelected(final Object item,final Form parent) {
		final InfoDialogHandler infoDialogHandler = 
			new InfoDialogHandler();
		final ListItem lItem = (ListItem)item;
		// The chosen route's stops are looked up by its list index. The results screen reports to
		// an InfoDialogHandler instead of this screen.
		final ListItem [] entries = stopStore.getStops(lItem.index,0);
		
		final SearchResultsScreen searchResults = new SearchResultsScreen(
				"Остановки",entries,this,stopStore,infoDialogHandler,true,true);
		searchResults.activate();
	}
}
