/*
 * Base for tasks that keep a start and an end host. Subclasses supply painting, the repaint check
 * and duplication. setPoints stores both hosts and calls prepare on each one that is a Container,
 * and reset clears both.
 */
package unnamed;

public abstract class AbstractPair implements Task {
	private Host start;
	private Host end;

	@Override
	public abstract void paintFrame(CanvasGraphics g);

	@Override
	public abstract boolean needsRepaint();

	public void begin() {
	}

	public final void setPoints(Host start, Host end) {
		this.start = start;
		this.end = end;
		if (start != null && start instanceof Container) {
			((Container) start).prepare();
		}
		if (end != null && end instanceof Container) {
			((Container) end).prepare();
		}
	}

	public abstract AbstractPair duplicate();

	public final Host getEnd() {
		return end;
	}

	public final Host getStart() {
		return start;
	}

	public void reset() {
		start = null;
		end = null;
	}
}
