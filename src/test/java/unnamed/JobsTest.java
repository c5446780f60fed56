package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.*;

import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import quabenia.Main;
import quabenia.MenuScreen;

/**
 * Each job of the guide, the way a user goes through it, in the order a first start takes.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest {
	/**
	 * Emulator.start returns at once when an earlier test class in the same JVM already started
	 * it, so every class shares the same MIDlet and its stored settings.
	 */
	@BeforeClass
	public static void boot() throws Exception {
		Emulator.start();
	}

	/**
	 * The LCDUI displayable on the device screen, as against current(), which is the toolkit form
	 * App shows; map, camera and editor screens can only be checked through this one.
	 */
	private static Object displayed() {
		return Display.getDisplay(Main.MainMIDlet).getCurrent();
	}

	@Test
	public void a_firstStartPassesTheVersionCheckAndShowsTheCities() {
		// Emulator.start stops waiting at a CitiesScreen or a Dialog, so a Dialog here would mean
		// the start took another path; the record store lives in memory (--rms memory), so every
		// run begins with no city kept.
		assertTrue(firstForm instanceof CitiesScreen);
		assertEquals(-1, Settings.cityId);
	}

	@Test
	public void b_choosingACityKeepsItAndOpensTheMenu() throws Exception {
		// Activating the menu first puts each test at a known form, whatever the previous test
		// left on screen.
		MenuScreen.instance.activate();
		press('7');
		waitFor(() -> current() instanceof CitiesScreen);
		// DOWN moves from the first city to the second, which the assertions below expect to carry
		// id 2.
		press(DOWN);
		// command finds the title among the form's commands and uses SOFT_RIGHT for the last of
		// several, SOFT_LEFT when there are at most two, or else opens the left-key menu and steps
		// DOWN to it.
		command("Выбрать");
		waitFor(() -> current() instanceof MenuScreen);
		assertEquals(2, Settings.cityId);
		// The stub picks its city from gi and falls back to city 1, so the chosen city must reach
		// the query for its data to be used.
		assertTrue(new MapRequest().buildUrl().contains("&gi=2"));
		// The next start reads the city back.
		Settings.cityId = -1;
		// A new Settings reads the kept record back; the record store is in memory, so it lasts
		// only for this run.
		new Settings();
		assertEquals(2, Settings.cityId);
		// The stub builds a route label as "Автобус", the number, a colon and the name, here from
		// city 2's routes.
		assertEquals("Автобус 3: Адмиралтейство — Площадь Ленина", new ApiClient().findRoutes("3")[0].label);
		// The second pass chooses the first city, without DOWN, so every later test works in city
		// 1, which MapRequest.cityId holds as the string "1".
		press('7');
		waitFor(() -> current() instanceof CitiesScreen);
		command("Выбрать");
		waitFor(() -> current() instanceof MenuScreen);
		assertEquals("1", MapRequest.cityId);
	}

	@Test
	public void c_theMenuTitleFollowsTheFocusAndItsKeysOpenTheScreens() throws Exception {
		MenuScreen.instance.activate();
		settle();
		assertEquals("Карта", MenuScreen.instance.getTitle().getText());
		press(UP);
		assertEquals("Поиск", MenuScreen.instance.getTitle().getText());
		command("Выбор");
		waitFor(() -> current() instanceof SearchScreen);
		command("Назад");
		waitFor(() -> current() instanceof MenuScreen);
		press('9');
		waitFor(() -> current() instanceof HelpScreen);
		// Down goes from line to line and scrolls the help to its last paragraph.
		Container help = current().getContent();
		// One DOWN per child after the first, so with 4 paragraphs there are 3 presses.
		for (int i = 1; i < help.getCount(); i++)
			press(DOWN);
		Host last = help.getChild(help.getCount() - 1);
		assertEquals(last, current().getCurrentItem());
		// The last child's bottom, less the container's scroll offset, must fit in the container's
		// height, so the whole paragraph is in view.
		assertTrue(last.getY() + last.getHeight() - help.getScrollY() <= help.getHeight());
		command("Назад");
		waitFor(() -> current() instanceof MenuScreen);
		press('3');
		waitFor(() -> current() instanceof RoutesScreen);
		command("Назад");
		waitFor(() -> current() instanceof MenuScreen);
	}

	@Test
	public void d_firmSearchListsPagesAndOpensTheCard() throws Exception {
		MenuScreen.instance.activate();
		press('2');
		waitFor(() -> current() instanceof SearchScreen);
		type("кафе");
		command("Найти");
		waitFor(() -> current() instanceof SearchResultsScreen);
		String[] first = rows();
		// The stub sends lists in pages of 20 rows, so a query with more hits fills the first page
		// exactly.
		assertEquals(20, first.length);
		assertEquals("Кафе", first[0]);
		// Ещё asks for the next page, which the test expects to hold the remaining 8 rows, shown
		// in place of the first 20.
		command("Ещё");
		assertEquals(8, rows().length);
		press(FIRE);
		command("Информация");
		waitFor(() -> current() instanceof MapScreen);
		assertTrue(rows()[0].contains("Тел.: +7"));
		command("На карту");
		// На карту leaves the toolkit forms, so the wait checks the LCDUI displayable rather than
		// current().
		waitFor(() -> displayed() instanceof GameView);
	}

	@Test
	public void e_aSearchIsKeptAndItsLinkRepeatsIt() throws Exception {
		MenuScreen.instance.activate();
		press('2');
		waitFor(() -> current() instanceof SearchScreen);
		Form search = current();
		// Child 4 is expected to be the link to the search made in test d, so this test depends on
		// running after it.
		Host link = search.getContent().getChild(4);
		assertEquals("кафе", ((LinkButton) link).getText());
		// A search repeated through its link must not add a history entry, so the count is read
		// here and compared at the end.
		int kept = new RecentRecordStore(2, "WHAT_WHERE_HISTORY").loadEntries().length;
		search.setCurrentItem(link);
		press(FIRE);
		waitFor(() -> current() instanceof SearchResultsScreen);
		assertEquals(20, rows().length);
		assertEquals(kept, new RecentRecordStore(2, "WHAT_WHERE_HISTORY").loadEntries().length);
	}

	@Test
	public void f_routeSearchListsStopsBothWaysAndShowsOneOnTheMap() throws Exception {
		MenuScreen.instance.activate();
		press('3');
		waitFor(() -> current() instanceof RoutesScreen);
		command("Выбрать");
		waitFor(() -> current() instanceof RouteSearchScreen);
		type("5");
		command("Найти");
		waitFor(() -> current() instanceof SearchResultsScreen);
		// The stub lists exact number matches before partial ones, so route 5 comes first even
		// when other numbers contain a 5.
		assertEquals("Автобус 5: Белорусский вокзал — Павелецкая", rows()[0]);
		command("Информация");
		waitFor(() -> "Остановки".equals(current().getTitle().getText()));
		assertEquals("Белорусский вокзал", rows()[0]);
		// The stub answers rt=1 with the route's back list, so after Обратный the first stop is
		// the other end of the line.
		command("Обратный");
		assertEquals("Павелецкая", rows()[0]);
		command("На карту");
		waitFor(() -> displayed() instanceof GameView);
	}

	@Test
	public void g_stopSearchListsStopsThenTheRoutesThroughOne() throws Exception {
		MenuScreen.instance.activate();
		press('3');
		waitFor(() -> current() instanceof RoutesScreen);
		press(DOWN);
		command("Выбрать");
		waitFor(() -> current() instanceof BusStopSearchScreen);
		type("площадь");
		command("Найти");
		waitFor(() -> current() instanceof SearchResultsScreen);
		assertEquals("Площадь Революции", rows()[0]);
		command("Информация");
		waitFor(() -> "Маршруты".equals(current().getTitle().getText()));
		// The stub lists every route whose there or back stops include the chosen stop.
		assertEquals(3, rows().length);
	}

	@Test
	public void h_camerasShowTheirPictures() throws Exception {
		MenuScreen.instance.activate();
		press('4');
		waitFor(() -> current() instanceof MainScreen);
		assertEquals("Тверская площадь", rows()[0]);
		command("Показать");
		waitFor(() -> displayed() instanceof CameraCanvas);
	}

	@Test
	public void i_bookmarksShowWhatWasKeptAndOpenIt() throws Exception {
		GameView map = new GameView();
		map.openFirm("1001", "Кафе Ромашка", MenuScreen.instance);
		waitFor(() -> displayed() == map);
		// Key 7 on the map opens the point's popup; after it the map shows again, and stays.
		pressShown('7');
		waitFor(() -> current() instanceof MapSelection);
		command("В закладки");
		waitFor(() -> displayed() == map);
		// The pause gives a popup time to come back before the assertion checks that it has not.
		Thread.sleep(500);
		assertTrue(displayed() == map && !(current() instanceof MapSelection));
		pressShown('9');
		MenuScreen.instance.activate();
		press('1');
		waitFor(() -> current() instanceof BookmarksScreen);
		command("Выбрать");
		waitFor(() -> current() instanceof ItemListScreen);
		assertEquals("Кафе Ромашка", rows()[0]);
		command("Открыть");
		waitFor(() -> current() instanceof MapScreen);
		assertTrue(rows()[0].startsWith("Кафе Ромашка. Тел."));
		MenuScreen.instance.activate();
		press('1');
		waitFor(() -> current() instanceof BookmarksScreen);
		press(DOWN);
		command("Выбрать");
		waitFor(() -> current() instanceof PointsScreen);
		assertEquals("Кафе Ромашка", rows()[0]);
	}

	@Test
	public void j_theMapShowsTheOverviewThenTilesAtTheFrame() throws Exception {
		MenuScreen.instance.activate();
		press('5');
		waitFor(() -> displayed() instanceof MapCanvas);
		// The stub's overview picture has its corner at (-w/2, -h/2) at zoom 10, so it is centred
		// on the world origin.
		assertEquals(0.0, MapView.originX, 0.0);
		assertEquals(10, MapView.scale);
		MapCanvas overview = (MapCanvas) displayed();
		// -6 is SOFT_LEFT in Emulator's codes; it is passed to the canvas directly, and FIRE is
		// then sent through the display.
		overview.keyPressed(-6);
		pressShown(FIRE);
		waitFor(() -> displayed() instanceof GameView);
		assertEquals(2, MapView.scale);
		// Key 9 goes back only from a map opened for a screen; this one goes on.
		pressShown('9');
		pressShown(FIRE);
		waitFor(() -> current() == MenuScreen.instance);
	}
}
