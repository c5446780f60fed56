package unnamed;

/**
 * Holds the theme in force and makes each widget its own copy of the theme's style for its type.
 */
public final class Toolkit {
	private static final Toolkit instance = new Toolkit();
	private Theme theme = new Theme();

	private Toolkit() {
	}

	public static Toolkit getInstance() {
		return instance;
	}

	public Theme getTheme() {
		return theme;
	}

	public void setTheme(Theme theme) {
		this.theme = theme;
	}

	/** A new style for the widget type; a type the theme does not name gets the defaults. */
	public WidgetStyle getStyle(String id) {
		WidgetStyle style = theme.getStyle(id);
		return style == null ? new WidgetStyle() : new WidgetStyle(style);
	}

	/** The focused style of the type, or its normal style when the theme has none. */
	public WidgetStyle getSelectedStyle(String id) {
		WidgetStyle style = theme.getStyle(id + ".sel");
		return style == null ? getStyle(id) : new WidgetStyle(style);
	}

	/** The theme's text for the key, or the given one. */
	public String getString(String key, String defaultText) {
		String text = theme.getString(key);
		return text == null ? defaultText : text;
	}
}
