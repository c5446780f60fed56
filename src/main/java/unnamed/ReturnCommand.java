/*
 * A menu item whose selection activates the owner form of the stop list screen it was given.
 */
package unnamed;

/**
 * Возвращение на предыдущий экран.
 *
 */
final class ReturnCommand extends MenuItem {
    private final StopListScreen screen;

    ReturnCommand(final StopListScreen screen, final String key) {
        super(key);
        this.screen = screen;
    }

    public final void onSelect(final EventArgs eventArgs) {
        screen.owner.activate();
    }
}
