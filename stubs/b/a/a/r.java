package b.a.a;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Replacement for the schedulers of the background-task library that BrowserApp calls under the
 * obfuscated name b.a.a.r (no registry serves the library). Each scheduler is a real thread.
 */
public final class r {

    private static final Executor WORKER = Executors.newSingleThreadExecutor();
    private static final Executor IO = Executors.newSingleThreadExecutor();

    private r() {
    }

    /**
     * The worker thread: execute(Runnable) runs the work there.
     */
    public static Executor e() {
        return WORKER;
    }

    /**
     * The thread that a deferred task ({@link a_2#d}) runs on.
     */
    public static Executor b() {
        return IO;
    }
}
