package unnamed;

/**
 * The cities the service covers, each a name and the id the requests carry as gi.
 */
public final class CityModel {
	private static final String[] names = { "Москва", "Санкт-Петербург", "Казань" };
	private final Descriptor[] items = new Descriptor[names.length];

	public CityModel() {
		for (int i = 0; i < names.length; i++) {
			items[i] = new Descriptor(this);
			items[i].name = names[i];
			items[i].id = i + 1;
		}
	}

	/** The names for the list. */
	public String[] getItems() {
		String[] result = new String[items.length];
		for (int i = 0; i < items.length; i++)
			result[i] = items[i].name;
		return result;
	}

	/** Chooses the city of that name; an unknown name changes nothing. */
	public void select(String name) {
		for (int i = 0; i < items.length; i++)
			if (items[i].name.equals(name))
				Settings.saveCity(items[i].id);
	}
}
