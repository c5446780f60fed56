/*
 * Checks the rules the searches rest on, through fresh screens built in each test and through
 * direct calls to ApiClient, ByteUtil and RecentRecordStore. search fills a screen's fields in
 * order, typing each one and pressing DOWN to reach the next, then fires Найти; expectWarning
 * waits for a dialog, compares its text and closes it with the left soft key. Every request goes
 * to the local stub that Emulator.start set up, so the counts asserted here follow from its data
 * and its 20-row pages.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.*;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import quabenia.MenuScreen;

/**
 * The rules the firm, route and stop searches rest on.
 */
public class SearchRulesTest {
	@BeforeClass
	public static void boot() throws Exception {
		Emulator.start();
	}

	private static void search(StopListScreen screen, String... fields) throws Exception {
		screen.activate();
		waitFor(() -> current() == screen);
		for (int i = 0; i < fields.length; i++) {
			type(fields[i]);
			press(DOWN);
		}
		command("Найти");
	}

	private static void expectWarning(String text) throws Exception {
		waitFor(() -> current() instanceof Dialog);
		assertEquals(text, dialogText());
		press(SOFT_LEFT);
	}

	@Test
	public void blankFieldsAreRefusedAndAMissWarned() throws Exception {
		// A single blank counts as unfilled, as an empty field does; the second search fills only
		// the first field, and that is expected to be enough to search.
		search(new SearchScreen(), " ", "");
		expectWarning("Заполните поля для поиска!");
		search(new SearchScreen(), "яяя");
		expectWarning("Ничего не найдено!");
		search(new RouteSearchScreen(new RoutesScreen(MenuScreen.instance)), "");
		expectWarning("Введите номер маршрута!");
		// The stub answers an empty list with "0", and the screen is expected to turn that into
		// the warning.
		search(new RouteSearchScreen(new RoutesScreen(MenuScreen.instance)), "999");
		expectWarning("Ничего не найдено!");
	}

	@Test
	public void whatAndWhereListAddressesThenTheFirmsAtOne() throws Exception {
		search(new SearchScreen(), "кафе", "ленина 5");
		waitFor(() -> current() instanceof SearchResultsScreen);
		// The expected row is the stub's address answer "ул. street, house|place", shown with the
		// place in brackets; "ленина 5" splits into two words, and both must occur in an address.
		assertEquals("ул. Ленина, 5 (Проспект Мира)", rows()[0]);
		command("Информация");
		waitFor(() -> "Компании".equals(current().getTitle().getText()));
		assertEquals(5, rows().length);
	}

	@Test
	public void theCodeEndsAReplyAndTellsWhetherMorePagesFollow() {
		ApiClient client = new ApiClient();
		String[] names = client.getCompanyNames("Кафе");
		assertEquals(20, names.length);
		// The stub ends a page with "#1" when more rows follow and with "#0" otherwise, and
		// hasMore is expected to report that code.
		assertTrue(client.hasMore());
		for (String name : names)
			assertTrue(name, name.startsWith("Кафе "));
		client.saveRequestType();
		Object[] more = client.fetchMore();
		// 20 names on the first page plus 7 on the next make 27 matches, after which the code says
		// no more follow.
		assertEquals(7, more.length);
		assertTrue(String.valueOf(more[6]).startsWith("Кафе "));
		assertFalse(client.hasMore());
	}

	@Test
	public void aNewSearchAfterMorePagesAsksTheFirstPage() throws Exception {
		SearchScreen screen = new SearchScreen();
		search(screen, "кафе");
		waitFor(() -> current() instanceof SearchResultsScreen);
		command("Ещё");
		assertEquals(8, rows().length);
		command("Назад");
		waitFor(() -> current() == screen);
		screen.setCurrentItem(screen.getContent().getChild(4));
		press(FIRE);
		waitFor(() -> current() instanceof SearchResultsScreen);
		// After Ещё, a new search from the kept link must start again at page 1, so it shows 20
		// rows rather than 8.
		assertEquals(20, rows().length);
	}

	@Test
	public void aPageKeepsTwentyRowsAndTheCode() {
		StringBuffer reply = new StringBuffer();
		for (int i = 1; i <= 25; i++)
			reply.append("row").append(i).append("|").append(i).append('#');
		// 25 rows "rowN|N", each ended by '#', then the code 1, split with a limit of 21: rows 1
		// to 20 stay, 21 to 25 are dropped, and the code comes last.
		String[] page = ByteUtil.split(reply.append("1").toString().getBytes(), '#', "", 21, true);
		assertEquals(21, page.length);
		assertEquals("row20|20", page[19]);
		assertEquals("1", page[20]);
		// "a|b|" gives two parts, so a trailing separator adds no empty last element.
		assertEquals(2, ByteUtil.split("a|b|".getBytes(), '|', "utf-8", 21, false).length);
	}

	@Test
	public void theHistoryKeepsTheFiveNewestNewestFirst() throws Exception {
		// A store of its own keeps these entries apart from the WHAT_WHERE_HISTORY that the jobs
		// use.
		RecentRecordStore history = new RecentRecordStore(2, "TEST_HISTORY");
		history.loadEntries();
		for (int i = 1; i <= 6; i++)
			history.addEntry("что" + i, "где" + i);
		assertEquals("что6", history.getEntry(0).label);
		assertEquals("где2", ((NamedItem) history.getEntry(4)).name);
		// The oldest is deleted from the store too.
		assertEquals(5, RecordStore.openRecordStore("TEST_HISTORY", false).getNumRecords());
	}
}
