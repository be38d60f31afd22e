/*
 * Stand-in for JSR 184's Group: an ordered child list; duplicate copies the whole subtree.
 */
package javax.microedition.m3g;

import java.util.Vector;

public class Group extends Node {
    final Vector children = new Vector();

    public void addChild(Node child) {
        // Adding a child that already has a parent is ignored or allowed here; JSR 184 throws
        // IllegalArgumentException.
        if (child.parent != this) {
            children.addElement(child);
            child.parent = this;
        }
    }

    public void removeChild(Node child) {
        if (child != null && children.removeElement(child)) {
            child.parent = null;
        }
    }

    public int getChildCount() {
        return children.size();
    }

    public Node getChild(int index) {
        return (Node) children.elementAt(index);
    }

    public Object3D find(int id) {
        Object3D found = super.find(id);
        for (int i = 0; found == null && i < children.size(); i++) {
            found = getChild(i).find(id);
        }
        return found;
    }

    Object3D copy() {
        Group g = new Group();
        copyGroupTo(g);
        return g;
    }

    void copyGroupTo(Group g) {
        copyNodeTo(g);
        for (int i = 0; i < children.size(); i++) {
            g.addChild((Node) getChild(i).duplicate());
        }
    }
}
