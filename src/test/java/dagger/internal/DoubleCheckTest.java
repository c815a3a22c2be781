/*
 * Tests DoubleCheck.provider: wrapping a provider twice returns the same provider, eight threads
 * calling get at once receive one object made by a single factory call, and a factory that
 * re-enters get and ends with a different value causes an IllegalStateException.
 */
package dagger.internal;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Provider;

@RunWith(RobolectricTestRunner.class)
public class DoubleCheckTest {

    @Test
    public void oneValueForEveryThread() throws Exception {
        AtomicInteger made = new AtomicInteger();
        Provider<Object> provider = DoubleCheck.provider(() -> {
            made.incrementAndGet();
            return new Object();
        });
        assertSame(provider, DoubleCheck.provider(provider));
        // The latch holds all eight tasks until countDown, so their get calls overlap.
        CountDownLatch go = new CountDownLatch(1);
        ExecutorService pool = Executors.newFixedThreadPool(8);
        List<Future<Object>> got = new ArrayList<>();
        for (int i = 0; i < 8; i++) got.add(pool.submit(() -> {
            go.await();
            return provider.get();
        }));
        go.countDown();
        for (Future<Object> value : got) assertSame(got.get(0).get(20, SECONDS), value.get(20, SECONDS));
        pool.shutdown();
        // A count of one shows the factory ran once despite the race.
        assertEquals(1, made.get());
    }

    @Test
    public void recursiveCallWithAnotherValueThrows() {
        AtomicInteger calls = new AtomicInteger();
        List<Provider<Object>> self = new ArrayList<>();
        self.add(DoubleCheck.provider(() -> {
            // Only the first call recurses; the inner call returns one object, the outer then
            // returns another, and this mismatch is what must throw.
            if (calls.incrementAndGet() == 1) self.get(0).get();
            return new Object();
        }));
        assertThrows(IllegalStateException.class, self.get(0)::get);
    }
}
