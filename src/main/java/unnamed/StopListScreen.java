package unnamed;

/**
 * The base of the search screens: the fields a subclass puts in, the links to the searches kept
 * in its history under them, and the commands "Найти" and "Назад".
 */
public abstract class StopListScreen extends Form implements ItemSelectListener {
	protected final ApiClient stopStore = new ApiClient();
	protected RecentRecordStore history;
	protected LinkButton[] historyItems = new LinkButton[0];
	final Form owner;

	protected StopListScreen(String title, Form owner) {
		this(title, owner, false, false);
	}

	/** animated sets the card turn on the way in and out, reverse turning it the other way. */
	protected StopListScreen(String title, Form owner, boolean animated, boolean reverse) {
		super(title);
		this.owner = owner;
		if (animated) {
			setEntryTransition(RenderAction.create(500, reverse));
			setExitTransition(RenderAction.create(500, !reverse));
		}
		initComponents();
		loadHistory();
		addCommand(new RefreshCommand(this, "Найти"));
		addCommand(new ReturnCommand(this, "Назад"));
	}

	/** Runs the search of the fields. */
	protected abstract void onSearch();

	/** Puts the fields in. */
	protected abstract void initComponents();

	/** Opens the history and puts its links in. */
	protected abstract void loadHistory();

	/**
	 * Puts a link for the search just kept on top of the history links, as the history keeps it:
	 * newest first, five at most, each link's tag its place.
	 */
	protected void updateHistory(String text, MenuEntry listener) {
		int kept = Math.min(historyItems.length, 4);
		LinkButton[] items = new LinkButton[kept + 1];
		items[0] = new LinkButton(text);
		items[0].setListener(listener);
		for (int i = 0; i < historyItems.length; i++) {
			removeItem(historyItems[i]);
			if (i < kept)
				items[i + 1] = historyItems[i];
		}
		for (int i = 0; i < items.length; i++) {
			items[i].setTag(String.valueOf(i));
			insertItem(items[i]);
		}
		historyItems = items;
	}
}
