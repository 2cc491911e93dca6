// Stand-in for Sentry's QueueFile (Tape): a file starting with a 32-byte header (version
// 0x80000001, file length, element count, first and last element positions). q makes the file if
// it is missing and opens it; the constructor reads the header and throws IOException when it is
// corrupt.
package io.sentry.cache.tape;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;

public final class i_2 {
    private static final int VERSIONED_HEADER = 0x80000001;
    private static final int HEADER_LENGTH = 32;
    private static final int INITIAL_LENGTH = 4096;
    public final File file;
    public final RandomAccessFile raf;
    public final int maxElements;
    public final long fileLength;
    public final int elementCount;

    public static RandomAccessFile q(File file, boolean forceLegacy) throws IOException {
        if (!file.exists()) {
            File temp = new File(file.getPath() + ".tmp");
            try (RandomAccessFile raf = new RandomAccessFile(temp, "rwd")) {
                raf.setLength(INITIAL_LENGTH);
                // Writes the versioned header even when forceLegacy is set; Tape writes a legacy
                // length-only header then.
                raf.write(ByteBuffer.allocate(HEADER_LENGTH).putInt(VERSIONED_HEADER).putLong(INITIAL_LENGTH).array());
            }
            if (!temp.renameTo(file)) throw new IOException("Rename failed!");
        }
        return new RandomAccessFile(file, "rwd");
    }

    public i_2(File file, RandomAccessFile raf, int maxElements, boolean forceLegacy) throws IOException {
        this.file = file;
        this.raf = raf;
        this.maxElements = maxElements;
        byte[] header = new byte[HEADER_LENGTH];
        raf.seek(0);
        raf.readFully(header);
        ByteBuffer buffer = ByteBuffer.wrap(header);
        int version = buffer.getInt();
        // Any other first word throws, since forceLegacy is ignored; Tape reads headers without
        // the version bit as legacy.
        if (version != VERSIONED_HEADER) throw new IOException("Unable to read version " + (version & 0x7FFFFFFF) + " format.");
        fileLength = buffer.getLong();
        elementCount = buffer.getInt();
        if (fileLength > raf.length()) throw new IOException("File is truncated. Expected length: " + fileLength + ", Actual length: " + raf.length());
        if (fileLength <= HEADER_LENGTH) throw new IOException("File is corrupt; length stored in header (" + fileLength + ") is invalid.");
    }
}
