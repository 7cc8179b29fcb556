/*
 * Runnable that releases a SurfaceHandle. Kind 0 calls release directly and throws
 * NullPointerException on a null handle; kind 1 and every other kind skip a null handle.
 */
package app.surface;

import camera.SurfaceHandle;

public final class ReleaseTask implements Runnable {

    public final SurfaceHandle target;
    public final int kind;

    public ReleaseTask(SurfaceHandle surf, int kind) {
        this.kind = kind;
        target = surf;
    }

    @Override
    public void run() {

        switch(kind) {
            case 0: {
                target.release();
            }
            break;
            case 1:
                {
                    SurfaceHandle scf = target;
                    if (scf != null) {
                        scf.release();
                    }
                }
                break;
            // Behaves the same as kind 1.
            default: {
                SurfaceHandle scf = target;
                if (scf != null) {
                    scf.release();
                }
            }
        }
    }
}
