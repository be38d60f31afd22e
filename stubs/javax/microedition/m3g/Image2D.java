/*
 * Stand-in for JSR 184's Image2D: keeps the format and the size of the source image.
 */
package javax.microedition.m3g;

import javax.microedition.lcdui.Image;

public class Image2D extends Object3D {
    public static final int RGB = 99;
    public static final int RGBA = 100;
    final int format;
    final int width;
    final int height;

    public Image2D(int format, Object image) {
        // The format is not checked, unlike JSR 184.
        this.format = format;
        this.width = ((Image) image).getWidth();
        this.height = ((Image) image).getHeight();
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }
}
