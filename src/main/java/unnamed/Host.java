package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * The base widget: its bounds relative to the parent, its normal and focused styles, focus and
 * action listeners, key and pointer handling and painting. The style is looked up in the theme
 * by getTypeName() the first time it is asked for.
 */
public class Host {
	private int x;
	private int y;
	private int width;
	private int height;
	private Size preferredSize;
	private Container parent;
	private WidgetStyle normalStyle;
	private WidgetStyle focusedStyle;
	private String name;
	private boolean focusable;
	private boolean focused;
	private boolean visible = true;
	private boolean layoutDirty = true;
	private boolean animating;
	private Vector focusListeners;
	private Vector actionListeners;

	public String getTypeName() {
		return "Label";
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final void setX(int x) {
		this.x = x;
	}

	public final void setY(int y) {
		this.y = y;
	}

	public final void setWidth(int width) {
		this.width = width;
	}

	public final void setHeight(int height) {
		this.height = height;
	}

	public final void setSize(Size size) {
		width = size.getWidth();
		height = size.getHeight();
	}

	/** Screen position of the left edge, counting every parent's position and scroll. */
	public final int getAbsoluteX() {
		return parent == null ? x : parent.getAbsoluteX() + x;
	}

	public final int getAbsoluteY() {
		return parent == null ? y : parent.getAbsoluteY() - parent.getScrollY() + y;
	}

	public final void setPreferredSize(Size size) {
		preferredSize = size;
	}

	/** The size the widget asks for: its content plus padding, unless one was set. */
	public final Size getPreferredSize() {
		if (preferredSize != null)
			return preferredSize;
		Size size = measureContent();
		WidgetStyle style = getStyle();
		return new Size(size.getWidth() + style.getPadding(1) + style.getPadding(3),
				size.getHeight() + style.getPadding(0) + style.getPadding(2));
	}

	public final int getPreferredWidth() {
		return getPreferredSize().getWidth();
	}

	public final int getPreferredHeight() {
		return getPreferredSize().getHeight();
	}

	/** The content size without padding. */
	protected Size measureContent() {
		return new Size(0, 0);
	}

	public final Container getParent() {
		return parent;
	}

	public final void setContainer(Container parent) {
		this.parent = parent;
	}

	public Form getForm() {
		return parent == null ? null : parent.getForm();
	}

	public boolean isScrollable() {
		return false;
	}

	public final boolean isFocusable() {
		return focusable && visible;
	}

	public final void setFocusable(boolean focusable) {
		this.focusable = focusable;
	}

	public final boolean hasFocus() {
		return focused;
	}

	public void setFocused(boolean focused) {
		this.focused = focused;
	}

	public final boolean isVisible() {
		return visible;
	}

	public final void setVisible(boolean visible) {
		this.visible = visible;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public void setAnimating(boolean animating) {
		this.animating = animating;
	}

	private void initStyles() {
		if (normalStyle == null) {
			normalStyle = withPainter(Toolkit.getInstance().getStyle(getTypeName()));
			focusedStyle = withPainter(Toolkit.getInstance().getSelectedStyle(getTypeName()));
		}
	}

	/** A style paints its widget's background with a CellPainter unless it has a painter. */
	private WidgetStyle withPainter(WidgetStyle style) {
		if (style.getPainter() == null)
			style.setPainter(new CellPainter(this));
		return style;
	}

	/** The style in force: the focused one while the widget has the focus. */
	public final WidgetStyle getStyle() {
		initStyles();
		return focused ? focusedStyle : normalStyle;
	}

	public final WidgetStyle getNormalStyle() {
		initStyles();
		return normalStyle;
	}

	public final WidgetStyle getFocusedStyle() {
		initStyles();
		return focusedStyle;
	}

	public final void setStyle(WidgetStyle style) {
		initStyles();
		normalStyle = withPainter(style);
		setLayoutDirty(true);
	}

	public final void setSelectedStyle(WidgetStyle style) {
		initStyles();
		focusedStyle = withPainter(style);
		setLayoutDirty(true);
	}

	public final boolean isLayoutDirty() {
		return layoutDirty;
	}

	/** A dirty widget marks its parents dirty as well, so the form lays out again. */
	public void setLayoutDirty(boolean dirty) {
		layoutDirty = dirty;
		if (dirty && parent != null && !parent.isLayoutDirty())
			parent.setLayoutDirty(true);
	}

	public final void addFocusListener(MenuEntry listener) {
		if (focusListeners == null)
			focusListeners = new Vector();
		focusListeners.addElement(listener);
	}

	public final void fireFocusGained(Host item) {
		for (int i = 0; focusListeners != null && i < focusListeners.size(); i++)
			((MenuEntry) focusListeners.elementAt(i)).focusGained(item);
	}

	public final void fireFocusLost(Host item) {
		for (int i = 0; focusListeners != null && i < focusListeners.size(); i++)
			((MenuEntry) focusListeners.elementAt(i)).focusLost(item);
	}

	public final void addActionListener(ActionListener listener) {
		if (actionListeners == null)
			actionListeners = new Vector();
		actionListeners.addElement(listener);
	}

	/** Tells the action listeners that the widget was chosen; the event carries the widget. */
	public void fireAction() {
		for (int i = 0; actionListeners != null && i < actionListeners.size(); i++)
			((ActionListener) actionListeners.elementAt(i)).onCommand(new EventArgs(this));
	}

	/** Fire chooses the widget. */
	public void dispatchKeyReleased(int keyCode) {
		if (App.getInstance().getGameAction(keyCode) == Canvas.FIRE)
			fireAction();
	}

	public void dispatchKeyPressed(int keyCode) {
	}

	public void dispatchKeyRepeated(int keyCode) {
	}

	/** True when the widget moves its own selection with the arrow keys. */
	public boolean handlesKeyNavigation() {
		return false;
	}

	public final boolean contains(int px, int py) {
		int ax = getAbsoluteX();
		int ay = getAbsoluteY();
		return px >= ax && py >= ay && px < ax + width && py < ay + height;
	}

	public void pointerPressed(int px, int py) {
	}

	public void pointerDragged(int px, int py) {
	}

	public void pointerReleased(int px, int py) {
		fireAction();
	}

	public void pointerMultiple(int[] xs, int[] ys) {
		pointerDragged(xs[0], ys[0]);
	}

	public Box getRepaintBounds() {
		return null;
	}

	public final void repaint() {
		Form form = getForm();
		if (form != null)
			form.notifyItemChanged(this);
	}

	public final void repaint(int rx, int ry, int rw, int rh) {
		repaint();
	}

	/** Paints the background from the style's painter into the widget's own box. */
	public void paintBase(CanvasGraphics g) {
		getStyle().getPainter().paint(g, new Box(0, 0, width, height));
	}

	/** Paints the content; the graphics are translated to the widget's top-left corner. */
	public void paint(CanvasGraphics g) {
	}

	/** Paints the widget at its place inside the parent: background, content, border. */
	public final void paintAt(CanvasGraphics g) {
		if (!visible)
			return;
		g.translate(x, y);
		paintBase(g);
		paint(g);
		Border border = getStyle().getBorder();
		if (border != null)
			border.paint(g, width, height);
		g.translate(-x, -y);
	}

	protected String paramString() {
		return "name = " + name + ", x = " + x + ", y = " + y + ", width = " + width + ", height = " + height;
	}

	public String toString() {
		return getTypeName() + "[" + paramString() + "]";
	}
}
