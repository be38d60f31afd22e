/*
 * Stand-in for JSR 184's Texture2D: holds its image, which can be swapped.
 */
package javax.microedition.m3g;

public class Texture2D extends Transformable {
    Image2D image;

    public Texture2D(Image2D image) {
        setImage(image);
    }

    public void setImage(Image2D image) {
        // No power-of-two check, unlike JSR 184.
        this.image = image;
    }

    Object3D copy() {
        Texture2D t = new Texture2D(image);
        copyTransformTo(t);
        return t;
    }
}
