package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * Which tiles the map asks for as its view moves, and the zoom's limits.
 */
public class MapRulesTest {
	private static final Vector<String> asked = new Vector<>();
	private static HttpServer tiles;
	private static String service;

	/** A service on this machine that notes each tile asked for and answers a blank one. */
	@BeforeClass
	public static void startTiles() throws Exception {
		Emulator.start();
		java.awt.image.BufferedImage blank = new java.awt.image.BufferedImage(100, 100, java.awt.image.BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		javax.imageio.ImageIO.write(blank, "png", png);
		byte[] body = png.toByteArray();
		tiles = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		tiles.createContext("/", exchange -> {
			asked.add(exchange.getRequestURI().getQuery());
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		tiles.start();
		service = MapRequest.serviceUrl;
		MapRequest.serviceUrl = "http://127.0.0.1:" + tiles.getAddress().getPort() + "/";
	}

	@AfterClass
	public static void stopTiles() {
		MapRequest.serviceUrl = service;
		tiles.stop(0);
	}

	private static void expect(int count) throws InterruptedException {
		Emulator.waitFor(() -> asked.size() >= count);
		Thread.sleep(200);
		assertEquals(asked.toString(), count, asked.size());
	}

	@Test
	public void theViewAsksForTheCellsItShowsAndThoseItScrollsTowards() throws Exception {
		MapView view = new MapView(200, 200, null);
		// Scrolled before any tile is there, the select key has no point to show.
		view.scrollLeft();
		view.activateAt();
		view.scrollRight();
		view.setOriginZoom(1000, 2000, 5);
		view.startAll();
		expect(4);
		assertTrue(asked.contains("t=-1&gi=1&x=900&y=1900&m=5&xr=100&yr=100"));
		assertTrue(asked.contains("t=-1&gi=1&x=1000&y=1900&m=5&xr=100&yr=100"));
		assertTrue(asked.contains("t=-1&gi=1&x=900&y=2000&m=5&xr=100&yr=100"));
		assertTrue(asked.contains("t=-1&gi=1&x=1000&y=2000&m=5&xr=100&yr=100"));
		Thread.sleep(300);
		// One step right: the column after the next one is asked for ahead.
		view.scrollRight();
		expect(6);
		assertTrue(asked.contains("t=-1&gi=1&x=1100&y=1900&m=5&xr=100&yr=100"));
		assertTrue(asked.contains("t=-1&gi=1&x=1100&y=2000&m=5&xr=100&yr=100"));
		// Zooming in waits, then asks for the view's cells at the new zoom.
		view.applyZoom(1);
		Thread.sleep(3500);
		expect(10);
		assertTrue(asked.lastElement().contains("&m=4&"));
		asked.clear();
	}

	@Test
	public void theZoomStaysFromOneToTen() {
		MapRequest request = new MapRequest();
		request.setZoom(10);
		assertFalse(request.zoomIn());
		assertEquals(10, request.getZoom());
		assertTrue(request.zoomOut());
		request.setZoom(1);
		assertFalse(request.zoomOut());
		assertEquals(1, request.getZoom());
	}
}
