/*
 * A TextFont that only measures text through a platform font handle. Every width and height query
 * goes through App's platform with the stored handle, and both drawing methods do nothing.
 * NULL_FONT wraps a null handle.
 */
package unnamed;

final class NullableCell extends TextFont {

	private Object handle;
	static TextFont NULL_FONT = new NullableCell(null);

	@Override
	final void drawChars(CanvasGraphics g, char[] buffer, int offset,
			int length, int x, int y) {
	}

	@Override
	final void drawChar(CanvasGraphics g, char ch, int x, int y) {
	}

	@Override
	public final int charWidth(char ch) {
		// The result depends entirely on how the platform handles this handle, including a null
		// one.
		return App.getInstance().getPlatform().charWidth(handle, ch);
	}

	@Override
	public final int charsWidth(char[] buffer, int offset, int length) {
		return App.getInstance().getPlatform().charsWidth(handle, buffer,
				offset, length);
	}

	@Override
	public final int stringWidth(String text, int offset, int length) {
		// Only the range from offset to offset + length is measured; substring throws if that
		// range falls outside text.
		return App.getInstance().getPlatform()
				.stringWidth(handle, text.substring(offset, offset + length));
	}

	@Override
	public final int measure(String text) {
		return App.getInstance().getPlatform().stringWidth(handle, text);
	}

	@Override
	public final int getHeight() {
		return App.getInstance().getPlatform().getHeight(handle);
	}

	@Override
	final Object getHandle() {
		return handle;
	}

	public NullableCell(int face, int style, int size) {
		// The handle is created by the platform from face, style and size, so App must already be
		// set up.
		handle = App.getInstance().getPlatform()
				.createFont(face, style, size);
	}

	public NullableCell(Object handle) {
		this.handle = handle;
	}
}
