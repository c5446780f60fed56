package unnamed;

import java.util.Vector;

/**
 * A list of bookmarks: "Открыть" opens the chosen one, "Назад" returns to the bookmark tabs.
 */
public abstract class Screen extends Form {
	private ItemList list = new ItemList(new Vector());

	protected Screen(String title, BookmarksScreen parent) {
		super(title);
		setLayout(new BorderLayout());
		insertItemAt("Center", list);
		addCommand(new MenuItem("Открыть") {
			public void onSelect(EventArgs args) {
				HistoryEntry entry = (HistoryEntry) list.getSelectedItem();
				if (entry != null)
					openItem(entry);
			}
		});
		addCommand(new BackCommand(this, "Назад", parent));
	}

	/** Shows these entries. */
	protected final void setEntries(Vector entries) {
		removeItem(list);
		list = new ItemList(entries);
		insertItemAt("Center", list);
	}

	public abstract void openItem(HistoryEntry entry);

	public abstract void addItem(HistoryEntry entry);
}
