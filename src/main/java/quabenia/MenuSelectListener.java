/*
 * Select command for the menu. It scans the nine buttons in order and, for each one that has
 * focus, opens the screen that the same button opens through MenuScreen.onCommand. Indexes 5 and 7
 * open nothing. It relies on createButtons having filled the array.
 */
package quabenia;

import unnamed.EventArgs;
import unnamed.MenuItem;

final class MenuSelectListener extends MenuItem
{
    private final MenuScreen menu;

    MenuSelectListener( MenuScreen menu, String label )
    {
        super( label );
        this.menu = menu;
    }

    public final void onSelect( EventArgs args )
    {
        for (int i = 0; i < 9; i++)
        {
            // Entries are null until MenuScreen.createButtons has run.
            if (!MenuScreen.getButtons(this.menu)[i].hasFocus())
            {
                continue;
            }
            // Indexes map to the same action codes as the button names in onCommand, e.g. focused
            // index 0 ("button0") opens code 2, the bookmarks screen.
            switch (i)
            {
                case 4:
                    MenuScreen.openScreen(this.menu, 0);
                    break;
                case 1:
                    MenuScreen.openScreen(this.menu, 1);
                    break;
                case 0:
                    MenuScreen.openScreen(this.menu, 2);
                    break;
                case 6:
                    MenuScreen.openScreen(this.menu, 3);
                    break;
                case 2:
                    MenuScreen.openScreen(this.menu, 4);
                    break;
                case 8:
                    MenuScreen.openScreen(this.menu, 5);
                    break;
                case 3:
                    MenuScreen.openScreen(this.menu, 6);
            }
        }
    }
}
