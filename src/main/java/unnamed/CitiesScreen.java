package unnamed;

/**
 * List of cities for the region.
 */
public final class CitiesScreen extends Form {

	private final ItemList view;

	private final CityModel model = new CityModel();

	public CitiesScreen() {
		super("Города");
		view = new ItemList(model.getItems());
		setLayout(new BorderLayout());
		insertItemAt("Center", view);
		addCommand(new OpenMapCommand(this, "Выбрать"));
		addCommand(new CitiesBackCommand(this, "Назад"));
	}

	/**
	 * {@link ItemList} of the CitiesScreen.
	 */
	static ItemList getView(CitiesScreen c) {
		return c.view;
	}

	/**
	 * {@link CityModel} of the CitiesScreen.
	 */
	static CityModel getModel(CitiesScreen c) {
		return c.model;
	}

}
