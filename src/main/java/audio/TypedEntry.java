/*
 * Wraps a Descriptor whose integer type is set once at construction; the entry and its descriptor
 * expose only final public fields.
 */
package audio;

/** An entry carrying a descriptor with a type; IdFilter matches it by that type. */
public class TypedEntry extends Entry {
    public final Descriptor descriptor;

    public TypedEntry(Descriptor descriptor) {
        this.descriptor = descriptor;
    }

    public static final class Descriptor {
        public final int type;

        public Descriptor(int type) {
            this.type = type;
        }
    }
}
