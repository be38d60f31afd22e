/*
 * Stand-in for JSR 184's VertexArray: per-vertex components of 1 or 2 bytes, kept as shorts.
 */
package javax.microedition.m3g;

public class VertexArray extends Object3D {
    final int vertexCount;
    final int componentCount;
    final int componentSize;
    final short[] values;

    public VertexArray(int vertexCount, int componentCount, int componentSize) {
        this.vertexCount = vertexCount;
        this.componentCount = componentCount;
        this.componentSize = componentSize;
        values = new short[vertexCount * componentCount];
    }

    public void set(int first, int count, short[] data) {
        // No check that componentSize is 2, unlike JSR 184, which throws IllegalStateException.
        System.arraycopy(data, 0, values, first * componentCount, count * componentCount);
    }

    public void set(int first, int count, byte[] data) {
        for (int i = 0; i < count * componentCount; i++) {
            values[first * componentCount + i] = data[i];
        }
    }
}
