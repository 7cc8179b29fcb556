/*
 * Runnable that drives a PrefCollectorStateD through preparation, followed by activity capture
 * only when the mode fixed at construction is zero.
 */
package screenshot;

public final class CaptureRunnable implements Runnable {
    public final int mode;
    public final PrefCollectorStateD owner;

    /**
     * Only the value 0 is distinguished; every other mode value behaves identically.
     */
    public CaptureRunnable(PrefCollectorStateD owner, int i) {
        this.mode = i;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // mode 0 prepares and captures; any other mode only prepares
        switch (this.mode) {
            case 0:
                PrefCollectorStateD owner = this.owner;
                owner.prepare();
                owner.captureActivity();
                return;
            default:
                this.owner.prepare();
                return;
        }
    }
}
