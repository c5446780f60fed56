/*
 * Checks the toolkit beneath the screens: the menu grid's layout and focus moves, how soft keys
 * and the command menu reach each command's listener, label wrapping in a dialog, and a text
 * field's typing, deleting and hand-off to the phone's TextBox editor. Each test builds and
 * activates its own form or dialog, so none of them needs a form left by another, though they all
 * share the running MIDlet. Noted adds the title of each command it fires to a shared vector, so
 * the order of firing can be compared as a string.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.*;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.Test;

import quabenia.Main;
import quabenia.MenuScreen;

/**
 * The toolkit's rules: how a form lays out and moves the focus, how commands reach their
 * listeners, and how a text field is edited.
 */
public class ToolkitRulesTest {
	@BeforeClass
	public static void boot() throws Exception {
		Emulator.start();
	}

	private static final class Noted extends MenuItem {
		private final Vector<String> fired;

		Noted(String title, Vector<String> fired) {
			super(title);
			this.fired = fired;
		}

		public void onSelect(EventArgs args) {
			fired.add(getTitle());
		}
	}

	@Test
	public void theMenuGridPlacesRowsAndMovesTheFocusAlongThem() throws Exception {
		MenuScreen menu = new MenuScreen(Main.MainMIDlet);
		menu.createButtons();
		menu.activate();
		// Positions are read only once the layout is no longer dirty, when the children have their
		// final x and y.
		waitFor(() -> !menu.isLayoutDirty());
		Container grid = menu.getContent();
		// Children 0 and 2 share a row, 0 is left of 1, and 3 lies below 0, so the buttons are
		// expected three to a row.
		assertEquals(grid.getChild(0).getY(), grid.getChild(2).getY());
		assertTrue(grid.getChild(0).getX() < grid.getChild(1).getX());
		assertTrue(grid.getChild(0).getY() < grid.getChild(3).getY());
		// The focus starts on child 4, the middle of the 3-by-3 grid; RIGHT gives 5, and DOWN from
		// 5 gives 8.
		assertEquals(grid.getChild(4), menu.getCurrentItem());
		press(RIGHT);
		assertEquals(grid.getChild(5), menu.getCurrentItem());
		assertEquals("Найти меня", menu.getTitle().getText());
		press(DOWN);
		assertEquals(grid.getChild(8), menu.getCurrentItem());
		// The focus wraps round from the last item to the first.
		press(RIGHT);
		assertEquals(grid.getChild(0), menu.getCurrentItem());
		// UP from child 0 wraps back to child 8 as well.
		press(UP);
		assertEquals(grid.getChild(8), menu.getCurrentItem());
	}

	@Test
	public void softKeysFireTheirCommandsAndAMenuHoldsTheRest() throws Exception {
		Vector<String> fired = new Vector<>();
		Form form = new Form("Команды");
		form.addCommand(new Noted("Первая", fired));
		form.addCommand(new Noted("Вторая", fired));
		form.activate();
		// With two commands, SOFT_LEFT fires the first and SOFT_RIGHT the second.
		press(SOFT_LEFT, SOFT_RIGHT);
		assertEquals("[Первая, Вторая]", fired.toString());
		// With a third command, SOFT_RIGHT fires the last one, Третья, and SOFT_LEFT opens a menu
		// that lists the other two.
		form.addCommand(new Noted("Третья", fired));
		fired.clear();
		press(SOFT_RIGHT);
		press(SOFT_LEFT);
		waitFor(() -> current() instanceof Dialog);
		assertEquals("[Первая, Вторая]", java.util.Arrays.toString(rows()));
		// DOWN then SOFT_LEFT chooses Вторая from the menu; the menu opened again is closed with
		// SOFT_RIGHT without firing, so the record ends as Третья, Вторая.
		press(DOWN, SOFT_LEFT);
		waitFor(() -> current() == form);
		press(SOFT_LEFT);
		waitFor(() -> current() instanceof Dialog);
		press(SOFT_RIGHT);
		waitFor(() -> current() == form);
		assertEquals("[Третья, Вторая]", fired.toString());
	}

	@Test
	public void aLabelWrapsInsideTheWidthItIsGiven() throws Exception {
		// Dialog.show runs on its own thread, which leaves the test thread free to press the key
		// that closes the dialog.
		new Thread(() -> Dialog.show("Внимание!", "Введите номер маршрута!", "Ok", null)).start();
		waitFor(() -> current() instanceof Dialog);
		Host label = current().getContent().getChild(0);
		// A preferred width within the given width and a height over two font lines show the
		// message wrapped onto three or more lines instead of overflowing.
		assertTrue(label.getPreferredWidth() <= label.getWidth());
		assertTrue(label.getHeight() > 2 * label.getStyle().getFont().getHeight());
		press(SOFT_LEFT);
	}

	@Test
	public void aTextFieldTypesDeletesAndTakesThePhonesEditor() throws Exception {
		Form form = new Form("Поле");
		GameState field = new GameState();
		// The field is inserted first, and the test expects the typed keys to reach it.
		form.insertItem(field);
		Host word = new TitleLabel("Достопримечательности-достопримечательности");
		form.insertItem(word);
		form.activate();
		type("ab");
		assertEquals("ab", field.getText());
		// A word wider than the form fills its row, with the padding and margins on either side.
		Container body = form.getContent();
		assertEquals(body.getStyle().getPadding(1) + word.getStyle().getMargin(1), word.getX());
		assertEquals(body.getWidth() - body.getHorizontalInset() - body.getStyle().getPadding(3)
				- word.getStyle().getMargin(3), word.getX() + word.getWidth());
		// Стереть removes the last character, so "ab" becomes "a".
		command("Стереть");
		assertEquals("a", field.getText());
		command("Изменить");
		waitFor(() -> Display.getDisplay(Main.MainMIDlet).getCurrent() instanceof TextBox);
		GameController platform = App.getInstance().getPlatform();
		TextBox editor = GameController.getTextBox(platform);
		assertEquals("a", editor.getString());
		editor.setString("новый");
		// The test plays the OK command through TextBoxCommandListener as the device would, then
		// expects the new text in the field and the form to be current again.
		new TextBoxCommandListener(platform).commandAction(GameController.getOkCommand(), editor);
		waitFor(() -> Display.getDisplay(Main.MainMIDlet).getCurrent() == platform.getCanvas());
		assertEquals("новый", field.getText());
		assertEquals(form, current());
	}
}
