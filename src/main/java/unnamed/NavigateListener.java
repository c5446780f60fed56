/*
 * Menu command that activates the form given at construction; the HelpScreen argument is not
 * stored.
 */
package unnamed;

final class NavigateListener extends MenuItem
{
    private final Form screen;

    NavigateListener(HelpScreen midlet, String label, Form screen)
    {
        super(label);
        this.screen = screen;
    }

    public final void onSelect(EventArgs args)
    {
        this.screen.activate();
    }
}
