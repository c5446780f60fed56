/*
 * A RecordHistory fixed to the "FIRMS_BOOKMARKS" name, adding no behavior.
 */
package unnamed;

public final class FirmsBookmarks extends RecordHistory {

    public FirmsBookmarks() {
        super("FIRMS_BOOKMARKS");
    }
}
