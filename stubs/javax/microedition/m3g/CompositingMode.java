/*
 * Stand-in for JSR 184's CompositingMode: keeps the blending mode.
 */
package javax.microedition.m3g;

public class CompositingMode extends Object3D {
    public static final int ALPHA = 64;
    public static final int REPLACE = 68;
    int blending = REPLACE;

    public void setBlending(int mode) {
        blending = mode;
    }

    Object3D copy() {
        CompositingMode c = new CompositingMode();
        c.blending = blending;
        return c;
    }
}
