/*
 * Checks that a dolly of 1 from a camera at z 2, aimed at the origin, leaves it at z 1 after both
 * lookAt and lookAtWithUp run, so aiming again keeps the dolly.
 */
package core;

import static org.junit.Assert.assertEquals;

import javax.microedition.m3g.Camera;

import org.junit.Test;

/** The camera rig's moves that the fight camera rests on. */
public class CameraRigTest {
    @Test
    public void aDollyStaysWhenTheCameraLooksAgain() {
        CameraRig.camera = new Camera();
        CameraRig rig = new CameraRig(new Vector3(), new Vector3(), new Vector3(0, 1, 0));
        rig.setPosition(0, 0, 2);
        rig.setDolly(1);
        rig.lookAt(new Vector3(0, 0, 0));
        rig.lookAtWithUp(new Vector3(0, 0, 0), null);
        float[] at = new float[3];
        CameraRig.getPosition(at);
        assertEquals(1, at[2], 0.001f);
    }
}
