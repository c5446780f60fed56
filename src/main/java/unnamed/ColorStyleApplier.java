/*
 * Mirrors style changes between two WidgetStyle objects. The styles report a changed key here, and
 * the matching value is copied to the other style. The busy flag stops the copy from echoing back
 * when the destination reports its own change. Foreground and background colors are never
 * mirrored.
 */
package unnamed;

final class ColorStyleApplier implements ValueListener {

	private boolean busy;
	private final WidgetStyle primary;
	private final WidgetStyle secondary;

	@Override
	public final void onValue(String key, WidgetStyle src) {
		if (key.equals("fgColor") || key.equals("bgColor")) {
			// ignore color changes
		} else if (!busy) {
			busy = true;
			// A change from primary goes to secondary. A change from any other style, including
			// secondary, goes to primary.
			WidgetStyle dst = primary;
			if (src == primary)
				dst = secondary;
			if (key.equals("bgImage")) {
				// The flag argument is true when bit 0x20 of the source's changed mask is clear.
				// Each key below tests its own bit in the same way.
				dst.setBgImage(src.getBgImage(),
						(WidgetStyle.getChangedMask(src) & 0x20) == 0);
				busy = false;
				return;
			}
			if (key.equals("border")) {
				dst.setBorder(src.getBorder(),
						(WidgetStyle.getChangedMask(src) & 0x400) == 0);
				busy = false;
				return;
			}
			if (key.equals("font")) {
				dst.setFont(src.getFont(), (WidgetStyle.getChangedMask(src) & 0x10) == 0);
				busy = false;
				return;
			}
			if (key.equals("margin")) {
				boolean skipDispatch = (WidgetStyle.getChangedMask(src) & 0x200) == 0;
				// All four margin sides are copied in the order 0, 2, 1, 3, each with the same
				// flag.
				dst.setMarginAt(0, src.getMargin(0), skipDispatch);
				dst.setMarginAt(2, src.getMargin(2), skipDispatch);
				dst.setMarginAt(1, src.getMargin(1), skipDispatch);
				dst.setMarginAt(3, src.getMargin(3), skipDispatch);
				busy = false;
				return;
			}
			if (key.equals("padding")) {
				boolean skipDispatch = (WidgetStyle.getChangedMask(src) & 0x100) == 0;
				dst.setPaddingAt(0, src.getPadding(0), skipDispatch);
				dst.setPaddingAt(2, src.getPadding(2), skipDispatch);
				dst.setPaddingAt(1, src.getPadding(1), skipDispatch);
				dst.setPaddingAt(3, src.getPadding(3), skipDispatch);
				busy = false;
				return;
			}
			if (key.equals("transparency")) {
				// Only the low 8 bits are passed on, so the value lies in 0..255.
				dst.setTransparency(src.getTransparency() & 0xff,
						(WidgetStyle.getChangedMask(src) & 0x80) == 0);
				busy = false;
			} else {
				// For any other key nothing is copied, and only busy is released.
				busy = false;
			}
		}
	}

	ColorStyleApplier(WidgetStyle primary, WidgetStyle secondary) {
		this.primary = primary;
		this.secondary = secondary;
	}
}
