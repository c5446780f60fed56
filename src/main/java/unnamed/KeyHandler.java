package unnamed;

/**
 * Handles a key that a form hands on; marking the event done stops the handlers after it.
 */
public interface KeyHandler {
	void handleEvent(EventArgs event);
}
