/*
 * A menu item that, on selection, passes the item now selected in the parent screen's list, along
 * with the second screen it was given, to its listener.
 */
package unnamed;

/**
 * Передаёт выбранный элемент списка обработчику.
 * 
 */
final class ApplyCommand extends MenuItem {
    private final SearchResultsScreen parent;

    private final ItemSelectListener listener;

    private final SearchResultsScreen screen;

    ApplyCommand(final SearchResultsScreen parent,
            final String key, final ItemSelectListener listener,
            final SearchResultsScreen screen) {
        super(key);

        this.parent = parent;
        this.listener = listener;
        this.screen = screen;
    }

    /**
     * The list is fetched again on each selection.
     */
    public final void onSelect(final EventArgs eventArgs) {
        listener.onItemSelected(SearchResultsScreen.getList(parent).getSelectedItem(), screen);
    }
}
