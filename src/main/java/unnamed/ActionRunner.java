/*
 * Runs work for App in one of two shapes, chosen by the constructor. Given a form, it shows the
 * form. Given a form and a handler, it waits until the dialog is showing and then installs the
 * handler as the painter. Given an action, the mode selects the behaviour. Mode 0 runs the action,
 * sets done and notifies App.lock. Mode 1 runs the action and keeps any RuntimeException for
 * getException. Mode 2 polls App.lock until done is set.
 */
package unnamed;

final class ActionRunner implements Runnable {

	private Runnable action;
	private int mode;
	private RuntimeException exception;
	private boolean done;
	private Form screen;
	private BoundsHandler handler;

	public final RuntimeException getException() {
		return exception;
	}

	public final boolean isDone() {
		return done;
	}

	@Override
	public final void run() {
		if (screen != null) {
			// With no handler the form is only shown, and no waiting takes place.
			if (handler == null) {
				App.getInstance().show(screen);
				return;
			}
			Dialog dialog = (Dialog) screen;
			// Polls every 40 ms until the dialog is showing, or was closed already; a notify on
			// App.lock ends a wait early. Only then is the handler applied to its body.
			while (!dialog.isShowing() && !dialog.isDisposed()) {
				try {
					synchronized (App.lock) {
						App.lock.wait(40L);
					}
				} catch (InterruptedException e) {
				}
			}
			// The handler becomes the painter of the content's style, so it draws the dialog
			// body's background.
			screen.getContent().getStyle().setPainter(handler);
			return;
		}
		switch (mode) {
		case 0: {
			action.run();
			done = true;
			// The notify wakes one thread waiting on App.lock, such as a 40 ms poll loop, before
			// its timeout.
			synchronized (App.lock) {
				App.lock.notify();
			}
			break;
		}
		case 1: {
			try {
				action.run();
				return;
			} catch (RuntimeException e) {
				exception = e;
				return;
			}
		}
		case 2: {
			// Each wait is bounded at 40 ms, so the flag is rechecked even if no notify arrives.
			while (!done) {
				synchronized (App.lock) {
					try {
						App.lock.wait(40L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
		}
	}

	public ActionRunner(Form screen, BoundsHandler handler) {
		done = false;
		this.screen = screen;
		this.handler = handler;
	}

	public ActionRunner(Runnable action, int mode) {
		done = false;
		this.action = action;
		this.mode = mode;
	}
}
