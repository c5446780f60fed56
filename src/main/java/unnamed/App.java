package unnamed;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

/**
 * The display manager. It shows one form at a time on the platform's canvas and runs every key
 * event, serial call, animation and repaint on its own thread, in that order. A change of form
 * plays the transition that either form sets, through a SessionWatcher.
 */
public final class App implements Runnable {
	/** Waiters on the display thread sleep on this lock; every queued job notifies it. */
	public static final Object lock = new Object();
	private static App instance;

	private MIDlet midlet;
	private GameController platform;
	private Form current;
	private final Vector queue = new Vector();
	private Thread thread;
	private boolean repaintPending;
	private Vector watchers;
	private Host transitionTo;
	private SessionWatcher playing;
	private CanvasGraphics graphics;
	private int pressedKey;
	private Form pressedForm;

	private App() {
	}

	/** Starts the display thread for the MIDlet; a second call keeps the running one. */
	public static void init(MIDlet midlet) {
		if (instance != null)
			return;
		instance = new App();
		instance.midlet = midlet;
		instance.platform = new GameController();
		instance.thread = new Thread(instance, "App");
		instance.thread.start();
	}

	public static App getInstance() {
		return instance;
	}

	public MIDlet getMidlet() {
		return midlet;
	}

	public GameController getPlatform() {
		return platform;
	}

	/** The shorter side of the display, which chooses the small theme and images. */
	public int getScreenSize() {
		return Math.min(getDisplayWidth(), getDisplayHeight());
	}

	public int getDisplayWidth() {
		return platform.getCanvas().getWidth();
	}

	public int getDisplayHeight() {
		return platform.getCanvas().getHeight();
	}

	public int getGameAction(int keyCode) {
		return platform.getGameAction(keyCode);
	}

	/** The devices this runs on have two soft keys and fire; none has a third soft key. */
	public boolean hasSelectSoftKey() {
		return false;
	}

	public Form getCurrentForm() {
		return current;
	}

	public boolean isDisplayThread() {
		return Thread.currentThread() == thread;
	}

	/** Queues the job to run on the display thread after the events before it. */
	public void runLater(Runnable job) {
		synchronized (lock) {
			queue.addElement(job);
			lock.notifyAll();
		}
	}

	/**
	 * Runs the job on a thread of its own and returns when it ends; the display thread goes on
	 * with events meanwhile. A runtime exception of the job is thrown here.
	 */
	public void invokeAndBlock(Runnable job) {
		ActionRunner runner = new ActionRunner(job, 1);
		Thread worker = new Thread(runner);
		worker.start();
		while (worker.isAlive()) {
			if (isDisplayThread())
				processEvents();
			waitForWork();
		}
		if (runner.getException() != null)
			throw runner.getException();
	}

	/**
	 * Returns when the form is no longer shown, neither current nor under the dialogs over it;
	 * called on the display thread, it goes on handling events meanwhile.
	 */
	public void waitWhileShown(Form form) {
		while (isShown(form)) {
			if (isDisplayThread())
				processEvents();
			waitForWork();
		}
	}

	private boolean isShown(Form form) {
		for (Form shown = current; shown != null; shown = shown.getBackdrop())
			if (shown == form)
				return true;
		return transitionTo == form;
	}

	/** Shows the form, with the exit transition of the one it replaces or its own entry one. */
	public void show(Form form) {
		platform.showCanvas();
		Form previous = current;
		form.setX(form.getStyle().getMargin(1));
		form.setY(form.getStyle().getMargin(0));
		form.setLayoutDirty(true);
		current = form;
		// A form shown while a transition still plays cuts it short.
		if (playing != null && transitionTo != form) {
			playing.view.removeListener(playing);
			connect(null, null);
		}
		if (previous != null && previous != form && !(previous instanceof Dialog)
				&& !(form instanceof Dialog) && transitionTo == null) {
			AbstractPair transition = previous.getExitTransition();
			if (transition == null)
				transition = form.getEntryTransition();
			if (transition != null) {
				SessionWatcher watcher = new SessionWatcher();
				watcher.transfer = transition.duplicate();
				watcher.host = previous;
				watcher.view = form;
				watcher.owner = this;
				playing = watcher;
				connect(previous, form);
				form.addListener(watcher);
			}
		}
		repaint(form);
	}

