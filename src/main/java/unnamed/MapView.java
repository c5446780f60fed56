/*
 * Shows a scrolling tiled map through a MIDP LayerManager, painting a zoom scale, softkey icons
 * and a memory readout over it. Tiles are Sprite objects in a 32-slot pool, each half the view
 * wide and high; their images come through Updater from URLs that MapRequest builds from each
 * tile's screen position at the current zoom. Scrolling moves the view by a fixed step and calls
 * expandTiles to add tiles ahead of the movement, while the run loop started by startAll or
 * loadMap deactivates tiles that drift too far away. As used here, tile state 1 means ready for
 * culling and expanding, 3 marks a reusable slot and 4 a freshly claimed one.
 */
package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;

public final class MapView implements Runnable {

    /**
     * Static, so every MapView shares scale and origin; setOriginZoom and loadMap overwrite them.
     */
    public static int    scale   = 1;
    public static double originX = 490034;
    public static double originY = -6206871;

    private final LayerManager layers;              // draw layers
    /**
     * The constructor fills the first four slots; the rest fill on demand in spawnSprite and are
     * never removed, only reused.
     */
    private final Sprite[]     sprites = new Sprite[32]; // pooled tiles
    private final int          viewWidth;
    private final int          viewHeight;
    private final int          halfWidth;
    private final int          halfHeight;
    /**
     * One scroll moves the view this many map pixels: a 240-wide view moves 8.
     */
    private final int          stepSize;
    private final MapRequest   grid;
    private final Updater      updater;
    private       int          viewX = 0;
    private       int          viewY = 0;   // pos on map
    private       int          zoomLevel;
    private       Timer        timer;       // delayed zoom handler
    /**
     * Prevents a second redraw being scheduled while one is pending; clearTimerStarted resets it.
     */
    private       boolean      timerStarted = false;
    private       TileUpdateTask redrawTask;
    private final GameView     listener;

    public final int getViewX() { return viewX; }
    public final int getViewY() { return viewY; }
    public final int getHalfWidth() { return halfWidth; }
    public final int getHalfHeight() { return halfHeight; }

    public MapView(int w, int h, GameView listener) {
        this.listener = listener;
        timerStarted = false;
        viewX = 0;
        viewY = 0;
        viewWidth  = w;
        viewHeight = h;
        halfWidth  = viewWidth / 2;
        halfHeight = viewHeight / 2;
        stepSize   = viewWidth / 30; // step = width/30
        layers = new LayerManager();
        layers.setViewWindow(viewX, viewY, viewWidth, viewHeight);
        // Four half-size tiles at (0,0), (hw,0), (0,hh) and (hw,hh) together cover the whole
        // screen at view origin 0,0.
        sprites[0] = new Sprite(halfWidth, halfHeight, layers, 0, 0);
        sprites[1] = new Sprite(halfWidth, halfHeight, layers, halfWidth, 0);
        sprites[2] = new Sprite(halfWidth, halfHeight, layers, 0, halfHeight);
        sprites[3] = new Sprite(halfWidth, halfHeight, layers, halfWidth, halfHeight);
        updater        = new Updater(this);
        grid           = new MapRequest(halfWidth, halfHeight);
        zoomLevel      = scale;
        grid.setZoom(scale);
    }

    public final void run() {
        while (true) {
            // A ready tile whose map corner lies more than three half-views from the view corner
            // is deactivated: with halfWidth 120 and viewX 0, tiles at x 361 or -361 go. The loop
            // never ends and sleeps 10 ms per pass.
            for (int idx = 0; idx < 32; idx++)
                if (sprites[idx] != null && sprites[idx].getState() == 1)
                    if (sprites[idx].getMapX() > viewX + halfWidth * 3 ||
                        sprites[idx].getMapX() < viewX - halfWidth * 3 ||
                        sprites[idx].getMapY() > viewY + halfHeight * 3 ||
                        sprites[idx].getMapY() < viewY - halfHeight * 3)
                        sprites[idx].deactivate();
            try { Thread.sleep(10L); } catch (InterruptedException ex) {}
        }
    }

