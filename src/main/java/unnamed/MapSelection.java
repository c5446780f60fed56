package unnamed;

import javax.microedition.lcdui.Display;

import quabenia.Main;

/**
 * The popup at a point of the map: "В закладки" keeps the point under the name typed, and the
 * firm too when the map was opened for one; then the map shows again.
 */
public final class MapSelection extends Dialog {
	private final GameView listener;
	private final int type;
	private final int x;
	private final int y;
	private final int zoom;
	private final GameState name = new GameState();

	/** x and y are the point in the service's pixels at the zoom. */
	public MapSelection(String title, GameView listener, int type, Bitmap icon, int x, int y, int zoom) {
		super(title == null ? "Точка на карте" : title);
		this.listener = listener;
		this.type = type;
		this.x = x;
		this.y = y;
		this.zoom = zoom;
		String firm = GameView.getFirmName(listener);
		TitleLabel label = new TitleLabel("Название");
		label.setIcon(icon);
		insertItem(label);
		name.setText(firm != null ? firm : "Точка " + x + ", " + y);
		insertItem(name);
	}

	/** Waits for the choice, keeps the bookmarks if asked, then returns to the map. */
	public void show() {
		MenuItem keep = new MenuItem("В закладки");
		addCommand(keep);
		addCommand(new MenuItem("Отмена"));
		alert(type);
		if (showModal() == keep) {
			new ListPanel().addEntry(name.getText(), x, y, zoom);
			String firm = GameView.getFirmName(listener);
			if (firm != null)
				new FirmsBookmarks().addEntry(firm, x, y, zoom);
		}
		Display.getDisplay(Main.MainMIDlet).setCurrent(listener);
	}
}
