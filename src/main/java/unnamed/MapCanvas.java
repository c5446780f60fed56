/*
 * A full-screen overview map on which the user frames an area before opening the tile map. start
 * runs run on a new thread. run downloads the overview, reads its bounds, and sets MapView's
 * shared static scale and origin to the centre of those bounds. It then loops every 70 ms: it
 * moves a rectangular cursor with the game keys, repaints, and on fire shifts and rescales
 * MapView's origin and starts a GameView. keyPressed changes the cursor size and zoom level
 * between frames.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

import quabenia.Main;

public final class MapCanvas extends GameCanvas implements Runnable {

	private boolean running;
	private int scrollStep;
	private int zoomLevel;
	private int cursorWidth;
	private int cursorHeight;
	private int viewX;
	private int viewY;
	/**
	 * minX and minY are the size of one zoom step of the cursor. They also act as the lower scroll
	 * threshold.
	 */
	private int minX;
	private int minY;
	private Image mapImage;
	private Main main;
	private MapRequest mapRequest;
	private ByteTools byteTools;

	@Override
	public final void run() {
		byte[] response;
		int left;
		int top;
		int right;
		int bottom;
		mapRequest.setType(0);
		// The request type is set to 0 before the URL is built.
		response = ByteTools.load(mapRequest.buildUrl());
		// the first 16 bytes hold the map bounds, the rest is the image
		left = ByteUtil.readInt(new byte[] { response[0], response[1], response[2], response[3] });
		top = ByteUtil.readInt(new byte[] { response[4], response[5], response[6], response[7] });
		right = ByteUtil.readInt(new byte[] { response[8], response[9], response[10], response[11] });
		bottom = ByteUtil.readInt(new byte[] { response[12], response[13], response[14], response[15] });
		MapView.scale = 10;
		// The origin is the midpoint of the bounds. For example, left 100 and right 300 give
		// originX 200.
		MapView.originX = left + (right - left) / 2;
		MapView.originY = top + (bottom - top) / 2;
		mapImage = Image.createImage(response, 16, response.length - 16);
		Graphics g = getGraphics();
		Display.getDisplay(main).setCurrent(this);
		while (running) {
			int keys = getKeyStates();
			// Scrolling left moves by scrollStep while viewX is above minX. At or below minX the
			// cursor jumps to 0.
			if ((keys & LEFT_PRESSED) != 0) {
				if (viewX > minX)
					viewX -= scrollStep;
				else
					viewX = 0;
			}
			if ((keys & RIGHT_PRESSED) != 0) {
				// Right and down movement is clamped so that the cursor stays inside the canvas.
				if (viewX < getWidth() - cursorWidth) {
					viewX += scrollStep;
				} else {
					viewX = getWidth() - cursorWidth;
				}
			}
			if ((keys & UP_PRESSED) != 0) {
				if (viewY > minY) {
					viewY -= scrollStep;
				} else {
					viewY = 0;
				}
			}
			if ((keys & DOWN_PRESSED) != 0) {
				if (viewY < getHeight() - cursorHeight) {
					viewY += scrollStep;
				} else {
					viewY = getHeight() - cursorHeight;
				}
			}
			// Fire measures the cursor centre's offset from the screen centre. For example, width
			// 240, cursorWidth 60 and viewX 150 give centerX 180 and deltaX 60, so originX moves
			// 60 to the right.
			if ((keys & FIRE_PRESSED) != 0) {
				int centerX = viewX
						+ cursorWidth / 2;
				int centerY = viewY
						+ cursorHeight / 2;
				int deltaX = centerX - getWidth() / 2;
				int deltaY = centerY - getHeight() / 2;
				MapView.originX += deltaX;
				MapView.originY += deltaY;
				// The constants 0.25 cancel, so the origin is multiplied by 1.8^(scale -
				// zoomLevel). For example, scale 10 and zoomLevel 1 multiply it by 1.8^9.
				if (MapView.scale != zoomLevel) {
					MapView.originX = MapView.originX
							* (0.25 * ByteUtil.pow(1.8, MapView.scale))
							/ (0.25 * ByteUtil.pow(1.8, zoomLevel));
					MapView.originY = MapView.originY
							* (0.25 * ByteUtil.pow(1.8, MapView.scale))
							/ (0.25 * ByteUtil.pow(1.8, zoomLevel));
					MapView.scale = zoomLevel;
				}
				// The overview stops once the tile map opens; otherwise each frame that still reads
				// fire would open another map.
				running = false;
				new GameView().startLoop();
			}
			// Each frame clears to white, draws the map at the top left, outlines the cursor and
			// flushes the off-screen buffer.
			g.setColor(0xffffff);
			g.fillRect(0, 0,
					getWidth(), getHeight());
			g.drawImage(mapImage, 0, 0, 0);
			g.drawRect(viewX, viewY,
					cursorWidth,
					cursorHeight);
			flushGraphics();
			try {
				Thread.sleep(70L);
			} catch (InterruptedException e) {
			}
		}
	}

	public final void start(Main m) {
		running = true;
		main = m;
		// run blocks on the download and then loops, so it gets its own thread instead of the
		// caller's.
		new Thread(this).start();
	}

	@Override
	protected final void keyPressed(int keyCode) {
		// Key code -6 enlarges the cursor by one step and -7 shrinks it by one step. This keeps
		// cursorWidth equal to zoomLevel * minX, within the range 1..MapRequest.maxZoom.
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
		// With true, game keys are read through getKeyStates in run rather than through
		// keyPressed.
		super(true);
		setFullScreenMode(true);
		zoomLevel = 1;
		scrollStep = 3;
		// Shift binds after division, so this is (width / 2 / maxZoom) * 2. For example, width 240
		// and maxZoom 4 give 60, so at zoom 4 the cursor spans the full 240.
		cursorWidth = getWidth() / 2 / MapRequest.maxZoom << 1;
		cursorHeight = getHeight() / 2 / MapRequest.maxZoom << 1;
		// The cursor starts centred on the screen.
		viewX = getWidth() / 2 - (cursorWidth / 2);
		viewY = getHeight() / 2 - (cursorHeight / 2);
		minX = getWidth() / 2 / MapRequest.maxZoom << 1;
		minY = getHeight() / 2 / MapRequest.maxZoom << 1;
		byteTools = new ByteTools();
		mapRequest = new MapRequest(getWidth(), getHeight());
	}
}
