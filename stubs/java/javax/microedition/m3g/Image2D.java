/*
 * Stand-in for javax.microedition.m3g.Image2D, which no registry serves. It keeps the format and
 * the image it was made from; M3gUtils is its only caller.
 */
package javax.microedition.m3g;

public class Image2D {
    public static final int RGB = 99;

    private final int format;
    private final Object image;

    public Image2D(int format, Object image) {
        if (image == null) {
            throw new NullPointerException("image");
        }
        this.format = format;
        this.image = image;
    }
}
