/*
 * Creates threads by kind: 0 gives a priority-10 (maximum) thread with a fixed name, 1 gives a
 * NamedThread, and any other value gives a fixed-name thread that runs the runnable inside k0_2
 * with argument 3.
 */
package app.concurrent;

import app.threads.NamedThread;

import com.google.common.util.concurrent.k0_2;

import java.util.concurrent.ThreadFactory;

public final class ConfigurableThreadFactory implements ThreadFactory {

    public final int kind;

    public ConfigurableThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (this.kind) {
            case 0:
                Thread thread = new Thread(runnable);
                thread.setPriority(10);
                thread.setName("CameraX-camerax_high_priority");
                return thread;
            case 1:
                return new NamedThread(runnable);
        }
        return new Thread(new k0_2(runnable, 3), "glide-active-resources");
    }
}
