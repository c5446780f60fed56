/*
 * Shows its items as stacked rows, all drawn by one shared label renderer whose text is set to
 * each item's string before that row is measured or painted. Key presses move the selection
 * through setSelectedIndex. That call notifies the selection listeners and scrolls the nearest
 * scrollable ancestor to the chosen row. Paint then keeps the selected row inside the list's own
 * clipped area by adjusting scrollY before any row is drawn.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * A list of items, one a row, drawn by a label renderer with each item's text. Up and down move
 * the selection; fire tells the listener. Mode 1 wraps the selection round at the ends.
 */
public final class ItemList extends Host {
	private final Vector items = new Vector();
	/**
	 * Shared by every row, so row() overwrites its text; after a measure or paint it holds the
	 * text of the last item processed.
	 */
	private final TitleLabel renderer = new TitleLabel("", "ListRenderer");
	private final ListLayout layout = new ListLayout();
	private final Vector selectionListeners = new Vector();
	private MenuEntry listener;
	private int selectedIndex;
	private int mode;
	/**
	 * Pixel offset of the rows inside the list's own clip; only paint changes it.
	 */
	private int scrollY;

	public ItemList(Object[] items) {
		for (int i = 0; items != null && i < items.length; i++)
			this.items.addElement(items[i]);
		setFocusable(true);
	}

	public ItemList(Vector items) {
		for (int i = 0; i < items.size(); i++)
			this.items.addElement(items.elementAt(i));
		setFocusable(true);
	}

	public String getTypeName() {
		return "List";
	}

	public TitleLabel getRenderer() {
		return renderer;
	}

	public ListLayout getLayout() {
		return layout;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setListener(MenuEntry listener) {
		this.listener = listener;
	}

	public void addSelectionListener(MapListListener listener) {
		selectionListeners.addElement(listener);
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/** The chosen item, or null for an empty list. */
	public Object getSelectedItem() {
		return items.isEmpty() ? null : items.elementAt(selectedIndex);
	}

	public void setSelectedIndex(int index) {
		// An index out of range, which is any index when the list is empty, is ignored and no
		// listener is notified.
		if (index < 0 || index >= items.size())
			return;
		int previous = selectedIndex;
		selectedIndex = index;
		for (int i = 0; i < selectionListeners.size(); i++)
			((MapListListener) selectionListeners.elementAt(i)).selectionChanged(previous, index);
		// A list taller than the form scrolls the form to the row.
		for (Container parent = getParent(); parent != null; parent = parent.getParent()) {
			if (parent.isScrollable()) {
				// Sums the row heights above the index; with rows 20 and 30 high, index 2 gives
				// top 50, so the band starts 50 pixels below the list's top padding on screen.
				int top = 0;
				for (int i = 0; i < index; i++)
					top += row(i);
				parent.scrollToVisible(getAbsoluteY() + getStyle().getPadding(0) + top, row(index));
				// Only the nearest scrollable ancestor is scrolled.
				break;
			}
		}
		repaint();
	}

	public boolean handlesKeyNavigation() {
		return true;
	}

	public void dispatchKeyPressed(int keyCode) {
		int action = App.getInstance().getGameAction(keyCode);
		int next = selectedIndex;
		// In mode 1, with 3 items, up from 0 gives 2 and down from 2 gives 0; in other modes the
		// selection stops at the ends. Other keys leave next unchanged, so nothing is notified.
		if (action == Canvas.UP)
			next = selectedIndex > 0 ? selectedIndex - 1 : mode == 1 ? items.size() - 1 : 0;
		else if (action == Canvas.DOWN)
			next = selectedIndex < items.size() - 1 ? selectedIndex + 1 : mode == 1 ? 0 : selectedIndex;
		if (next != selectedIndex)
			setSelectedIndex(next);
	}

	public void fireAction() {
		super.fireAction();
		if (listener != null)
			listener.onSelect(new EventArgs(this));
	}

	/** Sets the renderer to the item's text and returns the row's height. */
	private int row(int index) {
		renderer.setText(String.valueOf(items.elementAt(index)));
		return layout.rowHeight(renderer);
	}

	protected Size measureContent() {
		int width = 0;
		int height = 0;
		for (int i = 0; i < items.size(); i++) {
			height += row(i);
			width = Math.max(width, renderer.getPreferredWidth());
		}
		return new Size(width, height);
	}

	public void paint(CanvasGraphics g) {
		WidgetStyle style = getStyle();
		int top = style.getPadding(0);
		int visible = getHeight() - top - style.getPadding(2);
		// The selected row is scrolled into view before the rows are drawn.
		int selectedTop = 0;
		for (int i = 0; i < selectedIndex && i < items.size(); i++)
			selectedTop += row(i);
		int selectedHeight = items.isEmpty() ? 0 : row(selectedIndex);
		// With 60 pixels visible and a selected row at 80 that is 20 high, scrollY becomes 40. The
		// second check wins when a row above the view is selected.
		if (selectedTop + selectedHeight - scrollY > visible)
			scrollY = selectedTop + selectedHeight - visible;
		if (selectedTop < scrollY)
			scrollY = selectedTop;
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		// Rows outside the padded area are cut off; the caller's clip is restored after the loop.
		g.clipRect(0, top, getWidth(), visible);
		int y = top - scrollY;
		for (int i = 0; i < items.size(); i++) {
			int height = row(i);
			// Only the selected row, and only while the list has focus, is drawn in the focused
			// style.
			renderer.setFocused(i == selectedIndex && hasFocus());
			renderer.setWidth(getWidth() - style.getPadding(1) - style.getPadding(3));
			renderer.setHeight(renderer.getPreferredHeight());
			renderer.setX(style.getPadding(1));
			renderer.setY(y);
			renderer.paintAt(g);
			y += height;
		}
		// Leaves the shared renderer unfocused, so that a later measure is not done with the
		// focused style's padding.
		renderer.setFocused(false);
		g.setClip(clipX, clipY, clipW, clipH);
	}
}
