/*
 * Stand-in for JSR 184's Sprite3D: keeps its image and appearance; nothing is drawn.
 */
package javax.microedition.m3g;

public class Sprite3D extends Node {
    final boolean scaled;
    Image2D image;
    Appearance appearance;

    public Sprite3D(boolean scaled, Image2D image, Appearance appearance) {
        this.scaled = scaled;
        this.image = image;
        this.appearance = appearance;
    }
}
