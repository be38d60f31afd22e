/*
 * Stand-in for JSR 184's Appearance: texture units and compositing mode.
 */
package javax.microedition.m3g;

public class Appearance extends Object3D {
    /**
     * Two units fixed here; JSR 184 takes the count from the device.
     */
    final Texture2D[] textures = new Texture2D[2];
    CompositingMode compositingMode;

    public void setTexture(int index, Texture2D texture) {
        textures[index] = texture;
    }

    public Texture2D getTexture(int index) {
        return textures[index];
    }

    public void setCompositingMode(CompositingMode mode) {
        compositingMode = mode;
    }

    Object3D copy() {
        Appearance a = new Appearance();
        System.arraycopy(textures, 0, a.textures, 0, textures.length);
        a.compositingMode = compositingMode;
        return a;
    }
}
