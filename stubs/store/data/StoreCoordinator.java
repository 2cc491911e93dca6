// Stand-in for AndroidX DataStore's DataStoreImpl: an in-memory cache of the stored value that a
// reload fills from storage again.
package store.data;

import java.util.function.Supplier;

public final class StoreCoordinator {
    public final Cache state = new Cache();
    private final Supplier<Object> storage;
    private final Object lock = new Object();

    public StoreCoordinator(Supplier<Object> storage) {
        this.storage = storage;
    }

    /** Reads storage into the cache, under the store's lock when requireLock is set. */
    public static void reload(StoreCoordinator coordinator, boolean requireLock) {
        if (requireLock) {
            synchronized (coordinator.lock) {
                coordinator.state.value = coordinator.storage.get();
            }
        } else {
            coordinator.state.value = coordinator.storage.get();
        }
    }

    /** The cached value, or a FinalState once the store is closed. */
    public static final class Cache {
        public volatile Object value;

        public Object current() {
            return value;
        }
    }
}
