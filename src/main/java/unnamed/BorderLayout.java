/*
 * Keeps each child in a table under the key it was added with. Adding under a key that is already
 * held removes the old child from the container first. Layout gives the top and bottom bands their
 * measured height plus margins, then fills the band between them: the side children keep their
 * measured width and the centre takes what is left.
 */
package unnamed;

import java.util.Hashtable;

/**
 * Places up to five children by the argument they are added with: "North" and "South" across the
 * top and bottom at their preferred height, "West" and "East" at the sides at their preferred
 * width, and "Center" in the rest.
 */
public final class BorderLayout extends AbstractLayout {
	private final Hashtable places = new Hashtable();

	/**
	 * A key held by another child evicts that child from the container, so each key holds at most
	 * one child; adding the same child again only rewrites the entry.
	 */
	public void addComponent(Object index, Host control, Container container) {
		Host previous = (Host) places.get(index);
		if (previous != null && previous != control)
			container.removeItem(previous);
		places.put(index, control);
	}

	public void removeComponent(Host host) {
		// The key is found by an identity scan, so a child that was never placed leaves the table
		// unchanged.
		Object constraint = getConstraints(host);
		if (constraint != null)
			places.remove(constraint);
	}

	public Object getConstraints(Host component) {
		for (java.util.Enumeration e = places.keys(); e.hasMoreElements();) {
			Object key = e.nextElement();
			if (places.get(key) == component)
				return key;
		}
		return null;
	}

	/**
	 * Margin indices 1 and 3 form the horizontal pair and 0 and 2 the vertical pair, matching how
	 * place adds index 1 to x and index 0 to y; an empty slot counts as zero.
	 */
	private static int marginsX(Host host) {
		return host == null ? 0 : host.getStyle().getMargin(1) + host.getStyle().getMargin(3);
	}

	private static int marginsY(Host host) {
		return host == null ? 0 : host.getStyle().getMargin(0) + host.getStyle().getMargin(2);
	}

	private static int width(Host host) {
		return host == null ? 0 : host.getWidth() + marginsX(host);
	}

	private static int height(Host host) {
		return host == null ? 0 : host.getHeight() + marginsY(host);
	}

	private static void place(Host host, int x, int y, int w, int h) {
		if (host == null)
			return;
		WidgetStyle style = host.getStyle();
		host.setX(x + style.getMargin(1));
		host.setY(y + style.getMargin(0));
		// Clamped at zero, so a slot smaller than the margins gives an empty widget rather than a
		// negative size.
		host.setWidth(Math.max(0, w - marginsX(host)));
		host.setHeight(Math.max(0, h - marginsY(host)));
	}

	public void layoutChildren(Container control) {
		WidgetStyle style = control.getStyle();
		Host north = (Host) places.get("North");
		Host south = (Host) places.get("South");
		Host west = (Host) places.get("West");
		Host east = (Host) places.get("East");
		int left = style.getPadding(1);
		int top = style.getPadding(0);
		// right and bottom are coordinates of the inner edge, not widths.
		int right = control.getAvailableWidth() - control.getHorizontalInset() - style.getPadding(3);
		int bottom = control.getAvailableHeight() - control.getVerticalInset() - style.getPadding(2);
		int northHeight = height(north);
		int southHeight = height(south);
		place(north, left, top, right - left, northHeight);
		place(south, left, bottom - southHeight, right - left, southHeight);
		// Example: with inner height 320 and no padding, a North of 20 and a South of 30 leave a
		// middle of 270 for West, East and Center, all placed at y 20.
		int middle = bottom - southHeight - top - northHeight;
		int westWidth = width(west);
		int eastWidth = width(east);
		place(west, left, top + northHeight, westWidth, middle);
		place(east, right - eastWidth, top + northHeight, eastWidth, middle);
		// Center width is the inner width less both side widths; with inner width 240, West 40 and
		// East 60, it gets 140 starting at x 40.
		place((Host) places.get("Center"), left + westWidth, top + northHeight, right - left - westWidth - eastWidth, middle);
	}

	public Size measure(Container control) {
		Host north = (Host) places.get("North");
		Host south = (Host) places.get("South");
		Host west = (Host) places.get("West");
		Host east = (Host) places.get("East");
		Host center = (Host) places.get("Center");
		WidgetStyle style = control.getStyle();
		// Preferred width is the widest of North, South and the West-Center-East row; height
		// stacks North, South and the tallest child of the middle row.
		int width = Math.max(Math.max(width(north), width(south)), width(west) + width(center) + width(east));
		int height = height(north) + height(south) + Math.max(Math.max(height(west), height(east)), height(center));
		return new Size(width + style.getPadding(1) + style.getPadding(3),
				height + style.getPadding(0) + style.getPadding(2));
	}
}
