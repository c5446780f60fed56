package unnamed;

import java.util.Hashtable;

/**
 * One theme: the styles by widget type ("Title", "List.sel" for a focused list ...), the strings
 * it translates, the colour laid over a form behind a dialog, and the ids of the select and cancel
 * commands.
 */
public final class Theme {
	private final Hashtable styles = new Hashtable();
	private final Hashtable strings = new Hashtable();
	private int overlayColor = 0x80000000;
	private int[] commandKeys = { 1, 2 };

	public int getOverlayColor() {
		return overlayColor;
	}

	public int[] getCommandKeys() {
		return commandKeys;
	}

	WidgetStyle getStyle(String id) {
		return (WidgetStyle) styles.get(id);
	}

	String getString(String key) {
		return (String) strings.get(key);
	}

	/** Sets one "key=value" line of a theme section. */
	void set(String key, String value) {
		if (key.equals("overlay")) {
			overlayColor = (int) Long.parseLong(value, 16);
		} else if (key.equals("commandKeys")) {
			commandKeys = numbers(value);
		} else if (key.startsWith("string.")) {
			strings.put(key.substring(7), value);
		} else {
			int dot = key.lastIndexOf('.');
			String id = key.substring(0, dot);
			WidgetStyle style = getStyle(id);
			if (style == null) {
				// A focused style starts as a copy of the normal one defined before it.
				WidgetStyle normal = id.endsWith(".sel") ? getStyle(id.substring(0, id.length() - 4)) : null;
				style = normal == null ? new WidgetStyle() : new WidgetStyle(normal);
				styles.put(id, style);
			}
			setProperty(style, key.substring(dot + 1), value);
		}
	}

	private static void setProperty(WidgetStyle style, String property, String value) {
		int[] n = numbers(value);
		switch (property) {
		case "fgColor" -> style.setFgColor(Integer.parseInt(value, 16));
		case "bgColor" -> style.setBgColor(Integer.parseInt(value, 16));
		case "transparency" -> style.setTransparency(n[0]);
		case "padding" -> style.setPadding(n[0], n[1], n[2], n[3]);
		case "margin" -> style.setMargin(n[0], n[1], n[2], n[3]);
		case "font" -> style.setFont(new NullableCell(n[0], n[1], n[2]));
		case "border" -> style.setBorder(new Border(n[0], Integer.parseInt(value.substring(value.indexOf(',') + 1), 16)));
		default -> throw new IllegalArgumentException("unknown style property " + property);
		}
	}

	private static int[] numbers(String value) {
		String[] parts = ByteUtil.split(value.getBytes(), ',', "", 8, false);
		int[] numbers = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			try {
				numbers[i] = Integer.parseInt(parts[i].trim());
			} catch (NumberFormatException e) {
				numbers[i] = 0;
			}
		}
		return numbers;
	}
}
