/*
 * A menu item that swaps the screen's centre list for one built from the next page that the
 * history object's fetchMore returns. It then drops the more command when hasMore reports nothing
 * further.
 */
package unnamed;

/**
 * Загружает дополнительные результаты в список.
 *
 */
final class OpenListCommand extends MenuItem {
    private final SearchResultsScreen screen;

    OpenListCommand(final SearchResultsScreen screen, final String key) {
        super(key);
        this.screen = screen;
    }

    public final void onSelect(final EventArgs eventArgs) {
        // The old list leaves before the new one goes into the centre slot.
        screen.removeItem(SearchResultsScreen.getList(screen));

        SearchResultsScreen.setList(
                screen, new ItemList(SearchResultsScreen.getHistory(screen).fetchMore()));
        screen.insertItemAt("Center", SearchResultsScreen.getList(screen));

        // команда остаётся, только если сервер вернул ненулевой код
        if (!SearchResultsScreen.getHistory(screen).hasMore()) {
            screen.removeCommand(SearchResultsScreen.getMoreCommand(screen));
        }
    }
}
