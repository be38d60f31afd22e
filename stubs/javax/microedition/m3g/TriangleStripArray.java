/*
 * Stand-in for JSR 184's TriangleStripArray: keeps the explicit indices and strip lengths.
 */
package javax.microedition.m3g;

public class TriangleStripArray extends IndexBuffer {
    final int[] indices;
    final int[] stripLengths;

    public TriangleStripArray(int[] indices, int[] stripLengths) {
        int total = 0;
        for (int i = 0; i < stripLengths.length; i++) {
            if (stripLengths[i] < 3) {
                throw new IllegalArgumentException("strip shorter than 3");
            }
            total += stripLengths[i];
        }
        if (indices.length < total) {
            throw new IllegalArgumentException("too few indices");
        }
        this.indices = (int[]) indices.clone();
        this.stripLengths = (int[]) stripLengths.clone();
    }

    Object3D copy() {
        return new TriangleStripArray(indices, stripLengths);
    }
}
