/*
 * Stand-in for JSR 184's Sprite3D: keeps its image and appearance; nothing is drawn.
 */
package javax.microedition.m3g;

public class Sprite3D extends Node {
    final boolean scaled;
    Image2D image;
    Appearance appearance;

    public Sprite3D(boolean scaled, Image2D image, Appearance appearance) {
        if (image == null) {
            throw new NullPointerException();
        }
        this.scaled = scaled;
        this.image = image;
        this.appearance = appearance;
    }

    Object3D copy() {
        Sprite3D s = new Sprite3D(scaled, image, appearance);
        copyNodeTo(s);
        return s;
    }
}
