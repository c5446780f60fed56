package unnamed;

/**
 * A list item.
 */
public class Item {

	public int value;
	public String label;

	public Item(RecentRecordStore recentRecordStore) {
	}

}
