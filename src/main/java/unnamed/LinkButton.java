package unnamed;

/**
 * A line of text that can be chosen, such as a search kept in the history. Its tag tells the
 * listener which one it was.
 */
public final class LinkButton extends TitleLabel {
	private String tag;
	private MenuEntry listener;

	public LinkButton(String text) {
		super(text);
		setFocusable(true);
	}

	public String getTypeName() {
		return "Link";
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}

	public void setListener(MenuEntry listener) {
		this.listener = listener;
	}

	public void fireAction() {
		super.fireAction();
		if (listener != null)
			listener.onAction(new EventArgs(this));
	}
}
