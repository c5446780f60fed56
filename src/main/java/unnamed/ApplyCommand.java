package unnamed;

/**
 * Передаёт выбранный элемент списка обработчику.
 * 
 */
final class ApplyCommand extends MenuItem {
    private final SearchResultsScreen parent;

    private final ItemSelectListener style;

    private final SearchResultsScreen screen;

    ApplyCommand(final SearchResultsScreen parent,
            final String key, final ItemSelectListener style,
            final SearchResultsScreen screen) {
        super(key);

        this.parent = parent;
        this.style = style;
        this.screen = screen;
    }

    /**
     * Passes the item selected in the parent's list, not its index, to the listener together with
     * screen.
     */
    public final void onSelect(final EventArgs eventArgs) {
        style.onItemSelected(SearchResultsScreen.getList(parent).getSelectedItem(), screen);
    }
}
