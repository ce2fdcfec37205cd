/*
 * Wraps a Provider so its result is computed once and then shared, using double-checked locking on
 * a volatile field with a sentinel for "not yet computed". After the first get stores a value, the
 * wrapped provider is dropped. A reentrant call during creation is caught by resolve.
 */
package di.internal;

import javax.inject.Provider;

public final class DoubleCheck implements Provider {
    /**
     * The sentinel differs from any real value, so even a null result counts as computed and is
     * cached.
     */
    private static final Object UNINITIALIZED = new Object();
    /**
     * Volatile so the unlocked read in get sees a fully published instance.
     */
    private volatile Object instance = UNINITIALIZED;
    private volatile Provider provider;

    private DoubleCheck(Provider provider) {
        this.provider = provider;
    }

    /**
     * Rejects null and returns a DoubleCheck as it is, so wrapping twice adds no second layer.
     */
    public static Provider of(Provider provider) {
        Preconditions.requireNonNull(provider);
        if (provider instanceof DoubleCheck) {
            return provider;
        }
        return new DoubleCheck(provider);
    }

    // Fails when a recursive call already stored a different instance.
    public static Object resolve(Object currentInstance, Object newInstance) {
        // The same object returned twice is accepted; only a different object after a stored value
        // fails.
        if (currentInstance != UNINITIALIZED && currentInstance != newInstance) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning different results: "
                    + currentInstance + " & " + newInstance + ". This is likely due to a circular dependency.");
        }
        return newInstance;
    }

    @Override
    public Object get() {
        // Fast path: one volatile read without locking.
        Object result = this.instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                // Re-read under the lock, since another thread may have stored the value while
                // this one waited.
                result = this.instance;
                if (result == UNINITIALIZED) {
                    result = this.provider.get();
                    // Java monitors are reentrant, so a recursive get on the same thread inside
                    // provider.get may already have stored an instance; resolve checks against it.
                    this.instance = DoubleCheck.resolve(this.instance, result);
                    // Cleared only after the instance is stored, so later calls never reach it.
                    this.provider = null;
                }
            }
        }
        return result;
    }
}
