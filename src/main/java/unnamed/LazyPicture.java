/*
 * A Bitmap that keeps encoded image bytes and decodes them only when they are needed. Every
 * drawing, scaling and pixel call is forwarded to the Bitmap returned by loadPicture. That Bitmap
 * is held through a weak reference, so the garbage collector may drop it and a later call decodes
 * the bytes again. Width and height are cached in plain fields, so once read they are returned
 * without decoding.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class LazyPicture extends Bitmap {

	/**
	 * Holds the decoded Bitmap weakly, so it can be reclaimed between uses.
	 */
	private WeakReference cache;
	/**
	 * Holds the encoded bytes and is kept for the object's whole life, so decoding can be
	 * repeated.
	 */
	private byte[] data;
	/**
	 * A value of -1 means not yet known; the constructor sets both sizes to -1.
	 */
	private int cachedWidth;
	private int cachedHeight;
	private boolean flag;
	private boolean loaded;

	@Override
	public final CanvasGraphics getGraphics() {
		return null;
	}

	@Override
	public final boolean isAnimated() {
		return false;
	}

	@Override
	public final boolean isLoaded() {
		// Asking whether the picture is loaded forces a decode, and the answer is also stored in
		// the loaded field.
		return loaded = loadPicture().isLoaded();
	}

	@Override
	public final Bitmap rotated(int factor) {
		return loadPicture().rotated(factor);
	}

	@Override
	public final Bitmap scaledToWidth(int factor) {
		return loadPicture().scaledToWidth(factor);
	}

	@Override
	public final Bitmap scaledToHeight(int factor) {
		return loadPicture().scaledToHeight(factor);
	}

	@Override
	public final Bitmap scaled(int dir, int pos) {
		return loadPicture().scaled(dir, pos);
	}

	@Override
	public final void scale(int dir, int pos) {
		loadPicture().scale(dir, pos);
	}

	// Decodes the picture on demand; the decoded copy is only weakly held.
	private Bitmap loadPicture() {
		Bitmap result;
		// The cache is null before the first decode, and get returns null once the copy has been
		// collected; either case falls through to a fresh decode.
		if (cache != null && (result = (Bitmap) cache.get()) != null)
			return result;
		// The whole array is decoded, so data must be non-null.
		result = Bitmap.create(data, 0, data.length);
		cache = new WeakReference(result);
		return result;
	}

	@Override
	public final int getWidth() {
		// The first call decodes the image; later calls reuse the stored width even after the
		// decoded copy is gone.
		if (cachedWidth > -1)
			return cachedWidth;
		cachedWidth = loadPicture().getWidth();
		return cachedWidth;
	}

	@Override
	public final int getHeight() {
		if (cachedHeight > -1)
			return cachedHeight;
		cachedHeight = loadPicture().getHeight();
		return cachedHeight;
	}

	@Override
	protected final void draw(CanvasGraphics canvas, Object imageData, int width, int height) {
		loadPicture().draw(canvas, imageData, width, height);
	}

	final void copyPixels(int[] pixelBuf, int dstX, int dstY, int srcX, int srcY,
			int width) {
		loadPicture().copyPixels(pixelBuf, dstX, dstY, srcX, srcY, width);
	}

	private LazyPicture(byte[] imageData) {
		super(null);
		cachedWidth = -1;
		cachedHeight = -1;
		flag = false;
		loaded = false;
		data = imageData;
	}

	/**
	 * The only way to create an instance; the array is stored as given.
	 */
	public static LazyPicture of(byte[] imageData) {
		return new LazyPicture(imageData);
	}
}
