package unnamed;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

/**
 * A form shown over the one before it, which shows through dimmed. The static show methods wait
 * until a command is chosen and the dialog has gone.
 */
public class Dialog extends Form implements MenuEntry {
	private static final AlertType[] sounds = { AlertType.ALARM, AlertType.CONFIRMATION, AlertType.ERROR,
			AlertType.INFO, AlertType.WARNING };
	private boolean disposed;
	private MenuItem result;

	public Dialog(String title) {
		super(title);
	}

	/** A message with an Ok and an optional cancel command; true when Ok was chosen. */
	public static boolean show(String title, String text, String okText, String cancelText) {
		return show(title, text, 0, null, okText, cancelText);
	}

	/**
	 * The same, with the sound of the type (1 alarm, 2 confirmation, 3 error, 4 info, 5 warning)
	 * and an icon beside the text.
	 */
	public static boolean show(String title, String text, int type, Bitmap icon, String okText, String cancelText) {
		Dialog dialog = new Dialog(title);
		TitleLabel body = new TitleLabel(text);
		body.setIcon(icon);
		dialog.insertItem(body);
		MenuItem ok = new MenuItem(okText);
		dialog.addCommand(ok);
		if (cancelText != null)
			dialog.addCommand(new MenuItem(cancelText));
		alert(type);
		return dialog.showModal() == ok;
	}

	/** A dialog holding the body and the commands (none when null); returns the one chosen. */
	public static MenuItem show(String title, Host body, MenuItem[] commands) {
		Dialog dialog = new Dialog(title);
		if (body != null)
			dialog.insertItem(body);
		for (int i = 0; commands != null && i < commands.length; i++)
			dialog.addCommand(commands[i]);
		return dialog.showModal();
	}

	/** Plays the sound of the type, if it has one. */
	static void alert(int type) {
		if (type >= 1 && type <= sounds.length)
			sounds[type - 1].playSound(Display.getDisplay(App.getInstance().getMidlet()));
	}

	/** Shows the dialog and waits until it has gone; returns the command chosen. */
	MenuItem showModal() {
		layoutDefault();
		App.getInstance().waitWhileShown(this);
		return result;
	}

	/** Shows the dialog with these margins round its content; returns the command chosen. */
	MenuItem showPopup(int top, int bottom, int left, int right, boolean animate) {
		layoutContent(top, bottom, left, right, false, animate);
		App.getInstance().waitWhileShown(this);
		return result;
	}

	/** A command closes the dialog with it as the answer. */
	protected void onCommandChosen(MenuItem command) {
		result = command;
		dispose();
	}

	/** A list in the dialog closes it with the item chosen there. */
	public void onSelect(EventArgs args) {
		result = (MenuItem) ((ItemList) args.getValue()).getSelectedItem();
		dispose();
	}

	public boolean isShowing() {
		return App.getInstance().getCurrentForm() == this;
	}

	public boolean isDisposed() {
		return disposed;
	}

	/** Hides the dialog and shows the form it was over. */
	public void dispose() {
		disposed = true;
		dismissBackdrop();
	}
}
