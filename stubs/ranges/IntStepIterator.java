// Stand-in for the Kotlin standard library's IntProgressionIterator; hasNext is read as a field.
package ranges;

import java.util.Iterator;

public final class IntStepIterator implements Iterator<Integer> {
    private final int last;
    private final int step;
    private int next;
    public boolean hasNext;

    public IntStepIterator(int first, int last, int step) {
        this.last = last;
        this.step = step;
        this.next = first;
        this.hasNext = step > 0 ? first <= last : first >= last;
    }

    @Override public boolean hasNext() { return hasNext; }
    @Override public Integer next() { return nextInt(); }

    public int nextInt() {
        int value = next;
        if ((step > 0 && value > last - step) || (step < 0 && value < last - step)) hasNext = false;
        else next = value + step;
        return value;
    }
}
