/*
 * Main menu form: a 3x3 grid of nine image buttons, each named "button0" to "button8". The focus,
 * action, key and Select paths all resolve to a small action code that showScreen turns into a new
 * screen. focusGained sets the form title from the focused button's name. The package-level static
 * accessors let MenuSelectListener and ExitListener reach the private buttons, showScreen and the
 * midlet. createButtons must run before the buttons are used.
 */
package quabenia;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;

import unnamed.ActionListener;
import unnamed.App;
import unnamed.BookmarksScreen;
import unnamed.Bitmap;
import unnamed.CitiesScreen;
import unnamed.Dialog;
import unnamed.EventArgs;
import unnamed.Form;
import unnamed.GridLayout;
import unnamed.HelpScreen;
import unnamed.Host;
import unnamed.ImageButton;
import unnamed.MainScreen;
import unnamed.MapCanvas;
import unnamed.MenuEntry;
import unnamed.RenderAction;
import unnamed.RoutesScreen;
import unnamed.SearchScreen;
import unnamed.TitleLabel;

public final class MenuScreen extends Form implements MenuEntry, ActionListener
{
    /**
     * Overwritten by each construction, so it refers to the most recently built menu.
     */
    public static MenuScreen instance;

    private final Main midlet;

    /**
     * Index i holds the button named "button"+i and shown at grid cell i, read left to right and
     * top to bottom.
     */
    private final ImageButton[] buttons;

    public MenuScreen(Main midlet)
    {
        super("Меню");
        this.midlet = midlet;
        instance = this;
        // Slots stay null until createButtons fills them.
        buttons = new ImageButton[9];

        addCommand( new MenuSelectListener(this, "Выбор") );
        addCommand( new ExitListener(this, "Выход") );
    }

    /**
     * Digit n opens what button n-1 opens, so the grid doubles as a keypad; 6 and 8 do nothing.
     * The key always reaches the superclass as well.
     */
    public final void dispatchKeyReleased( int key )
    {
        if ( key == Canvas.KEY_NUM1 )
        {
            this.showScreen(2);
        }
        if ( key == Canvas.KEY_NUM2 )
        {
            this.showScreen(1);
        }
        if ( key == Canvas.KEY_NUM3 )
        {
            this.showScreen(4);
        }
        if ( key == Canvas.KEY_NUM4 )
        {
            this.showScreen(6);
        }
        if ( key == Canvas.KEY_NUM5 )
        {
            this.showScreen(0);
        }
        if ( key == Canvas.KEY_NUM7 )
        {
            this.showScreen(3);
        }
        if ( key == Canvas.KEY_NUM9 )
        {
            this.showScreen(5);
        }
        super.dispatchKeyReleased(key);
    }

    /**
     * Image names follow "/b"+(i+1)+suffix+".png", so the first button on a small screen loads
     * "/b1s.png". If a load fails, the button reuses the previous iteration's bitmap, or null for
     * the first.
     */
    public final void createButtons()
    {
        Bitmap bitmap = null;
        String str = "";

        if (App.getInstance().getScreenSize() < 222) {
            str = "s";
        }

        for (int i = 0; i < 9; i++)
        {
            try {
                bitmap = Bitmap.load("/b" + (i + 1) + str + ".png");
            }
            catch ( IOException e ) { }
            ImageButton button = new ImageButton( bitmap );

            buttons[i] = button;

            // focusGained, onCommand and the key mapping all depend on this exact name pattern, so
            // renaming breaks all three.
            button.setName("button" + i);
            button.setIcon(bitmap);
            button.setAlignment(4);
            button.setTextPosition(2);
            button.addFocusListener( this );
            button.addActionListener( this );
            insertItem( buttons[i] );
            // This runs on every pass; from the fifth pass on, buttons[4] (the centre cell) is set
            // as the current item.
            setCurrentItem( buttons[4] );
        }

        setEntryTransition(RenderAction.create(500, false));
        setExitTransition(RenderAction.create(500, true));

        // Three rows and three columns match the nine buttons inserted above in index order.
        setLayout( new GridLayout( 3, 3 ) );
    }

    /**
     * Each of the nine names has its own title. The cast holds because this listener is registered
     * only on the buttons made in createButtons.
     */
    public final void focusGained( Host item )
    {
        ImageButton button = (ImageButton ) item;

        if (button.getName().equals("button4"))
        {
            setTitle("Карта");
        }
        else if (button.getName().equals("button1"))
        {
            setTitle("Поиск");
        }
        else if (button.getName().equals("button2"))
        {
            setTitle("Маршрут");
        }
        else if (button.getName().equals("button3"))
        {
            setTitle("Камеры");
        }
        else if (button.getName().equals("button5"))
        {
            setTitle("Найти меня");
        }
        else if (button.getName().equals("button6"))
        {
            setTitle("Город");
        }
        else if (button.getName().equals("button7"))
        {
            setTitle("Настройки");
        }
        else if (button.getName().equals("button8"))
        {
            setTitle("Справка");
        }
        else if (button.getName().equals("button0"))
        {
            setTitle("Закладки");
        }
    }

    public final void focusLost( Host item )
    {
    }

    /**
     * The event value is the activated button. "button5" and "button7" match no branch, so they
     * have titles but open nothing.
     */
    public final void onCommand( EventArgs args )
    {
        ImageButton button = (ImageButton) args.getValue();

        if ( button.getName().equals("button4") )
        {
            this.showScreen(0);
        }
        else if (button.getName().equals("button1"))
        {
            this.showScreen(1);
        }
        else if ( button.getName().equals("button0") )
        {
            this.showScreen(2);
        }
        else if ( button.getName().equals("button6") )
        {
            this.showScreen(3);
        }
        else if ( button.getName().equals("button2") )
        {
            this.showScreen(4);
        }
        else if ( button.getName().equals("button8") )
        {
            this.showScreen(5);
        }
        else if ( button.getName().equals("button3") )
        {
            this.showScreen(6);
        }
    }

    /**
     * Action codes: 0 map, 1 search, 2 bookmarks, 3 cities, 4 routes, 5 help, 6 MainScreen. Any
     * other value does nothing.
     */
    private void showScreen(int action)
    {
        switch (action)
        {
            case 0:
                // The map canvas is started before the loading dialog is shown. If the logo image
                // fails to load, the dialog gets a null logo.
                new MapCanvas().start(this.midlet);

                TitleLabel logo = null;
                try {
                    logo = new TitleLabel(Bitmap.load("/logo.png"));
                    logo.setAlignment(4);
                } catch (IOException e) {
                }
                Dialog.show("Загрузка карты...", logo, null);
                break;

            case 1:
                new SearchScreen().activate();
                break;
            case 4:
                new RoutesScreen(this).activate();
                break;
            case 2:
                new BookmarksScreen(this).activate();
                break;
            case 5:
                new HelpScreen(this).activate();
                break;
            case 6:
                new MainScreen().activate();
                break;
            case 3:
                new CitiesScreen().activate();
        }

    }

    /**
     * These three accessors exist so classes in the package can reach private state without it
     * being widened.
     */
    static ImageButton[] getButtons( MenuScreen screen )
    {
        return screen.buttons;
    }

    static void openScreen( MenuScreen screen, int action )
    {
        screen.showScreen(action);
    }

    static Main getMidlet( MenuScreen screen )
    {
        return screen.midlet;
    }
}
