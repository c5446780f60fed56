package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * A one-line text field. Keys with a character type it in place; fire, or its "Изменить" command,
 * opens the phone's own editor, and "Стереть" deletes the last character. While it has the focus
 * its two commands stand on the form and a cursor blinks after the text.
 */
public final class GameState extends Host implements Task {
	private String text = "";
	private long startMillis;
	private boolean running;
	private boolean paused;
	private boolean cursorShown;
	private final TimerAction editCommand = new TimerAction(this, "Изменить", 1);
	private final TimerAction clearCommand = new TimerAction(this, "Стереть", 2);

	public GameState() {
		setFocusable(true);
	}

	public String getTypeName() {
		return "TextField";
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		repaint();
	}

	static void setStartMillis(GameState field, long millis) {
		field.startMillis = millis;
	}

	static void setRunning(GameState field, boolean running) {
		field.running = running;
	}

	static void setPaused(GameState field, boolean paused) {
		field.paused = paused;
	}

	/** Opens the phone's editor on the text; returns once it is closed. */
	public void editText() {
		if (running)
			return;
		running = true;
		try {
			App.getInstance().getPlatform().editString(this, text, 100);
		} finally {
			running = false;
		}
	}

	/** Deletes the last character. */
	public void deleteLastChar() {
		if (text.length() > 0)
			setText(text.substring(0, text.length() - 1));
	}

	public void setFocused(boolean focused) {
		super.setFocused(focused);
		Form form = getForm();
		if (form == null)
			return;
		if (focused) {
			startMillis = System.currentTimeMillis();
			form.addCommandAt(clearCommand, 0);
			form.addCommandAt(editCommand, 0);
			form.addListener(this);
		} else {
			form.removeCommand(editCommand);
			form.removeCommand(clearCommand);
			form.removeListener(this);
		}
	}

	public void fireAction() {
		super.fireAction();
		editText();
	}

	public void dispatchKeyPressed(int keyCode) {
		if (keyCode >= 32 && App.getInstance().getGameAction(keyCode) != Canvas.FIRE) {
			paused = true;
			startMillis = System.currentTimeMillis();
			setText(text + (char) keyCode);
		}
	}

	public void dispatchKeyReleased(int keyCode) {
		if (paused) {
			paused = false;
			return;
		}
		super.dispatchKeyReleased(keyCode);
	}

	/** True when the cursor is due to blink, every half second from the last key. */
	public boolean needsRepaint() {
		return cursorShown != cursorDue();
	}

	private boolean cursorDue() {
		return hasFocus() && (System.currentTimeMillis() - startMillis) / 500 % 2 == 0;
	}

	public void paintFrame(CanvasGraphics g) {
		paint(g);
	}

	protected Size measureContent() {
		TextFont font = getStyle().getFont();
		return new Size(App.getInstance().getDisplayWidth() - 20, font.getHeight());
	}

	public void paint(CanvasGraphics g) {
		WidgetStyle style = getStyle();
		TextFont font = style.getFont();
		int x = style.getPadding(1);
		int y = style.getPadding(0);
		int inner = getWidth() - x - style.getPadding(3);
		// The end of a long text stays in view.
		String shown = text;
		while (shown.length() > 0 && font.measure(shown) > inner - 2)
			shown = shown.substring(1);
		g.setFont(font);
		g.setColor(style.getFgColor());
		g.drawString(shown, x, y);
		cursorShown = cursorDue();
		if (cursorShown) {
			int cursor = x + font.measure(shown);
			g.drawLine(cursor, y, cursor, y + font.getHeight() - 1);
		}
	}
}
