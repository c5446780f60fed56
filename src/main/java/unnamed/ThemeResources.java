/*
 * Parses a theme resource into two parallel lists, theme names and their themes, in file order.
 * open reads the text one character at a time, ends a line at each newline or at the end of the
 * stream, and feeds each "key=value" line to the theme opened by the last "[Name]" line.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * A theme resource file: UTF-8 text with a "[Name]" line opening each theme and "key=value"
 * lines setting it; lines starting with '#' are comments.
 */
public final class ThemeResources {
	/**
	 * Index i here names the theme at index i of themes.
	 */
	private final Vector names = new Vector();
	private final Vector themes = new Vector();

	private ThemeResources() {
	}

	public static ThemeResources open(String path) throws IOException {
		InputStream in = ThemeResources.class.getResourceAsStream(path);
		if (in == null)
			throw new IOException("no resource " + path);
		ThemeResources resources = new ThemeResources();
		InputStreamReader reader = new InputStreamReader(in, "UTF-8");
		StringBuffer line = new StringBuffer();
		Theme theme = null;
		int ch;
		do {
			ch = reader.read();
			if (ch != '\n' && ch != -1) {
				// Dropping '\r' lets files with CRLF line ends parse the same.
				if (ch != '\r')
					line.append((char) ch);
				continue;
			}
			String text = line.toString().trim();
			line.setLength(0);
			if (text.length() == 0 || text.startsWith("#"))
				continue;
			if (text.startsWith("[")) {
				theme = new Theme();
				// Strips the first and last characters, so "[Night]" is kept as "Night".
				resources.names.addElement(text.substring(1, text.length() - 1));
				resources.themes.addElement(theme);
			} else if (theme != null && text.indexOf('=') > 0) {
				int eq = text.indexOf('=');
				theme.set(text.substring(0, eq).trim(), text.substring(eq + 1).trim());
			} else {
				// Also reached by a setting before any header, or by a line starting with '='.
				throw new IOException("bad theme line: " + text);
			}
		} while (ch != -1);
		reader.close();
		return resources;
	}

	public String[] getThemeNames() {
		String[] result = new String[names.size()];
		names.copyInto(result);
		return result;
	}

	public Theme getTheme(String name) {
		// An unknown name gives index -1, which makes elementAt throw.
		return (Theme) themes.elementAt(names.indexOf(name));
	}
}
