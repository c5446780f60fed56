/*
 * Mutable width and height pair with value equality.
 */
package unnamed;

public final class Size {
   private int width;
   private int height;

   public Size() {
   }

   public Size(int width, int height) {
      this.width = width;
      this.height = height;
   }

   public final void setWidth(int width) {
      this.width = width;
   }

   public final void setHeight(int height) {
      this.height = height;
   }

   public final int getWidth() {
      return this.width;
   }

   public final int getHeight() {
      return this.height;
   }

   public final String toString() {
      return (new StringBuffer()).append("width = ").append(this.width).append(" height = ").append(this.height).toString();
   }

   public final int hashCode() {
      // Mixes both sides into one value; width 10 and height 5 give 71 * 223 + 5 = 15838.
      return 71 * (213 + this.width) + this.height;
   }

   public final boolean equals(Object other) {
      return ((Size)other).width == this.width && ((Size)other).height == this.height;
   }
}
