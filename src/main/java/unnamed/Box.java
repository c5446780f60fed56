package unnamed;

public final class Box {
	private int x;
	private int y;
	private Size size;

	public Box(final int x, final int y, final Size size) {
		this.x = x;
		this.y = y;
		this.size = size;
	}

	public Box(final int x, final int y, final int w, final int h) {
		this.x = x;
		this.y = y;
		this.size = new Size(w, h);
	}

	public Box() {
		size = new Size();
	}

	public Box(final Box box) {
		// The copy gets a fresh Size, so resizing it leaves the source box unchanged.
		this(box.x, box.y, box.size.getWidth(), box.size.getHeight());
	}

	/**
	 * @return Returns the size.
	 */
	public Size getSize() {
		// This returns the stored Size itself, so changes to it resize this box.
		return size;
	}

	/**
	 * @return Returns the x.
	 */
	public int getX() {
		return x;
	}

	/**
	 * @return Returns the y.
	 */
	public int getY() {
		return y;
	}

	public String toString() {
		return "x = " + x + " y = " + y + " size = " + size; //$NON-NLS-3$ //$NON-NLS-5$
	}

	public void setX(final int x) {
		this.x = x;
	}

	public void setY(final int y) {
		this.y = y;
	}

	/**
	 * Checks whether the given box is inside this box.
	 * 
	 * @param box
	 *            the box to check for inclusion
	 * @return whether the box is inside this box
	 */
	public boolean contains(final Box box) {
		return contains(box.x, box.y, box.size.getWidth(), box.size.getHeight());
	}

	/**
	 * Checks whether the given box is inside this box.
	 * 
	 */
	public boolean contains(final int x, final int y, final int w, final int h) {
		boolean result = false;
		// The edges are inclusive, so a box equal to this one is contained.
		if (this.x <= x && this.y <= y && this.x + size.getWidth() >= x + w
				&& this.y + size.getHeight() >= y + h)
			result = true;
		return result;
	}

	public boolean containsPoint(final int x, final int y) {
		boolean result = false;
		// Points on the right and bottom edges count as inside, so (10,10) lies in 0,0,10,10.
		if (this.x <= x && this.y <= y && this.x + size.getWidth() >= x
				&& this.y + size.getHeight() >= y)
			result = true;
		return result;
	}

	/**
	 * Checks whether the given box intersects this box.
	 * 
	 */
	public boolean intersects(final int x, final int y, final int w, final int h) {
		return intersects(this.x, this.y, size.getWidth(), size.getHeight(), x, y, w, h);
	}

	/**
	 * Tests if two rectangles intersect each others.
	 */
	public static boolean intersects(int x1, int y1, int w1, int h1, int x2,
			int y2, int w2, int h2) {
		// A rectangle with zero or negative width or height never intersects anything.
		if (w2 <= 0 || h2 <= 0 || w1 <= 0 || h1 <= 0)
			return false;

		final int x2w2 = x2 + w2;
		final int y2h2 = y2 + h2;
		final int x1w1 = x1 + w1;
		final int y1h1 = y1 + h1;

		// Rectangles that only share an edge do not intersect: 0,0,10,10 and 10,0,5,5 give false,
		// while 0,0,10,10 and 5,5,10,10 give true. The >= guards stop an overflowed sum from
		// counting as apart.
		if ((x2w2 >= x2 && x2w2 <= x1) || (y2h2 >= y2 && y2h2 <= y1)
				|| (x1w1 >= x1 && x1w1 <= x2) || (y1h1 >= y1 && y1h1 <= y2))
			return false;
		else
			return true;
	}

}
