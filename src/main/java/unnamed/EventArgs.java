/*
 * Carries one event's payload object and a handled flag that starts false and is set true only by
 * markDone, never cleared.
 */
package unnamed;

public final class EventArgs {
	private Object value;
	private boolean handled;
	
	public EventArgs(final Object value, int performed) {
		this.value = value;
	}
	
	public EventArgs(final Object value) {
		this.value = value;
	}

	/**
	 * @return Returns the value.
	 */
	public Object getValue() {
		return value;
	}

	public void markDone() {
		handled = true;
	}

	public boolean isDone() {
		return handled;
	}

}
