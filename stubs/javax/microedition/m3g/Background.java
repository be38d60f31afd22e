/*
 * Stand-in for JSR 184's Background: colour, image, crop rectangle and image modes; nothing is
 * cleared or drawn.
 */
package javax.microedition.m3g;

public class Background extends Object3D {
    public static final int REPEAT = 33;
    int color;
    Image2D image;
    int cropX, cropY, cropWidth, cropHeight;
    int modeX, modeY;

    public void setColor(int argb) {
        color = argb;
    }

    public void setImage(Image2D image) {
        this.image = image;
        // Null throws here; JSR 184 allows a null image.
        setCrop(0, 0, image.getWidth(), image.getHeight());
    }

    public void setCrop(int x, int y, int width, int height) {
        cropX = x;
        cropY = y;
        cropWidth = width;
        cropHeight = height;
    }

    public void setImageMode(int modeX, int modeY) {
        this.modeX = modeX;
        this.modeY = modeY;
    }
}
