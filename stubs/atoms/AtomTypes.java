// Stand-in for Media3's Mp4Box types: the ISO box types this code reads.
package atoms;

public final class AtomTypes {
    public static final int FTYP = 0x66747970;
    public static final int MOOV = 0x6D6F6F76;
    public static final int MDAT = 0x6D646174;
    public static final int MPVD = 0x6D707664;
    /** The box types an embedded video may start with. */
    public static final int[] META_TYPES = {FTYP, MOOV, MDAT};
}
