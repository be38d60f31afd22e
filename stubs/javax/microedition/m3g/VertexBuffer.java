/*
 * Stand-in for JSR 184's VertexBuffer: positions with their scale and bias, and colours.
 */
package javax.microedition.m3g;

public class VertexBuffer extends Object3D {
    VertexArray positions;
    float positionScale = 1;
    float[] positionBias;
    VertexArray colors;

    /**
     * Unlike M3G, nothing is validated and the bias array is kept, not copied.
     */
    public void setPositions(VertexArray positions, float scale, float[] bias) {
        this.positions = positions;
        positionScale = scale;
        positionBias = bias;
    }

    public void setColors(VertexArray colors) {
        this.colors = colors;
    }
}
