package unnamed;

/**
 * Передаёт индекс выбранного элемента обработчику.
 * 
 */
final class SelectCommand extends MenuItem {
    private final SearchResultsScreen parent;
    private final SearchResultsScreen screen;

    SelectCommand(
            final SearchResultsScreen parent, final String key, final SearchResultsScreen screen) {
        super(key);
        this.parent = parent;
        this.screen = screen;
    }

    /**
     * The selected item comes from the parent's list and must be a ListItem; its index and screen
     * go to openObject.
     */
    public final void onSelect(final EventArgs eventArgs) {
        final ListItem item = (ListItem) SearchResultsScreen
                .getList(parent).getSelectedItem();

        SearchResultsScreen.getGameView(parent)
                .openObject(item.index, screen);
    }
}
