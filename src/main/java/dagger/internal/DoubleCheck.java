/*
 * Wraps a Provider so its factory runs once and each later get returns the same object, using
 * double-checked locking on a volatile field. UNINITIALIZED marks the empty state, so a null
 * result is cached like any other. provider avoids wrapping a DoubleCheck twice.
 */
package dagger.internal;

import dagger.Lazy;
import javax.inject.Provider;

public final class DoubleCheck<T> implements Provider<T>, Lazy<T> {

    private static final Object UNINITIALIZED = new Object();

    private volatile Provider<T> factory;
    private volatile Object instance = UNINITIALIZED;

    private DoubleCheck(Provider<T> provider) {
        this.factory = provider;
    }

    public static <T> Provider<T> provider(Provider<T> provider) {
        Preconditions.checkNotNull(provider);
        return provider instanceof DoubleCheck ? provider : new DoubleCheck<>(provider);
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        // One volatile read serves the fast path once the value is set.
        Object localInstance = instance;
        if (localInstance == UNINITIALIZED) {
            synchronized (this) {
                localInstance = instance;
                if (localInstance == UNINITIALIZED) {
                    localInstance = factory.get();
                    // The lock is reentrant, so factory.get can call get again on the same thread
                    // and store a value first; a different second result throws.
                    Object currentInstance = instance;
                    if (currentInstance != UNINITIALIZED && currentInstance != localInstance) {
                        throw new IllegalStateException("Scoped provider was invoked recursively returning "
                                + "different results: " + currentInstance + " & " + localInstance + ". This is likely "
                                + "due to a circular dependency."
                        );
                    } else {
                        instance = localInstance;
                        // The factory is dropped so whatever it references can be collected.
                        factory = null;
                    }
                }
            }
        }
        return (T) localInstance;
    }
}
