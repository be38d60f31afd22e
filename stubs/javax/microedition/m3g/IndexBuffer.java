/*
 * Stand-in for JSR 184's IndexBuffer.
 */
package javax.microedition.m3g;

public abstract class IndexBuffer extends Object3D {
}
