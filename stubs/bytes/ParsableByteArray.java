// Stand-in for Media3's ParsableByteArray: big-endian reads from a byte array at a position.
package bytes;

public final class ParsableByteArray {
    public final byte[] data;
    private int position;

    public ParsableByteArray(int limit) {
        this.data = new byte[limit];
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int readInt() {
        int value = (data[position] & 0xFF) << 24 | (data[position + 1] & 0xFF) << 16 | (data[position + 2] & 0xFF) << 8 | (data[position + 3] & 0xFF);
        position += 4;
        return value;
    }

    public long readUnsignedInt() {
        return readInt() & 0xFFFFFFFFL;
    }

    /**
     * Combines the two halves with no check, while Media3 throws IllegalStateException when the
     * top bit is set.
     */
    public long readUnsignedLongToLong() {
        return readUnsignedInt() << 32 | readUnsignedInt();
    }
}
