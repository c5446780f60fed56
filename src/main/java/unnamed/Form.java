/*
 * A full-screen container that puts a title at North, a vertically scrolling content container at
 * Center and a command bar at South. It routes key and pointer input either to the command bar or
 * to the focused item, and moves focus between focusable items with the arrow keys. The focus
 * order comes from two lazily built lists of content's focusable descendants, which are rebuilt
 * only after clearCaches nulls them. The key, pointer and focus methods share three pieces of
 * state: the current item, the item that takes pointer input (activeItem), and an optional
 * ToggleLink that narrows input to its owner. layoutContent shows the form framed over a backdrop
 * form, and clearBackdrop shows that backdrop again.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

public class Form extends Container {

	/**
	 * Receives every item passed to insertItem, insertItemAt and removeItem, and is the root
	 * searched when building the focus lists.
	 */
	private Container content;
	private TitleLabel title;
	private CommandBar commandBar;
	/**
	 * While set, a pointer press or release outside its owner disables it, and notifyItemChanged
	 * repaints only items under its owner.
	 */
	private ToggleLink focusManager;
	private MenuItem selectCommand;
	/**
	 * Set by setKeyTarget; while set, drags and the next release go straight to it, and that
	 * release clears it.
	 */
	private Host keyTarget;
	private MenuItem leftCommand;
	private MenuItem rightCommand;
	private Vector listeners;
	/**
	 * Key codes assigned in the static block; dispatchKeyPressed and dispatchKeyReleased send
	 * these keys to the command bar instead of the focused item.
	 */
	static int softKeyLeft;
	static int softKeyRight;
	static int softKeyAlt2;
	static int softKeyAlt;
	static int softKeyBack;
	static int softKeyMenu;
	/**
	 * Focus saved when a focus manager takes over, and restored when it is cleared or when a
	 * release lands outside the active item.
	 */
	private Host defaultItem;
	private Host currentItem;
	/**
	 * Area that takes pointer input: content normally, the focus manager's owner while one is set.
	 */
	private Host activeItem;
	private AbstractPair entryTransition;
	private AbstractPair exitTransition;
	/**
	 * Form shown behind this one while it is laid out as an overlay; its hasBackground flag is set
	 * so that it paints tinted.
	 */
	private Form backdropForm;
	/**
	 * When true, paint covers the whole form with backgroundColor after the children are drawn.
	 */
	private boolean hasBackground;
	private int backgroundColor;
	/**
	 * Lazy caches where null means stale: navigableItems is in column-major order and serves up
	 * and down, while selectableItems is in row-major order and serves left and right.
	 */
	private Vector navigableItems;
	private Vector selectableItems;
	/**
	 * When true, moving past either end of a focus list jumps to the other end; when false, focus
	 * stays on the end item.
	 */
	private boolean wrapAround;

	/**
	 * Sizes the form to the display minus the style margins at indices 1 and 3 for the width and 0
	 * and 2 for the height, so a 240x320 display with margins of 2 gives 236x316. The three parts
	 * are added through super.insertItemAt because this class's insertItemAt forwards to content.
	 */
	public Form() {
		super(new BorderLayout());
		content = new Container(new FlowLayout());
		title = new TitleLabel("", "Title");
		commandBar = new CommandBar(this);
		wrapAround = true;
		super.setAnimating(false);
		WidgetStyle style = getStyle();
		int width = App.getInstance().getDisplayWidth() - (style.getMargin(1) + style
				.getMargin(3));
		int height = App.getInstance().getDisplayHeight()
				- (style.getMargin(0) + style.getMargin(2));
		setWidth(width);
		setHeight(height);
		setPreferredSize(new Size(width, height));
		super.insertItemAt("North", title);
		super.insertItemAt("Center", content);
		super.insertItemAt("South", commandBar);
		content.setVerticalScroll(true);
		// Starting with content as the active item puts pointer routing in its normal mode, where
		// presses over the command bar reach it.
		activeItem = content;
		Theme theme = Toolkit.getInstance().getTheme();
		resetTransitions(theme);
		backgroundColor = theme.getOverlayColor();
		style.setTransparency(255);
	}

	protected void onResize(int width, int height) {}

	/**
	 * Layout is marked dirty before doLayout so that it really recomputes for the new size; the
	 * onResize hook runs last.
	 */
	void resize(int width, int height) {
		setSize(new Size(width, height));
		setLayoutDirty(true);
		doLayout();
		repaint();
		onResize(width, height);
	}

	public final BoundsHandler getBoundsHandler() {
		return null;
	}

	public final void setTitleFont(WidgetStyle style) {
		title.setStyle(style);
	}

	public final TitleLabel getTitle() {
		return title;
	}

	public final int getCommandArrayLength() {
		return commandBar.getEntries().length;
	}

	public final MenuEntry getCommand(int index) {
		return commandBar.getEntries()[index];
	}

	public final WidgetStyle getTitleFont() {
		return title.getStyle();
	}

	final Form getBackdrop() {
		return backdropForm;
	}

	/**
	 * Ignores the theme and clears both transitions; activate and layoutContent call it only when
	 * both are already null.
	 */
	void resetTransitions(Theme theme) {
		exitTransition = null;
		entryTransition = null;
	}

	/**
	 * Drops both focus-order lists so that the next navigation rebuilds them from content's
	 * current items and positions.
	 */
	final void clearCaches() {
		navigableItems = null;
		selectableItems = null;
	}

	final void setKeyTarget(Host target) {
		keyTarget = target;
	}

	/**
	 * Builds the row-major list on first use; the method is synchronized so that two callers
	 * cannot both build it.
	 */
	private synchronized void ensureSelectableItems() {
		if (selectableItems == null) {
			selectableItems = new Vector();
			collectItems(content, selectableItems, true);
		}
	}

	private synchronized void ensureNavigableItems() {
		if (navigableItems == null) {
			navigableItems = new Vector();
			collectItems(content, navigableItems, false);
		}
	}

	/**
	 * Walks up the parents and returns the nearest scrollable one, or null when there is none;
	 * collectItems compares items that share this result by their own positions.
	 */
	private Host findScrollableAncestor(Host item) {
		Host parent;
		if ((parent = item.getParent()) == null || parent.isScrollable())
			return parent;
		return findScrollableAncestor(parent);
	}

	private static boolean sameColumn(Host first, Host second) {
		// The first box's height is set to Integer.MAX_VALUE, so only its horizontal span bounds
		// the test.
		return Box.intersects(first.getX(), first.getY(),
				first.getWidth(), Integer.MAX_VALUE, second.getX(),
				second.getY(), second.getWidth(), second.getHeight());
	}

	private static boolean sameRow(Host first, Host second) {
		// The first box's width is set to Integer.MAX_VALUE, so only its vertical span bounds the
		// test.
		return Box.intersects(first.getX(), first.getY(),
				Integer.MAX_VALUE, first.getHeight(), second.getX(),
				second.getY(), second.getWidth(), second.getHeight());
	}

	/**
	 * Null until addSelectCommand creates the command.
	 */
	public final MenuItem getSelectCommand() {
		if (selectCommand != null)
			return selectCommand;
		return null;
	}

	public final void setRightCommand(MenuItem command) {
		rightCommand = command;
	}

	public final MenuItem getRightCommand() {
		return rightCommand;
	}

	public final void setLeftCommand(MenuItem command) {
		leftCommand = command;
	}

	public final MenuItem getLeftCommand() {
		return leftCommand;
	}

	// Inserts every focusable item in row-major order (rowMajor) or column-major order.
	private void collectItems(Container container, Vector items, boolean rowMajor) {
		// Each child container is searched before the child itself is tested, and each focusable
		// item is inserted one past the last existing entry that should come before it, found by a
		// linear scan, so building costs time quadratic in the number of items.
		int count = container.getCount();
		for (int i = 0; i < count; i++) {
			Host child;
			if ((child = container.getChild(i)) instanceof Container)
				collectItems((Container) child, items, rowMajor);
			if (!child.isFocusable()) {
				continue;
			}
			// Within one scrolling region, an entry on the same row comes first when its x is at
			// most the child's x; otherwise entries higher up (smaller y) come first. For example,
			// a child at x 50 with same-row entries at x 0 and x 100 lands between them.
			if (rowMajor) {
				int size = items.size();
				int x = child.getX();
				int insertAt = 0;
				Host ancestor = findScrollableAncestor(child);
				for (int j = 0; j < size; j++) {
					Host other = (Host) items
							.elementAt(j);
					Host otherAncestor;
					if ((otherAncestor = findScrollableAncestor(other)) == ancestor) {
						if (sameRow(other, child)) {
							if (other.getX() <= x)
								insertAt = j + 1;
							continue;
						}
					} else {
						// For different regions, each region is compared, or the item itself when
						// it has none: a region further right is skipped, one on the same row
						// comes first, and any other falls through to the y test on the items
						// themselves.
						Host ownGroup = ancestor;
						if (ancestor == null)
							ownGroup = child;
						Host otherGroup = otherAncestor;
						if (otherAncestor == null)
							otherGroup = other;
						if (otherGroup.getX() > ownGroup
								.getX()) {
							continue;
						}
						if (sameRow(otherGroup, ownGroup)) {
							insertAt = j + 1;
							continue;
						}
					}
					if (other.getY() < child
							.getY())
						insertAt = j + 1;
				}
				items.insertElementAt(child, insertAt);
			} else {
				// Column-major order mirrors the row-major case with the axes swapped: same-column
				// entries come first when their y is at most the child's, and otherwise entries
				// further left come first.
				int size = items.size();
				int y = child.getY();
				int insertAt = 0;
				Host ancestor = findScrollableAncestor(child);
				for (int j = 0; j < size; j++) {
					Host other = (Host) items
							.elementAt(j);
					Host otherAncestor;
					if ((otherAncestor = findScrollableAncestor(other)) == ancestor) {
						if (sameColumn(other, child)) {
							if (other.getY() <= y)
								insertAt = j + 1;
							continue;
						}
					} else {
						Host ownGroup = ancestor;
						if (ancestor == null)
							ownGroup = child;
						Host otherGroup = otherAncestor;
						if (otherAncestor == null)
							otherGroup = other;
						if (otherGroup.getY() > ownGroup.getY())
							continue;
						if (sameColumn(otherGroup, ownGroup)) {
							insertAt = j + 1;
							continue;
						}
					}
					if (other.getX() < child
							.getX())
						insertAt = j + 1;
				}
				items.insertElementAt(child, insertAt);
			}
		}
	}

	public Form(String text) {
		this();
		title.setText(text);
	}

	public final String getTypeName() {
		return "Form";
	}

	public final Container getContent() {
		return content;
	}

	public final void setLayout(AbstractLayout layout) {
		content.setLayout(layout);
	}

	public final void setTitle(String text) {
		title.setText(text);
	}

	/**
	 * Marks the form's layout dirty; the focus lists are not cleared here.
	 */
	public final void insertItem(Host item) {
		content.insertItem(item);
		setLayoutDirty(true);
	}

	public final void insertItemAt(Object constraint, Host item) {
		content.insertItemAt(constraint, item);
		setLayoutDirty(true);
	}

	public final void removeItem(Host item) {
		content.removeItem(item);
		setLayoutDirty(true);
	}

	public final boolean isModal() {
		return false;
	}

	/**
	 * The Vector is created on the first add and duplicates are ignored, so each Task is held
	 * once.
	 */
	public final void addListener(Task listener) {
		if (listeners == null)
			listeners = new Vector();
		if (!listeners.contains(listener))
			listeners.addElement(listener);
	}

	public final void removeListener(Task listener) {
		if (listeners != null)
			listeners.removeElement(listener);
	}

	final int indexOfNavigable(Host item) {
		ensureNavigableItems();
		return navigableItems.indexOf(item);
	}

	/**
	 * Does nothing while the form is hidden; a task that is not a Host is repainted through App
	 * instead.
	 */
	final void notifyListeners() {
		if (listeners != null && isVisible()) {
			for (int i = 0; i < listeners.size(); i++) {
				Task task;
				// Only tasks with a new frame are repainted, over their repaint bounds when they give any.
				if ((task = (Task) listeners.elementAt(i)).needsRepaint()) {
					if (task instanceof Host) {
						Box bounds;
						if ((bounds = ((Host) task)
								.getRepaintBounds()) != null)
							((Host) task)
									.repaint(bounds.getX(), bounds
											.getY(), bounds.getSize()
											.getWidth(), bounds.getSize()
											.getHeight());
						else
							((Host) task).repaint();
					} else {
						App.getInstance().repaint(task);
					}
				}
			}
		}
	}

	final boolean hasListeners() {
		return listeners != null && listeners.size() > 0;
	}

	public final void paintBase(CanvasGraphics graphics) {
		super.paintBase(graphics);
	}

	public final AbstractPair getEntryTransition() {
		return entryTransition;
	}

	public final void setEntryTransition(AbstractPair transition) {
		entryTransition = transition;
	}

	public final AbstractPair getExitTransition() {
		return exitTransition;
	}

	public final void setExitTransition(AbstractPair transition) {
		exitTransition = transition;
	}

	protected void onCommandChosen(MenuItem command) {}

	private void handleCommand(MenuItem command) {
		if (command == null)
			return;
		// The select command fires the focused item's action; every other command goes to
		// onCommandChosen.
		if (command == selectCommand) {
			Host item;
			if ((item = currentItem) != null)
				item.fireAction();
		} else {
			onCommandChosen(command);
		}
	}

	/**
	 * Acts only when nothing is focused: it lays out first so that item positions are current
	 * before the column-major list is built, then focuses that list's first entry. An empty form
	 * keeps null focus.
	 */
	private void updateFocus() {
		if (currentItem == null) {
			layoutIfNeeded();
			ensureNavigableItems();
			if (navigableItems.size() > 0)
				setCurrentItem((Host) navigableItems
						.elementAt(0));
		}
	}

	/**
	 * Clearing hasBackground before App shows the form keeps it from drawing the tint it may carry
	 * from having been a backdrop.
	 */
	public void activate() {
		if (exitTransition == null && entryTransition == null)
			resetTransitions(Toolkit.getInstance().getTheme());
		updateFocus();
		onShow();
		hasBackground = false;
		App.getInstance().show(this);
	}

	public final void setPaintEnabled(boolean enabled) {
		if (content != null)
			content.setPaintEnabled(enabled);
	}

	public final boolean isInteractive() {
		return content.isInteractive();
	}

	public final int getLayoutHeight() {
		return content.getLayoutHeight();
	}

	protected void onShow() {}

	/**
	 * The backdrop is captured only once: it is the current form, or a new blank Form that is
	 * activated when there is none. Margins and the painter change only when some margin is
	 * positive. With splitMargins the top margin goes on the title and the bottom margin on
	 * content.
	 */
	final void layoutContent(int top, int bottom, int left, int right, boolean splitMargins, boolean animate) {
		App.getInstance().sync();
		if (backdropForm == null) {
			backdropForm = App.getInstance().getCurrentForm();
			if (backdropForm == null) {
				backdropForm = new Form();
				backdropForm.activate();
			}
			backdropForm.hasBackground = true;
		}
		BoundsHandler handler = getStyle().getPainter();
		if (top > 0 || bottom > 0 || left > 0 || right > 0) {
			if (splitMargins) {
				title.getStyle().setMargin(top, 0,
						left, right);
				content.getStyle().setMargin(0, bottom,
						left, right);
			} else {
				content
						.getStyle()
						.setMargin(top, bottom, left, right);
			}
			// A CellPainter that already has an overlay is reused with the new backdrop; any other
			// painter is wrapped in a new CellPainter, and ActionRunner receives the painter that
			// was in place before.
			if (handler instanceof CellPainter
					&& ((CellPainter) handler).getOverlay() != null) {
				((CellPainter) handler)
						.setOverlay(backdropForm);
			} else {
				CellPainter painter = new CellPainter(this, this, handler);
				getStyle().setPainter(painter);
				painter.setOverlay(backdropForm);
			}
		}
		updateFocus();
		if (exitTransition == null && entryTransition == null)
			resetTransitions(Toolkit.getInstance().getTheme());
		refresh();
		App.getInstance().show(this);
		onShow();
		if (animate)
			App.getInstance().runLater(new ActionRunner(this,
					handler));
	}

	final void layoutDefault() {
		layoutWithMargins(true);
	}

	/**
	 * The division happens before the multiplication, so an available height of 250 gives top 40
	 * and bottom 20, and a width of 240 gives sides of 40. Below 100 pixels each result is 0,
	 * which skips the margin step in layoutContent.
	 */
	final void layoutWithMargins(boolean animate) {
		int available = App.getInstance().getDisplayHeight()
				- commandBar.getPreferredHeight() - title.getPreferredHeight();
		int displayWidth = App.getInstance().getDisplayWidth();
		int top = available / 100 * 20;
		int bottom = available / 100 * 10;
		int side = displayWidth / 100 * 20;
		layoutContent(top, bottom, side, side, true, animate);
	}

	void dismissBackdrop() {
		clearBackdrop();
	}

	/**
	 * Unflags the backdrop and shows it again unless it is a disposed Dialog; the reference is
	 * dropped either way, so a second call does nothing.
	 */
	final void clearBackdrop() {
		if (backdropForm != null) {
			backdropForm.hasBackground = false;
			if (!(backdropForm instanceof Dialog)
					|| !((Dialog) backdropForm).isDisposed())
				App.getInstance().show(backdropForm);
			backdropForm = null;
		}
	}

	/**
	 * While a focus manager is set, only items inside its owner's subtree are repainted and all
	 * other changes are ignored.
	 */
	final void notifyItemChanged(Host item) {
		if (isVisible()) {
			if (focusManager != null) {
				for (Host node = item; node != null; node = node
						.getParent()) {
					if (node == focusManager
							.getOwner()) {
						App.getInstance().repaint(item);
						return;
					}
				}
				return;
			}
			App.getInstance().repaint(item);
		}
	}

	public final Form getForm() {
		return this;
	}

	/**
	 * Puts the command bar back at South if it has been detached.
	 */
	final void ensureSouthCommands() {
		if (commandBar.getParent() == null)
			super.insertItemAt("South", commandBar);
	}

	/**
	 * Refocusing the same non-null item only repaints it. Otherwise the previous item loses focus
	 * and both its listeners and the form's are told before the new item gains focus. Passing null
	 * clears the focus.
	 */
	public final void setCurrentItem(Host item) {
		if (currentItem == item && item != null) {
			currentItem.repaint();
			return;
		}
		Host previous = currentItem;
		currentItem = item;
		boolean styleChanged = false;
		if (previous != null) {
			previous.setFocused(false);
			previous.fireFocusLost(previous);
			fireFocusLost(previous);
			if (!(styleChanged = focusChangesBounds(previous))
					&& previous.getParent() != null)
				previous.repaint();
		}
		// A focus-lost listener may have called setCurrentItem again, so an item that is no longer
		// current is not given focus.
		if (item != null && currentItem == item) {
			item.setFocused(true);
			item.fireFocusGained(item);
			fireFocusGained(item);
			if (!styleChanged)
				styleChanged = focusChangesBounds(item);
			if (!styleChanged)
				item.repaint();
		}
		if (styleChanged)
			revalidate();
	}

	// Returns false when the focused and normal styles match; otherwise marks the item for layout.
	private static boolean focusChangesBounds(Host item) {
		// Borders are compared by reference, so equal but distinct border objects count as a
		// change.
		WidgetStyle focused = item.getFocusedStyle();
		WidgetStyle normal = item.getNormalStyle();
		if (focused.getBorder() == normal.getBorder()
				&& focused.getPadding(0) == normal.getPadding(0)
				&& focused.getPadding(2) == normal.getPadding(2)
				&& focused.getPadding(3) == normal.getPadding(3)
				&& focused.getPadding(1) == normal.getPadding(1)
				&& focused.getMargin(0) == normal.getMargin(0)
				&& focused.getMargin(2) == normal.getMargin(2)
				&& focused.getMargin(3) == normal.getMargin(3)
				&& focused.getMargin(1) == normal.getMargin(1)) {
			return false;
		} else {
			item.setLayoutDirty(true);
			return true;
		}
	}

	public final Host getCurrentItem() {
		return currentItem;
	}

	public final void dispatchKeyPressed(int keyCode) {
		int gameAction = App.getInstance().getGameAction(keyCode);
		// Soft keys go to the command bar. softKeyAlt and softKeyAlt2 count as soft keys only
		// while a right command is set, and FIRE counts as one only when the device has a
		// select soft key.
		if (keyCode != softKeyLeft && keyCode != softKeyRight
				&& keyCode != softKeyMenu && keyCode != softKeyBack
				&& (keyCode != softKeyAlt || rightCommand == null)
				&& (keyCode != softKeyAlt2 || rightCommand == null)
				&& (!App.getInstance().hasSelectSoftKey() || gameAction != Canvas.FIRE)) {
			// With nothing focused, the key only picks an initial focus.
			if (currentItem == null) {
				updateFocus();
				return;
			}
			// The focused item sees the key first and may clear the focus or move it to another
			// form, so the checks below run against the item as it is afterwards.
			currentItem.dispatchKeyPressed(keyCode);
			if (currentItem == null) {
				updateFocus();
				return;
			}
			if (currentItem.handlesKeyNavigation())
				return;
			if (currentItem.getForm() != this) {
				updateFocus();
				return;
			}
			if (currentItem != null
					&& currentItem
							.handlesKeyNavigation()) {
				return;
			}
			Host next = currentItem;
			// Vertical moves follow the column-major order, horizontal ones the row-major order.
			switch (App.getInstance().getGameAction(keyCode)) {
			// An item missing from the list gets index -1 from indexOf: UP then computes -2 and,
			// with wrapAround, jumps to the last entry, while DOWN computes 0 and goes to the
			// first. In a list of 3, UP from index 0 goes to index 2 with wrapAround and stays at
			// 0 without it.
			case Canvas.UP: {
				ensureNavigableItems();
				if (navigableItems
						.size() > 0) {
					int index;
					if ((index = navigableItems
							.indexOf(next) - 1) < 0)
						if (wrapAround)
							index = navigableItems
									.size() - 1;
						else
							index = 0;
					next = (Host) navigableItems
							.elementAt(index);
				}
				break;
			}
			case Canvas.LEFT: {
				ensureSelectableItems();
				if (selectableItems
						.size() > 0) {
					int index;
					if ((index = selectableItems
							.indexOf(next) - 1) < 0)
						if (wrapAround)
							index = selectableItems
									.size() - 1;
						else
							index = 0;
					next = (Host) selectableItems
							.elementAt(index);
				}
				break;
			}
			// In a list of 3, RIGHT from index 2 computes 3, which equals the size, so it goes to
			// 0 with wrapAround and stays at 2 without it.
			case Canvas.RIGHT: {
				ensureSelectableItems();
				if (selectableItems
						.size() > 0) {
					int index;
					if ((index = selectableItems
							.indexOf(next) + 1) == selectableItems
							.size())
						if (wrapAround)
							index = 0;
						else
							index = selectableItems
									.size() - 1;
					next = (Host) selectableItems
							.elementAt(index);
				}
				break;
			}
			case Canvas.DOWN: {
				ensureNavigableItems();
				int index = navigableItems
						.indexOf(next) + 1;
				if (navigableItems
						.size() > 0) {
					if (index == navigableItems
							.size())
						if (wrapAround)
							index = 0;
						else
							index = navigableItems
									.size() - 1;
					next = (Host) navigableItems
							.elementAt(index);
				}
				break;
			}
			// Any other game action, FIRE included, leaves the focus unchanged on press.
			default:
				return;
			}
			setCurrentItem(next);
			if (next != null)
				scrollIntoView(next);
			return;
		} else {
			commandBar.dispatchKeyPressed(keyCode);
			return;
		}
	}

	/**
	 * Uses the same soft-key test as dispatchKeyPressed. Releasing FIRE with no focus manager and
	 * a select command set calls the command's onSelect and then handleCommand, which fires the
	 * focused item's action.
	 */
	public void dispatchKeyReleased(int keyCode) {
		int gameAction = App.getInstance().getGameAction(keyCode);
		if (keyCode != softKeyLeft && keyCode != softKeyRight
				&& keyCode != softKeyMenu && keyCode != softKeyBack
				&& (keyCode != softKeyAlt || rightCommand == null)
				&& (keyCode != softKeyAlt2 || rightCommand == null)
				&& (!App.getInstance().hasSelectSoftKey() || gameAction != Canvas.FIRE)) {
			if (currentItem != null
					&& currentItem.getForm() == this) {
				currentItem.dispatchKeyReleased(keyCode);
			}
			MenuItem command;
			if (gameAction == Canvas.FIRE
					&& focusManager == null
					&& (command = getSelectCommand()) != null) {
				command
						.onSelect(new EventArgs(
								command, keyCode));
				handleCommand(command);
			}
			fireCommand(null, keyCode);
			fireCommand(null, gameAction);
		} else {
			commandBar.dispatchKeyReleased(keyCode);
		}
	}

	/**
	 * Finds the handler list stored under the key as an Integer and runs the handlers in order
	 * until one marks the event done.
	 */
	private void fireCommand(Hashtable handlers, int key) {
		Vector list;
		if (handlers == null)
			return;
		list = (Vector) handlers.get(new Integer(
				key));
		if (list == null)
			return;
		EventArgs event = new EventArgs(this, key);
		for (int i = 0; i < list.size(); i++) {
			((KeyHandler) list.elementAt(i))
					.handleEvent(event);
			if (event.isDone())
				break;
		}

	}

	/**
	 * Repeated arrow keys that the focused item does not handle itself are replayed as a full
	 * press and release so that focus keeps moving; with nothing focused, every repeat is
	 * replayed.
	 */
	public final void dispatchKeyRepeated(int keyCode) {
		if (currentItem != null) {
			currentItem.dispatchKeyRepeated(keyCode);
			int gameAction = App.getInstance().getGameAction(keyCode);
			if (!currentItem.handlesKeyNavigation()
					&& (gameAction == Canvas.DOWN || gameAction == Canvas.UP
							|| gameAction == Canvas.LEFT || gameAction == Canvas.RIGHT)) {
				dispatchKeyPressed(keyCode);
				dispatchKeyReleased(keyCode);
			}
			return;
		}
		dispatchKeyPressed(keyCode);
		dispatchKeyReleased(keyCode);
	}

	/**
	 * In normal mode, presses over the command bar go to its child under the point. While a focus
	 * manager's owner is active, a press outside it disables the manager and goes nowhere. Inside
	 * a container, only a focusable target is focused and receives the press.
	 */
	public final void pointerPressed(int x, int y) {
		if (activeItem.equals(content)
				&& commandBar.contains(x, y)) {
			Host target;
			if ((target = commandBar
					.getComponentAt(x, y)) != null)
				target.pointerPressed(x, y);
			return;
		}
		if (!activeItem.equals(content)
				&& !activeItem.contains(x, y)) {
			if (focusManager != null)
				focusManager.setEnabled(false);
			return;
		}
		if (activeItem instanceof Container) {
			Host target;
			if ((target = ((Container) activeItem)
					.getComponentAt(x, y)) != null
					&& target.isFocusable()) {
				setCurrentItem(target);
				target.pointerPressed(x, y);
				target.repaint();
			}
		} else {
			activeItem.pointerPressed(x, y);
			activeItem.repaint();
		}
	}

	/**
	 * keyTarget takes every drag. Otherwise the drag reaches the target under the point even when
	 * it is not focusable, and a focusable target also takes focus.
	 */
	public final void pointerDragged(int x, int y) {
		if (keyTarget != null) {
			keyTarget.pointerDragged(x, y);
		} else {
			if (activeItem instanceof Container) {
				Host target;
				if ((target = ((Container) activeItem)
						.getComponentAt(x, y)) != null) {
					if (target.isFocusable())
						setCurrentItem(target);
					target.pointerDragged(x, y);
					target.repaint();
				}
			} else {
				activeItem.pointerDragged(x, y);
				activeItem.repaint();
			}
			return;
		}
	}

	/**
	 * The target is chosen by the first point alone, so both arrays need at least one element.
	 */
	public final void pointerMultiple(int[] xs, int[] ys) {
		if (activeItem instanceof Container) {
			Host target;
			if ((target = ((Container) activeItem)
					.getComponentAt(xs[0], ys[0])) != null) {
				if (target.isFocusable())
					setCurrentItem(target);
				target.pointerMultiple(xs, ys);
				target.repaint();
			}
		} else {
			activeItem.pointerMultiple(xs, ys);
			activeItem.repaint();
		}
	}

	/**
	 * Counts the column-major list, building it if needed.
	 */
	public final boolean hasSingleItem() {
		ensureNavigableItems();
		return navigableItems.size() == 1;
	}

	/**
	 * Releasing outside the active owner returns to content and restores defaultItem, or the first
	 * navigable item when there is none. Inside a container, a target that is not focusable still
	 * receives the release but takes no focus.
	 */
	public final void pointerReleased(int x, int y) {
		if (keyTarget == null) {
			if (activeItem.equals(content)
					&& commandBar.contains(x, y)) {
				Host target;
				if ((target = commandBar
						.getComponentAt(x, y)) != null)
					target.pointerReleased(x, y);
				return;
			}
			if (!activeItem.equals(content)
					&& !activeItem.contains(x, y)) {
				if (focusManager != null)
					focusManager.setEnabled(false);
				activeItem = content;
				if (defaultItem != null) {
					setCurrentItem(defaultItem);
					return;
				}
				updateFocus();
				return;
			}
			Host target;
			if (activeItem instanceof Container) {
				if ((target = ((Container) activeItem)
						.getComponentAt(x, y)) != null
						&& target.isFocusable())
					setCurrentItem(target);
			} else {
				target = activeItem;
			}
			if (target != null) {
				target.pointerReleased(x, y);
				target.repaint();
			}
			return;
		}
		keyTarget.pointerReleased(x, y);
		keyTarget = null;
	}

	public final void setVerticalScroll(boolean enabled) {
		content.setVerticalScroll(enabled);
	}

	public final void setFocusedFlag(boolean flag) {
		content.setFocusedFlag(flag);
	}

	public final void addCommandAt(MenuItem command, int index) {
		commandBar.addCommand(command, index);
	}

	public final int getCommandCount() {
		return commandBar.getCommandCount();
	}

	public final MenuItem getCommandAt(int index) {
		return commandBar.getCommandAt(index);
	}

	public final void addCommand(MenuItem command) {
		commandBar.addCommand(command);
	}

	public final void removeCommand(MenuItem command) {
		commandBar.removeCommand(command);
	}

	/**
	 * Only the nearest scrollable ancestor scrolls; with none, nothing happens.
	 */
	public final void scrollIntoView(Host item) {
		for (Container parent = item.getParent(); parent != null; parent = parent.getParent()) {
			if (parent.isScrollable()) {
				parent.scrollIntoView(item);
				return;
			}
		}
	}

	public final void clearCommands() {
		commandBar.removeAllCommands();
	}

	/**
	 * Ignores items that are not focusable or that containsItem does not find.
	 */
	final void refreshItem(Host item) {
		if (!item.isFocusable() || !containsItem(item)) {
			return;
		} else {
			scrollIntoView(item);
			setCurrentItem(item);
			return;
		}
	}

	/**
	 * The label comes from the "select" string with "Select" as its default, and the key from the
	 * first theme command key; createCancelCommand uses the second, so the theme must supply at
	 * least two keys.
	 */
	protected static MenuItem createSelectCommand() {
		Theme theme = Toolkit.getInstance().getTheme();
		return new MenuItem(Toolkit.getInstance().getString(
				"select", "Select"), theme.getCommandKeys()[0]);
	}

	protected static MenuItem createCancelCommand() {
		Theme theme = Toolkit.getInstance().getTheme();
		return new MenuItem(Toolkit.getInstance().getString(
				"cancel", "Cancel"), theme.getCommandKeys()[1]);
	}

	/**
	 * The tint is drawn after the children so that it covers them; its alpha is the top 8 bits of
	 * backgroundColor, such as 0x80 for 0x80000000, cast to byte.
	 */
	public final void paint(CanvasGraphics graphics) {
		super.paintBase(graphics);
		super.paint(graphics);
		if (hasBackground) {
			graphics.setColor(backgroundColor);
			graphics.drawIfVisible(0, 0, getWidth(), getHeight(), (byte) (backgroundColor >>> 24));
		}
	}

	public final void setShowBorder(boolean show) {
		content.setShowBorder(show);
	}

	/**
	 * A new or different manager saves the current focus as defaultItem when the form contains it
	 * and makes the owner active. Focus then goes to the owner when it is focusable, otherwise to
	 * its first child, which requires the owner to be a Container with at least one child. Passing
	 * the same manager again only repaints.
	 */
	final void setFocusManager(ToggleLink manager) {
		if (focusManager == null
				|| !focusManager.equals(manager)) {
			focusManager = manager;
			if (containsItem(currentItem))
				defaultItem = currentItem;
			activeItem = manager.getOwner();
			if (activeItem.isFocusable())
				setCurrentItem(activeItem);
			else
				setCurrentItem(((Container) activeItem)
						.getChild(0));
		}
		activeItem.repaint();
	}

	/**
	 * Makes content active again and restores defaultItem as the focus, which clears the focus
	 * when defaultItem is null.
	 */
	final void clearFocusManager() {
		if (focusManager != null) {
			focusManager = null;
			activeItem = content;
			setCurrentItem(defaultItem);
			repaint();
		}
	}

	public final void setAnimating(boolean animating) {
		super.setAnimating(animating);
	}

	/**
	 * Acts only on devices with a select soft key; the command is created once, reused, and added
	 * on each call.
	 */
	void addSelectCommand() {
		if (App.getInstance().hasSelectSoftKey()) {
			if (selectCommand == null)
				selectCommand = new MenuItem(Toolkit
						.getInstance().getString("select", "Select"));
			addCommand(selectCommand);
		}
	}

	final void removeSelectCommand() {
		if (App.getInstance().hasSelectSoftKey())
			removeCommand(selectCommand);
	}

	protected final String paramString() {
		return (new StringBuffer())
				.append(super.paramString())
				.append(", title = ").append(title)
				.append(", visible = ")
				.append(isVisible()).toString();
	}

	/**
	 * Opens the popup at half the form height with a side value of a quarter of the width, for
	 * example 60 for a width of 240, which isLandscape moves to the other argument.
	 */
	protected final MenuItem showMenuDialog(Dialog dialog) {
		int side = (int) (0.25F * (float) getWidth());
		int other = 0;
		if (isLandscape()) {
			other = side;
			side = 0;
		}
		return dialog.showPopup(getHeight() / 2, 0, side, other,
				true);
	}

	protected static boolean isLandscape() {
		Toolkit toolkit = Toolkit.getInstance();
		toolkit.getTheme();
		return false;
	}

	/**
	 * The list uses the "CommandList" style both normally and when selected, and its renderer uses
	 * the normal and selected "Command" styles.
	 */
	protected static ItemList createCommandList(Vector commands) {
		ItemList list;
		(list = new ItemList(commands)).setStyle(Toolkit
				.getInstance().getStyle("CommandList"));
		list.setSelectedStyle(Toolkit.getInstance().getStyle("CommandList"));
		list.getRenderer().setStyle(Toolkit.getInstance()
				.getStyle("Command"));
		list.getRenderer().setSelectedStyle(Toolkit.getInstance()
				.getSelectedStyle("Command"));
		list.setMode(1);
		return list;
	}

	/**
	 * Gives other classes in the package access to private members; setBackgroundFlag returns the
	 * flag it sets.
	 */
	static void applyCommandTo(Form form, MenuItem command) {
		form.handleCommand(command);
	}

	static CommandBar getCommandBar(Form form) {
		return form.commandBar;
	}

	static boolean setBackgroundFlag(Form form, boolean flag) {
		form.hasBackground = flag;
		return flag;
	}

	static {
		// The assignments run in order, so the final codes are left -6, right and menu -7, back
		// -11, and both alt keys -8.
		softKeyLeft = -6;
		softKeyRight = -7;
		softKeyAlt2 = softKeyMenu = -7;
		softKeyAlt = softKeyBack = -11;
		softKeyAlt = -8;
		softKeyAlt2 = softKeyAlt;
	}
}
