package unnamed;

/**
 * A line of the given thickness and colour around a widget.
 */
public final class Border {
	private final int thickness;
	private final int color;

	public Border(int thickness, int color) {
		this.thickness = thickness;
		this.color = color;
	}

	public int getThickness() {
		return thickness;
	}

	void paint(CanvasGraphics g, int width, int height) {
		g.setColor(color);
		for (int i = 0; i < thickness; i++)
			g.drawRect(i, i, width - 1 - 2 * i, height - 1 - 2 * i);
	}
}
