package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The toolkit's drawing surface over a native Graphics: colours, clips, fills with alpha,
 * gradients, images and text in the current font.
 */
public final class CanvasGraphics {
	private final Graphics target;
	private TextFont font = TextFont.getDefault();
	private int color;

	CanvasGraphics(Graphics target) {
		this.target = target;
	}

	/** The native graphics, for code that draws with the platform directly. */
	public Graphics getTarget() {
		return target;
	}

	public void setColor(int color) {
		this.color = color & 0xffffff;
		target.setColor(this.color);
	}

	public void setFont(TextFont font) {
		this.font = font;
	}

	public void translate(int x, int y) {
		target.translate(x, y);
	}

	public int getClipX() {
		return target.getClipX();
	}

	public int getClipY() {
		return target.getClipY();
	}

	public int getClipWidth() {
		return target.getClipWidth();
	}

	public int getClipHeight() {
		return target.getClipHeight();
	}

	public void setClip(int x, int y, int w, int h) {
		target.setClip(x, y, w, h);
	}

	public void clipRect(int x, int y, int w, int h) {
		target.clipRect(x, y, w, h);
	}

	public void drawRegion(int x, int y, int w, int h) {
		target.fillRect(x, y, w, h);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		target.drawLine(x1, y1, x2, y2);
	}

	public void drawRect(int x, int y, int w, int h) {
		target.drawRect(x, y, w, h);
	}

	/** Fills the box in the current colour; alpha is a signed byte, -1 meaning opaque. */
	public void drawIfVisible(int x, int y, int w, int h, byte alpha) {
		int a = alpha & 0xff;
		if (a == 0 || w <= 0 || h <= 0)
			return;
		if (a == 0xff) {
			target.fillRect(x, y, w, h);
			return;
		}
		int[] pixels = new int[w * h];
		for (int i = 0; i < pixels.length; i++)
			pixels[i] = (a << 24) | color;
		target.drawImage(Image.createRGBImage(pixels, w, h, true), x, y, Graphics.TOP | Graphics.LEFT);
	}

	/** A linear gradient from start to end colour, across when horizontal, else downwards. */
	public void drawRGBRegion(int start, int end, int x, int y, int w, int h, boolean horizontal) {
		int steps = horizontal ? w : h;
		for (int i = 0; i < steps; i++) {
			target.setColor(blend(start, end, i, steps));
			if (horizontal)
				target.drawLine(x + i, y, x + i, y + h - 1);
			else
				target.drawLine(x, y + i, x + w - 1, y + i);
		}
		target.setColor(color);
	}

	/** A radial gradient of the given size, start colour in the middle, around x, y. */
	public void drawRoundRect(int start, int end, int x, int y, int w, int h) {
		int steps = Math.max(1, Math.min(w, h) / 2);
		for (int i = 0; i < steps; i++) {
			target.setColor(blend(end, start, i, steps));
			target.fillArc(x + i, y + i, w - 2 * i, h - 2 * i, 0, 360);
		}
		target.setColor(color);
	}

	private static int blend(int from, int to, int step, int steps) {
		int result = 0;
		for (int shift = 0; shift <= 16; shift += 8) {
			int a = (from >> shift) & 0xff;
			int b = (to >> shift) & 0xff;
			result |= (a + (b - a) * step / steps) << shift;
		}
		return result;
	}

	public void drawComponent(Bitmap image, int x, int y) {
		if (image != null)
			image.draw(this, target, x, y);
	}

	public void drawRGB(int[] rgb, int offset, int x, int y, int w, int h, boolean processAlpha) {
		target.drawRGB(rgb, offset, w, x, y, w, h, processAlpha);
	}

	/** Draws the text with its top-left corner at x, y in the current font and colour. */
	public void drawString(String text, int x, int y) {
		App.getInstance().getPlatform().drawString(target, font.getHandle(), text, x, y);
	}
}
