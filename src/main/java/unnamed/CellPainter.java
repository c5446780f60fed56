/*
 * Paints a widget background into a given box. With a delegate handler set, it paints only the
 * overlay form, if any, and stops. Otherwise it reads the host's style and, by background type,
 * fills the box with a linear gradient, a cached radial buffer or a flat color, or draws the
 * style's image stretched or tiled. The radial buffer persists between calls in a weak reference,
 * paired with a key string naming the size and gradient it was drawn for.
 */
package unnamed;

import java.lang.ref.WeakReference;

final class CellPainter implements BoundsHandler {

    private final Host                         host;
    /**
     * When non-null, paint skips all background drawing; only the three-argument constructor sets
     * it.
     */
    private       BoundsHandler                delegate;
    private       Form                         overlay;
    private       WeakReference<Bitmap>        cachedBuffer;
    private       String                       cachedFor;

    public CellPainter(Host host) { this.host = host; }

    public CellPainter(Host host, Form overlay, BoundsHandler handler) {
        this.host     = host;
        this.overlay  = overlay;
        this.delegate = handler;
    }

    public final void setOverlay(Form f) { this.overlay = f; }
    public final Form getOverlay()      { return overlay; }

    public final void paint(CanvasGraphics g, Box bounds) {
        if (delegate != null) {
            if (overlay != null) overlay.paint(g);
            return;
        }
        final WidgetStyle style = host.getStyle();       // widget appearance
        final int ox = bounds.getX(), oy = bounds.getY(); // origin
        final int w = bounds.getSize().getWidth(), h = bounds.getSize().getHeight();
        // An empty or inverted box draws nothing, which also keeps Bitmap.create below from
        // getting a zero size.
        if (w <= 0 || h <= 0) return;
        Bitmap img;
        if ((img = style.getBgImage()) == null) {
            switch (style.getBgType()) {
                // Types 6 and 7 pass the same colors and box and differ only in the last
                // drawRGBRegion argument; neither touches the cache.
                case 6 -> {
                    g.drawRGBRegion(style.getGradientStartColor(), style.getGradientEndColor(),
                                    ox, oy, w, h, false);
                    return;
                }
                case 7 -> {
                    g.drawRGBRegion(style.getGradientStartColor(), style.getGradientEndColor(),
                                    ox, oy, w, h, true);
                    return;
                }
                case 8 -> {
                    // reuse pre-rendered buffer while WeakRef alive
                    Bitmap cached;
                    // The cached buffer is reused only for the size and gradient it was drawn for.
                    // It is rebuilt when either changes or the WeakReference has been cleared.
                    String drawnFor = w + " " + h + " " + style.getGradientStartColor() + " "
                            + style.getGradientEndColor() + " " + style.getGradientX() + " "
                            + style.getGradientY() + " " + style.getGradientScale();
                    // For a 200 by 100 box the key starts with "200 100 ", so a resize alone
                    // forces a new buffer even if the colors are unchanged.
                    if (cachedBuffer != null && drawnFor.equals(cachedFor)
                            && (cached = cachedBuffer.get()) != null) {
                        g.drawComponent(cached, ox, oy);
                        return;
                    }
                    Bitmap buf;
                    CanvasGraphics bg = (buf = Bitmap.create(w, h, -1)).getGraphics();
                    int px = w, py = h;
                    // The end color fills the whole buffer first, so everything outside the shape
                    // drawn next keeps that color.
                    bg.setColor(style.getGradientEndColor());
                    bg.drawRegion(0, 0, px, py);
                    // Worked example: width 200, height 100, gradientX 0.25, gradientY 0.5 and
                    // scale 0.8 give cx 150, cy 50, stepX -50, stepY 0 and size 80, and stepX and
                    // stepY are what drawRoundRect gets as its position.
                    int cx = (int) (px * (1.0F - style.getGradientX()));
                    int cy = (int) (py * (1.0F - style.getGradientY()));
                    int stepX = px / 2 - cx;
                    int stepY = py / 2 - cy;
                    int size = (int) (Math.min(px, py) * style.getGradientScale());
                    bg.drawRoundRect(style.getGradientStartColor(), style.getGradientEndColor(),
                                     stepX, stepY, size, size);
                    g.drawComponent(buf, ox, oy);
                    // Buffer and key are stored only after drawing, so an exception while building
                    // leaves the previous pair in place.
                    cachedBuffer = new WeakReference<>(buf);
                    cachedFor = drawnFor;
                    return;
                }
                // Every other type without an image, including types 1 to 4, gets a flat fill in
                // the background color using the style's transparency.
                default -> {
                    g.setColor(style.getBgColor());
                    g.drawIfVisible(ox, oy, w, h, style.getTransparency());
                    return;
                }
            }
        }
        // From here an image is set; types other than 1 to 4 draw nothing.
        int iw = img.getWidth(), ih = img.getHeight();
        // stretch or tile the background image
        switch (style.getBgType()) {
            case 1 /* STRETCHED */ -> {
                // The scaled copy replaces the style's image, so later paints at the same size
                // skip scaling; the draw reads it back from the style to get that copy.
                if (iw != w || ih != h) style.setBgImage(img.scaled(w, h), true);
                g.drawComponent(style.getBgImage(), ox, oy);
            }
            case 2 /* BOTH */ -> {
                int offset = w; int dy = h;
                // Loops run up to and including the box edge: width 100 with 40-pixel tiles draws
                // at 0, 40 and 80, and width 80 also draws a tile starting at 80.
                for (int dx = 0; dx <= offset; dx += iw)
                    for (int row = 0; row <= dy; row += ih)
                        g.drawComponent(style.getBgImage(), ox + dx, oy + row);
            }
            // Vertical tiling repeats only down the left column and horizontal tiling only along
            // the top row.
            case 3 /* VERTICAL */ -> {
                for (int dy = 0; dy <= h; dy += ih)
                    g.drawComponent(style.getBgImage(), ox, oy + dy);
            }
            case 4 /* HORIZONTAL */ -> {
                for (int dx = 0; dx <= w; dx += iw)
                    g.drawComponent(style.getBgImage(), ox + dx, oy);
            }
        }
    }
}
