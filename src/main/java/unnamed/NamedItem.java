/*
 * An Item subtype that adds a public name field.
 */
package unnamed;

public final class NamedItem extends Item {

	public String name;

	public NamedItem(RecentRecordStore recentRecordStore) {
		super(recentRecordStore);
	}

}
