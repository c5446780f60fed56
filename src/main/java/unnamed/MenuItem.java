/*
 * Menu entry holding a title, an optional icon or numeric id, and an enabled flag; subclasses
 * override onSelect to act when chosen.
 */
package unnamed;

public class MenuItem implements MenuEntry {
   private String title;
   private Bitmap icon;
   private int itemId;
   private boolean enabled = true;

   public MenuItem(String title) {
      this.title = title;
   }

   public MenuItem(String title, Bitmap icon) {
      this.title = title;
      this.icon = icon;
   }

   public MenuItem(String title, int itemId) {
      this.title = title;
      this.itemId = itemId;
   }

   public void onSelect(EventArgs args) {
   }

   final void disable(boolean flag) {
      this.enabled = false;
   }

   final boolean isEnabled() {
      return this.enabled;
   }

   public final int getItemId() {
      return this.itemId;
   }

   public final String getTitle() {
      return this.title;
   }

   public final Bitmap getIcon() {
      return this.icon;
   }

   public String toString() {
      return this.title;
   }

   /**
    * Equal only for the same concrete class with the same title (null matches null), the same icon
    * object and the same itemId.
    */
   public boolean equals(Object other) {
      if(other == null || other.getClass() != this.getClass()) {
         return false;
      }
      if(((MenuItem)other).title == null) {
         return other != null && other.getClass() == this.getClass() && this.title == null && ((MenuItem)other).icon == this.icon && ((MenuItem)other).itemId == this.itemId;
      } else {
         return other != null && other.getClass() == this.getClass() && ((MenuItem)other).title.equals(this.title) && ((MenuItem)other).icon == this.icon && ((MenuItem)other).itemId == this.itemId;
      }
   }

   /**
    * Uses only class and itemId, which equal items always share, so equal items hash alike; items
    * that differ only in title collide.
    */
   public int hashCode() {
      return this.getClass().hashCode() + this.itemId;
   }
}
