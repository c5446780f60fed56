/*
 * Shows one camera image full screen. start stores the camera id and loader and launches a thread.
 * That thread's run loop makes this canvas current, redraws now and then and polls the keys every
 * 60 ms. A key press stops the loop and activates the parent form.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import quabenia.Main;

public final class CameraCanvas extends GameCanvas implements Runnable {
	private boolean running;
	
    public CameraCanvas(final boolean suppressKeys, final Form parent) {
        super(true);
        setFullScreenMode(true);
        
        this.parent = parent;
    }
    
    private Form parent;
    
    private int cameraId;
    
    private ResourceLoader model;
    
    /**
     * Must be called before the thread runs, because drawImage reads cameraId and model.
     */
    public final void start(final int cameraId, final ResourceLoader model) {
    	running = true;
    	
    	this.cameraId = cameraId;
    	this.model = model;
    	
    	new Thread(this).start();
    }
    
    public final void run() {
    	final Graphics context = getGraphics();
    	
    	Display.getDisplay(Main.MainMIDlet).setCurrent(this);
    	
    	// Starting at 1000 makes the first pass draw at once; after that a redraw comes once every
    	// 1000 passes, roughly each minute.
    	int passes = 1000;
    	
        while (running) {
	        // Any key state ends the loop; the rest of this pass still runs, so one more sleep
	        // follows.
	        if (getKeyStates() != 0) {
	        	running = false;
	        	
	        	parent.activate();
	        }
	        
	        passes++;
	        
	        if (passes >= 1000) {
	        	drawImage(context);
	        	
		        flushGraphics();
	        	
		        passes = 0;
	        }

            try {
            	// ожидание 60 мс
                Thread.sleep(60);
            } catch (final InterruptedException e) {
            }        	
        }
    }
    
    private void drawImage(final Graphics context) {
        // закрашиваем фон
        context.setColor(0x00FFFFFF);
        context.fillRect(0, 0, getWidth(), getHeight());
        
        context.drawImage(model.loadImage(cameraId, getWidth(), getHeight()), 0, 0, 0);
    }
}
