package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * An image of the toolkit over a native Image. Subclasses keep other data (encoded bytes,
 * palette indices) and draw it themselves.
 */
public class Bitmap {
	private Image image;

	protected Bitmap(Object image) {
		this.image = (Image) image;
	}

	/** Loads a resource image, such as "/logo.png"; it is kept encoded until it is drawn. */
	public static Bitmap load(String path) throws IOException {
		InputStream in = Bitmap.class.getResourceAsStream(path);
		if (in == null)
			throw new IOException("no resource " + path);
		byte[] data = ByteTools.readAll(in);
		in.close();
		return LazyPicture.of(data);
	}

	/** Decodes PNG (or another format the platform reads) from the array. */
	public static Bitmap create(byte[] data, int offset, int length) {
		return new Bitmap(Image.createImage(data, offset, length));
	}

	/** A mutable image filled with the colour; -1 is opaque white. */
	public static Bitmap create(int width, int height, int color) {
		Image created = Image.createImage(width, height);
		Graphics g = created.getGraphics();
		g.setColor(color & 0xffffff);
		g.fillRect(0, 0, width, height);
		return new Bitmap(created);
	}

	public Image getImage() {
		return image;
	}

	/** Graphics drawing into the image; only images made by create(width, height, color) have them. */
	public CanvasGraphics getGraphics() {
		return new CanvasGraphics(image.getGraphics());
	}

	public int getWidth() {
		return image.getWidth();
	}

	public int getHeight() {
		return image.getHeight();
	}

	public boolean hasAlpha() {
		return false;
	}

	public boolean hasMask() {
		return false;
	}

	public boolean isAnimated() {
		return false;
	}

	public boolean isLoaded() {
		return image != null;
	}

	/** The image turned clockwise by 90, 180 or 270 degrees; other angles return it unturned. */
	public Bitmap rotated(int degrees) {
		int transform = switch (degrees) {
		case 90 -> Sprite.TRANS_ROT90;
		case 180 -> Sprite.TRANS_ROT180;
		case 270 -> Sprite.TRANS_ROT270;
		default -> Sprite.TRANS_NONE;
		};
		return new Bitmap(Image.createImage(image, 0, 0, getWidth(), getHeight(), transform));
	}

	public Bitmap scaledToWidth(int width) {
		return scaled(width, getHeight() * width / getWidth());
	}

	public Bitmap scaledToHeight(int height) {
		return scaled(getWidth() * height / getHeight(), height);
	}

	/** A copy resized by nearest neighbour. */
	public Bitmap scaled(int width, int height) {
		int[] source = new int[getWidth() * getHeight()];
		image.getRGB(source, 0, getWidth(), 0, 0, getWidth(), getHeight());
		int[] target = new int[width * height];
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				target[y * width + x] = source[(y * getHeight() / height) * getWidth() + x * getWidth() / width];
		return new Bitmap(Image.createRGBImage(target, width, height, true));
	}

	/** Resizes this image in place. */
	public void scale(int width, int height) {
		image = scaled(width, height).image;
	}

	/** Draws the image at x, y of the native graphics. */
	protected void draw(CanvasGraphics g, Object nativeGraphics, int x, int y) {
		((Graphics) nativeGraphics).drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
	}

	/** Copies one row of width pixels from srcX, srcY into the buffer at dstX. */
	void copyPixels(int[] buffer, int dstX, int dstY, int srcX, int srcY, int width) {
		image.getRGB(buffer, dstX, width, srcX, srcY, width, 1);
	}
}
