package unnamed;

final class ToggleLink {
	private boolean enabled = false;
	private Host owner;
	private Form target;

	public ToggleLink(final Form childView, final Host host) {
		this.target = childView;
		this.owner = host;

		// The view is attached here while enabled is still false. A setEnabled(false) call right
		// after construction therefore does nothing and leaves the view attached.
		owner.setContainer(childView);
	}

	/**
	 * Sets the view appearance and behavior by direction flag.
	 * 
	 * @param enabled
	 *            true when the view must be visible and active, false
	 *            otherwise
	 */
	public void setEnabled(final boolean enabled) {
		// Calls with the current state do nothing, so the form gets this manager once per enable.
		if (this.enabled != enabled) { // Changing behavior
			this.enabled = enabled;
			if (enabled) { // Enabling
				owner.setContainer(target);
				target.setFocusManager(this);
			} else { // Disabling
				owner.setContainer(null);
				target.clearFocusManager();
			}
		}
	}

	/**
	 * Returns the view container.
	 * 
	 * @return the view container
	 */
	public Host getOwner() {
		return owner;
	}
}