    public final void paint(Graphics g) {
        layers.setViewWindow(viewX, viewY, viewWidth, viewHeight);
        layers.paint(g, 0, 0);

        // zoom scale
        int zoomX = viewWidth * 5 / 100;
        // For a 240 by 320 view the bar sits at x 12 from y 32 down 224 pixels; step divides that
        // length by the maximum zoom so zoomLevel * step puts the red marker on the matching mark,
        // level 0 at the top.
        int zoomY = viewHeight * 10 / 100;
        int zLen  = viewHeight - zoomY * 3;
        int step  = (zLen) / MapRequest.maxZoom;
        g.setColor(0 /* black */);
        g.drawLine(zoomX, zoomY, zoomX, zoomY + zLen);
        g.drawLine(zoomX - 5, zoomY, zoomX + 5, zoomY);
        g.drawLine(zoomX - 5, zoomY + zLen, zoomX + 5, zoomY + zLen);
        for (int y = zoomY + step; y < zoomY + zLen; y += step)
            g.drawArc(zoomX - 1, y - 1, 2, 2, 0, 360);
        g.setColor(0x00FF0000 /* red */);
        g.drawArc(zoomX - 1, zoomY + zoomLevel * step - 1, 2, 2, 0, 360);
        g.drawLine(zoomX - 4, zoomY + zoomLevel * step,
                   zoomX + 4, zoomY + zoomLevel * step);

        // softkeys
        Image plus   = null;
        Image minus  = null;
        Image select = null;
        // Icons are loaded from resources on every paint; a failed load leaves that icon and any
        // later ones null.
        try {
            plus   = Image.createImage("/plus.png");
            minus  = Image.createImage("/minus.png");
            select = Image.createImage("/menu.png");
        } catch (Exception e) { /* resource missing */ }
        // For a 240 by 320 view, plus is drawn at x 12, menu at 120 and minus at 216, all at y
        // 288.
        int resX = viewWidth * 5 / 100;
        int sY   = viewHeight - viewHeight * 10 / 100;
        int selX = viewWidth / 2;
        int rtX  = viewWidth - viewWidth * 10 / 100;
        g.drawImage(plus, resX, sY, 0);
        g.drawImage(select, selX, sY, 0);
        g.drawImage(minus, rtX, sY, 0);

        resX = viewWidth * 75 / 100;
        int resY = viewHeight * 5 / 100;
        // Memory use in bytes is divided by 1024 and shown near the top right at 75 percent of the
        // width.
        g.drawString((int) (ByteTools.memoryUsage / 1024L /* bytes->KB */) + "Kb", resX, resY, 0);
    }

    public final void startAll() {
        // Each of the four initial tiles gets its image request at the current zoom; every call
        // also starts another culling loop.
        updater.update(grid.buildUrlAt(-1, sprites[0].getScreenX(zoomLevel),
                       sprites[0].getScreenY(zoomLevel)), sprites[0]);
        updater.update(grid.buildUrlAt(-1, sprites[1].getScreenX(zoomLevel),
                       sprites[1].getScreenY(zoomLevel)), sprites[1]);
        updater.update(grid.buildUrlAt(-1, sprites[2].getScreenX(zoomLevel),
                       sprites[2].getScreenY(zoomLevel)), sprites[2]);
        updater.update(grid.buildUrlAt(-1, sprites[3].getScreenX(zoomLevel),
                       sprites[3].getScreenY(zoomLevel)), sprites[3]);
        new Thread(this).start();
    }

    public final void setOriginZoom(int x, int y, int z) {
        originX   = x;
        originY   = y;
        zoomLevel = z;
        grid.setZoom(z);
        scale   = z;
    }

