package unnamed;

import org.microemu.app.Headless;

import stub.ServiceStub;

/**
 * Starts, once for all tests, the service stand-in on a free port of this machine and the MIDlet
 * in MicroEmulator without a window, and drives it with keys as a user would.
 */
public final class Emulator {
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
	private static boolean started;

	private Emulator() {
	}

	public static synchronized void start() throws Exception {
		if (started)
			return;
		started = true;
		int port = ServiceStub.start(0, "stubs/service-data.txt").getAddress().getPort();
		MapRequest.serviceUrl = "http://127.0.0.1:" + port + "/";
		System.setProperty("java.awt.headless", "true");
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "quabenia.Main" });
		waitFor(() -> App.getInstance() != null && App.getInstance().getCurrentForm() != null);
	}

	public interface Condition {
		boolean holds();
	}

	/** Waits up to ten seconds for the condition. */
	public static void waitFor(Condition condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out; the current form is " + current());
			Thread.sleep(20);
		}
	}

	public static Form current() {
		return App.getInstance() == null ? null : App.getInstance().getCurrentForm();
	}

	/** Presses and lets go of the keys, as the canvas reports them, and waits until handled. */
	public static void press(int... keyCodes) throws InterruptedException {
		for (int key : keyCodes) {
			GameController.handleKeyPressed(App.getInstance().getPlatform(), key);
			GameController.handleKeyReleased(App.getInstance().getPlatform(), key);
			settle();
		}
	}

	/** Waits until the display thread has handled all that was queued before. */
	public static void settle() throws InterruptedException {
		final boolean[] done = new boolean[1];
		App.getInstance().runLater(() -> done[0] = true);
		waitFor(() -> done[0]);
	}
}
