package unnamed;

import java.util.Vector;

final class SessionWatcher implements Task {

	AbstractPair transfer;
	
	Host host;
	App owner;
	Form view;
	
	boolean registered;
	
	public SessionWatcher() {
	}
	
	public boolean needsRepaint() {
		// On the first poll only, the watcher wires up the transfer and joins the owner's watcher
		// list, creating the list if needed.
		if (!registered) {
			transfer.setPoints(host, view);
			
			transfer.begin();
			
			registered = true;
			if (owner.getWatchers() == null) owner.setWatchers(new Vector());
			
			owner.getWatchers().addElement(this);
		}
		
		boolean result = transfer.needsRepaint();
		
		if (result == false) {		
			owner.getWatchers().removeElement(this);
			
			detach();
		}
		
		return result;
	}
	
	public void detach() {
		view.removeListener(this);
		host.setContainer(null);
		owner.connect(null, null);
		transfer.reset();
		
		// The view is painted whole again only once the list is empty. needsRepaint removes this
		// watcher before calling here.
		if (owner.getWatchers().size() == 0){
			view.repaint();
		}
	}
	
	public void paintFrame(final CanvasGraphics g) {
		transfer.paintFrame(g);
	}
	
}
