package unnamed;

import java.util.Vector;

/**
 * A widget holding others, placed by its layout. A vertically scrolling container keeps a scroll
 * offset and is laid out at its preferred height when that is taller than the container.
 */
public class Container extends Host {
	private final Vector children = new Vector();
	private AbstractLayout layout;
	private boolean verticalScroll;
	private boolean showBorder = true;
	private boolean paintEnabled = true;
	private int scrollY;
	private int layoutHeight;

	public Container(AbstractLayout layout) {
		this.layout = layout;
	}

	public String getTypeName() {
		return "Container";
	}

	/** Sets the layout that places the children; a border layout fills the container, so it stops scrolling. */
	public void setLayout(AbstractLayout layout) {
		this.layout = layout;
		if (layout instanceof BorderLayout)
			verticalScroll = false;
		setLayoutDirty(true);
	}

	public void insertItem(Host item) {
		children.addElement(item);
		item.setContainer(this);
		itemsChanged();
		takeFocus(item);
	}

	/** Adds the item with a placement argument that the layout understands. */
	public void insertItemAt(Object constraint, Host item) {
		layout.addComponent(constraint, item, this);
		if (!children.contains(item))
			children.addElement(item);
		item.setContainer(this);
		itemsChanged();
		takeFocus(item);
	}

	/** Takes the item out of this container, and the focus from it. */
	public void removeItem(Host item) {
		Form form = getForm();
		if (form != null && form.getCurrentItem() == item)
			form.setCurrentItem(null);
		layout.removeComponent(item);
		children.removeElement(item);
		item.setContainer(null);
		itemsChanged();
	}

	/** A focusable item added to a form that has no focus gets it. */
	private void takeFocus(Host item) {
		Form form = getForm();
		if (form != null && form.getCurrentItem() == null && item.isFocusable())
			form.setCurrentItem(item);
	}

	private void itemsChanged() {
		setLayoutDirty(true);
		Form form = getForm();
		if (form != null)
			form.clearCaches();
		repaint();
	}

	public final int getCount() {
		return children.size();
	}

	public final Host getChild(int index) {
		return (Host) children.elementAt(index);
	}

	public Form getForm() {
		return super.getForm();
	}

	public void setVerticalScroll(boolean enabled) {
		verticalScroll = enabled;
	}

	public boolean isScrollable() {
		return verticalScroll && layoutHeight > getHeight();
	}

	public final int getScrollY() {
		return scrollY;
	}

	/** Whether the scroll bar is drawn at the edge. */
	public void setShowBorder(boolean show) {
		showBorder = show;
	}

	public void setFocusedFlag(boolean flag) {
		setFocusable(flag);
	}

	public void setPaintEnabled(boolean enabled) {
		paintEnabled = enabled;
	}

	public boolean isInteractive() {
		return paintEnabled && isVisible();
	}

	public final int getAvailableWidth() {
		return getWidth();
	}

	/** The height the children are placed in: the preferred height when it scrolls. */
	public final int getAvailableHeight() {
		return layoutHeight;
	}

	public int getLayoutHeight() {
		return getAvailableHeight();
	}

	public final int getMaxHeight() {
		return getAvailableHeight();
	}

	/** Both sides of the border, which the content may not cover. */
	public final int getHorizontalInset() {
		Border border = getStyle().getBorder();
		return border == null ? 0 : border.getThickness() * 2;
	}

	public final int getVerticalInset() {
		return getHorizontalInset();
	}

	protected Size measureContent() {
		resetChildren();
		Size size = layout.measure(this);
		WidgetStyle style = getStyle();
		// The layouts measure with the padding, which Host adds again.
		return new Size(size.getWidth() - style.getPadding(1) - style.getPadding(3),
				size.getHeight() - style.getPadding(0) - style.getPadding(2));
	}

	/** Each child starts at its preferred size, which the layout may then shrink. */
	private void resetChildren() {
		for (int i = 0; i < children.size(); i++) {
			Host child = getChild(i);
			child.setSize(child.getPreferredSize());
		}
	}

	/** Places the children, then lets each child container place its own. */
	public void doLayout() {
		layoutHeight = verticalScroll ? Math.max(getHeight(), getPreferredHeight()) : getHeight();
		resetChildren();
		layout.layoutChildren(this);
		for (int i = 0; i < children.size(); i++) {
			Host child = getChild(i);
			if (child instanceof Container)
				((Container) child).doLayout();
			child.setLayoutDirty(false);
		}
		setLayoutDirty(false);
		scrollY = Math.max(0, Math.min(scrollY, layoutHeight - getHeight()));
	}

	public final void layoutIfNeeded() {
		if (isLayoutDirty())
			doLayout();
	}

	/** Lays the container out again if anything in it changed, ready to be shown. */
	public final void prepare() {
		layoutIfNeeded();
	}

	public final void refresh() {
		doLayout();
		repaint();
	}

	public final void revalidate() {
		setLayoutDirty(true);
		Form form = getForm();
		if (form != null)
			form.doLayout();
		repaint();
	}

	/** The deepest child under the screen point, or null. */
	public final Host getComponentAt(int px, int py) {
		for (int i = children.size() - 1; i >= 0; i--) {
			Host child = getChild(i);
			if (child.isVisible() && child.contains(px, py)) {
				if (child instanceof Container) {
					Host inner = ((Container) child).getComponentAt(px, py);
					if (inner != null)
						return inner;
				}
				return child;
			}
		}
		return null;
	}

	/** True for an item inside this container, at any depth. */
	public final boolean containsItem(Host item) {
		for (Host node = item; node != null; node = node.getParent())
			if (node.getParent() == this)
				return true;
		return false;
	}

	/** Scrolls so that the whole item, or at least its top, is visible. */
	public void scrollIntoView(Host item) {
		scrollToVisible(item.getAbsoluteY(), item.getHeight());
	}

	/** Scrolls so that the band at this screen y and height, or at least its top, is visible. */
	final void scrollToVisible(int absoluteY, int height) {
		int top = absoluteY - getAbsoluteY() + scrollY;
		if (top < scrollY)
			scrollY = top;
		else if (top + height > scrollY + getHeight())
			scrollY = Math.min(top, top + height - getHeight());
		repaint();
	}

	public void paint(CanvasGraphics g) {
		if (!paintEnabled)
			return;
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		g.clipRect(0, 0, getWidth(), getHeight());
		g.translate(0, -scrollY);
		for (int i = 0; i < children.size(); i++)
			getChild(i).paintAt(g);
		g.translate(0, scrollY);
		g.setClip(clipX, clipY, clipW, clipH);
		if (showBorder && isScrollable()) {
			// A scroll bar at the right edge shows which part is in view.
			int total = getAvailableHeight();
			g.setColor(getStyle().getFgColor());
			g.drawRegion(getWidth() - 2, scrollY * getHeight() / total, 2, getHeight() * getHeight() / total);
		}
	}
}
