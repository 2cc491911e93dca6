// Stand-in for Sentry's FileObjectQueue: a queue file with the converter for its elements.
package io.sentry.cache.tape;

public final class d_2 {
    public final i_2 a;
    public final Object b;

    public d_2(i_2 queueFile, Object converter) {
        this.a = queueFile;
        this.b = converter;
    }
}
