package audio;

/** An entry that IdFilter tests. */
public class Entry {
}
