package unnamed;

/**
 * A row of a firm search: a firm or a rubric by its title, and its code, "f" for a firm and "r"
 * for a rubric.
 */
public final class StopItem {
	public String title;
	public String kind;

	public StopItem(ApiClient client) {
	}

	public String toString() {
		return title;
	}
}
