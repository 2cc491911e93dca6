// Stand-in for Sentry's EmptyObjectQueue: the queue used when nothing can be stored on disk.
package io.sentry.cache.tape;

public final class b_2 {
}
