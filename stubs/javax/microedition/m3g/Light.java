/*
 * Stand-in for JSR 184's Light: keeps its mode and intensity; nothing is lit.
 */
package javax.microedition.m3g;

public class Light extends Node {
    public static final int AMBIENT = 128;
    int mode = 130;
    float intensity = 1;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }
}
