package unnamed;

/**
 * The points kept on the map, under the fixed name "POINTS_BOOKMARKS".
 */
public final class ListPanel extends RecordHistory {
	public ListPanel() {
		super("POINTS_BOOKMARKS");
	}
}
