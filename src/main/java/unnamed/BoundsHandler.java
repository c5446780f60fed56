package unnamed;

/**
 * Paints a widget's background into its bounds.
 */
public interface BoundsHandler {

	/** 
	 * Paints into the bounds given.
	 * 
	 * @param g
	 *            the graphics context
	 * @param box
	 *            the bounds to paint
	 */
	public void paint(final CanvasGraphics g, final Box box);

}
