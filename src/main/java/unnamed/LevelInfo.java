package unnamed;

/**
 * A web camera: its id and name.
 */
public final class LevelInfo {
	public int id;
	public String name;

	public LevelInfo(ResourceLoader loader) {
	}

	public String toString() {
		return name;
	}
}
