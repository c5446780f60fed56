/*
 * Stand-in for javax.microedition.m3g.Graphics3D, which no registry serves. It holds only the
 * members M3gUtils calls; it renders nothing, it only binds and releases a target the way the
 * real class does.
 */
package javax.microedition.m3g;

import java.util.Hashtable;

public class Graphics3D {
    private static Graphics3D instance;
    private static final Hashtable properties = new Hashtable();
    private Object target;

    static {
        properties.put("maxTextureDimension", Integer.valueOf(256));
    }

    private Graphics3D() {
    }

    public static Graphics3D getInstance() {
        if (instance == null) {
            instance = new Graphics3D();
        }
        return instance;
    }

    public static Hashtable getProperties() {
        return properties;
    }

    public void bindTarget(Object target, boolean depthBuffer, int hints) {
        if (target == null) {
            throw new NullPointerException("target");
        }
        if (this.target != null) {
            throw new IllegalStateException("a target is already bound");
        }
        this.target = target;
    }

    public void releaseTarget() {
        target = null;
    }
}
