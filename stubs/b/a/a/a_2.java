package b.a.a;

import java.util.concurrent.Executor;

/**
 * Replacement for the deferred task of the background-task library that BrowserApp calls under the
 * obfuscated name b.a.a.a_2 (no registry serves the library). Nothing runs until a() starts it.
 */
public final class a_2 {

    private final Runnable work;
    private Executor executor;

    public a_2(Runnable work) {
        this.work = work;
    }

    /**
     * Picks the thread the work runs on; without it the work runs on the thread that calls a().
     */
    public void d(Executor executor) {
        this.executor = executor;
    }

    /**
     * Starts the work.
     */
    public void a() {
        if (executor == null) {
            work.run();
        } else {
            executor.execute(work);
        }
    }
}
