/*
 * Runnable that activates the given MenuScreen when run; the Main argument is not kept.
 */
package quabenia;

final class MenuStarter implements Runnable
{
    private final MenuScreen menu;

    MenuStarter( Main main, MenuScreen menu )
    {
        this.menu = menu;
    }

    public final void run()
    {
        this.menu.activate();
    }
}
