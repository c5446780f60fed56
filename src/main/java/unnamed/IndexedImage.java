package unnamed;

/**
 * A paletted image: one byte a pixel indexing a palette of ARGB colours, drawn a row at a time.
 */
public class IndexedImage extends Bitmap {
	protected int[] palette;
	protected byte[] pixels;
	/** One row of colours, reused between draws. */
	protected int[] buffer;
	private int width;
	private int height;

	public IndexedImage(int width, int height, int[] palette, byte[] pixels) {
		super(null);
		this.width = width;
		this.height = height;
		this.palette = palette;
		this.pixels = pixels;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public boolean hasAlpha() {
		return true;
	}

	protected final void draw(CanvasGraphics g, Object nativeGraphics, int x, int y) {
		drawFrame(g, nativeGraphics, x, y);
	}

	/** Draws the rows inside the clip. */
	protected void drawFrame(CanvasGraphics g, Object source, int dstX, int dstY) {
		if (buffer == null || buffer.length < width)
			buffer = new int[width];
		int from = Math.max(0, g.getClipY() - dstY);
		int to = Math.min(height, g.getClipY() + g.getClipHeight() - dstY);
		for (int row = from; row < to; row++) {
			for (int col = 0; col < width; col++)
				buffer[col] = palette[pixels[row * width + col] & 255];
			g.drawRGB(buffer, 0, dstX, dstY + row, width, 1, true);
		}
	}

	/** Resizes the image in place. */
	public void resize(int newWidth, int newHeight) {
		pixels = scalePixels(pixels, newWidth, newHeight);
		width = newWidth;
		height = newHeight;
	}

	public void scale(int newWidth, int newHeight) {
		resize(newWidth, newHeight);
	}

	/** Resamples indices of this image's size to the new size by nearest neighbour. */
	protected final byte[] scalePixels(byte[] data, int newWidth, int newHeight) {
		byte[] scaled = new byte[newWidth * newHeight];
		for (int y = 0; y < newHeight; y++)
			for (int x = 0; x < newWidth; x++)
				scaled[y * newWidth + x] = data[(y * height / newHeight) * width + x * width / newWidth];
		return scaled;
	}
}
