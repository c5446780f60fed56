package unnamed;

import java.util.Vector;

/**
 * A label: text, an icon or both. Text wider than the display wraps at spaces.
 */
public class TitleLabel extends Host {
	private String text;
	private Bitmap icon;
	private String typeName = "Label";
	private int alignment = 1;
	private int textPosition;

	public TitleLabel(String text) {
		this.text = text;
	}

	public TitleLabel(String text, String typeName) {
		this.text = text;
		this.typeName = typeName;
	}

	public TitleLabel(Bitmap icon) {
		this.icon = icon;
	}

	public String getTypeName() {
		return typeName;
	}

	public final String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
		setLayoutDirty(true);
		repaint();
	}

	public final void setIcon(Bitmap icon) {
		this.icon = icon;
		setLayoutDirty(true);
	}

	/** 4 centres the content, 3 puts it at the right, anything else at the left. */
	public final void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	/** 2 puts the text under the icon; otherwise it stands right of it. */
	public final void setTextPosition(int position) {
		textPosition = position;
	}

	/** The text cut into lines that fit the width. */
	private Vector lines(TextFont font, int width) {
		Vector lines = new Vector();
		String rest = text == null ? "" : text;
		while (font.measure(rest) > width && rest.indexOf(' ') > 0) {
			int cut = rest.lastIndexOf(' ');
			while (cut > 0 && font.measure(rest.substring(0, cut)) > width)
				cut = rest.lastIndexOf(' ', cut - 1);
			if (cut <= 0)
				cut = rest.indexOf(' ');
			lines.addElement(rest.substring(0, cut));
			rest = rest.substring(cut + 1);
		}
		if (rest.length() > 0 || lines.isEmpty())
			lines.addElement(rest);
		return lines;
	}

	/**
	 * The width the text wraps at, both measured and drawn: the row its container gives it once
	 * laid out (as FlowLayout counts it), else four fifths of the display.
	 */
	private int maxTextWidth() {
		WidgetStyle style = getStyle();
		Container parent = getParent();
		int width = parent == null || parent.getWidth() == 0 ? App.getInstance().getDisplayWidth() * 4 / 5
				: parent.getAvailableWidth() - parent.getHorizontalInset() - parent.getStyle().getPadding(1)
						- parent.getStyle().getPadding(3) - style.getMargin(1) - style.getMargin(3);
		return width - style.getPadding(1) - style.getPadding(3);
	}

	protected Size measureContent() {
		TextFont font = getStyle().getFont();
		int textWidth = 0;
		int textHeight = 0;
		if (text != null && text.length() > 0) {
			Vector lines = lines(font, maxTextWidth());
			for (int i = 0; i < lines.size(); i++)
				textWidth = Math.max(textWidth, font.measure((String) lines.elementAt(i)));
			textHeight = lines.size() * font.getHeight();
		}
		int iconWidth = icon == null ? 0 : icon.getWidth();
		int iconHeight = icon == null ? 0 : icon.getHeight();
		if (textPosition == 2)
			return new Size(Math.max(iconWidth, textWidth), iconHeight + textHeight);
		return new Size(iconWidth + textWidth, Math.max(Math.max(iconHeight, textHeight), font.getHeight()));
	}

	public void paint(CanvasGraphics g) {
		WidgetStyle style = getStyle();
		Size content = measureContent();
		int inner = getWidth() - style.getPadding(1) - style.getPadding(3);
		int x = style.getPadding(1);
		if (alignment == 4)
			x += (inner - content.getWidth()) / 2;
		else if (alignment == 3)
			x += inner - content.getWidth();
		int y = style.getPadding(0) + (getHeight() - style.getPadding(0) - style.getPadding(2) - content.getHeight()) / 2;
		int textX = x;
		int textY = y;
		if (icon != null) {
			int iconX = textPosition == 2 ? x + (content.getWidth() - icon.getWidth()) / 2 : x;
			g.drawComponent(icon, iconX, y);
			if (textPosition == 2)
				textY += icon.getHeight();
			else
				textX += icon.getWidth();
		}
		if (text == null || text.length() == 0)
			return;
		TextFont font = style.getFont();
		g.setFont(font);
		g.setColor(style.getFgColor());
		Vector lines = lines(font, maxTextWidth());
		for (int i = 0; i < lines.size(); i++)
			g.drawString((String) lines.elementAt(i), textX, textY + i * font.getHeight());
	}
}
