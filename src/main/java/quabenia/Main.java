/*
 * Application midlet. On start it stores itself in a static field, initializes App, and picks a
 * theme file by screen size. It then loads the bytes for a version-check MapRequest and ends the
 * app if the reply marks the version as outdated. Otherwise it builds the menu and queues, through
 * runLater, either the city list (no city stored) or the menu itself.
 */
package quabenia;

import java.io.IOException;

import javax.microedition.midlet.MIDlet;

import unnamed.App;
import unnamed.ByteTools;
import unnamed.Dialog;
import unnamed.MapRequest;
import unnamed.Settings;
import unnamed.ThemeResources;
import unnamed.Toolkit;

public class Main
  extends MIDlet
{
  public static Main MainMIDlet;

  public void startApp()
  {
    MainMIDlet = this;

    App.init(this);

    try {
      ThemeResources resources;
      // The same 222 threshold selects the small button images in MenuScreen.createButtons.
      if (App.getInstance().getScreenSize() < 222)
        resources = ThemeResources.open("/theme_small.res");
      else {
        resources = ThemeResources.open("/theme.res");
      }

      Toolkit.getInstance().setTheme(resources.getTheme(resources.getThemeNames()[0]));
    } catch (IOException e) {
      e.printStackTrace();
    }

    MapRequest request = new MapRequest();
    request.setType(13);
    byte[] response = new ByteTools().load(request.buildUrl());
    // Only the first byte of the reply is compared; 51 counts as up to date.
    boolean upToDate = response[0] == 51;

    if (!upToDate) {
      Dialog.show("Внимание!", "Версия устарела, пожалуйста обновите приложение!", "Ok", null);

      destroyApp(false);
      notifyDestroyed();
      return;
    }
    MenuScreen  menu;

    menu = new MenuScreen(this);

    menu.createButtons();

    new Settings();
    // cityId is read right after constructing Settings; -1 sends the user to the city list before
    // the menu is ever shown.
    if (Settings.cityId == -1)
      App.getInstance().runLater(new LoaderTask(this));
    else
      App.getInstance().runLater(new  MenuStarter(this, menu));
  }   

  public void pauseApp()
  {
  }

  public void destroyApp(boolean unconditional)
  {
  }
}
