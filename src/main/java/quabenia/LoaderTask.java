/*
 * Runnable that opens a new CitiesScreen when run; the Main argument is ignored.
 */
package quabenia;

import unnamed.CitiesScreen;

final class  LoaderTask implements  Runnable
{
    LoaderTask( Main main )
    {
    }

    public final void  run()
    {
        new CitiesScreen().activate();
    }
}
