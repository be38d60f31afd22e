/*
 * Stand-in for JSR 184 (Mobile 3D Graphics), which no package registry serves: only the members the
 * game calls. Keeps the scene graph and user IDs; animation tracks are not modelled.
 */
package javax.microedition.m3g;

public abstract class Object3D {
    int userID;

    void setUserID(int userID) {
        this.userID = userID;
    }

    /** Stand-in: there are no animation tracks, so nothing changes. */
    public final int animate(int time) {
        return 0;
    }

    public Object3D find(int id) {
        return userID == id ? this : null;
    }

    public final Object3D duplicate() {
        Object3D copy = copy();
        copy.userID = userID;
        return copy;
    }

    /** Types that the game never duplicates are shared rather than copied. */
    Object3D copy() {
        // Gives itself back; JSR 184 always copies.
        return this;
    }
}
