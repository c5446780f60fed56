/*
 * Full-screen map canvas that draws on its own thread. One of showAt, openFirm or openObject
 * stores the mode and its data, then startLoop launches run. run starts the MapView session for
 * that mode, makes the canvas current, and then polls key states about every 70 ms to scroll, zoom
 * in place, or leave. Each frame clears to white, lets the MapView paint, draws a crosshair and
 * flushes. Leaving through FIRE or GAME_D clears running, so the loop exits only after the current
 * frame has finished drawing and sleeping.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import quabenia.MenuScreen;
import quabenia.Main;

public final class GameView extends GameCanvas implements Runnable {
    private static final int MODE_FIRM = 1;
    private static final int MODE_OBJECT = 2;

    private MapView board;
    private boolean running;
    /**
     * Chooses which MapView session run begins; MODE_DEFAULT stays in force unless openFirm or
     * openObject replaces it.
     */
    private static final int MODE_DEFAULT = 0;
    private int mode;
    private String firmId;
    private String firmName;
    private int objectId;
    private Form returnForm;

    public GameView() {
        // true suppresses key events for game-action keys, so run reads those keys by polling
        // getKeyStates instead.
        super(true);
        this.setFullScreenMode(true);
        this.returnForm = null;
        this.mode = MODE_DEFAULT;
        this.board = new MapView(this.getWidth(), this.getHeight(), this);
    }

    /**
     * Each call starts a new thread on run; running is set first so the new loop does not exit at
     * once.
     */
    public final void startLoop() {
        this.running = true;
        new Thread(this).start();
    }

    /**
     * Unlike openFirm and openObject, this leaves mode and returnForm as they already are.
     */
    public final void showAt(final int x, final int y, final int zoom) {
        this.board.setOriginZoom(x, y, zoom);
        this.startLoop();
    }

    public final void openFirm(final String firmId, final String firmName, Form returnForm) {
        this.returnForm = returnForm;
        this.mode = MODE_FIRM;
        this.firmId = firmId;
        this.firmName = firmName;
        this.startLoop();
    }

    public final void openObject(final int objectId, final Form returnForm) {
        this.returnForm = returnForm;
        this.mode = MODE_OBJECT;
        this.objectId = objectId;
        this.startLoop();
    }

    /**
     * The session for the current mode is started before the canvas is made current, and then the
     * frame loop runs on this thread until running is cleared.
     */
    public final void run() {
        Graphics graphics = this.getGraphics();
        switch (this.mode) {
            case MODE_DEFAULT:
                this.board.startAll();
                break;
            case MODE_FIRM:
                this.board.beginSessionWithNames(this.firmId, this.firmName);
                break;
            case MODE_OBJECT:
                this.board.beginSessionById(this.objectId);
                break;
            default:
                break;
        }
        Display.getDisplay(Main.MainMIDlet).setCurrent(this);

        while (this.running) {
            // Each key state is tested separately so combined presses all act.
            final int keyStates = this.getKeyStates();
            if ((keyStates & LEFT_PRESSED) != 0) {
                this.board.scrollLeft();
            }

            if ((keyStates & RIGHT_PRESSED) != 0) {
                this.board.scrollRight();
            }

            if ((keyStates & UP_PRESSED) != 0) {
                this.board.scrollUp();
            }

            if ((keyStates & DOWN_PRESSED) != 0) {
                this.board.scrollDown();
            }

            // FIRE ends the loop and returns to the menu, but drawing and the sleep for this frame
            // still run before the loop test stops it.
            if ((keyStates & FIRE_PRESSED) != 0) {
                this.running = false;
                System.gc();
                MenuScreen.instance.activate();
            }

            // GAME_C does not stop the loop; it calls activateAt on the board and keeps drawing.
            if ((keyStates & GAME_C_PRESSED) != 0) {
                System.gc();
                this.board.activateAt();
            }

            // Goes back to returnForm, which only openFirm and openObject assign; without it the
            // key does nothing.
            if ((keyStates & GAME_D_PRESSED) != 0 && this.returnForm != null) {
                this.running = false;
                System.gc();
                // Unlike FIRE, this path also resets the board view and stops its sprites before
                // returnForm is activated.
                this.board.resetView();
                this.board.stopSprites();
                this.returnForm.activate();
            }
            // 16777215 is 0xFFFFFF, white; the whole screen is cleared each frame before the board
            // paints over it.
            graphics.setColor(16777215);
            graphics.fillRect(0, 0, this.getWidth(), this.getHeight());
            this.board.paint(graphics);
            // crosshair in the middle of the screen
            graphics.setColor(0);
            // Each arm spans 3 pixels on either side of centre; on a 240-pixel-wide screen the
            // horizontal arm runs from x 117 to 123.
            graphics.drawLine(this.getWidth() / 2 - 3, this.getHeight() / 2, this.getWidth() / 2 + 3, this.getHeight() / 2);
            graphics.drawLine(this.getWidth() / 2, this.getHeight() / 2 - 3, this.getWidth() / 2, this.getHeight() / 2 + 3);
            this.flushGraphics();

            try {
                // The 70 ms pause caps the loop at about 14 frames per second, not counting
                // drawing time.
                Thread.sleep(70L);
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * The firm the map was opened for, or null when it shows no firm.
     */
    static String getFirmName(GameView view) {
        return view.mode == MODE_FIRM ? view.firmName : null;
    }

    /**
     * With game-key events suppressed, this still receives other keys; code -6 passes 1 to
     * applyZoom and -7 passes 2.
     */
    protected final void keyPressed(int keyCode) {
        System.err.println("keyPressed");
        if (keyCode == -6) {
            this.board.applyZoom(1);
        }
        if (keyCode == -7) {
            this.board.applyZoom(2);
        }

    }

}
