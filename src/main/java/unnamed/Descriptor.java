package unnamed;

/**
 * A cities item for the cities list.
 */
final class Descriptor {

	String name;
	int id;

	Descriptor(CityModel model) {
	}

}
