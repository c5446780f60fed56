package unnamed;

/**
 * Показывает остановки маршрута в обратном направлении.
 * 
 */
final class ShowAllCommand extends MenuItem {
    private final SearchResultsScreen screen;

    ShowAllCommand(final SearchResultsScreen screen, final String key) {
        super(key);
        this.screen = screen;
    }

    /**
     * Replaces the shown list with the route's stops in the other direction, from getReturnStops on
     * the history object, in the center slot.
     */
    public final void onSelect(final EventArgs eventArgs) {
        screen.removeItem(SearchResultsScreen.getList(screen));

        SearchResultsScreen.setList(screen, new ItemList(SearchResultsScreen.getHistory(screen).getReturnStops()));
        screen.insertItemAt("Center", SearchResultsScreen.getList(screen));
    }
}
