package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * The platform layer that App hands out: the canvas the forms are painted on, its key, pointer and
 * visibility events, the native fonts, and the native editor for typing text into a field.
 */
public final class GameController {
	private static final Command okCommand = new Command("OK", Command.OK, 1);
	private static final Command cancelCommand = new Command("Отмена", Command.CANCEL, 2);

	private final GameCanvasAdapter canvas;
	private boolean shown;
	private TextBox textBox;
	private Host inputTarget;
	private LockWaiter lockWaiter;

	GameController() {
		canvas = new GameCanvasAdapter(this);
		canvas.setFullScreenMode(true);
	}

	public GameCanvasAdapter getCanvas() {
		return canvas;
	}

	int getGameAction(int keyCode) {
		// Devices throw for codes they do not know, such as some soft keys.
		try {
			return canvas.getGameAction(keyCode);
		} catch (IllegalArgumentException e) {
			return 0;
		}
	}

	/**
	 * Makes the form canvas the current displayable, unless it already is. A game canvas it takes
	 * over from first has its keys let go, so that it does not keep them down when shown again.
	 */
	void showCanvas() {
		Display display = Display.getDisplay(App.getInstance().getMidlet());
		Displayable shown = display.getCurrent();
		while (shown instanceof GameCanvas && shown != canvas && ((GameCanvas) shown).getKeyStates() != 0) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
			}
		}
		if (shown != canvas)
			display.setCurrent(canvas);
	}

	boolean isShown() {
		return shown || canvas.isShown();
	}

	void flush() {
		canvas.flushGraphics();
	}

	/**
	 * Opens the native editor with the field's text; returns when the editor is closed, OK having
	 * put the new text into the field.
	 */
	public void editString(Host target, String text, int maxSize) {
		inputTarget = target;
		textBox = new TextBox("", text, maxSize, TextField.ANY);
		textBox.addCommand(okCommand);
		textBox.addCommand(cancelCommand);
		textBox.setCommandListener(new TextBoxCommandListener(this));
		lockWaiter = new LockWaiter(this);
		Display.getDisplay(App.getInstance().getMidlet()).setCurrent(textBox);
		App.getInstance().invokeAndBlock(lockWaiter);
	}

	private static Font fontOf(Object handle) {
		return handle == null ? Font.getDefaultFont() : (Font) handle;
	}

	public Object createFont(int face, int style, int size) {
		return Font.getFont(face, style, size);
	}

	public int charWidth(Object handle, char ch) {
		return fontOf(handle).charWidth(ch);
	}

	public int charsWidth(Object handle, char[] buffer, int offset, int length) {
		return fontOf(handle).charsWidth(buffer, offset, length);
	}

	public int stringWidth(Object handle, String text) {
		return fontOf(handle).stringWidth(text);
	}

	public int getHeight(Object handle) {
		return fontOf(handle).getHeight();
	}

	/** Draws text with the native font of the handle. */
	void drawString(Graphics g, Object handle, String text, int x, int y) {
		g.setFont(fontOf(handle));
		g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
	}

	static Object getLock() {
		return App.lock;
	}

	static Command getOkCommand() {
		return okCommand;
	}

	static TextBox getTextBox(GameController controller) {
		return controller.textBox;
	}

	static void setTextBox(GameController controller, TextBox box) {
		controller.textBox = box;
	}

	static Host getInputTarget(GameController controller) {
		return controller.inputTarget;
	}

	static LockWaiter getLockWaiter(GameController controller) {
		return controller.lockWaiter;
	}

	static void handleKeyPressed(GameController controller, int keyCode) {
		App.getInstance().postEvent(0, keyCode, 0);
	}

	static void handleKeyReleased(GameController controller, int keyCode) {
		App.getInstance().postEvent(1, keyCode, 0);
	}

	static void handlePointerPressed(GameController controller, int x, int y) {
		App.getInstance().postEvent(2, x, y);
	}

	static void handlePointerReleased(GameController controller, int x, int y) {
		App.getInstance().postEvent(3, x, y);
	}

	static void handlePointerDragged(GameController controller, int x, int y) {
		App.getInstance().postEvent(4, x, y);
	}

	static void handleSizeChanged(GameController controller, int width, int height) {
		App.getInstance().postEvent(5, width, height);
	}

	static void handleShowNotify(GameController controller) {
		controller.shown = true;
		App.getInstance().postEvent(5, 0, 0);
	}

	static void handleHideNotify(GameController controller) {
		controller.shown = false;
	}
}
