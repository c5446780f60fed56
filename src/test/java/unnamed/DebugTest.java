package unnamed;

import org.junit.Test;

public class DebugTest {
	@Test
	public void card() throws Exception {
		Emulator.start();
		System.out.println("current " + Emulator.current());
		ApiClient api = new ApiClient();
		RouteOption[] o = api.fetchPlaylists("Аптека 36,6");
		for (RouteOption r : o) System.out.println("opt " + r);
		MapScreen m = new MapScreen(api, "Аптека 36,6", Emulator.current(), false);
		ItemList l = MapScreen.getMapView(m);
		System.out.println("size " + l.getSize() + " pref " + l.getPreferredSize());
		m.activate();
		Emulator.settle();
		System.out.println("list " + l + " renderer pref " + l.getRenderer().getPreferredSize());
	}
}
