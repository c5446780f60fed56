package unnamed;

/**
 * Told of what happens to a widget or a command: chosen (onSelect), a history link chosen
 * (onAction), focus gained (focusGained) and lost (focusLost). Each listener takes the
 * calls it cares for.
 */
public interface MenuEntry {
	default void onSelect(EventArgs args) {
	}

	default void onAction(EventArgs args) {
	}

	default void focusGained(Host item) {
	}

	default void focusLost(Host item) {
	}
}
