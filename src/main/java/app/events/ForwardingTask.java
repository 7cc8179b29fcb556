/*
 * Forwards to a FileTask: kind 0 calls process(), and every other kind calls complete().
 */
package app.events;

public final class ForwardingTask implements Runnable {

    public final int kind;
    public final FileTask target;

    public ForwardingTask(FileTask target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                target.process();
                return;
            }
            default: {
                target.complete();
                return;
            }
        }
    }
}
