package unnamed;

/**
 * A button showing an image; fire chooses it.
 */
public final class ImageButton extends TitleLabel {
	public ImageButton(Bitmap icon) {
		super(icon);
		setFocusable(true);
	}

	public String getTypeName() {
		return "Button";
	}
}
