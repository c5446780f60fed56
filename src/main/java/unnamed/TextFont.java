package unnamed;

/**
 * A font of the toolkit: measures text, and draws it unless the platform draws it natively.
 */
public abstract class TextFont {
	public static TextFont getDefault() {
		return NullableCell.NULL_FONT;
	}

	abstract void drawChars(CanvasGraphics g, char[] buffer, int offset, int length, int x, int y);

	abstract void drawChar(CanvasGraphics g, char ch, int x, int y);

	public abstract int charWidth(char ch);

	public abstract int charsWidth(char[] buffer, int offset, int length);

	public abstract int stringWidth(String text, int offset, int length);

	public abstract int measure(String text);

	public abstract int getHeight();

	/** The native font, or null for the platform's default. */
	abstract Object getHandle();
}
