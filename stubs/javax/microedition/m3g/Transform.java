/*
 * Stand-in for JSR 184's Transform: a row-major 4x4 float matrix with real matrix math.
 */
package javax.microedition.m3g;

public class Transform {
    final float[] m = new float[16];

    public Transform() {
        setIdentity();
    }

    public void setIdentity() {
        for (int i = 0; i < 16; i++) {
            m[i] = (i % 5 == 0) ? 1 : 0;
        }
    }

    public void set(Transform other) {
        System.arraycopy(other.m, 0, m, 0, 16);
    }

    public void set(float[] matrix) {
        // A shorter array fails in arraycopy with an index exception, not JSR 184's
        // IllegalArgumentException.
        System.arraycopy(matrix, 0, m, 0, 16);
    }

    public void get(float[] matrix) {
        System.arraycopy(m, 0, matrix, 0, 16);
    }

    public void postMultiply(Transform other) {
        multiply(m, other.m);
    }

    public void postTranslate(float tx, float ty, float tz) {
        multiply(m, new float[] {1, 0, 0, tx, 0, 1, 0, ty, 0, 0, 1, tz, 0, 0, 0, 1});
    }

    void postScale(float sx, float sy, float sz) {
        multiply(m, new float[] {sx, 0, 0, 0, 0, sy, 0, 0, 0, 0, sz, 0, 0, 0, 0, 1});
    }

    public void postRotate(float angle, float ax, float ay, float az) {
        multiply(m, rotation(angle, ax, ay, az));
    }

    /** Gauss-Jordan inversion. */
    void invert() {
        float[] a = new float[16];
        System.arraycopy(m, 0, a, 0, 16);
        setIdentity();
        for (int c = 0; c < 4; c++) {
            int p = c;
            for (int r = c + 1; r < 4; r++) {
                if (Math.abs(a[r * 4 + c]) > Math.abs(a[p * 4 + c])) {
                    p = r;
                }
            }
            swapRows(a, c, p);
            swapRows(m, c, p);
            // A singular matrix makes d zero, filling the result with infinities or NaN, where JSR
            // 184's invert throws ArithmeticException.
            float d = a[c * 4 + c];
            for (int k = 0; k < 4; k++) {
                a[c * 4 + k] /= d;
                m[c * 4 + k] /= d;
            }
            for (int r = 0; r < 4; r++) {
                float f = a[r * 4 + c];
                if (r != c && f != 0) {
                    for (int k = 0; k < 4; k++) {
                        a[r * 4 + k] -= f * a[c * 4 + k];
                        m[r * 4 + k] -= f * m[c * 4 + k];
                    }
                }
            }
        }
    }

    private static void swapRows(float[] a, int r1, int r2) {
        for (int k = 0; k < 4; k++) {
            float t = a[r1 * 4 + k];
            a[r1 * 4 + k] = a[r2 * 4 + k];
            a[r2 * 4 + k] = t;
        }
    }

    static float[] rotation(float angle, float ax, float ay, float az) {
        float len = (float) Math.sqrt(ax * ax + ay * ay + az * az);
        // A zero axis yields identity here even for a nonzero angle, where JSR 184 throws
        // IllegalArgumentException.
        if (angle == 0 || len == 0) {
            return new float[] {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
        }
        float x = ax / len, y = ay / len, z = az / len;
        double rad = Math.toRadians(angle);
        float c = (float) Math.cos(rad), s = (float) Math.sin(rad), t = 1 - c;
        return new float[] {
            t * x * x + c, t * x * y - s * z, t * x * z + s * y, 0,
            t * x * y + s * z, t * y * y + c, t * y * z - s * x, 0,
            t * x * z - s * y, t * y * z + s * x, t * z * z + c, 0,
            0, 0, 0, 1};
    }

    /** a = a * b */
    static void multiply(float[] a, float[] b) {
        float[] r = new float[16];
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                float sum = 0;
                for (int k = 0; k < 4; k++) {
                    sum += a[i * 4 + k] * b[k * 4 + j];
                }
                r[i * 4 + j] = sum;
            }
        }
        System.arraycopy(r, 0, a, 0, 16);
    }
}