    /**
     * The response holds two 4-byte integers, read as the new origin, followed by image bytes that
     * become tile 0. The four tiles are reset to the 2x2 layout and origin and zoom 4 are set
     * before the other three tile URLs are built, so those requests use the new values.
     */
    private void loadMap(String url, int zoom, boolean auth) {
        byte[] all = ByteTools.load(url);
        int    ix  = ByteUtil.readInt(new byte[] { all[0], all[1], all[2], all[3] });
        int    iy  = ByteUtil.readInt(new byte[] { all[4], all[5], all[6], all[7] });
        Image  img  = Image.createImage(all, 8, all.length - 8);
        sprites[0].setPosition(0, 0);
        sprites[1].setPosition(halfWidth, 0);
        sprites[2].setPosition(0, halfHeight);
        sprites[3].setPosition(halfWidth, halfHeight);
        sprites[0].setImage(img, grid.buildUrl(), 1);
        originX   = ix;
        originY   = iy;
        zoomLevel = 4;
        grid.setZoom(4);
        updater.update(grid.buildUrlAt(-1, sprites[1].getScreenX(zoomLevel),
                       sprites[1].getScreenY(zoomLevel)), sprites[1]);
        updater.update(grid.buildUrlAt(-1, sprites[2].getScreenX(zoomLevel),
                       sprites[2].getScreenY(zoomLevel)), sprites[2]);
        updater.update(grid.buildUrlAt(-1, sprites[3].getScreenX(zoomLevel),
                       sprites[3].getScreenY(zoomLevel)), sprites[3]);
        new Thread(this).start();
    }

    public final void beginSessionWithNames(String name, String info) {
        // Both strings are encoded before being handed to the request; type 11 selects this kind
        // of lookup, as 26 does for an id.
        grid.setSource(TextCodec.encode(name), TextCodec.encode(info));
        grid.setType(11);
        scale = 4;
        loadMap(grid.buildUrl(), 4, false);
    }

    public final void beginSessionById(int id) {
        grid.setObjectId(id);
        grid.setType(26);
        scale = 4;
        loadMap(grid.buildUrl(), 4, false);
    }

    /**
     * Returns the first tile not in state 3 whose half-view rectangle holds the point, with left
     * and top edges inclusive and right and bottom exclusive: a tile at x 120 with halfWidth 120
     * covers 120 to 239, so neighbours never both match.
     */
    private Sprite spriteAt(int mx, int my) {
        Sprite hit = null;
        for (int idx = 0; idx < 32; idx++)
            if (sprites[idx] != null && sprites[idx].getState() != 3)
                if (sprites[idx].getMapX() <= mx
                    && sprites[idx].getMapX() + halfWidth > mx
                    && sprites[idx].getMapY() <= my
                    && sprites[idx].getMapY() + halfHeight > my) {
                    hit = sprites[idx];
                    break;
                }
        return hit;
    }

    /**
     * An empty slot gets a new tile; otherwise a state-3 tile is claimed by compareAndSet(3, 4),
     * which returns the previous state. When all 32 slots are busy the outer loop keeps scanning
     * until some tile reaches state 3.
     */
    private Sprite spawnSprite(int px, int py) {
        Sprite m = null;
        while (m == null)
            for (int idx = 0; idx < 32 && m == null; idx++) {
                if (sprites[idx] == null) {
                    m = new Sprite(halfWidth, halfHeight, layers, px, py);
                    m.setState(4);
                    sprites[idx] = m;
                } else if (sprites[idx].compareAndSet(3, 4) == 3) {
                    m = sprites[idx];
                    m.setPosition(px, py);
                }
            }
        return m;
    }

    /**
     * The seed is the tile at the point, else one step back along x, else one along y, and must be
     * loaded. If the next cell is empty a tile is spawned beside the seed; if it is filled, the
     * cell padStep or padScale steps ahead is checked and a tile spawned beyond the filled one.
     * Scrolling right with halfWidth 120 from viewX 8 checks x 128, then x 248. Returns false when
     * no loaded seed exists.
     */
    private boolean expandTiles(int x, int y, int dx, int dy, int padStep, int padScale) {
        Sprite seed = spriteAt(x, y);
        if (seed == null) seed = spriteAt(x - dx, y);
        if (seed == null) seed = spriteAt(x, y - dy);
        if (seed != null && seed.getState() == 1) {
            Sprite fill = spriteAt(x + dx, y + dy);
            if (fill == null) {
                fill = spawnSprite(seed.getMapX() + dx, seed.getMapY() + dy);
                updater.update(grid.buildUrlAt(-1, fill.getScreenX(zoomLevel),
                               fill.getScreenY(zoomLevel)), fill);
            } else if (fill != null && seed.getState() == 1) {
                if (spriteAt(x + dx * padStep,
                             y + dy * padScale) == null) {
                    Sprite next = spawnSprite(fill.getMapX() + dx, fill.getMapY() + dy);
                    updater.update(
                        grid.buildUrlAt(-1, next.getScreenX(zoomLevel),
                        next.getScreenY(zoomLevel)), next);
                }
            } else return false;
        } else return false;
        return true;
    }

