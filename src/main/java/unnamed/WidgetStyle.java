/*
 * Holds a widget's visual properties: colors, font, background image, type and alignment, gradient
 * values, padding, margin, transparency and border. It notifies listeners by property name on each
 * change. Setters mark a bit in changedMask unless called with inherited true. merge copies from
 * another style only the properties whose bit is clear, then restores the mask so copied values
 * don't count as explicitly set. Constructors end with a cleared mask, so a new or copied style
 * takes every property on its first merge.
 */
package unnamed;

public final class WidgetStyle {
   private int fgColor = 0;
   private int bgColor;
   private TextFont font;
   private Bitmap bgImage;
   /**
    * Padding and margin are indexed 0 top, 1 left, 2 bottom, 3 right, while setPadding and
    * setMargin take their arguments as top, bottom, left, right.
    */
   private int[] padding;
   private int[] margin;
   /**
    * Holds 0 to 255 squeezed into a byte, so 255 is stored as -1 and 200 as -56.
    */
   private byte transparency;
   private BoundsHandler painter;
   /**
    * 1 means a filled background and 2 means not filled, as isBgFilled and setBgFilled use them.
    */
   private byte bgType;
   private byte bgAlign;
   /**
    * Gradient slots: start color, end color, x, y, scale; created lazily with white, black, 0.5,
    * 0.5 and 1.0.
    */
   private Object[] values;
   // one bit per explicitly set property; merge() only copies properties whose bit is clear
   private short changedMask;
   private Border border;
   private ListenerList listeners;
   /**
    * Static, so one value is shared by every style.
    */
   private static boolean useDefaults = true;

   public WidgetStyle() {
      // 16777215 is 0xFFFFFF, a white background; foreground starts at 0, black.
      this.bgColor = 16777215;
      this.font = TextFont.getDefault();
      this.padding = new int[4];
      this.margin = new int[4];
      this.transparency = -1;
      this.bgType = 1;
      this.bgAlign = -95;
      this.border = null;
      this.setPadding(3, 3, 3, 3);
      this.setMargin(2, 2, 2, 2);
      // setPadding and setMargin above have set their bits; clearing the mask makes these defaults
      // count as not explicit, so merge can replace them.
      this.changedMask = 0;
   }

   public WidgetStyle(WidgetStyle source) {
      // Uses source.getTransparency(), which is -1 when the source's background image has alpha or
      // a mask, so the copy can hold a different stored transparency than the source's field.
      this(source.fgColor, source.bgColor, source.font, source.getTransparency(), source.bgImage, source.isBgFilled());
      this.setPadding(source.getPadding(0), source.getPadding(2), source.getPadding(1), source.getPadding(3));
      this.setMargin(source.getMargin(0), source.getMargin(2), source.getMargin(1), source.getMargin(3));
      // The same Border object is shared with the source, not duplicated.
      this.setBorder(source.border);
      this.changedMask = 0;
      // bgType and bgAlign are assigned directly after the mask is cleared, so they stay unmarked.
      this.bgType = source.bgType;
      this.bgAlign = source.bgAlign;
      if(source.values != null) {
         // A new array holds the same elements, so replacing a gradient slot in one style leaves
         // the other unchanged.
         this.values = new Object[source.values.length];
         System.arraycopy(source.values, 0, this.values, 0, this.values.length);
      }

   }

   /**
    * this() applies every default first and the arguments then override them; transparency is
    * assigned directly, bypassing the 0 to 255 check, so a -1 passes through.
    */
   private WidgetStyle(int fgColor, int bgColor, TextFont font, byte transparency, Bitmap bgImage, boolean bgFilled) {
      this();
      this.fgColor = fgColor;
      this.bgColor = bgColor;
      this.font = font;
      this.transparency = transparency;
      this.setBgFilled(bgFilled);
      this.bgImage = bgImage;
   }

