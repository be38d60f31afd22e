/*
 * Stand-in for JSR 184's Graphics3D, the renderer: it binds and releases a target and keeps the
 * viewport, and draws nothing.
 */
package javax.microedition.m3g;

public class Graphics3D {
    private static Graphics3D instance;
    Object target;
    int viewportX, viewportY, viewportWidth, viewportHeight;

    public static Graphics3D getInstance() {
        if (instance == null) {
            instance = new Graphics3D();
        }
        return instance;
    }

    public void bindTarget(Object target) {
        // Rebinding replaces the target; JSR 184 throws if one is already bound.
        this.target = target;
    }

    public void releaseTarget() {
        target = null;
    }

    public void setViewport(int x, int y, int width, int height) {
        viewportX = x;
        viewportY = y;
        viewportWidth = width;
        viewportHeight = height;
    }

    /** Stand-in: the scene is not drawn. */
    public void render(World world) {
    }
}
