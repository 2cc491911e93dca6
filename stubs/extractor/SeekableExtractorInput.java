// Stand-in for Media3's DefaultExtractorInput, over a byte array read from a given position.
package extractor;

import java.io.EOFException;

public final class SeekableExtractorInput implements ExtractorInput {
    public final byte[] data;
    /**
     * Public and settable here, unlike Media3's input; setting it directly leaves peekPosition
     * where it was, so resetPeekPosition is needed before peeking from the new place.
     */
    public int position;
    private int peekPosition;

    public SeekableExtractorInput(byte[] data, int position) {
        this.data = data;
        this.position = position;
        this.peekPosition = position;
    }

    @Override
    public int read(byte[] target, int offset, int length) {
        if (position == data.length) return -1;
        int count = Math.min(length, data.length - position);
        System.arraycopy(data, position, target, offset, count);
        position += count;
        peekPosition = position;
        return count;
    }

    @Override
    public boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws EOFException {
        if (!copy(position, target, offset, length, allowEndOfInput)) return false;
        position += length;
        peekPosition = position;
        return true;
    }

    @Override
    public void readFully(byte[] target, int offset, int length) throws EOFException {
        readFully(target, offset, length, false);
    }

    @Override
    public void skipFully(int length) throws EOFException {
        if (position + length > data.length) throw new EOFException();
        position += length;
        peekPosition = position;
    }

    @Override
    public boolean peekFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws EOFException {
        if (!copy(peekPosition, target, offset, length, allowEndOfInput)) return false;
        peekPosition += length;
        return true;
    }

    @Override
    public boolean advancePeekPosition(int length, boolean allowEndOfInput) throws EOFException {
        if (!copy(peekPosition, null, 0, length, allowEndOfInput)) return false;
        peekPosition += length;
        return true;
    }

    @Override
    public void resetPeekPosition() {
        peekPosition = position;
    }

    @Override
    public long getPosition() {
        return position;
    }

    private boolean copy(int from, byte[] target, int offset, int length, boolean allowEndOfInput) throws EOFException {
        if ((long) from + length > data.length) {
            if (allowEndOfInput && from == data.length) return false;
            throw new EOFException();
        }
        if (target != null) System.arraycopy(data, from, target, offset, length);
        return true;
    }
}