	public Vector getWatchers() {
		return watchers;
	}

	public void setWatchers(Vector watchers) {
		this.watchers = watchers;
	}

	/** Marks the transition from one form to the other as running; null, null ends it. */
	public void connect(Host from, Host to) {
		transitionTo = to;
		if (to == null)
			playing = null;
		repaint(current);
	}

	/** Asks for the current form to be painted again. */
	public void repaint(Host item) {
		synchronized (lock) {
			repaintPending = true;
			lock.notifyAll();
		}
	}

	/** Paints an animation that is not a widget right away, over the form. */
	public void repaint(Task task) {
		task.paintFrame(getGraphics());
		platform.flush();
	}

	/** Paints what is pending now instead of on the next turn of the display thread. */
	public void sync() {
		if (repaintPending && isDisplayThread())
			paintCurrent();
	}

	/** Hands text typed into the native editor to the field it was typed for. */
	public static void applyInput(Host target, String text) {
		((GameState) target).setText(text);
	}

	void postEvent(int type, int a, int b) {
		synchronized (lock) {
			queue.addElement(new int[] { type, a, b });
			lock.notifyAll();
		}
	}

	private CanvasGraphics getGraphics() {
		if (graphics == null)
			graphics = new CanvasGraphics(platform.getCanvas().getGraphics());
		return graphics;
	}

	public void run() {
		while (true) {
			processEvents();
			waitForWork();
		}
	}

	private void waitForWork() {
		synchronized (lock) {
			if (queue.isEmpty() && !repaintPending) {
				try {
					lock.wait(current != null && current.hasListeners() ? 40L : 200L);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	/** One turn: the queued events and jobs, the animations, then the paint. */
	private void processEvents() {
		while (true) {
			Object job;
			synchronized (lock) {
				if (queue.isEmpty())
					break;
				job = queue.elementAt(0);
				queue.removeElementAt(0);
			}
			try {
				if (job instanceof Runnable)
					((Runnable) job).run();
				else
					dispatch((int[]) job);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		Form form = current;
		try {
			if (form != null && form.hasListeners())
				form.notifyListeners();
			if (repaintPending && transitionTo == null)
				paintCurrent();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	private void dispatch(int[] event) {
		Form form = current;
		// Input waits while a transition plays.
		if (form == null || transitionTo != null)
			return;
		switch (event[0]) {
		case 0 -> {
			pressedKey = event[1];
			pressedForm = form;
			form.dispatchKeyPressed(event[1]);
		}
		case 1 -> {
			// A key let go here that was pressed elsewhere, such as on the phone's editor, is not
			// this form's.
			if (pressedKey == event[1] && pressedForm == form)
				form.dispatchKeyReleased(event[1]);
		}
		case 2 -> form.pointerPressed(event[1], event[2]);
		case 3 -> form.pointerReleased(event[1], event[2]);
		case 4 -> form.pointerDragged(event[1], event[2]);
		default -> {
			form.setLayoutDirty(true);
			repaint(form);
		}
		}
	}

	private void paintCurrent() {
		repaintPending = false;
		Form form = current;
		if (form == null || !platform.isShown())
			return;
		form.layoutIfNeeded();
		CanvasGraphics g = getGraphics();
		g.setClip(0, 0, getDisplayWidth(), getDisplayHeight());
		g.setColor(0xffffff);
		g.drawRegion(0, 0, getDisplayWidth(), getDisplayHeight());
		g.translate(form.getX(), form.getY());
		form.paint(g);
		g.translate(-form.getX(), -form.getY());
		platform.flush();
	}
}
