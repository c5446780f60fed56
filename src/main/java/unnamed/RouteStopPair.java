package unnamed;

/**
 * A found address and the district or stop it lies by.
 */
public final class RouteStopPair {
	public String name;
	public String stopName;

	public RouteStopPair(ApiClient client) {
	}

	public String toString() {
		return stopName.length() > 0 ? name + " (" + stopName + ")" : name;
	}
}
