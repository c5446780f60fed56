package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

import quabenia.Main;

/**
 * Full-screen canvas that shows a downloaded map with a movable selection rectangle. The soft keys
 * resize it by zoom step, and fire recenters MapView on it.
 */
public final class MapCanvas extends GameCanvas implements Runnable {

	private boolean running;
	private int scrollStep;
	private int zoomLevel;
	private int cursorWidth;
	private int cursorHeight;
	private int viewX;
	private int viewY;
	private int minX;
	private int minY;
	private Image mapImage;
	private Main main;
	private MapRequest mapRequest;
	private ByteTools byteTools;

	@Override
	public final void run() {
		MapCanvas inst = this;
		byte[] uriBytes;
		int left;
		int top;
		int right;
		int bottom;
		inst.mapRequest.setType(0);
		// A response shorter than 16 bytes throws ArrayIndexOutOfBoundsException below.
		uriBytes = ByteTools.load(inst.mapRequest.buildUrl());
		// the first 16 bytes hold the map bounds, the rest is the image
		left = ByteUtil.readInt(new byte[] { uriBytes[0], uriBytes[1], uriBytes[2], uriBytes[3] });
		top = ByteUtil.readInt(new byte[] { uriBytes[4], uriBytes[5], uriBytes[6], uriBytes[7] });
		right = ByteUtil.readInt(new byte[] { uriBytes[8], uriBytes[9], uriBytes[10], uriBytes[11] });
		bottom = ByteUtil.readInt(new byte[] { uriBytes[12], uriBytes[13], uriBytes[14], uriBytes[15] });
		MapView.scale = 10;
		// The origin is the centre of the bounds, e.g. left 100 and right 300 give 200. Halving
		// the difference keeps large coordinates from overflowing the int sum.
		MapView.originX = left + (right - left) / 2;
		MapView.originY = top + (bottom - top) / 2;
		inst.mapImage = Image.createImage(uriBytes, 16, uriBytes.length - 16);
		Graphics g = getGraphics();
		Display.getDisplay(main).setCurrent(inst);
		while (running) {
			MapCanvas that = this;
			// Bits are the GameCanvas key states: 4 left, 32 right, 2 up, 64 down, 256 fire.
			int keys = getKeyStates();
			if ((keys & 4) != 0) {
				// At or below minX the rectangle snaps to 0 instead of moving further left.
				if (that.viewX > that.minX)
					that.viewX -= scrollStep;
				else
					that.viewX = 0;
			}
			if ((keys & 32) != 0) {
				// The right edge is clamped so the rectangle stays inside the screen width.
				if (that.viewX < that.getWidth() - that.cursorWidth) {
					that.viewX += that.scrollStep;
				} else {
					that.viewX = that.getWidth() - that.cursorWidth;
				}
			}
			if ((keys & 2) != 0) {
				if (that.viewY > that.minY) {
					that.viewY -= that.scrollStep;
				} else {
					that.viewY = 0;
				}
			}
			if ((keys & 64) != 0) {
				if (that.viewY < that.getHeight() - that.cursorHeight) {
					that.viewY += that.scrollStep;
				} else {
					that.viewY = that.getHeight() - that.cursorHeight;
				}
			}
			if ((keys & 256) != 0) {
				MapCanvas self = that;
				int centerX = self.viewX
						+ self.cursorWidth / 2;
				int centerY = self.viewY
						+ self.cursorHeight / 2;
				// Offset of the rectangle's centre from the screen centre, added to the origin.
				int deltaX = centerX - self.getWidth() / 2;
				int deltaY = centerY - self.getHeight() / 2;
				MapView.originX += (double) deltaX;
				MapView.originY += (double) deltaY;
				if (MapView.scale != self.zoomLevel) {
					// Multiplies by 1.8 to the power (scale - zoomLevel); the 0.25 factors cancel.
					// For example, scale 10 and zoomLevel 9 multiply the origin by 1.8.
					MapView.originX = MapView.originX
							* (0.25 * ByteUtil.pow(1.8, MapView.scale))
							/ (0.25 * ByteUtil.pow(1.8, self.zoomLevel));
					MapView.originY = MapView.originY
							* (0.25 * ByteUtil.pow(1.8, MapView.scale))
							/ (0.25 * ByteUtil.pow(1.8, self.zoomLevel));
					MapView.scale = self.zoomLevel;
				}
				// The overview stops once the tile map opens; otherwise each frame that still reads
				// fire would open another map.
				running = false;
				GameView dsc = new GameView();
				dsc.startLoop();
			}
			Graphics gr = g;
			MapCanvas self = that;
			gr.setColor(0xffffff);
			gr.fillRect(0, 0,
					self.getWidth(), self.getHeight());
			gr.drawImage(self.mapImage, 0, 0, 0);
			gr.drawRect(self.viewX, self.viewY,
					self.cursorWidth,
					self.cursorHeight);
			self.flushGraphics();
			try {
				// Each frame takes about 70 ms plus drawing time.
				Thread.sleep(70L);
			} catch (InterruptedException e) {
			}
		}
	}

	public final void start(Main m) {
		// The loop in run keeps going while this stays true.
		running = true;
		main = m;
		Thread t = new Thread(this);
		t.start();
	}

	@Override
	protected final void keyPressed(int keyCode) {
		// Key -6 grows the rectangle by one step up to MapRequest.maxZoom; key -7 shrinks it down
		// to level 1.
		if (keyCode == -6) {
			if (zoomLevel < MapRequest.maxZoom) {
				cursorWidth += minX;
				cursorHeight += minY;
				zoomLevel += 1;
			}
		}
		if (keyCode == -7) {
			if (zoomLevel > 1) {
				cursorWidth -= minX;
				cursorHeight -= minY;
				zoomLevel -= 1;
			}
		}
	}

	public MapCanvas() {
		super(true);
		setFullScreenMode(true);
		zoomLevel = 1;
		scrollStep = 3;
		// The rectangle starts at one step. For example, width 240 and maxZoom 5 give 240/2/5=24,
		// shifted to 48; at level 5 it spans 5*48=240, the full width.
		cursorWidth = getWidth() / 2 / MapRequest.maxZoom << 1;
		cursorHeight = getHeight() / 2 / MapRequest.maxZoom << 1;
		viewX = getWidth() / 2 - (cursorWidth / 2);
		viewY = getHeight() / 2 - (cursorHeight / 2);
		// minX and minY equal the starting size and serve as the per-zoom resize step.
		minX = getWidth() / 2 / MapRequest.maxZoom << 1;
		minY = getHeight() / 2 / MapRequest.maxZoom << 1;
		byteTools = new ByteTools();
		mapRequest = new MapRequest(getWidth(), getHeight());
	}
}
