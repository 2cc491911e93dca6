/*
 * Chooses one of two image extractors from bit 0 of the constructor flags and forwards every
 * Extractor call to it. The one exception is sniffing in the flagged mode, which goes to
 * BoxSniffer with false instead of to the delegate.
 */
package media.heif;

import sniffing.BoxSniffer;

import extractor.Extractor;
import extractor.ExtractorInput;
import extractor.ExtractorOutput;
import extractor.PositionHolder;
import extractor.RawImageExtractor;
import extractor.SeekableExtractorInput;

import java.io.IOException;

public final class HeifExtractorWrapper implements Extractor {
    public final Extractor delegate;
    public final boolean heifMode;

    public HeifExtractorWrapper(int i) {
        boolean flagSet = true;
        // With the bit set, input goes to a RawImageExtractor typed image/heif; otherwise
        // HeifExtractor searches it for the embedded image box. For example, flags 3 take the raw
        // path and flags 2 the box search.
        if ((i & 1) == 0) {
            flagSet = false;
        }
        this.heifMode = flagSet;
        if (flagSet) {
            this.delegate = new RawImageExtractor("image/heif", -1, -1);
        } else {
            this.delegate = new HeifExtractor();
        }
    }

    @Override
    public final void release() {
        this.delegate.release();
    }

    @Override
    public final void seek(long position, long timeUs) {
        this.delegate.seek(position, timeUs);
    }

    @Override
    public final boolean sniff(ExtractorInput extractorInput) throws IOException {
        if (this.heifMode) {
            return BoxSniffer.sniff((SeekableExtractorInput) extractorInput, false);
        }
        return this.delegate.sniff(extractorInput);
    }

    @Override
    public final void init(ExtractorOutput extractorOutput) {
        this.delegate.init(extractorOutput);
    }

    @Override
    public final int read(ExtractorInput extractorInput, PositionHolder positionHolder) throws IOException {
        return this.delegate.read(extractorInput, positionHolder);
    }
}
