package unnamed;

import java.util.Vector;

/**
 * The soft-key bar at the foot of a form. With one or two commands the left soft key fires the
 * first and the right one the second; with more, the left key opens a menu of all but the last,
 * which stays on the right key. The back keys fire the last command.
 */
public final class CommandBar extends Container {
	private final Form form;
	private final Vector commands = new Vector();

	public CommandBar(Form form) {
		super(new FlowLayout());
		this.form = form;
	}

	public String getTypeName() {
		return "SoftButton";
	}

	public void addCommand(MenuItem command) {
		if (!commands.contains(command))
			commands.addElement(command);
		repaint();
	}

	/** Puts the command at the index, first by default. */
	public void addCommand(MenuItem command, int index) {
		commands.removeElement(command);
		commands.insertElementAt(command, Math.min(index, commands.size()));
		repaint();
	}

	public void removeCommand(MenuItem command) {
		commands.removeElement(command);
		repaint();
	}

	public void removeAllCommands() {
		commands.removeAllElements();
		repaint();
	}

	public int getCommandCount() {
		return commands.size();
	}

	public MenuItem getCommandAt(int index) {
		return (MenuItem) commands.elementAt(index);
	}

	public MenuEntry[] getEntries() {
		MenuEntry[] entries = new MenuEntry[commands.size()];
		commands.copyInto(entries);
		return entries;
	}

	private String leftLabel() {
		if (commands.size() > 2)
			return Toolkit.getInstance().getString("menu", "Меню");
		return commands.isEmpty() ? "" : getCommandAt(0).getTitle();
	}

	private String rightLabel() {
		return commands.size() < 2 ? "" : getCommandAt(commands.size() - 1).getTitle();
	}

	public void dispatchKeyPressed(int keyCode) {
	}

	/** The command goes off when its key is let go. */
	public void dispatchKeyReleased(int keyCode) {
		if (commands.isEmpty())
			return;
		MenuItem command = null;
		if (keyCode == Form.softKeyLeft) {
			command = commands.size() > 2 ? chooseFromMenu() : getCommandAt(0);
		} else if (commands.size() >= 2) {
			command = getCommandAt(commands.size() - 1);
		}
		if (command != null)
			fire(command, keyCode);
	}

	private void fire(MenuItem command, int keyCode) {
		command.onSelect(new EventArgs(command, keyCode));
		Form.applyCommandTo(form, command);
	}

	/** Shows the menu of commands; returns the one chosen, or null when it is cancelled. */
	private MenuItem chooseFromMenu() {
		Vector entries = new Vector();
		for (int i = 0; i < commands.size() - 1; i++)
			entries.addElement(commands.elementAt(i));
		Dialog menu = new Dialog(Toolkit.getInstance().getString("menu", "Меню"));
		ItemList list = Form.createCommandList(entries);
		list.setListener(menu);
		menu.insertItem(list);
		MenuItem select = Form.createSelectCommand();
		MenuItem cancel = Form.createCancelCommand();
		menu.addCommand(select);
		menu.addCommand(cancel);
		MenuItem chosen = form.showMenuDialog(menu);
		if (chosen == select)
			return (MenuItem) list.getSelectedItem();
		return chosen == cancel ? null : chosen;
	}

	protected Size measureContent() {
		return new Size(App.getInstance().getDisplayWidth(), getStyle().getFont().getHeight());
	}

	public void paint(CanvasGraphics g) {
		WidgetStyle style = getStyle();
		TextFont font = style.getFont();
		g.setFont(font);
		g.setColor(style.getFgColor());
		g.drawString(leftLabel(), style.getPadding(1), style.getPadding(0));
		String right = rightLabel();
		g.drawString(right, getWidth() - style.getPadding(3) - font.measure(right), style.getPadding(0));
	}
}
