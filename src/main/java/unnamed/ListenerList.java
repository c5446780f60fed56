package unnamed;

import java.util.Vector;

/**
 * The listeners of a style, told of each property that changes.
 */
final class ListenerList {
	private final Vector listeners = new Vector();

	void add(ValueListener listener) {
		listeners.addElement(listener);
	}

	void remove(ValueListener listener) {
		listeners.removeElement(listener);
	}

	void fireChanged(String property, WidgetStyle style) {
		for (int i = 0; i < listeners.size(); i++)
			((ValueListener) listeners.elementAt(i)).onValue(property, style);
	}
}