   /**
    * Fills every property not explicitly set here with other's value, and leaves explicit ones
    * untouched.
    */
   public final void merge(WidgetStyle other) {
      // setBgType, setBgAlign, setPadding, setMargin and one-argument setBorder mark their bits
      // even when merging, so the mask is saved and restored at the end.
      short savedMask = this.changedMask;
      if((this.changedMask & 1) == 0) {
         this.setFgColor(other.fgColor, false);
      }

      if((this.changedMask & 2) == 0) {
         this.setBgColor(other.bgColor, false);
      }

      if((this.changedMask & 32) == 0) {
         this.setBgImage(other.bgImage, false);
      }

      if((this.changedMask & 2048) == 0) {
         this.setBgType(other.bgType);
      }

      if((this.changedMask & 4096) == 0) {
         this.setBgAlign(other.bgAlign);
      }

      // All five gradient slots form one property under bit 8192, and listeners hear "bgGradient"
      // five times; the array is created even when other has none, taking other's defaults.
      if((this.changedMask & 8192) == 0) {
         this.getOrCreateValues()[0] = new Integer(other.getGradientStartColor());
         this.changedMask = (short)(this.changedMask | 8192);
         this.notifyChanged("bgGradient");
         this.getOrCreateValues()[1] = new Integer(other.getGradientEndColor());
         this.changedMask = (short)(this.changedMask | 8192);
         this.notifyChanged("bgGradient");
         this.getOrCreateValues()[2] = new Float(other.getGradientX());
         this.changedMask = (short)(this.changedMask | 8192);
         this.notifyChanged("bgGradient");
         this.getOrCreateValues()[3] = new Float(other.getGradientY());
         this.changedMask = (short)(this.changedMask | 8192);
         this.notifyChanged("bgGradient");
         this.getOrCreateValues()[4] = new Float(other.getGradientScale());
         this.changedMask = (short)(this.changedMask | 8192);
         this.notifyChanged("bgGradient");
      }

      if((this.changedMask & 16) == 0) {
         this.setFont(other.font, false);
      }

      if((this.changedMask & 128) == 0) {
         // Masking with 255 turns the signed byte back into 0 to 255, so a stored -1 becomes 255
         // and passes setTransparency's range check.
         this.setTransparency(other.getTransparency() & 255, false);
      }

      if((this.changedMask & 256) == 0) {
         this.setPadding(other.getPadding(0), other.getPadding(2), other.getPadding(1), other.getPadding(3));
      }

      if((this.changedMask & 512) == 0) {
         this.setMargin(other.getMargin(0), other.getMargin(2), other.getMargin(1), other.getMargin(3));
      }

      if((this.changedMask & 1024) == 0) {
         this.setBorder(other.border);
      }

      this.changedMask = savedMask;
   }

   public final int getBgColor() {
      return this.bgColor;
   }

   public final Bitmap getBgImage() {
      return this.bgImage;
   }

   public final byte getBgType() {
      return this.bgType;
   }

   public final int getGradientStartColor() {
      // Falls back to the defaults when no array exists; a new style returns 16777215 here.
      return this.values != null && this.values.length > 1?((Integer)this.values[0]).intValue():16777215;
   }

   public final int getGradientEndColor() {
      return this.values != null && this.values.length > 1?((Integer)this.values[1]).intValue():0;
   }

   public final float getGradientX() {
      return this.values != null && this.values.length > 2?((Float)this.values[2]).floatValue():0.5F;
   }

   public final float getGradientY() {
      return this.values != null && this.values.length > 3?((Float)this.values[3]).floatValue():0.5F;
   }

   public final float getGradientScale() {
      return this.values != null && this.values.length > 4?((Float)this.values[4]).floatValue():1.0F;
   }

   public final int getFgColor() {
      return this.fgColor;
   }

   public final TextFont getFont() {
      return this.font;
   }

   public final void setBgColor(int color) {
      this.setBgColor(color, false);
   }

   public final void setBgImage(Bitmap image) {
      this.setBgImage(image, false);
   }

