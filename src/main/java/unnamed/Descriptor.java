package unnamed;

/**
 * A cities item for the cities list.
 */
final class Descriptor {

	String key;
	int count;

	Descriptor(CityModel orientationProcessor) {
	}

}
