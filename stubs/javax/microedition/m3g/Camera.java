/*
 * Stand-in for JSR 184's Camera: keeps its projection settings; nothing is projected.
 */
package javax.microedition.m3g;

public class Camera extends Node {
    float fovy, aspectRatio, near, far;

    public void setPerspective(float fovy, float aspectRatio, float near, float far) {
        // There are no range checks, unlike JSR 184.
        this.fovy = fovy;
        this.aspectRatio = aspectRatio;
        this.near = near;
        this.far = far;
    }
}