   public final void setBgType(byte type) {
      this.bgType = type;
      this.changedMask = (short)(this.changedMask | 2048);
      this.notifyChanged("bgType");
   }

   public final void setBgAlign(byte align) {
      this.bgAlign = align;
      this.changedMask = (short)(this.changedMask | 4096);
      this.notifyChanged("bgAlign");
   }

   public final void setFgColor(int color) {
      this.setFgColor(color, false);
   }

   public final void setFont(TextFont font) {
      this.setFont(font, false);
   }

   public final boolean isBgFilled() {
      return this.bgType == 1;
   }

   public final void setBgFilled(boolean filled) {
      if(filled) {
         this.setBgType((byte)1);
      } else {
         this.setBgType((byte)2);
      }
   }

   public final byte getTransparency() {
      // Reports -1, that is 255 unsigned, whenever the background image has alpha or a mask,
      // whatever value is stored.
      return this.bgImage != null && (this.bgImage.hasAlpha() || this.bgImage.hasMask())?-1:this.transparency;
   }

   public final void setTransparency(int value) {
      this.setTransparency(value, false);
   }

   public final void setPadding(int top, int bottom, int left, int right) {
      // All four values are checked before any is written, so a negative value throws and leaves
      // padding unchanged.
      if(top >= 0 && left >= 0 && right >= 0 && bottom >= 0) {
         this.padding[0] = top;
         this.padding[2] = bottom;
         this.padding[1] = left;
         this.padding[3] = right;
         this.changedMask = (short)(this.changedMask | 256);
         this.notifyChanged("padding");
      } else {
         throw new IllegalArgumentException("padding cannot be negative");
      }
   }

   public final void setMargin(int top, int bottom, int left, int right) {
      // Same all-or-nothing check as setPadding.
      if(top >= 0 && left >= 0 && right >= 0 && bottom >= 0) {
         this.margin[0] = top;
         this.margin[2] = bottom;
         this.margin[1] = left;
         this.margin[3] = right;
         this.changedMask = (short)(this.changedMask | 512);
         this.notifyChanged("margin");
      } else {
         throw new IllegalArgumentException("margin cannot be negative");
      }
   }

   public final void setMarginAt(int orientation, int value) {
      this.setMarginAt(orientation, value, false);
   }

   /**
    * Orientation is an array index from 0 to 3 in the order top, left, bottom, right; anything
    * else throws.
    */
   public final int getPadding(int orientation) {
      if(orientation >= 0 && orientation <= 3) {
         return this.padding[orientation];
      } else {
         throw new IllegalArgumentException((new StringBuffer()).append("wrong orientation ").append(orientation).toString());
      }
   }

   public final int getMargin(int orientation) {
      if(orientation >= 0 && orientation <= 3) {
         return this.margin[orientation];
      } else {
         throw new IllegalArgumentException((new StringBuffer()).append("wrong orientation ").append(orientation).toString());
      }
   }

   /**
    * With inherited true the value changes but the bit stays clear, so a later merge may overwrite
    * it again; listeners are notified either way.
    */
   public final void setBgColor(int color, boolean inherited) {
      this.bgColor = color;
      if(!inherited) {
         this.changedMask |= 2;
      }

      this.notifyChanged("bgColor");
   }

   public final void setBgImage(Bitmap image, boolean inherited) {
      this.bgImage = image;
      if(!inherited) {
         this.changedMask = (short)(this.changedMask | 32);
      }

      this.notifyChanged("bgImage");
   }

   /**
    * Lazily creates the gradient array with the same defaults the gradient getters return.
    */
   private Object[] getOrCreateValues() {
      if(this.values == null) {
         Float half = new Float(0.5F);
         this.values = new Object[]{new Integer(16777215), new Integer(0), half, half, new Float(1.0F)};
      }

      return this.values;
   }

   /**
    * Replaces the gradient array without setting a bit or notifying listeners.
    */
   final void setValues(Object[] values) {
      this.values = values;
   }

