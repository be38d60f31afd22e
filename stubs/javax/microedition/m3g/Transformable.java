/*
 * Stand-in for JSR 184's Transformable: translation T, orientation R, scale S and a generic matrix
 * M, composed as T R S M with real matrix math.
 */
package javax.microedition.m3g;

public abstract class Transformable extends Object3D {
    float tx, ty, tz;
    float sx = 1, sy = 1, sz = 1;
    final Transform orientation = new Transform();
    final Transform matrix = new Transform();

    public void setTranslation(float x, float y, float z) {
        tx = x;
        ty = y;
        tz = z;
    }

    public void translate(float x, float y, float z) {
        tx += x;
        ty += y;
        tz += z;
    }

    public void setScale(float x, float y, float z) {
        sx = x;
        sy = y;
        sz = z;
    }

    public void scale(float x, float y, float z) {
        sx *= x;
        sy *= y;
        sz *= z;
    }

    public void setOrientation(float angle, float ax, float ay, float az) {
        orientation.set(Transform.rotation(angle, ax, ay, az));
    }

    public void postRotate(float angle, float ax, float ay, float az) {
        orientation.postRotate(angle, ax, ay, az);
    }

    public void setTransform(Transform transform) {
        // Null throws a NullPointerException here, whereas JSR 184 treats a null transform as the
        // identity matrix.
        matrix.set(transform);
    }

    public void getCompositeTransform(Transform out) {
        out.setIdentity();
        out.postTranslate(tx, ty, tz);
        out.postMultiply(orientation);
        out.postScale(sx, sy, sz);
        out.postMultiply(matrix);
    }

    void copyTransformTo(Transformable t) {
        t.setTranslation(tx, ty, tz);
        t.setScale(sx, sy, sz);
        t.orientation.set(orientation);
        t.matrix.set(matrix);
    }
}
