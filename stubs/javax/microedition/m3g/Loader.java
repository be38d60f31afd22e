/*
 * Stand-in for JSR 184's Loader. The game's .m3g files are blank placeholders, so each one that
 * exists is answered with a blank placeholder scene holding what the game looks up: a World with a
 * Background, a textured Mesh with user ID 1, and a Group with user ID 178 whose ten sub-groups
 * hold two meshes each.
 */
package javax.microedition.m3g;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public class Loader {
    public static Object3D[] load(String name) throws IOException {
        InputStream in = Loader.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException("resource not found: " + name);
        }
        // The file is only checked for existence; its bytes are never read.
        in.close();
        Appearance appearance = new Appearance();
        appearance.setTexture(0, new Texture2D(new Image2D(Image2D.RGB, Image.createImage(2, 2))));
        World world = new World();
        world.setBackground(new Background());
        Mesh floor = mesh(appearance);
        floor.setUserID(1);
        world.addChild(floor);
        Group figure = new Group();
        figure.setUserID(178);
        for (int i = 0; i < 10; i++) {
            Group limb = new Group();
            limb.addChild(mesh(appearance));
            limb.addChild(mesh(appearance));
            figure.addChild(limb);
        }
        world.addChild(figure);
        return new Object3D[] {world};
    }

    private static Mesh mesh(Appearance appearance) {
        VertexArray positions = new VertexArray(3, 3, 2);
        positions.set(0, 3, new short[] {0, 0, 0, 1, 0, 0, 0, 1, 0});
        VertexBuffer vertices = new VertexBuffer();
        vertices.setPositions(positions, 1, null);
        return new Mesh(vertices, new TriangleStripArray(new int[] {0, 1, 2}, new int[] {3}), appearance);
    }
}
