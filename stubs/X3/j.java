// Stand-in for Google's event transport TransportContext and its builder (a(); l0 sets the backend
// name, u the priority, t_2 the extras; I() builds).
package X3;

import transport.TransportTarget;

public final class j implements TransportTarget {
    public final String backendName;
    public final h4.a_2 priority;
    public final byte[] extras;

    j(String backendName, h4.a_2 priority, byte[] extras) {
        this.backendName = backendName;
        this.priority = priority;
        this.extras = extras;
    }

    public static Builder a() {
        return new Builder();
    }

    public static final class Builder {
        private String backendName;
        public h4.a_2 u;
        public byte[] t_2;

        public void l0(String backendName) {
            this.backendName = backendName;
        }

        /**
         * Builds without checks here, while the library's builder throws IllegalStateException
         * when the backend name or the priority is missing.
         */
        public j I() {
            return new j(backendName, u, t_2);
        }
    }
}
