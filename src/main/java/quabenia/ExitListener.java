/*
 * Menu command that ends the application: it calls destroyApp(false) and then notifyDestroyed on
 * the midlet held by the given MenuScreen.
 */
package quabenia;

import unnamed.EventArgs;
import unnamed.MenuItem;

final class ExitListener extends MenuItem
{
    private final MenuScreen menu;

    ExitListener( MenuScreen menu, String label )
    {
        super(label);
        this.menu = menu;
    }

    public final void onSelect( EventArgs args )
    {
        MenuScreen.getMidlet(this.menu).destroyApp(false);
        MenuScreen.getMidlet(this.menu).notifyDestroyed();
    }
}
