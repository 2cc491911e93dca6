// Stand-in for Sentry's SentryId: a UUID; EMPTY_ID is all zeros.
package io.sentry.protocol;

import java.util.UUID;

public final class SentryId {
    public static final SentryId EMPTY_ID = new SentryId(new UUID(0, 0));
    private final UUID uuid;

    /**
     * This is the only constructor here; Sentry's SentryId can also make a random id or parse one
     * from a string.
     */
    public SentryId(UUID uuid) {
        this.uuid = uuid;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SentryId && uuid.equals(((SentryId) other).uuid);
    }

    @Override
    public int hashCode() {
        return uuid.hashCode();
    }

    @Override
    public String toString() {
        return uuid.toString().replace("-", "");
    }
}
