package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;

/**
 * One tile cell of the map: its place in the view's map space, the tile image drawn there, and
 * its state: 4 while its tile loads, 1 when shown, 3 when retired and free to be reused.
 */
public final class Sprite {
	private final int width;
	private final int height;
	private final javax.microedition.lcdui.game.Sprite layer;
	private int mapX;
	private int mapY;
	private int state = 4;

	public Sprite(int width, int height, LayerManager layers, int x, int y) {
		this.width = width;
		this.height = height;
		layer = new javax.microedition.lcdui.game.Sprite(Image.createImage(width, height));
		layer.setVisible(false);
		layers.append(layer);
		setPosition(x, y);
	}

	public int getMapX() {
		return mapX;
	}

	public int getMapY() {
		return mapY;
	}

	public synchronized int getState() {
		return state;
	}

	public synchronized void setState(int state) {
		this.state = state;
	}

	/** Sets the state to update if it is expect; returns the state it had. */
	public synchronized int compareAndSet(int expect, int update) {
		int old = state;
		if (old == expect)
			state = update;
		return old;
	}

	/** Retires the cell: hidden, and free for compareAndSet(3, 4). */
	public synchronized void deactivate() {
		state = 3;
		layer.setVisible(false);
	}

	/** Moves the cell; it stays hidden until its new tile is set. */
	public void setPosition(int x, int y) {
		mapX = x;
		mapY = y;
		layer.setVisible(false);
		layer.setPosition(x, y);
	}

	/** Shows the tile loaded from the URL and takes the state. */
	public synchronized void setImage(Image image, String url, int state) {
		layer.setImage(image, image.getWidth(), image.getHeight());
		layer.setVisible(true);
		this.state = state;
	}

	/**
	 * The service's x of the cell's left edge at the zoom: the view's origin, a centre kept at
	 * MapView.scale, is carried to that zoom, and the cell lies mapX right of the view's left
	 * edge, half a view (one cell) left of the origin.
	 */
	public int getScreenX(int zoom) {
		return (int) (MapView.originX * ByteUtil.pow(1.8, MapView.scale - zoom)) - width + mapX;
	}

	public int getScreenY(int zoom) {
		return (int) (MapView.originY * ByteUtil.pow(1.8, MapView.scale - zoom)) - height + mapY;
	}
}
