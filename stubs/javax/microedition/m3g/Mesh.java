/*
 * Stand-in for JSR 184's Mesh: vertex data, one index buffer and its appearance; a duplicate
 * shares the vertex data and appearance, as in JSR 184.
 */
package javax.microedition.m3g;

public class Mesh extends Node {
    final VertexBuffer vertices;
    final IndexBuffer triangles;
    final Appearance[] appearances = new Appearance[1];

    public Mesh(VertexBuffer vertices, IndexBuffer triangles, Appearance appearance) {
        this.vertices = vertices;
        this.triangles = triangles;
        appearances[0] = appearance;
    }

    public Appearance getAppearance(int index) {
        return appearances[index];
    }

    public void setAppearance(int index, Appearance appearance) {
        appearances[index] = appearance;
    }

    Object3D copy() {
        Mesh mesh = new Mesh(vertices, triangles, appearances[0]);
        copyNodeTo(mesh);
        return mesh;
    }
}
