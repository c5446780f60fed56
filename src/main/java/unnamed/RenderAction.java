package unnamed;

import javax.microedition.m3g.Graphics3D;
import javax.microedition.m3g.Image2D;

/**
 * The turn of a card from one form to the next: the old form narrows to its middle line, then
 * the new one widens from it (reverse turns the other way). Each frame is also handed to the 3D
 * device, which gets the form shown as a texture through M3gUtils.
 */
public final class RenderAction extends AbstractPair {
	private final int duration;
	private final boolean reverse;
	private long startTime;
	private Image2D texture;
	private Host textureOf;

	private RenderAction(int duration, boolean reverse) {
		this.duration = duration;
		this.reverse = reverse;
	}

	public static RenderAction create(int duration, boolean reverse) {
		return new RenderAction(duration, reverse);
	}

	public AbstractPair duplicate() {
		return new RenderAction(duration, reverse);
	}

	/** Starts the clock when the transition begins. */
	public void begin() {
		startTime = System.currentTimeMillis();
	}

	/** True while the transition still runs. */
	public boolean needsRepaint() {
		return System.currentTimeMillis() - startTime < duration;
	}

	private float progress() {
		return Math.min(1.0F, (System.currentTimeMillis() - startTime) / (float) duration);
	}

	public void paintFrame(CanvasGraphics g) {
		float progress = progress();
		Host shown = progress < 0.5F ? getStart() : getEnd();
		if (shown == null)
			return;
		int width = shown.getWidth();
		int height = shown.getHeight();
		int visible = (int) (width * Math.abs(1.0F - 2.0F * progress));
		int left = reverse ? 0 : (width - visible) / 2;
		g.setClip(0, 0, App.getInstance().getDisplayWidth(), App.getInstance().getDisplayHeight());
		g.setColor(0);
		g.drawRegion(0, 0, App.getInstance().getDisplayWidth(), App.getInstance().getDisplayHeight());
		g.translate(shown.getX(), shown.getY());
		g.clipRect(left, 0, visible, height);
		((Form) shown).layoutIfNeeded();
		shown.paint(g);
		g.translate(-shown.getX(), -shown.getY());
		M3gUtils.renderTo(g, true, width / 2, this);
	}

	/** Hands the device the form shown as a texture of at most its largest size, once a form. */
	void render(Graphics3D g) {
		Host shown = progress() < 0.5F ? getStart() : getEnd();
		if (shown == textureOf)
			return;
		textureOf = shown;
		int size = Math.min(M3gUtils.getMaxTextureDimension(), M3gUtils.highestPowerOfTwoBelow(Math.max(shown.getWidth(), shown.getHeight()) * 2));
		Bitmap frame = Bitmap.create(size, size, -1);
		shown.paint(frame.getGraphics());
		texture = M3gUtils.toImage(Image2D.RGB, frame);
	}

	public void reset() {
		super.reset();
		texture = null;
		textureOf = null;
	}
}
