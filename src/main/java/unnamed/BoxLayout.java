/*
 * Walks the children in order and moves a cursor along the axis by each child's current size plus
 * its margins. Any axis value other than 2 gives a row.
 */
package unnamed;

/**
 * Places the children in a row (axis 1) or a column (axis 2), each at its preferred size along
 * the axis and stretched across it.
 */
public final class BoxLayout extends AbstractLayout {
	private final int axis;

	public BoxLayout(int axis) {
		this.axis = axis;
	}

	public void layoutChildren(Container control) {
		WidgetStyle style = control.getStyle();
		int x = style.getPadding(1);
		int y = style.getPadding(0);
		// across is the inner extent at right angles to the axis; each child fills it less its own
		// margins.
		int across = axis == 2 ? control.getAvailableWidth() - control.getHorizontalInset() - x - style.getPadding(3)
				: control.getAvailableHeight() - control.getVerticalInset() - y - style.getPadding(2);
		for (int i = 0; i < control.getCount(); i++) {
			Host child = control.getChild(i);
			WidgetStyle margins = child.getStyle();
			child.setX(x + margins.getMargin(1));
			child.setY(y + margins.getMargin(0));
			if (axis == 2) {
				child.setWidth(across - margins.getMargin(1) - margins.getMargin(3));
				// The child's height is read as already set, so it must hold its preferred size
				// before layout; example: heights 10 and 20 with margins of 2 above and below put
				// the second child at y 16.
				y += child.getHeight() + margins.getMargin(0) + margins.getMargin(2);
			} else {
				child.setHeight(across - margins.getMargin(0) - margins.getMargin(2));
				x += child.getWidth() + margins.getMargin(1) + margins.getMargin(3);
			}
		}
	}

	public Size measure(Container control) {
		int along = 0;
		int across = 0;
		for (int i = 0; i < control.getCount(); i++) {
			Host child = control.getChild(i);
			WidgetStyle m = child.getStyle();
			int w = child.getWidth() + m.getMargin(1) + m.getMargin(3);
			int h = child.getHeight() + m.getMargin(0) + m.getMargin(2);
			// Sizes add up along the axis and take the maximum across it; padding is then added on
			// both sides.
			along += axis == 2 ? h : w;
			across = Math.max(across, axis == 2 ? w : h);
		}
		WidgetStyle style = control.getStyle();
		int padX = style.getPadding(1) + style.getPadding(3);
		int padY = style.getPadding(0) + style.getPadding(2);
		return axis == 2 ? new Size(across + padX, along + padY) : new Size(along + padX, across + padY);
	}
}
