package unnamed;

/**
 * Told when a widget is chosen; the event's value is the widget.
 */
public interface ActionListener {
	void onCommand(EventArgs args);
}
