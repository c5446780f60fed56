/*
 * A plain holder for one map history record, filled in by RecordHistory; its title is what lists
 * display.
 */
package unnamed;

public final class HistoryEntry {

	String title;
	int zoom;
	int longitude;
	int latitude;
	int recordId;

	@Override
	public final String toString() {
		return title;
	}

	public HistoryEntry(RecordHistory outer) {
	}
}
