package unnamed;

/**
 * Places the rows of a list one under another, with a margin between them.
 */
public final class ListLayout {
	private int margin = 2;

	public void setMargin(int margin) {
		this.margin = margin;
	}

	/** The height of one row drawn by the renderer, margin included. */
	int rowHeight(Host renderer) {
		return renderer.getPreferredHeight() + margin;
	}
}
