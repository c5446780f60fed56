/*
 * Mutable label and index pair whose text form is its label.
 */
package unnamed;

public final class ListItem {

    public String label; // short label
    public int    index;

    public ListItem(ApiClient ex) {}

    public final String toString() { return label; }
}
