/*
 * A menu item whose selection activates the form given to its constructor.
 */
package unnamed;

/**
 * Возвращение на заданный экран.
 * 
 */
final class CloseCommand extends MenuItem {
    private final Form screen;

    CloseCommand(final SearchResultsScreen parent, final String key,
            final Form screen) {
        super(key);
        this.screen = screen;
    }

    public final void onSelect(final EventArgs eventArgs) {
        screen.activate();
    }
}