   public final void setFgColor(int color, boolean inherited) {
      this.fgColor = color;
      if(!inherited) {
         this.changedMask |= 1;
      }

      this.notifyChanged("fgColor");
   }

   public final void setFont(TextFont font, boolean inherited) {
      this.font = font;
      if(!inherited) {
         this.changedMask = (short)(this.changedMask | 16);
      }

      this.notifyChanged("font");
   }

   public final void setTransparency(int value, boolean inherited) {
      // Values from 128 to 255 become negative in the byte field; 255 is stored as -1.
      if(value >= 0 && value <= 255) {
         this.transparency = (byte)value;
         if(!inherited) {
            this.changedMask = (short)(this.changedMask | 128);
         }

         this.notifyChanged("transparency");
      } else {
         throw new IllegalArgumentException("valid values are between 0-255");
      }
   }

   /**
    * Changes one side only; the orientation is checked before the value.
    */
   public final void setPaddingAt(int orientation, int value, boolean inherited) {
      if(orientation >= 0 && orientation <= 3) {
         if(value < 0) {
            throw new IllegalArgumentException("padding cannot be negative");
         } else {
            this.padding[orientation] = value;
            if(!inherited) {
               this.changedMask = (short)(this.changedMask | 256);
            }

            this.notifyChanged("padding");
         }
      } else {
         throw new IllegalArgumentException((new StringBuffer()).append("wrong orientation ").append(orientation).toString());
      }
   }

   public final void setMarginAt(int orientation, int value, boolean inherited) {
      if(orientation >= 0 && orientation <= 3) {
         if(value < 0) {
            throw new IllegalArgumentException("margin cannot be negative");
         } else {
            this.margin[orientation] = value;
            if(!inherited) {
               this.changedMask = (short)(this.changedMask | 512);
            }

            this.notifyChanged("margin");
         }
      } else {
         throw new IllegalArgumentException((new StringBuffer()).append("wrong orientation ").append(orientation).toString());
      }
   }

   /**
    * Does nothing until addListener has created the list.
    */
   private void notifyChanged(String property) {
      if(this.listeners != null) {
         this.listeners.fireChanged(property, this);
      }
   }

   public final void addListener(ValueListener listener) {
      if(this.listeners == null) {
         this.listeners = new ListenerList();
      }

      this.listeners.add(listener);
   }

   public final void removeListener(ValueListener listener) {
      if(this.listeners != null) {
         this.listeners.remove(listener);
      }
   }

   /**
    * Makes every property replaceable by the next merge.
    */
   final void clearChanged() {
      this.changedMask = 0;
   }

   /**
    * Always marks the border as explicit, like setBorder(border, false).
    */
   public final void setBorder(Border border) {
      this.border = border;
      this.changedMask = (short)(this.changedMask | 1024);
      this.notifyChanged("border");
   }

   public final void setBorder(Border border, boolean inherited) {
      this.border = border;
      if(!inherited) {
         this.changedMask |= 1024;
      }

      this.notifyChanged("border");
   }

   public final Border getBorder() {
      return this.border;
   }

   /**
    * The painter has no mask bit and fires no notification, so merge never copies it.
    */
   public final BoundsHandler getPainter() {
      return this.painter;
   }

   public final void setPainter(BoundsHandler painter) {
      this.painter = painter;
   }

   public static void setUseDefaults(boolean value) {
      useDefaults = value;
   }

   public static boolean isUseDefaults() {
      return useDefaults;
   }

   /**
    * One ColorStyleApplier listens to both styles, so a change to either reaches it.
    */
   public static void linkStyles(WidgetStyle first, WidgetStyle second) {
      ColorStyleApplier applier = new ColorStyleApplier(first, second);
      first.addListener(applier);
      second.addListener(applier);
   }

   /**
    * Static access to the mask of any style.
    */
   static short getChangedMask(WidgetStyle style) {
      return style.changedMask;
   }
}
