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
	/** The form the MIDlet showed first. */
	public static Form firstForm;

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
		waitFor(() -> current() instanceof CitiesScreen || current() instanceof Dialog);
		firstForm = current();
	}

	public interface Condition {
		boolean holds();
	}

	/** Waits up to ten seconds for the condition. */
	public static void waitFor(Condition condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out on " + (current() == null ? null
						: current().getClass().getSimpleName() + " " + current().getTitle().getText()));
			Thread.sleep(20);
		}
	}

	public static Form current() {
		return App.getInstance() == null ? null : App.getInstance().getCurrentForm();
	}

	/** Presses and lets go of the keys, as the canvas reports them, and waits until handled. */
	public static void press(int... keyCodes) throws InterruptedException {
		for (int key : keyCodes) {
			// Keys wait, as a user does, for the turn between two forms to end.
			waitFor(() -> field(App.getInstance(), "transitionTo") == null);
			GameController.handleKeyPressed(App.getInstance().getPlatform(), key);
			GameController.handleKeyReleased(App.getInstance().getPlatform(), key);
			settle();
		}
	}

	private static Object field(Object owner, String name) {
		try {
			java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Presses and lets go of the key as the emulator delivers a key of its keypad: each to the
	 * displayable shown at that moment, as a game canvas that reads key states sees it.
	 */
	public static void pressShown(int keyCode) throws InterruptedException {
		org.microemu.DisplayAccess display = org.microemu.MIDletBridge.getMIDletAccess(quabenia.Main.MainMIDlet)
				.getDisplayAccess();
		display.keyPressed(keyCode);
		Thread.sleep(250);
		display.keyReleased(keyCode);
	}

	/** Types the text into the focused field, a key a character. */
	public static void type(String text) throws InterruptedException {
		for (int i = 0; i < text.length(); i++)
			press(text.charAt(i));
	}

	/**
	 * Chooses the command of the current form by its title, with the soft keys: the right one for
	 * the last command, the left one for the first of two, else the menu the left key opens.
	 */
	public static void command(String title) throws InterruptedException {
		Form form = current();
		int count = form.getCommandCount();
		int index = -1;
		for (int i = 0; i < count; i++)
			if (form.getCommandAt(i).getTitle().equals(title))
				index = i;
		if (index < 0)
			throw new AssertionError("no command " + title + " on " + form);
		if (index == count - 1 && count > 1) {
			press(SOFT_RIGHT);
		} else if (count <= 2) {
			press(SOFT_LEFT);
		} else {
			press(SOFT_LEFT);
			waitFor(() -> current() instanceof Dialog);
			for (int i = 0; i < index; i++)
				press(DOWN);
			press(SOFT_LEFT);
		}
		settle();
	}

	/** The text of the message in the dialog shown now. */
	public static String dialogText() {
		return ((TitleLabel) current().getContent().getChild(0)).getText();
	}

	/** The rows of the first list on the current form, as shown. */
	public static String[] rows() {
		Container content = current().getContent();
		for (int i = 0; i < content.getCount(); i++) {
			if (content.getChild(i) instanceof ItemList) {
				java.util.Vector items = (java.util.Vector) field(content.getChild(i), "items");
				String[] rows = new String[items.size()];
				for (int j = 0; j < rows.length; j++)
					rows[j] = String.valueOf(items.elementAt(j));
				return rows;
			}
		}
		throw new AssertionError("no list on " + current());
	}

	/** Waits until the display thread has handled all that was queued before. */
	public static void settle() throws InterruptedException {
		final boolean[] done = new boolean[1];
		App.getInstance().runLater(() -> done[0] = true);
		waitFor(() -> done[0]);
	}
}
