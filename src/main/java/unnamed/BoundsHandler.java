package unnamed;

/**
 * Implementers are told of each change to the region a view may occupy.
 */
public interface BoundsHandler {

	/** 
	 * Called when the region that can be occupied by the view has changed.
	 * 
	 * @param g
	 *            the graphics context
	 * @param box
	 *            the new bounds
	 */
	public void onRegionChanged(final CanvasGraphics g, final Box box);

}
