package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static unnamed.Emulator.*;

import org.junit.Test;

import quabenia.Main;
import stub.ServiceStub;

/**
 * A service that answers an older version than the guide's: the guide warns and ends. It runs
 * last, since the MIDlet ends.
 */
public class VersionTest {
	@Test
	public void anOutdatedVersionIsWarnedAndTheMidletEnds() throws Exception {
		Emulator.start();
		com.sun.net.httpserver.HttpServer older = ServiceStub.start(0, "stubs/service-data.txt", "2");
		MapRequest.serviceUrl = "http://127.0.0.1:" + older.getAddress().getPort() + "/";
		Thread start = new Thread(Main.MainMIDlet::startApp);
		start.start();
		waitFor(() -> current() instanceof Dialog && "Внимание!".equals(current().getTitle().getText()));
		assertEquals("Версия устарела, пожалуйста обновите приложение!", dialogText());
		press(SOFT_LEFT);
		start.join(5000);
		assertFalse(start.isAlive());
		assertEquals(null, org.microemu.MIDletBridge.getMIDletContext(Main.MainMIDlet));
		older.stop(0);
	}
}
