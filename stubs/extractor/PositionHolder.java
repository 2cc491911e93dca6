// Stand-in for Media3's PositionHolder: where reading goes on after read() answers 1.
package extractor;

public final class PositionHolder {
    public long position;
}
