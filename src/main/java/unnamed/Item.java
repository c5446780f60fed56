package unnamed;

/**
 * A list item.
 */
public class Item {

	public int recordId;
	public String label;

	public Item(RecentRecordStore recentRecordStore) {
	}

}
