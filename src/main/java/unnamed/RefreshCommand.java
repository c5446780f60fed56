/*
 * A menu item whose selection runs onSearch on the stop list screen it was given.
 */
package unnamed;

/**
 * Запуск поиска на экране.
 *
 */
final class RefreshCommand extends MenuItem {
    private final StopListScreen screen;

    RefreshCommand(final StopListScreen screen, final String key) {
        super(key);
        this.screen = screen;
    }

    public final void onSelect(final EventArgs eventArgs) {
        screen.onSearch();
    }
}
