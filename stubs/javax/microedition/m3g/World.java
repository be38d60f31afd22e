/*
 * Stand-in for JSR 184's World: the scene root with its background and active camera.
 */
package javax.microedition.m3g;

public class World extends Group {
    Background background;
    Camera activeCamera;

    public Background getBackground() {
        return background;
    }

    /**
     * Package-private here; public in M3G.
     */
    void setBackground(Background background) {
        this.background = background;
    }

    public Camera getActiveCamera() {
        return activeCamera;
    }

    public void setActiveCamera(Camera camera) {
        activeCamera = camera;
    }
}
