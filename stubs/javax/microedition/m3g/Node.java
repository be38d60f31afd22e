/*
 * Stand-in for JSR 184's Node: parent link, rendering flag and alpha factor, and the transform
 * from this node to another through their world transforms.
 */
package javax.microedition.m3g;

public abstract class Node extends Transformable {
    Node parent;
    boolean renderingEnabled = true;
    float alphaFactor = 1;

    public void setRenderingEnable(boolean enable) {
        renderingEnabled = enable;
    }

    public void setAlphaFactor(float alpha) {
        alphaFactor = alpha;
    }

    private Transform toWorld() {
        Transform world = new Transform();
        for (Node n = this; n != null; n = n.parent) {
            Transform local = new Transform();
            n.getCompositeTransform(local);
            local.postMultiply(world);
            world = local;
        }
        return world;
    }

    public boolean getTransformTo(Node target, Transform out) {
        Transform inverse = target.toWorld();
        inverse.invert();
        inverse.postMultiply(toWorld());
        out.set(inverse);
        // Always true here; JSR 184 returns false for unconnected nodes.
        return true;
    }

    void copyNodeTo(Node n) {
        copyTransformTo(n);
        n.renderingEnabled = renderingEnabled;
        n.alphaFactor = alphaFactor;
    }
}
