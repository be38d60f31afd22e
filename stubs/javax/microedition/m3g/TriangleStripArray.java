/*
 * Stand-in for JSR 184's TriangleStripArray: keeps the explicit indices and strip lengths.
 */
package javax.microedition.m3g;

public class TriangleStripArray extends IndexBuffer {
    final int[] indices;
    final int[] stripLengths;

    /**
     * Unlike M3G, indices and strip lengths are not validated.
     */
    public TriangleStripArray(int[] indices, int[] stripLengths) {
        this.indices = (int[]) indices.clone();
        this.stripLengths = (int[]) stripLengths.clone();
    }
}
