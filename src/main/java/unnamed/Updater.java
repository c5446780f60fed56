package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Loads tiles for the map's cells on a thread of its own, in the order asked, through the tile
 * cache in the record store.
 */
public final class Updater implements Runnable {
	private final Vector urls = new Vector();
	private final Vector cells = new Vector();
	private final ToolHolder tools = new ToolHolder();
	private Thread thread;

	/** A loader for the view's cells. */
	public Updater(MapView view) {
	}

	/** Asks for the tile at the URL for the cell; the first request starts the loading thread. */
	public void update(String url, Sprite cell) {
		synchronized (urls) {
			if (thread == null) {
				thread = new Thread(this, "Updater");
				thread.setDaemon(true);
				thread.start();
			}
			urls.addElement(url);
			cells.addElement(cell);
			urls.notify();
		}
	}

	public void run() {
		while (true) {
			String url;
			Sprite cell;
			synchronized (urls) {
				while (urls.isEmpty()) {
					try {
						urls.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				url = (String) urls.elementAt(0);
				cell = (Sprite) cells.elementAt(0);
				urls.removeElementAt(0);
				cells.removeElementAt(0);
			}
			// Tiles are kept under the hash of their URL, which holds position and zoom.
			byte[] data = RecordCache.INSTANCE.get(url.hashCode(), -1);
			if (data == null) {
				data = ByteTools.load(url);
				if (data.length > 0)
					RecordCache.INSTANCE.put(url.hashCode(), -1, data);
			}
			// A cell retired or moved on meanwhile no longer wants this tile.
			if (data.length > 0 && cell.getState() == 4)
				cell.setImage(Image.createImage(data, 0, data.length), url, 1);
		}
	}
}