    public final void scrollLeft() {
        viewX -= stepSize;
        // Three probes at the top, middle and bottom rows cover the whole left edge; scrollUp and
        // scrollDown probe three columns the same way.
        expandTiles(viewX, viewY, -halfWidth, 0, 2, 0);
        expandTiles(viewX, viewY + halfHeight, -halfWidth, 0, 2, 0);
        expandTiles(viewX, viewY + (halfHeight << 1), -halfWidth, 0, 2, 0);
    }

    public final void scrollRight() {
        viewX += stepSize;
        expandTiles(viewX, viewY, halfWidth, 0, 2, 0);
        expandTiles(viewX, viewY + halfHeight, halfWidth, 0, 2, 0);
        expandTiles(viewX, viewY + (halfHeight << 1), halfWidth, 0, 2, 0);
    }

    public final void scrollUp() {
        viewY -= stepSize;
        expandTiles(viewX, viewY, 0, -halfHeight, 0, 2);
        expandTiles(viewX + halfWidth, viewY, 0, -halfHeight, 0, 2);
        expandTiles(viewX + (halfWidth << 1), viewY, 0, -halfHeight, 0, 2);
    }

    public final synchronized void scrollDown() {
        viewY += stepSize;
        expandTiles(viewX, viewY, 0, halfHeight, 0, 2);
        expandTiles(viewX + halfWidth, viewY, 0, halfHeight, 0, 2);
        expandTiles(viewX + (halfWidth << 1), viewY, 0, halfHeight, 0, 2);
    }

    public final void resetView() { viewX = 0; viewY = 0; }

    public final void stopSprites() {
        for (int idx = 0; idx < 32; idx++)
            if (sprites[idx] != null)
                sprites[idx].deactivate();
    }

    public final void applyZoom(int dir) {
        // 1 zooms out and 2 zooms in; any other value changes nothing but still schedules a
        // redraw, and zoomLevel is read back from the request.
        if (dir == 1)      grid.zoomOut();
        else if (dir == 2) grid.zoomIn();
        zoomLevel = grid.getZoom();
        // Only the first change starts the 3-second one-shot task; changes inside that window only
        // update zoomLevel, so a burst of presses leads to one redraw.
        if (!timerStarted) {
            timerStarted = true;
            timer        = new Timer();
            redrawTask   = new TileUpdateTask(this);
            timer.schedule(redrawTask, 3000L);
        }
    }

    public final void activateAt() {
        Sprite hit = spriteAt(viewX, viewY);
        // No tile holds the point yet, so there is no place to show.
        if (hit == null) return;
        // Opens a selection for the tile under the view corner, passing its screen position and
        // the current zoom.
        new MapSelection(null, listener, 2, null,
                hit.getScreenX(zoomLevel),
                hit.getScreenY(zoomLevel), zoomLevel).show();
    }

    /**
     * Static accessors expose private fields and spawnSprite to other classes in the package.
     */
    static int viewXOf(MapView view) { return view.viewX; }

    static int viewYOf(MapView view) { return view.viewY; }

    static Sprite spawnSpriteFor(MapView view, int px, int py) { return view.spawnSprite(px, py); }

    static int zoomLevelOf(MapView view) { return view.zoomLevel; }

    static MapRequest gridOf(MapView view) { return view.grid; }

    static Updater updaterOf(MapView view) { return view.updater; }

    static int halfWidthOf(MapView view) { return view.halfWidth; }

    static int halfHeightOf(MapView view) { return view.halfHeight; }

    /**
     * Clears the flag and ends the timer's thread, so the next applyZoom schedules a new redraw.
     * Always returns false.
     */
    static boolean clearTimerStarted(MapView view, boolean started) {
        view.timerStarted = false;
        view.timer.cancel();
        return false;
    }

}
