/*
 * Stand-in for JSR 184's CompositingMode: keeps the blending mode.
 */
package javax.microedition.m3g;

public class CompositingMode extends Object3D {
    public static final int ALPHA = 64;
    int blending;

    public void setBlending(int mode) {
        // Any value is kept; JSR 184 rejects unknown modes.
        blending = mode;
    }
}
